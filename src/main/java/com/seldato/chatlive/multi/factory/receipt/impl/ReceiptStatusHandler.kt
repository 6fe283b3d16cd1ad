/*
 * Dispatches messages in the regular call-status mode by message type. "calling" and "refused"
 * both post a SendEvent and then queue a close of the receipt window on the main thread.
 * "today_income", "receipt_calling", "receipt" and "receipt_end" only post a MultiReadyEvent.
 * Unlike the meet handler, a refusal here also closes the window.
 */
package com.seldato.chatlive.multi.factory.receipt.impl

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.multi.entity.MultiReadyEvent
import com.seldato.chatlive.multi.event.SendEvent
import com.seldato.chatlive.multi.factory.receipt.ReceiptHandler
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import de.greenrobot.event.EventBus

/**
 * 通话状态变化相关常规处理器
 */
internal class ReceiptStatusHandler : ReceiptHandler {
    override fun handle(message: PublicMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 12657, arrayOf<Class<*>>(PublicMessage::class.java), Void::class.java).isSupported) {
            return
        }
        val tp = message.tp

        if (tp != null) {
            // Matching is on the exact string. A null tp skips the when entirely, and unlisted
            // types fall into the empty else branch.
            when (tp) {
                "calling", "refused" -> {
                    EventBus.getDefault().post(SendEvent(message))
                    // The event is posted first, and only then is the close task queued on the
                    // main thread.
                    MainThreadUtils.post(ReceiptStatusTask.instance)
                }
                "today_income", "receipt_calling", "receipt", "receipt_end" ->
                    EventBus.getDefault().post(MultiReadyEvent(message))
                else -> {
                }
            }
        }
    }

    class ReceiptStatusTask private constructor() : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12639, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
                return
            }
            ReceiptWindowManager.getInstance().onClose()
        }

        companion object {
            /**
             * A single stateless instance is created with the class and reused for every post.
             */
            val instance = ReceiptStatusTask()

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
