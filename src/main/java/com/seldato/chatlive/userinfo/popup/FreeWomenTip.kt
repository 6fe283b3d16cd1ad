/*
 * Shows a UserFreeWomenDialog built from a UserMessage over the activity held by GlobalTipManager.
 * show checks that the activity exists, is not finishing and is not classed as ordinary, and that
 * the uid is not zero. Only then does it post a tagged Runnable through MainThreadUtils.
 */
package com.seldato.chatlive.userinfo.popup

import android.app.Activity
import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.common.conn.message.UserMessage
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.push.globaltip.GlobalTipManager
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeWomenDialog

class FreeWomenTip {

    /**
     * Holds a strong reference to the activity from posting until run, and does not check
     * isFinishing again when it runs.
     */
    private class FreeWomenTipRunnable(private val activity: Activity, private val message: UserMessage) : Runnable {

        override fun run() {

            val dialog = UserFreeWomenDialog(activity)
            dialog.bindData(message)
            dialog.show()
        }
    }

    companion object {

        fun show(message: UserMessage) {
            val reference = GlobalTipManager.getInstance().activityRef
            reference?.let {
                val activity = it.get()
                if (activity == null || activity.isFinishing) {
                    return
                }

                if (ChatBaseActivity.isOrdinaryActivity(activity.javaClass.simpleName)) {
                    return
                }

                if (LoginManager.getInstance().uid == 0) {
                    return
                }

                // The activity is captured here, so a switch to another screen before the Runnable
                // runs is not seen.
                MainThreadUtils.postWithTag("FreeWomenMessage", FreeWomenTipRunnable(activity, message))
            }
        }
    }
}
