/*
 * Shows a ready screen with a camera preview, then reacts to socket-driven events until it hands
 * the user on or closes with a result code. handleIntent runs once from applyImmerse and again on
 * each onNewIntent. It reads the PublicMessage and mode, tears down any earlier presenter and
 * preview, builds new ones, wires the two tap areas, then checks overlay permission and shows
 * tips. EventBus events drive the rest: MultiReadyEvent switches on the message type to play a
 * countdown, open the send screen, update income or close, and ActivityEvent rebinds the preview
 * or exits. setResultAndExit shows or destroys the ReceiptWindowManager window, depending on
 * overlay permission, before returning the message to the caller.
 */
package com.seldato.chatlive.multi

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.chat.event.CloseSoftInputEvent
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackOrderreceiveMiniClick
import com.seldato.chatlive.discover.event.HomeClickEvent
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.entity.MultiReadyEvent
import com.seldato.chatlive.multi.event.ActivityEvent
import com.seldato.chatlive.multi.event.ShareEvent
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.multi.presenter.MultiPresenter
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.player.CameraPreviewController
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.UserInfoEntity
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import de.greenrobot.event.EventBus
import rx.functions.Action1
import java.io.Serializable

@StatusBarStyle
class MultiReadyActivity : ChatBaseActivity(), LiveViewCallback {

    /**
     * Rebuilt on every handleIntent call, after the previous instance is disposed.
     */
    private var presenter: MultiPresenter? = null
    private var multiControl: MultiControlImpl? = null
    /**
     * Built by multiControl over the preview container; stopped before leaving for a countdown
     * result or a call screen, and replaced when a rebind runs.
     */
    private var previewController: CameraPreviewController? = null
    /**
     * Set to true whenever the preview is stopped so the user can leave for another screen. The
     * ActivityEvent handler reads it to rebuild the preview once, then clears it.
     */
    private var pendingPreviewRebind = false
    private var publicMessage: PublicMessage? = null
    /**
     * Defaults to 2 when the intent has no "mode" extra. 2 runs the overlay permission check and
     * auto exit, and 4 replays the current message as a MultiReadyEvent. Both 4 and 8 make the
     * ActivityEvent handler exit with result 8.
     */
    private var mode = 2

    // 是否处于接单中
    private var receiptActive = false

    override fun showAskContact(askContactInfo: AskContactBean.AskContactInfo?) {
        TODO("not implemented")
    }



    companion object {

        /**
         * Matched in onActivityResult to recognise the return from the overlay permission settings
         * screen.
         */
        val REQUEST_CODE_OVERLAY: Int = 1221
    }

    override fun initViews(){

        // handleIntent calls createSurfaceOverlay on this object, so the preview is only built
        // once it exists.
        multiControl = MultiControlImpl(this)
        findViewById<TextView>(R.id.close_send_view).visibility = View.GONE
    }

