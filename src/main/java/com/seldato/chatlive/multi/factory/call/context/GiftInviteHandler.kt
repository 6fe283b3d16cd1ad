/*
 * Shows a gift dialog to male users for an incoming PublicMessage and passes the dialog's limit
 * signal on to a charge panel. showGiftDialog lazily builds a single MultiGiftDialog, binds the
 * caller's profile with the message's gift_info and live_id, and shows it when not already
 * visible. GiftDialogCallback forwards onLimitReached to requestChargeForCall, and clear dismisses
 * a visible dialog.
 */
package com.seldato.chatlive.multi.factory.call.context

import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.multi.factory.call.CallHandler
import com.seldato.chatlive.multi.widget.ChargePanelController
import com.seldato.chatlive.multi.widget.MultiGiftDialog
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GiftInviteHandler(roomAskGiftContext: ContextSource) :
    CallHandler<ContextSource?>(roomAskGiftContext) {
    /**
     * Built once; its callback keeps the chargePanel from that first call, so a different panel
     * passed on a later call is not used.
     */
    private var dialog: MultiGiftDialog? = null

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    fun showGiftDialog(
        message: PublicMessage?,
        selfInfo: UserInfoDetailEntity?,
        chargePanel: ChargePanelController?
    ) {
        // Same PatchProxy guard: a supported redirect replaces the whole body.
        if (PatchProxy.proxy(
                arrayOf<Any?>(message, selfInfo, chargePanel),
                this,
                patchRedirect,
                false,
                12633,
                arrayOf<Class<*>>(
                    PublicMessage::class.java,
                    UserInfoDetailEntity::class.java,
                    ChargePanelController::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // For any other user the call does nothing, not even creating the dialog.
        if (LoginManager.getInstance().isMale()) {
            if (dialog == null) {
                // target?.context may be null here; the dialog is constructed with whatever it
                // yields.
                dialog =
                    MultiGiftDialog(target?.context, GiftDialogCallback(chargePanel))
            }
            // A visible dialog is left untouched, so a new message is bound only after the
            // previous one was closed.
            if (dialog != null && !dialog!!.isShowing) {
                dialog?.bindData(
                    selfInfo,
                    message?.gift_info,
                    message?.live_id
                )
                dialog?.show()
            }
        }
    }

    override fun clear() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                patchRedirect,
                false,
                12634,
                arrayOf(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // super.clear runs before the visible dialog is dismissed; the instance is kept for reuse.
        super.clear()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * With a null chargePanel, reaching the gift limit has no effect.
     */
    private class GiftDialogCallback(private val chargePanel: ChargePanelController?) :
        MultiGiftDialog.GiftLimitListener {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onLimitReached() {
            if (PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    patchRedirect,
                    false,
                    12637,
                    arrayOf(),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            if (chargePanel != null) {
                chargePanel.requestChargeForCall()
            }
        }
    }
}
