/*
 * Shows a contact-request dialog for an incoming PublicMessage and reports the user's answer to
 * the server. showContactAccept builds a single ContactAcceptDialog lazily from the holder's
 * context, binds the message with a click listener, shows it and sends a show-tracking event.
 * Agree and close clicks both dismiss the dialog and call MultiApi.acceptContact with the
 * message's sender, ask number and live id, differing in the final code, 1 or 2, and in whether a
 * toast appears on success. clear dismisses a dialog that is still visible.
 */
package com.seldato.chatlive.multi.factory.call.context

import android.view.View
import com.seldato.chatlive.R
import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.common.track.TrackVideoAskcontactPopupClick
import com.seldato.chatlive.common.track.TrackVideoAskcontactPopupShow
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.api.MultiApi
import com.seldato.chatlive.multi.factory.call.CallHandler
import com.seldato.chatlive.multi.widget.ContactAcceptDialog
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1

class ContactAcceptHandler(roomGuardContext: ContextHolder) :
    CallHandler<ContextHolder?>(roomGuardContext) {
    /**
     * Created on the first showContactAccept that finds a context and reused for later messages;
     * it stays null while the holder or its context is missing.
     */
    private var dialog: ContactAcceptDialog? = null

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    fun showContactAccept(message: PublicMessage?) {
        // When PatchProxy reports the call as supported through patchRedirect, the redirect
        // handles it and this method returns without running its own body; the same guard opens
        // each method and callback below.
        if (PatchProxy.proxy(
                arrayOf<Any?>(message),
                this,
                Companion.patchRedirect,
                false,
                12630,
                arrayOf<Class<*>>(PublicMessage::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Lazy creation: if target or its context is null the dialog stays null and this call
        // returns below, so the next message tries again.
        if (dialog == null) {
            val contextHolder = target
            val activity = contextHolder?.context
            dialog = if (contextHolder == null || activity == null) null else ContactAcceptDialog(
                activity
            )
        }
        // A message that arrives while the dialog is already visible is dropped rather than
        // replacing the one being shown.
        if (dialog == null || dialog!!.isShowing) {
            return
        }
        // The listener closes over this message, so its clicks answer the message bound here, and
        // it is replaced on each rebind.
        dialog?.bind(message, object : View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(
                        arrayOf(view),
                        this,
                        patchRedirect,
                        false,
                        12632,
                        arrayOf<Class<*>>(View::class.java),
                        Void::class.java
                    ).isSupported
                ) {
                    return
                }
                when {
                    // Agree path: the dialog closes first, then the answer is sent without waiting
                    // for the server.
                    view?.id == R.id.agree_tv -> {
                        dialog?.dismiss()
                        // With a null message no request is made, but the click tracking event
                        // below is still sent.
                        if (message != null) {
                            // The final argument 1 marks acceptance; the close branch sends 2 for
                            // the same from_uid, ask_num and live_id.
                            MultiApi.acceptContact(
                                message.from_uid,
                                "call",
                                message.ask_num,
                                message.live_id,
                                1
                            )
                                .doOnNext(object : Action1<ObjectResponser<BaseModel?>?> {
                                    var patchRedirect: ChangeQuickRedirect? = null
                                    override fun call(objectResponser: ObjectResponser<BaseModel?>?) {
                                        if (PatchProxy.proxy(
                                                arrayOf(objectResponser),
                                                this,
                                                patchRedirect,
                                                false,
                                                12636,
                                                arrayOf<Class<*>>(
                                                    ObjectResponser::class.java
                                                ),
                                                Void::class.java
                                            ).isSupported
                                        ) {
                                            return
                                        }
                                        // The response entity decides the toast: a failed result
                                        // shows the server's error_msg, a successful one shows a
                                        // fixed text.
                                        val baseModel = objectResponser!!.entity
                                        if (!baseModel?.isSuccess!!) {
                                            ToastUtil.show(baseModel.error_msg)
                                        } else {
                                            ToastUtil.show("获得收益成功")
                                        }
                                        // Runs once the response arrives, after the click has
                                        // already closed the dialog.
                                        dialog?.dismiss()
                                    }
                                }).subscribe(DefaultSubscriber<Any>("GuardSubModule-----reqCallContactAccept"))
                        }
                        // Click tracking is sent only for the agree button; the close button sends
                        // none.
                        Trackers.getInstance().sendTrackData(TrackVideoAskcontactPopupClick())
                    }
                    // Decline path: same request as agree but with code 2.
                    view?.id == R.id.close_tv -> {
                        dialog?.dismiss()
                        if (message != null) {
                            MultiApi.acceptContact(
                                message.from_uid,
                                "call",
                                message.ask_num,
                                message.live_id,
                                2
                            )
                                .doOnNext(object : Action1<ObjectResponser<BaseModel?>?> {
                                    var patchRedirect: ChangeQuickRedirect? = null
                                    override fun call(objectResponser: ObjectResponser<BaseModel?>?) {
                                        if (PatchProxy.proxy(
                                                arrayOf(objectResponser),
                                                this,
                                                patchRedirect,
                                                false,
                                                12635,
                                                arrayOf<Class<*>>(
                                                    ObjectResponser::class.java
                                                ),
                                                Void::class.java
                                            ).isSupported
                                        ) {
                                            return
                                        }
                                        val baseModel = objectResponser!!.entity
                                        // On decline only a failed response produces a toast;
                                        // success stays silent.
                                        if (!baseModel?.isSuccess!!) {
                                            ToastUtil.show(baseModel.error_msg)
                                        }
                                        dialog?.dismiss()
                                    }
                                }).subscribe(DefaultSubscriber<Any>("GuardSubModule-----reqCallContactAccept"))
                        }
                    }
                }
            }
        })
        // Reached only when a dialog exists and was not already showing, so the show-tracking
        // event counts each actual display.
        dialog?.show()
        Trackers.getInstance().sendTrackData(TrackVideoAskcontactPopupShow())
    }


    /**
     * super.clear runs first, then a visible dialog is dismissed; the dialog reference is kept, so
     * a later showContactAccept reuses the same instance.
     */
    override fun clear() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                Companion.patchRedirect,
                false,
                12631,
                arrayOf(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        super.clear()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

}