    private fun handleIntent(intent: Intent?) {

        if (intent != null) {
            // The extra key is the class's simple name, the same key setResultAndExit uses when it
            // returns the message.
            publicMessage = intent.getSerializableExtra(PublicMessage::class.java.simpleName) as PublicMessage
            mode = intent.getIntExtra("mode", 2);
            // Shows the receipt income from the message's receipt data as the toast text.
            findViewById<TextView>(R.id.chat_toast_text).text = publicMessage?.receiptEntity?.data?.income?.let {
                publicMessage?.receiptEntity?.data?.income
            }.toString()
            // On a repeated intent, the old presenter, the preview, pending handler callbacks
            // (including a scheduled auto exit) and the preview views are cleared. This keeps two
            // previews from stacking in the container.
            if (presenter != null) {
                presenter?.dispose()
                previewController?.stop()
                handler.removeCallbacksAndMessages(null)
                findViewById<RoomSurfaceControlLayout>(R.id.multi_preview_texture_container).removeAllViews()
            }
            presenter = MultiPresenter(this)
            previewController = multiControl?.createSurfaceOverlay(
                findViewById<RoomSurfaceControlLayout>(
                    R.id.multi_preview_texture_container
                )
            )
            // Cleared again in onDestroy.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 防止休眠和熄屏

            // Removes and destroys the floating window, marks it active, starts receipt through
            // the presenter with 0, posts ShareEvent and finishes with result 2 and no data.
            findViewById<LinearLayout>(R.id.multi_receipt_sleep_llyt).setOnClickListener {
                //接单状态
                ReceiptWindowManager.getInstance().removeView()
                ReceiptWindowManager.getInstance().destroy()
                ReceiptWindowManager.getInstance().setActive(true);

                presenter?.requestReceiptStart(0)
                EventBus.getDefault().post(ShareEvent())
                setResult(2);
                finish()
            }
            // The permission and receiptActive checks only apply when canDrawOverlays returns
            // non-null. A null result goes straight to tracking and an exit with result 4.
            findViewById<LinearLayout>(R.id.multi_receipt_background_ll).setOnClickListener {
                var canDrawOverlays: Boolean? =
                    ReceiptWindowManager.getInstance().canDrawOverlays(this);

                if (canDrawOverlays != null) {
                    if (!canDrawOverlays!!) {
                        ToastUtil.show("请确认打开悬浮窗权限");
                        return@setOnClickListener;
                    }
                    if (receiptActive) {
                        //接单状态
                        ToastUtil.show("暂不能使用此功能")
                        return@setOnClickListener;
                    }
                }
                Trackers.getInstance()
                    .sendTrackData(TrackOrderreceiveMiniClick());
                setResultAndExit(4);
            }
            // Runs after publicMessage and mode are set, because mode 4 replays publicMessage.
            checkOverlayPermission()
            updateMoneyTips()
        }
    }

    /**
     * A new intent re-initialises the whole screen through handleIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * First-time setup runs here, using the launch intent.
     */
    override fun applyImmerse() {
        handleIntent(intent)
    }

