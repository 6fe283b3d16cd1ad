/*
 * Fills a non-cancelable, centered dialog from a GuardPreEntity.DataBean with two portraits, a
 * cost label, button text, and either a plain description or an item list, then starts a guard
 * request when the confirm button is tapped. The constructor only inflates the layout and sets up
 * the window, so bindData must be called before showing for the views to have content and the
 * buttons to respond. A confirm tap calls GuardApi.startGuard for the guarded user, passes the
 * response through a token-expired filter, shows a toast, dismisses the dialog and sends a
 * tracking event. Cancel only dismisses.
 */
package com.seldato.chatlive.guard.widget

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.R
import com.seldato.chatlive.chat.chatcontact.ui.ConfessionPopAdapter
import com.seldato.chatlive.common.image.ImageUrls
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.common.track.TrackCareRewardPopupShow
import com.seldato.chatlive.guard.api.GuardApi
import com.seldato.chatlive.guard.entity.GuardPreEntity
import com.seldato.chatlive.guard.entity.GuardResultEntity
import com.seldato.chatlive.main.NetErrorHandlers
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.base.ui.dialog.CommonDialog
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers
import rx.functions.Action1

class ConfressionDialog(context: Context) : CommonDialog(context) {
    init {
        initView()
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // listeners set in bindData.
        setCancelable(false)
    }

    private fun initView() {
        // The layout has to be set here, before bindData runs, because every findViewById call in
        // this class depends on it.
        setContentView(R.layout.dialog_confression_layout)
        setupWindow()
    }

    private fun setupWindow() {
        // The base class prepares the window first, then gravity is set to CENTER, so the dialog
        // sits in the middle of the screen.
        super.initWindow(context)
        val window = window
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * Each call sets new click listeners, which replace any set by an earlier call.
     */
    fun bindData(bean: GuardPreEntity.DataBean) {
        val guarded = bean.guarded_info
        val guardInfo = bean.guard_info
        // The left portrait is made visible only when guard_info exists. When it is null, the view
        // keeps whatever visibility the layout gives it.
        if (guardInfo != null) {
            // The image is requested at the pixel size of 59.26dp, while the right portrait uses
            // 72dp. Each URL is scaled to the size of the view that shows it.
            val guardInfoImgUrl = ImageUrls.getScaledImageUrl(guardInfo.portrait,
                    DensityUtils.dpToPx(AppContext.getContext(), 59.26f),
                    DensityUtils.dpToPx(AppContext.getContext(), 59.26f))
            FrescoImageLoader.loadImage(findViewById<SimpleDraweeView>(R.id.simple_left), guardInfoImgUrl,
                    ImageRequest.CacheChoice.DEFAULT)
            findViewById<SimpleDraweeView>(R.id.simple_left).visibility = View.VISIBLE
        }
        if (guarded != null) {
            val guardedImgUrl = ImageUrls.getScaledImageUrl(guarded.portrait,
                    DensityUtils.dpToPx(AppContext.getContext(), 72f),
                    DensityUtils.dpToPx(AppContext.getContext(), 72f))
            FrescoImageLoader.loadImage(findViewById<SimpleDraweeView>(R.id.simple_right), guardedImgUrl,
                    ImageRequest.CacheChoice.DEFAULT)
        }
        val coinTex = findViewById<TextView>(R.id.coin_tex)
        coinTex.text = bean.cost_tv
        bindDescription(bean)
        val btn: Button = findViewById(R.id.dialog_myguard_btn)
        btn.text = bean.btn_tv
        findViewById<Button>(R.id.dialog_myguard_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //立即守护
                if (guarded == null) return
                // Responses that the token-expired filter drops never reach handleResult, so in
                // that case nothing is shown, nothing is tracked and the dialog is not dismissed.
                GuardApi.startGuard(guarded.uid).filter(NetErrorHandlers.newTokenExpiredHandler(context)).doOnNext(object : Action1<Any?> {
                    override fun call(o: Any?) {
                        handleResult((o as ObjectResponser<GuardResultEntity>))
                    }

                    // A success response with data shows the tips text only when it is non-empty.
                    // A success response without an entity or data, or a failed response, shows
                    // errorMessage. In every case the dialog then closes and the event is tracked.
                    fun handleResult(response: ObjectResponser<GuardResultEntity>) {
                        if (response.isSuccess) {
                            if (response.entity != null && response.entity.data != null) {
                                val tips = response.entity.data.tips
                                if (!TextUtils.isEmpty(tips)) {
                                    ToastUtil.showToast(tips)
                                }
                            } else {
                                ToastUtil.showToast(response.errorMessage)
                            }
                        } else {
                            ToastUtil.showToast(response.errorMessage)
                        }
                        // The dismiss goes through MainThreadUtils.post instead of being called
                        // directly from the stream callback.
                        MainThreadUtils.post(object : Runnable {
                            override fun run() {
                                dismiss()
                            }
                        })
                        // This runs for every response that reaches handleResult, whether it
                        // succeeded or failed, and always reports the popup type "center".
                        val show = TrackCareRewardPopupShow()
                        show.care_reward_popup_type = "center"
                        Trackers.getInstance().sendTrackData(show)
                    }
                }).subscribe(DefaultSubscriber("MyGuardDialog-----------startGuardRequest"))
            }
        })
        findViewById<Button>(R.id.dialog_select_cancel_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    private fun bindDescription(bean: GuardPreEntity.DataBean) {
        // Plain description text when there is no item list, otherwise the list
        if (CollectionUtils.isEmpty(bean.desc_list)) {
            val desc = findViewById<TextView>(R.id.desc)
            desc.text = bean.desc
            desc?.visibility = View.VISIBLE
            val recycle = findViewById<RecyclerView>(R.id.confessionpop_recycleview)
            recycle?.visibility = View.GONE
        } else {
            val desc = findViewById<TextView>(R.id.desc)
            desc?.visibility = View.GONE
            val recycle = findViewById<RecyclerView>(R.id.confessionpop_recycleview)
            recycle?.visibility = View.VISIBLE
            // The cast requires desc_list to be an ArrayList at runtime.
            setupConfessionList(bean.desc_list as ArrayList<GuardPreEntity.ConfessionPopItemInfo>)
        }
    }

    /**
     * A new vertical layout manager and a new adapter are created on each call, so list items from
     * an earlier bind are not kept.
     */
    private fun setupConfessionList(list: ArrayList<GuardPreEntity.ConfessionPopItemInfo>) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.confessionpop_recycleview).layoutManager = manager
        val adapter = ConfessionPopAdapter(context)
        findViewById<RecyclerView>(R.id.confessionpop_recycleview).adapter = adapter
        adapter.setItems(list)
    }

}
