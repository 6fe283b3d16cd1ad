/*
 * Maps each incoming public message type to a floating-window state. For four order-related types
 * it also posts a MultiReadyEvent. The window update is posted to the main thread and does nothing
 * when no receipt view exists.
 */
package com.seldato.chatlive.multi.factory.receipt.impl

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.multi.entity.MultiReadyEvent
import com.seldato.chatlive.multi.factory.receipt.ReceiptHandler
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import de.greenrobot.event.EventBus

/**
 * 接单模式处理器：自动接单的悬浮窗显示时，按消息切换悬浮窗状态（8 收款中，4 待唤起，2 空闲），
 * 接单类消息同时转给接单页
 */
internal class ReceiptModuleHandler : ReceiptHandler {
    override fun handle(message: PublicMessage) {
        val state = when (message.tp) {
            "calling", "receipt_calling" -> 4
            "receipt", "refused" -> 8
            "receipt_end" -> 2
            else -> 0
        }
        // A state of 0 marks types that have no window state; today_income, for example, only
        // posts the event.
        if (state != 0) {
            MainThreadUtils.post(Runnable { ReceiptWindowManager.getInstance().getReceiptView()?.setReceiptState(state, message) })
        }
        when (message.tp) {
            "today_income", "receipt_calling", "receipt", "receipt_end" -> EventBus.getDefault().post(MultiReadyEvent(message))
        }
    }
}
