/*
 * Opens a NewRedAnimDialog for an incoming IM message after a short delay. showRedAnim posts a
 * RedAnimRunnable to the main thread under the tag RedAnimMessage with an 800 ms delay. When it
 * runs, the runnable gets the current activity from GlobalTipManager and shows the dialog with the
 * message's task description and its coin value as text.
 */
package com.seldato.chatlive.userinfo.popup

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.common.conn.message.IMMessage
import com.seldato.chatlive.push.globaltip.GlobalTipManager
import com.seldato.chatlive.userinfo.widget.dialog.NewRedAnimDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RedAnimHelper {
    companion object {
        var quickRedirect: ChangeQuickRedirect? = null

        fun showRedAnim(msg: IMMessage) {
            if (PatchProxy.proxy(arrayOf(msg), this, RedAnimHelper.quickRedirect, false, 13173, arrayOf<Class<*>>(IMMessage::class.java), Void::class.java).isSupported) {
                return
            }
            MainThreadUtils.postDelayedWithTag("RedAnimMessage",
                    RedAnimHelper.Companion.RedAnimRunnable(msg), 800)
        }

        class RedAnimRunnable(private val message: IMMessage) : Runnable {

            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, RedAnimHelper.Companion.RedAnimRunnable.quickRedirect, false, 13176, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
                    return
                }
                // The activity is read when the runnable runs, not when it is posted, so it is the
                // one GlobalTipManager tracks after the delay. A missing reference, a cleared
                // referent or a finishing activity means no dialog is shown.
                val activityWeakReference = GlobalTipManager.getInstance().getActivityRef()
                if (activityWeakReference != null) {
                    val activity = activityWeakReference.get()
                    if (activity != null) {
                        if (activity != null) {
                            if (activity.isFinishing) {
                                return
                            }
                        }
                        NewRedAnimDialog(activity, this.message.task_desc, this.message.coin.toString()).show()
                        return
                    }
                }
            }

            companion object {
                var quickRedirect: ChangeQuickRedirect? = null
            }
        }
    }

}
