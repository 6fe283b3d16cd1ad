/*
 * Dispatches messages in meet mode. A "calling" or "refused" message is wrapped in a MeetEvent and
 * posted on the default EventBus. For "calling" only, the receipt window is then closed on the
 * main thread through the shared MeetRefreshTask. Any other type, or a null tp, is ignored.
 */
package com.seldato.chatlive.multi.factory.receipt.impl

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.multi.event.MeetEvent
import com.seldato.chatlive.multi.factory.receipt.ReceiptHandler
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.quavatro.ingkee.logger.IkLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import de.greenrobot.event.EventBus

/**
 * 相亲模式相关处理器
 */
internal class MeetMessageHandler : ReceiptHandler {
    override fun handle(message: PublicMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 12662, arrayOf<Class<*>>(PublicMessage::class.java), Void::class.java).isSupported) {
            return
        }
        val tp = message.tp
        if (tp != null) {
            // Each hash case re-checks with ==, so a different string that happens to share the
            // hash code is still ignored.
            when (tp.hashCode()) {
                548640964 -> if (tp == "calling") {
                    IkLogger.info("MeetMessage", "calling")
                    EventBus.getDefault().post(MeetEvent(message))
                    MainThreadUtils.post(MeetRefreshTask.instance)
                }
                1085547216 -> if (tp == "refused") {
                    IkLogger.info("MeetMessage", "refused")
                    EventBus.getDefault().post(MeetEvent(message))
                }
            }
        }
    }

    class MeetRefreshTask private constructor() : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12658, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
                return
            }
            ReceiptWindowManager.getInstance().onClose()
        }

        companion object {
            /**
             * One instance is created with the class and posted every time. It holds no state, so
             * each post runs the same onClose call.
             */
            val instance = MeetRefreshTask()

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
