/*
 * Shows a ReceiptGuideDialog over the activity held by GlobalTipManager. showReceiptGuide only
 * posts a Runnable through MainThreadUtils; the activity lookup, the finishing check and the
 * exemption check happen when that Runnable runs.
 */
package com.seldato.chatlive.userinfo.popup

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.login.LoginActivity
import com.seldato.chatlive.multi.MultiReceiveActivity
import com.seldato.chatlive.multi.MultiSendActivity
import com.seldato.chatlive.multi.widget.ReceiptGuideDialog
import com.seldato.chatlive.push.globaltip.GlobalTipManager

class ReceiptTip {
    private class ReceiptTipRunnable(private val banner: Boolean) : Runnable {

        override fun run() {
            val reference = GlobalTipManager.getInstance().activityRef
            reference?.let {
                val activity = it.get()
                if (activity == null || activity.isFinishing) {
                    return
                }

                if (isExempt(activity.javaClass.simpleName)) {
                    return
                }

                val dialog = ReceiptGuideDialog(activity)
                // The caller's flag is passed to the dialog unchanged before show().
                dialog.showBanner(banner)
                dialog.show()
            }
        }
    }

    companion object {
        fun showReceiptGuide(banner: Boolean) {
            MainThreadUtils.post(ReceiptTipRunnable(banner))
        }

        // The guide is not shown over the multi call screens or the login screen
        private fun isExempt(name: String?): Boolean {
            // Matching is by simple class name, so any class with one of these simple names
            // matches, and a null name matches none.
            return (name == MultiReceiveActivity::class.java.simpleName ||
                    name == MultiSendActivity::class.java.simpleName ||
                    name == LoginActivity::class.java.simpleName)
        }
    }
}
