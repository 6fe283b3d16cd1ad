/*
 * Decides whether to show a free-chat dialog over the activity held by GlobalTipManager, and which
 * one. showFreeDialog returns early if the activity is missing, finishing or classed as ordinary,
 * if the app is in the background, if the uid is zero, or if a dialog was shown less than 60
 * seconds ago. Otherwise it asks getMultiFreeStatus and picks a dialog from the reply's show flag
 * and mode. The dialog is built in a Runnable posted through MainThreadUtils, and lastShownTime is
 * the only state kept between calls.
 */
package com.seldato.chatlive.userinfo.popup

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.common.legacy.manager.BackgroundManager
import com.seldato.chatlive.homehall.GreetRecommendActivity
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.multi.entity.MultiFreeEntity
import com.seldato.chatlive.push.globaltip.GlobalTipManager
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeVideoDialog
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.functions.Action1

class FreeDialogHelper {

    /**
     * Zero means no dialog has been shown yet; set only after a dialog's show() call.
     */
    private var lastShownTime: Long = 0

    fun showFreeDialog() {
        val reference = GlobalTipManager.getInstance().activityRef
        reference?.let {
            val activity = it.get()
            if (activity == null || activity.isFinishing) {
                return
            }

            if (BackgroundManager.getInstance().isBackground) {
                return
            }

            if (ChatBaseActivity.isOrdinaryActivity(activity.javaClass.simpleName)) {
                return
            }

            // 60秒内只弹一次
            if (lastShownTime != 0L && System.currentTimeMillis() - lastShownTime < 60 * 1000) {
                // For example, a dialog shown at 100000 ms blocks a call at 150000 ms, since 50000
                // < 60000, but allows one at 161000 ms.
                return
            }

            if (LoginManager.getInstance().uid == 0) {
                return
            }

            UserInfoApi.getMultiFreeStatus().doOnNext(Action1<HttpResponse<MultiFreeEntity>> { response ->
                if (response.resultEntity != null && response.isSuccess) {
                    val multi = response.resultEntity
                    if (multi != null && multi.data != null) {
                        val data = multi.data
                        // Mode 1 also needs a target user in data.to; mode 2 needs nothing more.
                        // Any other mode, or show false, shows nothing.
                        if (data!!.show && data.mode == 1) {
                            if (data.to != null) {
                                MainThreadUtils.post(Runnable {
                                    // Checked again when the Runnable runs, because the activity
                                    // may have finished after the request started;
                                    // GreetRecommendActivity is excluded only at this point.
                                    if (activity.isFinishing || activity is GreetRecommendActivity) {
                                        return@Runnable
                                    }
                                    val dialog = UserFreeDialog(activity)
                                    dialog.bindUserInfo(data.to, data.rich_man, data.has_free_chance, data.content)
                                    dialog.show()
                                    // Because the timestamp is set here, requests that end without
                                    // a dialog do not start the 60 second window.
                                    lastShownTime = System.currentTimeMillis()
                                })
                            }
                        } else if (data.show && data.mode == 2) {
                            MainThreadUtils.post(Runnable {
                                if (activity.isFinishing || activity is GreetRecommendActivity) {
                                    return@Runnable
                                }
                                val dialog = UserFreeVideoDialog(activity)
                                dialog.bindData(data)
                                dialog.show()
                                lastShownTime = System.currentTimeMillis()
                            })
                        }
                    }
                }
            }).subscribe(DefaultSubscriber("multiFreeRequest"))
        }
    }
}