    private fun setResultAndExit(resultState: Int) {
        // The runtime overlay check exists from API 23. Below that the window is always shown;
        // from 23 on it is shown only when allowed, otherwise destroyed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                ReceiptWindowManager.getInstance().destroy()
            } else {
                ReceiptWindowManager.getInstance()
                    .show(publicMessage)
            }
        } else {
            ReceiptWindowManager.getInstance()
                .show(publicMessage)
        }

        val intent = Intent()
        intent.putExtra(publicMessage!!.javaClass.simpleName, publicMessage as Serializable?)
        setResult(resultState, intent);

        finish()
        // Called after finish: no enter animation (0), and receipt_scale_out plays as the exit
        // animation.
        overridePendingTransition(0, R.anim.receipt_scale_out)
    }

    /**
     * Hides the countdown while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        // 暂停动画
        findViewById<SVGAImageView>(R.id.countdown_iv).stopAnimation()
        findViewById<LinearLayout>(R.id.ready_countdown_llyt).visibility =
            View.GONE
    }

    /**
     * The preview's video manager is stopped, released, has its surface destroyed and gets a final
     * release, in that order. Clearing handler callbacks drops a pending auto exit so
     * setResultAndExit cannot run after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        receiptActive = false
        // findViewById returns null when the layout has no such view, so the animation is stopped
        // only if the view exists.
        if (null != findViewById<SVGAImageView>(R.id.receipt_match_iv)) {
            findViewById<SVGAImageView>(R.id.receipt_match_iv).stopAnimation()
        }
        multiControl?.release()
        presenter?.dispose()
        previewController?.stop()
        val videoManager = previewController?.getVideoManager()
        videoManager?.let {
            it.stopPreview()
            it.release()
            it.destroySurfaceView()
            it.finalRelease()
        }
        findViewById<SVGAImageView>(R.id.countdown_iv).stopAnimation()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        countdownDrawable = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRequestFailed(msg: String?, code: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.layout_multi_ready_preview
    }

    override fun onRequestSuccess() {
    }


    /**
     * Back is consumed. Other keys return false without calling super, so the default key handling
     * does not run for them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    fun onEventMainThread(activityEvent: ActivityEvent) {

        // Only this exact activity string is handled. In modes 4 and 8 the screen exits with
        // result 8; in other modes the container is cleared and a new preview is built, but only
        // if one was stopped earlier.
        if (activityEvent.activity == "onDestory") {

            if (mode == 4 || mode == 8) {
                setResultAndExit(8)
            } else {
                if (pendingPreviewRebind) {
                    val container = findViewById<RoomSurfaceControlLayout>(
                        R.id.multi_preview_texture_container
                    )
                    container.removeAllViews()
                    previewController = multiControl?.createSurfaceOverlay(
                        container
                    )
                    pendingPreviewRebind = false
                }
            }
        }
    }

    /**
     * Closes without setting a result.
     */
    fun onEventMainThread(event: HomeClickEvent?) {
        finish()
    }

    /**
     * 监听 Socket消息 切换
     */
    fun onEventMainThread(receiptEvent: MultiReadyEvent?) {

        // A null or unlisted type does nothing.
        when (receiptEvent?.publicMessage?.tp) {
            "receipt" -> {

                // Later makes the background tap area show a toast instead of exiting.
                receiptActive = true

                findViewById<View>(R.id.layout_multi_money_layout).visibility = View.GONE
                // Kept inactive during the countdown and set active again in onFinished.
                ReceiptWindowManager.getInstance().setActive(false);
                ToastUtil.show(receiptEvent?.publicMessage?.call_tips)

                // Reuses the cached drawable. The first time, loadCountdownAnimation decodes the
                // asset and starts playback when decoding completes.
                if (countdownDrawable != null) {
                    findViewById<SVGAImageView>(R.id.countdown_iv).setImageDrawable(countdownDrawable)
                    findViewById<SVGAImageView>(R.id.countdown_iv).setLoops(1)
                    findViewById<SVGAImageView>(R.id.countdown_iv).startAnimation()
                } else {
                    loadCountdownAnimation()
                }

                findViewById<LinearLayout>(R.id.ready_countdown_llyt).visibility = View.VISIBLE

                // Each receipt event installs a fresh callback. With loops set to 1, onFinished
                // marks a single completed play.
                findViewById<SVGAImageView>(R.id.countdown_iv).setCallback(object :
                    SVGACallback {
                    override fun onFinished() {
                        // When the countdown ends, the preview is stopped and flagged for rebind,
                        // and the countdown is hidden. The same PublicMessage is then reposted on
                        // EventBus for its other subscribers.
                        pendingPreviewRebind = true
                        previewController?.stop()
                        findViewById<SVGAImageView>(R.id.countdown_iv).stopAnimation()
                        findViewById<LinearLayout>(R.id.ready_countdown_llyt).visibility =
                            View.GONE
                        EventBus.getDefault().post(receiptEvent?.publicMessage)
                        ReceiptWindowManager.getInstance().setActive(true);
                    }

                    override fun onPause() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }

                })
            }
            "receipt_calling" -> {

                receiptActive = true
                ToastUtil.show(receiptEvent?.publicMessage?.call_tips)

                // Fetches the caller's profile using the logged-in uid and the message's uid.
                val uid1 = LoginManager.getInstance().getUid()
                val uid2 = receiptEvent!!.publicMessage!!.uid
                var api = UserInfoApi.selectUserInfo(AppContext.getContext(), uid1, uid2)

                // doOnNext runs before the subscriber. It returns early on a null response, a
                // failure, or a null entity or data, leaving the preview running and the screen
                // unchanged.
                api.doOnNext(object : Action1<HttpResponse<UserInfoEntity>> {
                    override fun call(t: HttpResponse<UserInfoEntity>?) {
                        if (t == null || !t.isSuccess() || t.getResultEntity() == null) {
                            return
                        }
                        var data = t.getResultEntity().data ?: return

                        pendingPreviewRebind = true
                        previewController?.stop()

                        var userInfo = PublicMessage.UserInfoBean()
                        userInfo.profile = t.getResultEntity().data.profile
                        var message = PublicMessage()
                        message.user_info = userInfo

                        // The flag passed is true whenever the message type is not 1.
                        ActivityNavigator.openMultiSendWithSource(
                            this@MultiReadyActivity,
                            t.getResultEntity().data.profile,
                            receiptEvent?.publicMessage?.type != 1,
                            8
                        )
                    }

                }).subscribe(DefaultSubscriber("UserInfoPresenter ------selectUserInfo"))
            }
            "receipt_end" -> {
                ToastUtil.show(receiptEvent?.publicMessage?.call_tips)
                finish()
            }
            "today_income" -> {
                // Only the income text changes; receipt state is left as it is.
                findViewById<TextView>(R.id.chat_toast_text).text =
                    receiptEvent?.publicMessage?.income.toString()
            }

        }

    }

    /**
     * Caches the parsed countdown animation for reuse across receipt events; cleared in onDestroy.
     */
    private var countdownDrawable: SVGADrawable? = null

    private fun loadCountdownAnimation() {
        val parser = SVGAParser(this)

        // Decoding reports back through the callback. On success the drawable is cached and played
        // once; on error the view is stopped.
        parser.decodeFromAssets("receipt_countdown.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                countdownDrawable = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.countdown_iv).setImageDrawable(countdownDrawable)
                findViewById<SVGAImageView>(R.id.countdown_iv).setLoops(1)
                findViewById<SVGAImageView>(R.id.countdown_iv).startAnimation()
            }

            override fun onError() {
                findViewById<SVGAImageView>(R.id.countdown_iv).stopAnimation()
            }
        })
    }

    /**
     * 是否开启悬浮窗权限
     */
    private fun checkOverlayPermission() {


        // Modes other than 2 and 4 do nothing here.
        when (mode) {
            2 -> {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!android.provider.Settings.canDrawOverlays(this)) {
                            // 申请悬浮窗权限
                            val intent: Intent = Intent(
                                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                            // Returns here and continues in onActivityResult with
                            // REQUEST_CODE_OVERLAY.
                            startActivityForResult(intent, REQUEST_CODE_OVERLAY)
                            return
                        } else {
                            // 启动计时，2秒后消失
                            scheduleAutoExit()
                        }
                    } else {
                        // 启动计时，2秒后消失
                        scheduleAutoExit()
                    }
                } catch (e: java.lang.Exception) {

                }

            }
            4 -> {
                EventBus.getDefault().post(CloseSoftInputEvent())
                // Calls the MultiReadyEvent handler directly with the current message, so its tp
                // picks the branch as if the event had come over the bus.
                onEventMainThread(MultiReadyEvent(publicMessage))
            }
        }


    }

    private fun scheduleAutoExit() {
        // Posts setResultAndExit(8) after 2000 ms. It is dropped if handleIntent runs again or the
        // activity is destroyed first.
        handler?.postDelayed(Runnable {
            setResultAndExit(
                8
            )
        }, 2000)
    }

    /**
     * After the settings screen, permission is checked again. If it was denied, a toast is shown
     * and the window destroyed, but the screen stays open; if granted, the 2-second exit timer
     * starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OVERLAY) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!android.provider.Settings.canDrawOverlays(this)) {
                    ToastUtil.show("请重新进入接单并提供上层显示权限")
                    ReceiptWindowManager.getInstance().destroy()
                } else {
                    // 启动计时，2秒后消失
                    scheduleAutoExit()
                }
            } else {
                // 启动计时，2秒后消失
                scheduleAutoExit()
            }
        }
    }

    /**
     * 提示语
     */
    private fun updateMoneyTips() {
        // Hidden first, so a message without tips leaves the layout hidden.
        findViewById<View>(R.id.layout_multi_money_layout)!!
            .visibility = View.GONE
        if (publicMessage == null) {
            return
        }
        // A null tips value returns here, keeping the layout hidden.
        val tips: String = publicMessage!!.tips?.let { publicMessage!!.tips } ?: return

        findViewById<View>(R.id.layout_multi_money_layout)!!
            .visibility = View.VISIBLE
        findViewById<TextView>(R.id.multi_money_tips_tv).text = tips //待机提示语
    }
}
