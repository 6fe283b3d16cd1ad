/*
 * Shows a WelcomeManDialog over the activity held by GlobalTipManager. showWelcome posts one
 * shared Runnable through MainThreadUtils. That Runnable looks up the activity when it runs and
 * shows nothing if the activity is gone or finishing.
 */
package com.seldato.chatlive.userinfo.popup

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.main.widget.WelcomeManDialog
import com.seldato.chatlive.push.globaltip.GlobalTipManager

class WelcomeTip {

    class WelcomeTipRunnable : Runnable {

        override fun run() {
            val reference = GlobalTipManager.getInstance().activityRef
            reference?.let {
                val activity = it.get()
                if (activity == null || activity.isFinishing) {
                    return
                }
                val dialog = WelcomeManDialog(activity)
                dialog.show()
            }
        }

        companion object {

            /**
             * The Runnable holds no state, so this single instance serves every showWelcome call.
             */
            val INSTANCE = WelcomeTipRunnable()
        }
    }

    companion object {

        fun showWelcome() {
            MainThreadUtils.post(WelcomeTipRunnable.INSTANCE)
        }
    }
}
