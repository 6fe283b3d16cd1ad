/*
 * Reacts to a call-ending message by possibly showing a comment dialog for the call's target.
 * onEnded accepts only the type "ended" and passes it to scheduleCommentDialog. That method checks
 * the message's show_comment flag and queues a CommentDialogTask on the main thread 100 ms later.
 * The task sends a CommentReqModel request for target_id, then either opens
 * GlobalCommentDialogActivity or shows the response's error as a toast. Every member lives in the
 * companion CallEndProcessor, so it is called without an instance, and each nested class carries
 * its own patchRedirect.
 */
package com.seldato.chatlive.multi.factory.receipt.impl

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.comment.GlobalCommentDialogActivity
import com.seldato.chatlive.comment.model.CommentReqModel
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.logger.IkLogger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 通话结束时处理回调的处理器
 */
class CallEndHandler {

    companion object CallEndProcessor {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        private val messageType = "CallEndMessage"

        fun getMessageType(): String {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12659, arrayOfNulls<Class<*>>(0), String::class.java)
            if (result.isSupported) {
                return result.result as String
            }
            return messageType
        }

        /**
         * 消息要求显示评价时，延迟查询并展示评价弹窗
         */
        fun scheduleCommentDialog(message: PublicMessage) {
            if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 12660, arrayOf<Class<*>>(PublicMessage::class.java), Void::class.java).isSupported) {
                return
            }
            if (message.show_comment) {
                IkLogger.info(getMessageType(), "长链接需要显示评价弹窗")
                // The task keeps the whole message, so target_id is read only when it runs after
                // the 100 ms delay. It is tagged with the same string that messageType holds.
                MainThreadUtils.postDelayedWithTag("CallEndMessage", CommentDialogTask(message), 100)
            }
        }

        fun onEnded(message: PublicMessage) {
            if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 12661, arrayOf<Class<*>>(PublicMessage::class.java), Void::class.java).isSupported) {
                return
            }
            val tp = message.tp
            if (tp != null) {
                // The hash switch only narrows the candidates; the equality check still decides.
                // Any tp other than exactly "ended" does nothing, and a null tp skips the switch
                // entirely.
                when (tp.hashCode()) {
                    96651962 -> if (tp == "ended") {
                        scheduleCommentDialog(message)
                    }
                }
            }
        }

        class CommentDialogTask(private val message: PublicMessage) : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12641, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
                    return
                }
                // The request is not started until subscribe is called at the end of the chain.
                // doOnNext sees each emitted response before DefaultSubscriber receives it.
                CommentReqModel.switchCommentNoContext(message.target_id)
                        .doOnNext(object : rx.functions.Action1<Any?> {
                            override fun call(value: Any?) {
                                handleSwitchResponse(value as HttpResponse<BaseModel>)
                            }

                            fun handleSwitchResponse(rep: HttpResponse<BaseModel>) {
                                if (PatchProxy.proxy(arrayOf<Any?>(rep), this, patchRedirect, false, 12666, arrayOf<Class<*>>(HttpResponse::class.java), Void::class.java).isSupported) {
                                    return
                                }
                                IkLogger.info(CallEndHandler.getMessageType(), "是否需要显示评价弹窗 " + rep.isSuccess)
                                // On a successful response, the dialog activity is started from
                                // the application context with the same target_id. On failure, the
                                // response's errorMessage is shown as a toast and no dialog opens.
                                if (rep.isSuccess)
                                    GlobalCommentDialogActivity.start(AppContext.getContext(), message.target_id)
                                else
                                    ToastUtil.show(rep.errorMessage)
                            }
                        }).subscribe(DefaultSubscriber("req comment_switch"))
            }

            companion object {
                @JvmField
                var patchRedirect: ChangeQuickRedirect? = null
            }
        }
    }
}
