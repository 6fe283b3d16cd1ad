/*
 * Runs the receiving side of a one-to-one audio or video call, from the incoming invite screen
 * through the live call to teardown. The intent supplies a PublicMessage, and the receiver picks a
 * call mode from it. The views, media controllers and presenter requests are then set up in that
 * order, and the server's "can chat" answer and the push/pull addresses drive publishing and
 * playback. Two first-render flags gate the switch to the in-call layout. State shared across
 * callbacks includes isVideoCall, liveId, receiveState and the render flags. EventBus messages
 * handled on the main thread carry server pushes (end, cancel, gifts, games, tips), and onDestroy
 * releases every controller and unregisters the bus.
 */
package com.seldato.chatlive.multi

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.R
import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.base.EncodedBytes
import com.seldato.chatlive.base.MessageToastManager
import com.seldato.chatlive.base.utils.AnalyticsHelper
import com.seldato.chatlive.base.utils.CountdownManager
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.base.viewmodel.NewGlobalNotifyViewModel
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.chat.calllog.CallListRefreshEvent
import com.seldato.chatlive.chat.event.GiftAnimInfoEvent
import com.seldato.chatlive.chat.event.RefreshAccountEvent
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.conn.dispatch.TagHolder
import com.seldato.chatlive.common.conn.dispatch.ValueHolder
import com.seldato.chatlive.common.conn.msg.ConnMessageSender
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig
import com.seldato.chatlive.common.storage.StoragePaths
import com.seldato.chatlive.common.track.TrackCallContactClick
import com.seldato.chatlive.common.track.TrackCoinBottonClick
import com.seldato.chatlive.common.track.TrackCoinBottonShow
import com.seldato.chatlive.common.track.TrackFreeanswerClick
import com.seldato.chatlive.common.track.TrackFreeanswerShow
import com.seldato.chatlive.common.track.TrackTurnVoiceanswerClick
import com.seldato.chatlive.common.track.TrackVideoContactClick
import com.seldato.chatlive.finance.ChargeActivity
import com.seldato.chatlive.finance.FinanceUtils
import com.seldato.chatlive.gift.CommonGiftPanel
import com.seldato.chatlive.gift.GiftQueue
import com.seldato.chatlive.gift.GiftWallBasicPresenter
import com.seldato.chatlive.gift.delegate.CommercialDelegate
import com.seldato.chatlive.gift.delegate.commercial.CommercialQueueManager
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftSelectionEntity
import com.seldato.chatlive.gift.spine.ui.SpineGiftView
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.state.StateHolder
import com.seldato.chatlive.multi.base.MultiBaseActivity
import com.seldato.chatlive.multi.util.CameraOrientation
import com.seldato.chatlive.multi.util.ViewHelper
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.entity.CallTipsEntity
import com.seldato.chatlive.multi.entity.MultiCanChatEntity
import com.seldato.chatlive.multi.entity.MultiRingoneEntity
import com.seldato.chatlive.multi.entity.PlayerOpenInfoModel
import com.seldato.chatlive.multi.entity.PullPushEntity
import com.seldato.chatlive.multi.event.ActivityEvent
import com.seldato.chatlive.multi.event.FirstRenderEvent
import com.seldato.chatlive.multi.event.ForwardEvent
import com.seldato.chatlive.multi.event.ForwardResultEvent
import com.seldato.chatlive.multi.event.OpenFaceEvent
import com.seldato.chatlive.multi.event.ReceiveEvent
import com.seldato.chatlive.multi.event.TargetFirstRenderEvent
import com.seldato.chatlive.multi.factory.call.context.ContactAcceptHandler
import com.seldato.chatlive.multi.factory.call.context.GiftInviteHandler
import com.seldato.chatlive.multi.factory.call.finger.FingerGameHandler
import com.seldato.chatlive.multi.factory.call.intimacy.IntimacyPopupHandler
import com.seldato.chatlive.multi.factory.call.label.LabelPresenter
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.multi.presenter.MultiPresenter
import com.seldato.chatlive.multi.presenter.MultiRingonePresenter
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.MultiViewCallback
import com.seldato.chatlive.multi.view.listener.PlaybackCallback
import com.seldato.chatlive.multi.view.player.SendVideoController
import com.seldato.chatlive.multi.view.player.StreamPlayerController
import com.seldato.chatlive.multi.view.player.VideoPlayerController
import com.seldato.chatlive.multi.view.video.VideoPublisher
import com.seldato.chatlive.multi.view.video.VideoStreamPlayer
import com.seldato.chatlive.multi.widget.AskContactDialog
import com.seldato.chatlive.multi.widget.ChargePanelController
import com.seldato.chatlive.multi.widget.TipPopupWindow
import com.seldato.chatlive.multi.widget.beauty.ui.ChargeHintView
import com.seldato.chatlive.multi.widget.beauty.ui.ChargePanel
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.android.ClickUtils
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.logger.IkLogger
import com.quavatro.ingkee.tracker.Trackers
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.wellara.conn.send.SendCallback
import com.wellara.core.framework.IKFramework2
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_multi_receive.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for answering an incoming call. It serves as its own click listener, live-view callback,
 * charge-hint listener and permission callback, so clicks, presenter results and permission
 * results all return to methods of this class.
 */
@StatusBarStyle
class MultiReceiveActivity : MultiBaseActivity(), View.OnClickListener, LiveViewCallback, ChargeHintView.ChargeEventListener, InkePermission.PermissionCallbacks {

    /**
     * Created by renderBefore with a 5 s span; cancelled by the close tap and by onDestroy, and
     * left null until renderBefore runs.
     */
    private var closeCountdown: CloseCountdownTimer? = null
    /**
     * Video-call publisher, created by both stream-init paths for non-audio calls; its
     * videoManager also feeds the network check, camera switch and releaseVideo.
     */
    private var sendVideoView: SendVideoController? = null
    /**
     * Plays the remote video stream; renderBefore mutes it and renderAfter unmutes it.
     */
    private var pullVideoPlayer: StreamPlayerController? = null
    /**
     * Looping preview clip shown before the call is answered, created only by receiveCallback when
     * the ringtone data carries a video_url; every end path releases it.
     */
    private var previewView: VideoPlayerController? = null
    /**
     * Audio-call publisher. It is also (re)created when a video invite is answered as voice.
     */
    private var sendAudioView: VideoPublisher? = null
    /**
     * Remote audio player. The virtual-user path in showPullPush reuses this field for VOD
     * playback.
     */
    private var receiveAudioView: VideoStreamPlayer? = null

    /**
     * Invite message read from the intent by handleIntent; userInfo below is its
     * user_info.profile. Both must be set before the init chain runs, which finishes the screen
     * otherwise.
     */
    private var publicMessage: PublicMessage? = null
    private var userInfo: UserInfoDetailEntity? = null
    /**
     * Set by the face-answer button. It makes showCanChat send "agree" with type 3 and makes
     * showPullPush publish a stored picture instead of the camera.
     */
    private var isVideoByFace = false
    /**
     * Set by the voice-answer button. It makes showCanChat turn a video invite into an audio call
     * before agreeing.
     */
    private var isVoiceRequest = false
    /**
     * Only RECEIVE_STATE_IN_COMMUNICATE is ever compared, in onRequestSuccess. That state is set
     * only when showCanChat receives action 1.
     */
    private var receiveState = RECEIVE_STATE_INIT

    /**
     * Chosen in handleIntent; dispatchCallMode and initStreamByCallMode branch on it.
     */
    private var callMode = NORMAL_MODE
    private var presenter: MultiPresenter? = null
    private var callPresenter: MultiRingonePresenter? = null

    /**
     * Copied from publicMessage.live_id by the stream-init methods and passed to every presenter
     * request. It stays null until one of those methods runs.
     */
    private var liveId: String? = null
    /**
     * Becomes true only in onRequestSuccess during communication; decides whether the audio
     * hang-up button asks for confirmation (endCall) or refuses at once (cancelCall).
     */
    private var isLiving = false
    private var toastView: TipPopupWindow? = null
    private var isVideoCall = false
    private var chargePanelController: ChargePanelController? = null
    /**
     * Set when the answer button shows the free-answer label, so that the answer click is tracked
     * as a free answer.
     */
    private var isFreeAnswer = false
    /**
     * Set by the forward_channel send callback; a later ForwardResultEvent finishes the screen
     * only while this is still false.
     */
    private var forwardSucceeded = false
    private var giftPanel: GiftWallBasicPresenter? = null
    private var giftQueue: GiftQueue? = null
    /**
     * Spine gift view. initViews resumes it and inits it, and the lifecycle methods pause, resume
     * and destroy it.
     */
    private var spineGiftContainer: SpineGiftView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The isRegistered guard matters because greenrobot EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Presenter success callback. It only takes effect after showCanChat has moved the state to
     * in-communicate, and then it marks the call as live, which switches the hang-up behaviour to
     * endCall.
     */
    override fun onRequestSuccess() {
        if (receiveState == RECEIVE_STATE_IN_COMMUNICATE) {
            isLiving = true
            // Re-applies the current media mode; the same self-assignment appears at each
            // call-state change below.
            controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
        }
    }

    override fun showPullPush(pullPushEntity: PullPushEntity?) {
        // Kept so that renderAfter can bind the peer profile and relation to the follow view.
        this.pullPushEntity = pullPushEntity
        // Removes the persistent tip shown by showTipDialog for male receivers, since answering
        // makes it obsolete.
        toastView?.dismiss()
        // Virtual-user path. Because no real remote stream will render, both render flags are set
        // by hand. renderAfter then switches to the in-call layout at once, and the remote side
        // plays virtual_user_video_url as VOD.
        if (null != pullPushEntity && null != pullPushEntity.data && pullPushEntity.data.is_virtual_user) {
            renderBefore(true)
            receiveAudioView = controlImpl?.createBeautyControl()
            // Any failure while starting the preview or push, including a null userInfo hitting
            // !!, is swallowed so that the render switch below still runs.
            try {
                IkLogger.info(TAG, "is_virtual_user");
                sendVideoView?.startPreview();
                IkLogger.info(TAG, "isVideo=====true********push_address==========" + pullPushEntity.data.push_addr);
                sendVideoView?.startSend(pullPushEntity.data.push_addr, userInfo!!.uid, publicMessage?.live_id);
            } catch (ignored: Throwable) {
            }
            isTargetRendered = true
            isFirstRendered = true
            renderAfter()
            if (!TextUtils.isEmpty(pullPushEntity.data.virtual_user_video_url)) {
                receiveAudioView?.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, pullPushEntity.data.virtual_user_video_url);
            }
            // Returns before the normal path, so the trailing renderBefore() and setMediaMode of
            // the normal path do not run here.
            return
        }

        // Face answer publishes a still picture. It hides the camera-switch button and local
        // texture, then sends "<video data dir><uid>.png", for example uid 42 gives "...42.png",
        // using the caller's uid.
        if (isVideoByFace) {
            IkLogger.info(TAG, "isVideoByFace===true");
            multi_connect_camera_llyt.visibility = View.GONE
            multi_send_texture_container.visibility = View.GONE

            val mPath = StoragePaths.getVideoDataDir() + userInfo?.uid + ".png";
            sendVideoView?.sendPicture(mPath);
        }
        // Video path: start the local preview and push, then play the remote pull address and
        // watch network quality on the push manager. The push is wrapped so that a push failure
        // still lets the pull start.
        if (isVideoCall) {
            pullPushEntity?.data?.apply {
                try {
                    sendVideoView?.startPreview();
                    IkLogger.info(TAG, "isVideo=====true********push_address==========" + this.push_addr);
                    sendVideoView?.startSend(this.push_addr, userInfo!!.uid, publicMessage?.live_id);
                } catch (ignored: Throwable) {
                }

                pullVideoPlayer?.play(userInfo!!.uid, publicMessage?.live_id, this.pull_addr)
                IkLogger.info(TAG, "isVideo=====true********pull_address==========" + this.pull_addr);
                // Network quality of the push side is shown in multi_network_tv.
                scheduleNetworkCheck(sendVideoView?.videoManager, multi_network_tv)
            }
        } else {
            // Audio path: push with sendAudioView, pull with receiveAudioView, watch the audio
            // manager's network quality and register the proximity sensor.
            pullPushEntity?.data?.apply {
                try {
                    IkLogger.info(TAG, "isVideo=====false********push_address==========" + this.push_addr);
                    sendAudioView?.startSending(this.push_addr, userInfo!!.uid, publicMessage?.live_id)
                } catch (ignored: Throwable) {
                }

                receiveAudioView?.play(this.pull_addr, userInfo!!.uid, publicMessage?.live_id)
                IkLogger.info(TAG, "isVideo=====false********pull_address==========" + this.pull_addr);
                scheduleNetworkCheck(sendAudioView?.manager, multi_network_tv)
                registerProximitySensor(isVideoCall, sendAudioView)
            }

        }
        // Runs after the streams start. It shows the connecting state, mutes the remote side and
        // starts the 5 s countdown until the first-render events call renderAfter.
        renderBefore()
        controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
    }

    /**
     * Latest push/pull response; null until showPullPush runs.
     */
    private var pullPushEntity: PullPushEntity? = null

    override fun onRequestFailed(msg: String?, code: Int) {
        ToastUtil.show(msg);
    }

    override fun onStart() {
        super.onStart()
        // Paired with callManager?.pause() in onStop.
        callManager?.resume()
    }

    override fun onStop() {
        super.onStop()
        callManager?.pause()
        if (null != spineGiftContainer) {
            spineGiftContainer?.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        callManager?.stop()
        // Resumes the commercial gift delegate started in initCommercialDelegate.
        findViewById<CommercialDelegate>(R.id.multi_send_commercial_delegate)?.resume()
        if (null != spineGiftContainer) {
            spineGiftContainer?.onResume()
        }
    }

    /**
     * Runs the whole invite setup through unregisterProximitySensor before initCallFactories. That
     * order matters: isVideoCall is only decided inside dispatchCallMode, so the factories are
     * built for the chosen media type. chargePanelController comes from initViews.
     */
    override fun applyImmerse() {
        super.applyImmerse()
        unregisterProximitySensor()
        initCallFactories(this, isVideoCall, chargePanelController)
        userInfo?.let {
            // The label observer needs the peer uid, so it is skipped when userInfo is null (the
            // screen is already finishing then).
            callManager?.getComponent(LabelPresenter::class.java)?.observeLabel(it.uid, findViewById(R.id.layout_short_text), findViewById(R.id.tv_short_text))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun handleIntent(intent: Intent) {
        // "isDirstub" is tested first, so an intent with both flags runs in disturb mode; with
        // neither flag set, the mode is normal.
        callMode = when {
            intent.getBooleanExtra("isDirstub", false) -> DISTURB_MODE
            intent.getBooleanExtra("isReceipt", false) -> RECEIPT_MODE
            else -> NORMAL_MODE
        }
        // The cast to a non-null type throws if the extra is absent or of another type.
        publicMessage = intent.getSerializableExtra(PublicMessage::class.java.simpleName) as PublicMessage

        // An invite without user_info cannot be shown, so the screen closes before userInfo is
        // set.
        if (null == publicMessage?.user_info) {
            finish()
            return
        }
        userInfo = publicMessage?.user_info?.profile
    }

    /**
     * Routes SDK logs into IkLogger and picks the SDK environment from ChannelConfig. Env type 0
     * sets krns env 0 with ZegoKeeper test env off; any other value sets krns env 1 with test env
     * on.
     */
    private fun initSdkEnv() {
        SDKToolkit.setLogListener { log -> IkLogger.info(TAG, "$log") }
        val channelConfig = IKFramework2.getInstance().getService(ChannelConfig::class.java)
        if (channelConfig.getEnvType() == 0) {
            SDKToolkit.setKrnsEnv(0)
            ZegoKeeper.setZegoTestEnv(false)
        } else {
            SDKToolkit.setKrnsEnv(1)
            ZegoKeeper.setZegoTestEnv(true)
        }
    }

    private fun bindUserInfo() {
        // Reset here so that a re-bound invite never starts in the live state.
        isLiving = false
        // Both are needed below; the !! uses that follow rely on this check.
        if (null == userInfo || null == publicMessage) return
        FrescoImageLoader.loadImage(multi_send_head_iv, userInfo?.portrait, ImageRequest.CacheChoice.DEFAULT)
        if (!TextUtils.isEmpty(userInfo?.nick)) {
            multi_nick_tv.text = userInfo?.nick
        }
        // The age pill appears only when both age and gender are known (above 0). For example, age
        // 0 or gender 0 hides tv_age altogether.
        if (userInfo!!.age > 0 && userInfo!!.gender > 0) {
            findViewById<TextView>(R.id.tv_age).text = userInfo?.age.toString() + "岁"
            // Male and other genders get different icons and gradient colours. Bounds are set by
            // hand because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
            // nothing without them.
            if (userInfo!!.isMale) {
                val drawable = resources.getDrawable(R.mipmap.user_info_man_gender_icon)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tv_age.setCompoundDrawables(drawable, null, null, null)
                tv_age.background =
                        ShapeDrawables.createGradientRoundRect(DensityUtils.dip2px(this, 8f), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4"))
            } else {
                val drawable = resources.getDrawable(R.mipmap.user_info_sex_gender_icon)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tv_age.setCompoundDrawables(drawable, null, null, null)
                tv_age.background =
                        ShapeDrawables.createGradientRoundRect(DensityUtils.dip2px(this, 8f), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0"))
            }
        } else {
            findViewById<TextView>(R.id.tv_age).visibility = View.GONE
        }
        // Intimacy shows only for a known, non-male gender with close_num above 0, formatted with
        // a degree sign, e.g. 37 becomes "37℃". A null close_num or 0 hides it.
        val value = publicMessage?.user_info?.close_num
        if (userInfo!!.gender > 0) {
            if (!userInfo!!.isMale && value != null && value > 0) {
                findViewById<LinearLayout>(R.id.layout_intimacy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_intimacy).text = String.format("%s℃", value)
            } else {
                findViewById<LinearLayout>(R.id.layout_intimacy).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_intimacy).visibility = View.GONE
        }
        // The blurred backdrop uses the portrait only when it is not the default one; the !!
        // throws if def_portrait is null.
        if (!userInfo?.def_portrait!!) {
            UserFreeDialog.loadBlurredImage(findViewById(R.id.receive_bg_iv), userInfo?.portrait, UserFreeDialog.createBlurPostprocessor(5, 6))
        }
    }

    /**
     * Main setup chain for the invite. It finishes when userInfo is missing, then requests call
     * tips (answered in showCallTips), starts the commercial delegate, wires the gift callback,
     * sets the SDK environment, binds the profile and dispatches on callMode. initGiftListener
     * relies on giftPanel from initViews.
     */
    fun unregisterProximitySensor() {
        if (null == userInfo) {
            finish()
            return
        }
        presenter?.requestCallTips()
        initCommercialDelegate()
        initGiftListener()

        initSdkEnv()

        bindUserInfo()
        dispatchCallMode()

        AnalyticsHelper.trackEvent(this, "receiver_video_page")
    }

    /**
     * Normal mode also sends the ringtone/call request before building streams; receipt mode goes
     * through requestCallStartReceipt, which behaves like disturb mode.
     */
    private fun dispatchCallMode() {
        IkLogger.info(TAG, "call_mode ======$callMode")
        when (callMode) {
            DISTURB_MODE -> initStreamByDisturb()
            RECEIPT_MODE -> requestCallStartReceipt()
            else -> {
                sendCallRequest()
                initStreamByNormal()
            }
        }
    }

    /**
     * Receipt mode uses the same stream setup as disturb mode, including sending the can-chat
     * request without waiting for a tap.
     */
    private fun requestCallStartReceipt() {
        initStreamByDisturb()
    }

    /**
     * Audio invites (type 1) just turn on the "wx_call" media option if the control exposes it.
     * Other types fetch ringtone data for the caller's uid, and the result arrives in
     * receiveCallback.
     */
    private fun sendCallRequest() {
        if (publicMessage?.type == 1) {
            val wx_call = controlImpl?.mediaOptions?.get("wx_call")
            if (null != wx_call) {
                controlImpl?.setMediaOption(wx_call, true)
            }

        } else {
            userInfo?.uid?.let {
                callPresenter?.multiVideoGet(it)
            }
        }
    }

    override fun initViews() {
        // The presenter reports back through this activity's LiveViewCallback methods, while
        // callPresenter reports to receiveCallback.
        presenter = MultiPresenter(this)
        callPresenter = MultiRingonePresenter(receiveCallback)

        giftPanel = GiftWallBasicPresenter(findViewById<CommonGiftPanel>(R.id.im_common_gift_panel), this)

        multi_audio_footer_receive_iv.setOnClickListener(this)
        multi_audio_footer_handup_iv.setOnClickListener(this)
        multi_connect_camera_llyt.setOnClickListener(this)
        multi_connect_handup_llyt.setOnClickListener(this)
        // The "new" badges are shown until the current user opens the gift wall once; the flag is
        // keyed by the login uid and set in onClick.
        val isClicked = SharedPrefs.booleanPref(LoginManager.getInstance().uid.toString() + "IS_CLICKED_SEND_GIFT_CALL", false).get()
        new_tag_call?.visibility = choose(View.GONE, View.VISIBLE) { isClicked }

        multi_audio_giftwall_llyt.setOnClickListener(this)
        new_tag_call_auto?.visibility = choose(View.GONE, View.VISIBLE) { isClicked }
        multi_connect_giftwall_llyt.setOnClickListener(this)
        multi_connect_lin.setOnClickListener(this)
        multi_audio_connect_lin?.setOnClickListener(this)
        multi_send_texture_container.setOnClickListener(this)

        close_receive_view.setOnClickListener(this)
        coin_num_video.setOnClickListener(this)
        coin_num_audio.setOnClickListener(this)

        // The local texture ignores taps until renderAfter enables it, so view swapping only works
        // once the call is live.
        multi_send_texture_container.isEnabled = false
        applyRoundedOutline(multi_send_texture_container)
        close_receive_view.background = ShapeDrawables.createRoundRect(DensityUtils.dip2px(this, 23f), Color.parseColor("#FFFFFF"))
        chargePanelController = ChargePanelController(charge_panel as ChargePanel, panel_cover as View, this)

        charge_hint_view.background = ShapeDrawables.createRoundRect(DensityUtils.dip2px(this, 8f), -0x1)
        charge_hint_view.setEventListener(this)

        // Built after the presenter and texture containers exist, because the control needs all
        // three.
        controlImpl = MultiControlImpl(
                this,
                multi_send_texture_container,
                multi_receive_texture_container,
                presenter
        )
        charge_hint_view.background = ShapeDrawables.createRoundRect(DensityUtils.dip2px(this, 8f), -0x1)
        before_tip_tex.background = ShapeDrawables.createRoundRect(DensityUtils.dip2px(this, 12f), Color.parseColor("#40000000"))
        // The layout view is cast to SpineGiftView; init(2) and the resume call prepare it before
        // any gift animation is queued.
        spineGiftContainer = spine_container2 as SpineGiftView?
        spineGiftContainer?.onResume()
        spineGiftContainer?.init(2)
        giftQueue = GiftQueue()

        // Whether the placeholder footer keeps its space (INVISIBLE) or collapses (GONE) depends
        // on the login gender; renderAfter hides it either way.
        audio_footer_temp.visibility = choose(View.INVISIBLE, View.GONE) { LoginManager.getInstance().isMale }

    }

    /**
     * Auto-answer setup for disturb and receipt modes. It returns early until permissions are
     * granted, and onPermissionsGranted re-enters through initStreamByCallMode. Unlike normal
     * mode, the can-chat request is sent right away, with no answer tap.
     */
    private fun initStreamByDisturb() {
        if (!controlImpl?.requestPermissions()!!) {
            return
        }
        if (null == userInfo) return
        liveId = publicMessage?.live_id

        // Type 1 is treated as audio and anything else as video. The app-info mode, forced audio
        // push and controller kinds follow that choice.
        if (publicMessage?.type == 1) {
            isVideoCall = false
            ZegoKeeper.setZegoAppInfo(1, ZEGO_APP_ID, EncodedBytes.bytes);
            SDKToolkit.setForcePushAudio(true)

            multi_audio_receive_llyt.visibility = View.VISIBLE
            multi_receive_llyt.visibility = View.GONE
            multi_collect_llyt.visibility = View.GONE
            sendAudioView = controlImpl?.createBeautyPanel()
            receiveAudioView = controlImpl?.createBeautyControl()
        } else {
            isVideoCall = true
            // Passing true inflates the stub without the tip or footer, since no answer button is
            // needed.
            initCallViewByScene(true)
            ZegoKeeper.setZegoAppInfo(2, ZEGO_APP_ID, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(false)

            sendVideoView = controlImpl?.createPreviewView(DensityUtils.dip2px(this, 105f), DensityUtils.dip2px(this, 140f))
            pullVideoPlayer = controlImpl?.createBroadcastView()
        }

        IkLogger.info(TAG, "initMaltBisDistb");
        // The !! throws if type is null; the presenter answers with showCanChat.
        presenter?.requestReceiveCanChat(publicMessage, publicMessage?.type!!, publicMessage?.live_id)

        sendLiveTrack(liveId, userInfo?.uid!!, "receive", "receipt")
        // Sends the call notification with a media-type value that depends on isVideoCall.
        ViewModelProviders.of(this).get(NewGlobalNotifyViewModel::class.java)?.let {
            it.sendCallNotify(this, userInfo?.uid.toString(), choose(2, 1) { isVideoCall }, 0)
        }
    }

    /**
     * Invite setup for normal mode. It asks for no permissions here; non-male receivers are asked
     * on the answer tap and male receivers inside showCanChat.
     */
    private fun initStreamByNormal() {
        Log.e("jdoe", "initStreamByNormal publicMessage = " + publicMessage?.type)
        if (null == userInfo) return
        liveId = publicMessage?.live_id

        if (publicMessage?.type == 1) {
            isVideoCall = false
            ZegoKeeper.setZegoAppInfo(1, ZEGO_APP_ID, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(true)

            multi_audio_receive_llyt.visibility = View.VISIBLE
            multi_receive_llyt.visibility = View.GONE
            multi_collect_llyt.visibility = View.GONE
            sendAudioView = controlImpl?.createBeautyPanel()
            receiveAudioView = controlImpl?.createBeautyControl()
            // The tip bubble appears only when call_tips is non-empty (see showTipToast).
            showTipToast(multi_audio_footer_receive_llyt, publicMessage?.call_tips)
            // An empty call_button_text means a paid or normal answer: the fixed answer label,
            // plus the price only when call_price_text is set. Any non-empty value switches to the
            // free-answer label and marks isFreeAnswer.
            if (TextUtils.isEmpty(publicMessage?.call_button_text)) {
                multi_audio_footer_receive_tv.text = "接听"
                if (!TextUtils.isEmpty(publicMessage?.call_price_text)) {
                    audio_footer_price_tv.visibility = View.VISIBLE
                    audio_handup_space_tv.visibility = View.INVISIBLE
                    audio_footer_price_tv.text = publicMessage?.call_price_text
                } else {
                    audio_footer_price_tv.visibility = View.GONE
                    audio_handup_space_tv.visibility = View.GONE
                }
            } else {
                multi_audio_footer_receive_tv.text = "免费接听"
                audio_footer_price_tv.visibility = View.GONE
                Trackers.getInstance().sendTrackData(TrackFreeanswerShow())
                isFreeAnswer = true
            }
            multi_tips_tv?.text = "Ta发来语音通话邀请..."
        } else {
            isVideoCall = true
            ZegoKeeper.setZegoAppInfo(2, ZEGO_APP_ID, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(false)

            // Video controllers are created before the stub is inflated. Passing false lets the
            // stub show the tip and footer.
            sendVideoView = controlImpl?.createPreviewView(DensityUtils.dip2px(this, 105f), DensityUtils.dip2px(this, 140f))
            pullVideoPlayer = controlImpl?.createBroadcastView()
            initCallViewByScene(false)
            multi_tips_tv?.text = "Ta发来视频通话邀请..."
        }

        IkLogger.info(TAG, "initMilt")
        sendLiveTrack(liveId, userInfo?.uid!!, "receive", "normal")
        ViewModelProviders.of(this).get(NewGlobalNotifyViewModel::class.java)?.let {
            it.sendCallNotify(this, userInfo?.uid.toString(), choose(2, 1) { isVideoCall }, 0)
        }
    }

    /**
     * Scene 3 always uses the encount layout; otherwise the login gender picks the male or normal
     * layout.
     */
    private fun initCallViewByScene(fromAutoSwitch: Boolean) {
        if (publicMessage?.scene == 3) {
            inflateEncountStub(fromAutoSwitch)
        } else if (LoginManager.getInstance().isMale) {
            inflateMaleStub(fromAutoSwitch)
        } else {
            inflateNormalStub(fromAutoSwitch)
        }
    }

    private fun inflateNormalStub(fromAutoReceipt: Boolean) {
        // ViewStub.inflate throws once the stub has been inflated and removed from its parent. The
        // catch turns a repeat call into a visibility change, so the three inflate methods can run
        // more than once.
        val stub = root_view?.findViewById<View>(R.id.stub_receiver_video_famel) as ViewStub
        try {
            stub.inflate()
        } catch (e: Exception) {
            stub.visibility = View.VISIBLE
        }
        bindFaceClickListeners()
        if (!fromAutoReceipt) {
            // Non-male layouts show an auto-dismissing tip toast.
            showTipToast(findViewById<ImageView>(R.id.multi_receive_answer_llyt), publicMessage?.call_tips)
            showCallFooter()
        }
    }

    private fun inflateEncountStub(fromAutoReceipt: Boolean) {
        val stub = root_view?.findViewById<View>(R.id.stub_receiver_video_famel_encount) as ViewStub
        try {
            stub.inflate()
        } catch (e: Exception) {
            stub.visibility = View.VISIBLE
        }
        bindFaceClickListeners()
        if (!fromAutoReceipt) {
            showTipToast(findViewById<ImageView>(R.id.multi_receive_answer_llyt), publicMessage?.call_tips)
            showCallFooter()
        }
    }

    private fun inflateMaleStub(fromAutoReceipt: Boolean) {
        val stub = root_view?.findViewById<View>(R.id.stub_receiver_video_male) as ViewStub
        try {
            stub.inflate()
        } catch (e: Exception) {
            stub.visibility = View.VISIBLE
        }
        bindFaceClickListeners()
        if (!fromAutoReceipt) {
            // The male layout uses showTipDialog instead, whose popup stays until showPullPush
            // dismisses it.
            showTipDialog(findViewById<ImageView>(R.id.multi_receive_answer_llyt), publicMessage?.call_tips)
            showCallFooter()
        }
    }

    /**
     * The safe calls skip any of these ids the inflated layout lacks; every hit routes to onClick.
     */
    private fun bindFaceClickListeners() {
        findViewById<ImageView>(R.id.multi_receiver_face_llyt)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.multi_receive_answer_llyt)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.multi_receive_handup_llyt)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.multi_receiver_voice_ll)?.setOnClickListener(this)

    }

    /**
     * Same rule as the audio footer: an empty call_button_text shows the video answer label with
     * an optional price, and a non-empty one shows the free-answer label and sets isFreeAnswer.
     * The price view is kept INVISIBLE rather than GONE, so the layout does not shift.
     */
    private fun showCallFooter() {
        if (TextUtils.isEmpty(publicMessage?.call_button_text)) {
            findViewById<TextView>(R.id.receive_footer_tv).text = "视频接听"
            if (!TextUtils.isEmpty(publicMessage?.call_price_text)) {
                findViewById<TextView>(R.id.price)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.price)?.text = publicMessage?.call_price_text
            } else {
                findViewById<TextView>(R.id.price)?.visibility = View.INVISIBLE
            }
        } else {
            findViewById<TextView>(R.id.receive_footer_tv)?.text = "免费接听"
            findViewById<TextView>(R.id.price)?.visibility = View.INVISIBLE
            isFreeAnswer = true
            Trackers.getInstance().sendTrackData(TrackFreeanswerShow())

        }
    }

    /**
     * Popup shown 200 ms after posting to the anchor view, with dismissal scheduled at creation. A
     * null or empty tip shows nothing.
     */
    private fun showTipToast(view: View?, tip: String?) {
        if (TextUtils.isEmpty(tip)) {
            return
        }
        val popup = TipPopupWindow.create(this, R.layout.chat_toast, false, object : TipPopupWindow.ContentConfigurer {
            override fun configure(contentView: View) {
                (contentView as? TextView)?.text = tip
            }
        })

        // If view is null, the show is never posted, though the dismissal is still scheduled.
        view?.postDelayed({ popup.showAboveView(view, 0) }, 200)
        popup.dismissDelayed(2000)
    }

    /**
     * Like showTipToast, but the popup is kept in toastView and never auto-dismissed.
     */
    private fun showTipDialog(v: View?, tip: String?) {
        if (TextUtils.isEmpty(tip)) {
            return
        }
        toastView = TipPopupWindow.create(this, R.layout.chat_toast, false, object : TipPopupWindow.ContentConfigurer {
            override fun configure(contentView: View) {
                (contentView as? TextView)?.text = tip
            }
        })

        v?.postDelayed(object : Runnable {
            override fun run() {
                toastView?.showAboveView(v, 0)
            }
        }, 200)
    }

    /**
     * Server push handler, keyed on the message's tp. Unknown tp values fall through to the empty
     * else. "canceled" and "ended" both stop the preview and finish; "started" confirms the call
     * start; the other branches hand off to call components or update single views.
     */
    fun onEventMainThread(event: ReceiveEvent) {
        event.publicMessage?.let { message ->
            IkLogger.info(TAG, "tp ======" + message.tp)
            when (message.tp) {
                "play_finger_entrance" -> {
                    // userInfo!! throws if the profile is missing; the game handler gets both the
                    // video and the audio entrance icons.
                    callManager?.getComponent(FingerGameHandler::class.java)?.showGameIcon(message, userInfo!!, multi_game_in_iv, multi_audio_game_in_iv, multi_game_view)
                }
                "started" -> requestLiveStart()
                "close_change" -> {
                    val intimacy = callManager?.getComponent(IntimacyPopupHandler::class.java)
                    // Chained !! on the converted uid throws when userInfo is null.
                    intimacy?.showIntimacyPopup(message, multi_intimacy_view, userInfo?.uid?.toLong()!!, message.target_id)
                }
                "show_location" -> {
                    if (!TextUtils.isEmpty(message.location)) {
                        multi_location_tv.text = message.location
                        multi_location_tv.visibility = View.VISIBLE
                    } else {
                        multi_location_tv.visibility = View.GONE
                    }
                }
                "call_ask_gift" -> {
                    callManager?.getComponent(GiftInviteHandler::class.java)?.showGiftDialog(message, userInfo, chargePanelController)
                }
                "call_ask_contact", "live_ask_contact" -> {
                    callManager?.getComponent(ContactAcceptHandler::class.java)?.showContactAccept(message)
                }
                "canceled" -> {
                    // Peer hung up before answer: release the preview, turn "wx_cancel" on (the !!
                    // throws if the option is missing), toast, then finish.
                    controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
                    previewView?.release()
                    multi_shadow_view.visibility = View.GONE
                    multi_preview_texture_container.visibility = View.GONE
                    controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_cancel")!!, false)
                    ToastUtil.show("对方已挂断")
                    finish()
                }
                "one_minute" -> {
                    // The one-minute warning suspends queued toasts and loads charge data for the
                    // message source.
                    MessageToastManager.getInstance().suspend()
                    chargePanelController?.loadChargeData(event.publicMessage.source)
                }
                "ended" -> {
                    // Same teardown as "canceled", but the toast shows the server's text, and only
                    // when it is non-empty.
                    controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
                    previewView?.release()
                    multi_shadow_view?.visibility = View.GONE
                    multi_preview_texture_container.visibility = View.GONE
                    controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_cancel")!!, false)
                    if (!TextUtils.isEmpty(event.publicMessage.text)) {
                        ToastUtil.show(event.publicMessage.text)
                    }
                    finish()
                }
                "calling" -> {
                    controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
                }
                "call_ask_gift_duration" -> {
                    // Only non-male receivers see the gift-duration hint.
                    if (!LoginManager.getInstance().isMale) {
                        gift_hint_view?.bind(userInfo, message.duration, liveId)
                    }
                }
                "live_ask_contact_result", "call_ask_contact_result" -> {
                    // Contact-request results refresh the gift panel with the new coin count and
                    // show the server message.
                    giftPanel?.trackTabClick(message.coin_num)
                    ToastUtil.show(message.msg)
                }
                "coin_change" -> giftPanel?.trackTabClick(message.coin_num)
                "play_finger_process" -> {
                    callManager?.getComponent(FingerGameHandler::class.java)?.updateGameProcess(message, multi_game_view)
                }
                "call_page_profile" -> {
                    multi_topic_view.setData(event.publicMessage)
                }
                "play_finger_fail" -> {
                    callManager?.getComponent(FingerGameHandler::class.java)?.handleFailMessage(message, multi_game_view)
                }
                "play_finger_tips" -> {
                    callManager?.getComponent(FingerGameHandler::class.java)?.showTips(message, multi_game_tip_tv, multi_audio_game_tip_tv)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Routes every registered click. The three answer variants (normal, face, voice) share a 1000
     * ms fast-click guard and ask non-male users for permissions before calling
     * requestReceiveCanChat, whose answer arrives in showCanChat.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_receive_view -> {
                // Closing the connecting tip early also stops its countdown, so onTick no longer
                // rewrites the label.
                closeCountdown?.cancel()
                multi_receive_tip_llyt.visibility = View.GONE
            }
            R.id.coin_num_audio, R.id.coin_num_video -> {
                Trackers.getInstance().sendTrackData(TrackCoinBottonClick())
                ActivityNavigator.handleDeepLink(this, "chatright://pname=charge")
            }
            R.id.multi_audio_connect_lin -> {
                Trackers.getInstance().sendTrackData(TrackVideoContactClick())
                presenter?.requestCanVideoToVoice(userInfo!!.uid)
            }
            // Before the call is live this refuses at once; once isLiving is true it asks for
            // confirmation through endCall.
            R.id.multi_audio_footer_handup_iv -> {
                IkLogger.info(TAG, "isLiving ======$isLiving")
                if (isLiving) {
                    endCall()
                } else {
                    cancelCall()
                }
            }
            R.id.multi_audio_footer_receive_iv, R.id.multi_receive_answer_llyt -> {
                IkLogger.info(TAG, "requestReceiveCanChat")
                if (isFreeAnswer) {
                    Trackers.getInstance().sendTrackData(TrackFreeanswerClick())
                }

                // A second tap within 1000 ms is ignored, so a double tap sends one request.
                if (!ClickUtils.isFastClick(1000, v)) {
                    // Male receivers skip this check; showCanChat checks their permissions.
                    if (!LoginManager.getInstance().isMale && !controlImpl?.requestPermissions()!!) {
                        return
                    }
                    presenter?.requestReceiveCanChat(publicMessage, publicMessage?.type!!, publicMessage?.live_id)
                }
            }
            R.id.multi_audio_giftwall_llyt, R.id.multi_connect_giftwall_llyt -> {
                // Stores the clicked flag read by initViews and hides all three badges
                // immediately.
                SharedPrefs.booleanPref(LoginManager.getInstance().uid.toString() + "IS_CLICKED_SEND_GIFT_CALL", false).put(true)
                new_tag_call?.visibility = View.GONE
                new_tag_call_auto?.visibility = View.GONE
                new_tag_auto_call_footer?.visibility = View.GONE
                IkLogger.info(TAG, "showGiftWall")
                giftPanel?.showGiftWall()
            }
            R.id.multi_connect_camera_llyt -> {
                // Only video calls have a sendVideoView, so the button does nothing on audio
                // calls.
                if (null != sendVideoView) {
                    IkLogger.info(TAG, "switchCamera ======true")
                    CameraOrientation.adjustCameraAfterSwitch(this, sendVideoView?.videoManager)
                }
            }
            R.id.multi_connect_handup_llyt -> {
                IkLogger.info(TAG, "multiEnd")
                endCall()
            }
            R.id.multi_connect_lin -> {
                Trackers.getInstance().sendTrackData(TrackCallContactClick())
                presenter?.requestCanVideoToVoice(userInfo!!.uid)
            }
            R.id.multi_receive_handup_llyt -> {
                IkLogger.info(TAG, "multiCancel")
                cancelCall()
            }
            R.id.multi_receiver_face_llyt -> {
                IkLogger.info(TAG, "isVideoByFace ======true")
                // The flag is set before the fast-click guard, so even a dropped second tap leaves
                // face mode on.
                isVideoByFace = true
                if (!ClickUtils.isFastClick(1000, v)) {

                    if (!LoginManager.getInstance().isMale && !controlImpl?.requestPermissions()!!) {
                        return
                    }
                    // Type 3 asks the server to allow a face answer, whatever the invite type.
                    presenter?.requestReceiveCanChat(publicMessage, 3, publicMessage?.live_id)
                }
            }
            R.id.multi_receiver_voice_ll -> {
                IkLogger.info(TAG, "requestReceiveCanChat---voice")
                isVoiceRequest = true
                if (!ClickUtils.isFastClick(1000, v)) {

                    if (!LoginManager.getInstance().isMale && !controlImpl?.requestPermissions()!!) {
                        return
                    }
                    // Type 1 asks for an audio answer. showCanChat then rebuilds the media as
                    // audio because isVoiceRequest is set.
                    presenter?.requestReceiveCanChat(publicMessage, 1, publicMessage?.live_id)
                    // The voice-switch click is tracked only when permissions were already held at
                    // tap time.
                    if (controlImpl?.hasPermissions()!!) {
                        Trackers.getInstance().sendTrackData(TrackTurnVoiceanswerClick())
                    }
                }
            }
            // Only reachable after renderAfter enables the local texture.
            R.id.multi_send_texture_container -> swapVideoViews(multi_send_texture_container, multi_receive_texture_container)
            else -> {
            }
        }
    }

    /**
     * Refuses the invite with media type 2 for video or 1 for audio, tears down the preview, then
     * finishes without confirmation.
     */
    private fun cancelCall() {
        receiveState = RECEIVE_STATE_END_COMMUNICATE
        if (isVideoCall) {
            sendRefuse("refuse", 2)
        } else {
            sendRefuse("refuse", 1)
        }

        controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
        previewView?.release()
        multi_shadow_view.visibility = View.GONE
        multi_preview_texture_container.visibility = View.GONE
        AnalyticsHelper.trackEvent(this, "click_cancel_call_button")
        finish()
    }

    /**
     * Confirmation before hanging up a live call. Cancel only closes the dialog; confirm reports
     * the end through requestEndCall, tears down the preview and finishes.
     */
    private fun endCall() {
        DialogHelper.createCommonDialog(this, "提示", "确定要挂断与Ta的通话吗？", true,
                "取消", "确定", Color.parseColor("#355CFE"), Color.parseColor("#727E99"),
                object : InkeCommonDialog.ButtonClickListener {
                    override fun onCancel(dialog: InkeCommonDialog) {
                        dialog.dismiss()
                    }

                    override fun onConfirm(dialog: InkeCommonDialog) {
                        dialog.dismiss()

                        receiveState = RECEIVE_STATE_END_COMMUNICATE
                        reportLiveInfo()
                        controlImpl?.setMediaMode(controlImpl?.getMediaMode()!!)
                        previewView?.release()
                        multi_shadow_view.visibility = View.GONE
                        multi_preview_texture_container.visibility = View.GONE
                        AnalyticsHelper.trackEvent(this@MultiReceiveActivity, "click_cancel_call_button")
                        finish()
                    }
                })

    }


    /**
     * Releases every controller whether or not it was created; unset ones are skipped by the safe
     * calls. Video and audio managers are released separately, then lifecycle events are posted so
     * other screens can react.
     */
    override fun onDestroy() {
        isLiving = false
        presenter?.dispose()
        callPresenter?.unsubscribe()
        sendVideoView?.stop()
        releaseVideo(sendVideoView?.videoManager)
        sendAudioView?.release()
        releaseVideo(sendAudioView?.manager)
        pullVideoPlayer?.release()
        receiveAudioView?.release()
        previewView?.release()
        multi_time_chronometer?.stop()
        multi_audio_time_chronometer?.stop()
        findViewById<CommercialDelegate>(R.id.multi_send_commercial_delegate)?.stop()
        controlImpl?.resetMedia()
        giftPanel?.destroy()
        CountdownManager.getInstance().cancelCountdown(javaClass.simpleName)
        EventBus.getDefault().post(ActivityEvent("onDestory"))
        EventBus.getDefault().post(CallListRefreshEvent())
        // Auto-receipt invites are also tracked by ReceiptWindowManager, which must drop this one
        // when the screen closes.
        if (null != publicMessage && publicMessage!!.isFromAutoReceipt) {
            ReceiptWindowManager.getInstance().removeAutoReceipt(publicMessage)
        }
        // Cancels main-thread tasks posted under this class's TAG.
        MainThreadUtils.cancelByTag(TAG)
        closeCountdown?.cancel()

        if (null != spineGiftContainer) {
            spineGiftContainer?.onDestroy()
        }
        if (null != giftQueue) {
            giftQueue?.release()
        }

        // Unregistered before super.onDestroy, so no EventBus handler runs on a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun finish() {
        // Every finish path, including cancel, end and server-driven closes, first checks whether
        // the call lasted long enough to open the chat room.
        reportCallDuration()
        super.finish()
    }

    /**
     * Reads the chronometer that matches the call type and opens the chat room with the peer when
     * the call reached 30 s. The check is a string comparison: "01:05" ≥ "00:30" passes, "00:12"
     * fails, and any text longer than 5 characters, such as "1:02:03", passes. An empty or absent
     * chronometer text opens nothing.
     */
    private fun reportCallDuration() {
        var duration = ""
        if (isVideoCall) {
            if (multi_time_chronometer != null) {
                duration = multi_time_chronometer.text.toString()
            }
        } else {
            if (multi_audio_time_chronometer != null) {
                duration = multi_audio_time_chronometer.text.toString()
            }

        }
        if (TextUtils.isEmpty(duration)) return
        if ((duration.length > 5 || duration.compareTo("00:30") >= 0) && null != userInfo) {
            ActivityNavigator.openChatRoomDefault(this, userInfo)
        }
    }

    private fun reportLiveInfo() {
        // The !! throws if userInfo is null.
        presenter?.requestEndCall(userInfo?.uid!!, liveId)
    }

    private fun requestLiveStart() {
        // presenter!! throws if called before initViews; triggered by the "started" push.
        presenter!!.requestCallStart(userInfo?.uid!!, liveId)
    }


    /**
     * Used only for the voice-switch answer, the one caller that passes autoOrder true.
     */
    private fun sendCallStatus(callStatus: String, callType: Int, autoOrder: Boolean) {
        presenter?.requestCallWithOption(userInfo?.uid!!, callStatus, liveId, callType, autoOrder)
    }

    /**
     * Despite its name, this also sends "agree" from showCanChat; autoOrder is always false here.
     */
    private fun sendRefuse(callStatus: String, callType: Int) {
        presenter?.requestCallWithOption(userInfo?.uid!!, callStatus, liveId, callType, false)
    }

    /**
     * Finishes with a camera-failure toast unless the forward_channel send already succeeded (that
     * success path finishes on its own).
     */
    fun onEventMainThread(event: ForwardResultEvent) {
        if (!forwardSucceeded) {
            ToastUtil.show("对方摄像头开启失败")
            finish()
        }
    }

    /**
     * Sends a forward_channel message carrying the peer uid and live id. On success it marks
     * forwardSucceeded, shows a toast and finishes; on failure it does nothing and leaves
     * ForwardResultEvent to close the screen.
     */
    @Throws(JSONException::class)
    fun onEventMainThread(event: ForwardEvent) {
        IkLogger.info("MultiSendActivity", "camera---error---")
        val jsonObject = JSONObject()
        jsonObject.put("target_id", userInfo?.uid)
        jsonObject.put("live_id", liveId)
        ConnMessageSender.send(jsonObject, "forward_channel", object : SendCallback {
            override fun onSuccess(response: JSONObject?) {
                forwardSucceeded = true
                ToastUtil.show("检测到您的摄像头开启失败，请尝试重启设备")
                finish()
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {

            }
        })
    }

    /**
     * Any FinanceUtils event hides the charge hint and the charge panel.
     */
    fun onEventMainThread(event: FinanceUtils) {
        charge_hint_view?.visibility = View.GONE
        chargePanelController?.hidePanel()
    }

    /**
     * isFirstRendered is set by FirstRenderEvent and isTargetRendered by TargetFirstRenderEvent;
     * the virtual-user path sets both. renderAfter acts only when both are true.
     */
    private var isFirstRendered = false
    private var isTargetRendered = false

    // Switches to the in-call layout once both the local and the remote first frames are rendered
    override fun renderAfter(rendered: Boolean) {
        // Both events call renderAfter, so the first one usually returns here and the second one
        // runs the switch. Any later call with both flags set re-runs it and restarts the
        // chronometer.
        if (isFirstRendered && isTargetRendered) {
            audio_footer_temp.visibility = View.GONE
            IkLogger.info(TAG, "renderAfter")
            if (isVideoCall) {
                // Undoes the mute applied in renderBefore and drops the preview clip now that real
                // video is playing.
                pullVideoPlayer?.player?.setAudioMute(false)
                previewView?.release()
                multi_shadow_view.visibility = View.GONE
                multi_preview_texture_container.visibility = View.GONE
                // From here on, taps on the local texture swap the two video views.
                multi_send_texture_container.isEnabled = true

                // Only male users see the coin button, and only its video variant in a video call.
                if (LoginManager.getInstance().isMale) {
                    Trackers.getInstance().sendTrackData(TrackCoinBottonShow())
                    coin_num_video.visibility = View.VISIBLE
                    coin_num_audio.visibility = View.GONE
                } else {
                    coin_num_video.visibility = View.GONE
                    coin_num_audio.visibility = View.GONE
                }

                multi_receive_texture_container.visibility = View.VISIBLE
                multi_send_texture_container.visibility = View.VISIBLE
                multi_receive_userinfo_llyt.visibility = View.GONE
                // The chronometer starts from the moment of the switch; reportCallDuration later
                // reads its text.
                multi_time_chronometer.base = SystemClock.elapsedRealtime()
                multi_time_chronometer.start()
                multi_time_chronometer.visibility = View.VISIBLE
                multi_receive_before_tip_lin.visibility = View.GONE
            } else {
                // Audio version of the same switch: unmute, hide the invite controls, show the
                // hang-up and gift buttons and start the audio chronometer.
                receiveAudioView?.player?.setAudioMute(false)
                multi_shadow_view.visibility = View.GONE
                multi_preview_texture_container.visibility = View.GONE

                if (LoginManager.getInstance().isMale) {
                    Trackers.getInstance().sendTrackData(TrackCoinBottonShow())
                    coin_num_video.visibility = View.GONE
                    coin_num_audio.visibility = View.VISIBLE
                } else {
                    coin_num_video.visibility = View.GONE
                    coin_num_audio.visibility = View.GONE
                }

                multi_collect_llyt.visibility = View.GONE
                multi_receive_llyt.visibility = View.GONE

                multi_audio_footer_receive_llyt.visibility = View.GONE
                multi_audio_footer_handup_llyt.visibility = View.VISIBLE
                multi_audio_giftwall_llyt.visibility = View.VISIBLE
                audio_guard_container.visibility = View.VISIBLE

                multi_tips_tv.text = "语音通话中..."
                multi_audio_time_chronometer.base = SystemClock.elapsedRealtime()
                multi_audio_time_chronometer.start()
                multi_audio_time_chronometer.visibility = View.VISIBLE
                multi_audio_receive_llyt.visibility = View.VISIBLE

                audio_handup_space_tv.visibility = View.GONE
                audio_footer_price_tv.visibility = View.GONE
                multi_receive_before_tip_lin.visibility = View.GONE
            }

            // isOpenFace comes from OpenFaceEvent.
            multi_receive_face_tip_tv.visibility = if (isOpenFace) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The !! throws when the pull/push response has no relation, for example before
            // showPullPush has stored a response.
            multi_follow_view.bindData(pullPushEntity?.data?.user_info?.profile, pullPushEntity?.data?.user_info?.relation!!)

            // renderBefore sets this to false, so StateHolder reports active only between the
            // render switch and the next renderBefore.
            StateHolder.getInstance().active = true
            // Reports a successful connection (code 1) to the server only when rendered is false;
            // a failed local render reports code 2 from the FirstRenderEvent handler.
            if (!rendered) {
                presenter?.requestUserConnect(userInfo?.uid!!, liveId, 1)
            }
            IkLogger.info(TAG, "renderAfter")
        }
    }

    /**
     * Connecting state. It mutes the remote player until renderAfter, shows the connecting tip
     * with a 5 s close countdown, and marks StateHolder inactive. fromDisturb keeps the remote
     * video texture visible.
     */
    override fun renderBefore(fromDisturb: Boolean) {
        if (isVideoCall) {
            multi_collect_llyt.visibility = View.VISIBLE
            multi_receive_llyt.visibility = View.GONE
            multi_send_texture_container.visibility = View.GONE
            if (!fromDisturb) {
                multi_receive_texture_container.visibility = View.GONE
            }
            pullVideoPlayer?.player?.setAudioMute(true)
        } else {
            receiveAudioView?.player?.setAudioMute(true)
        }

        multi_tips_tv?.text = "连接中..."
        multi_receive_tip_llyt.visibility = View.VISIBLE
        multi_receive_before_tip_lin.visibility = View.GONE
        // A new timer replaces any earlier one without cancelling it, so the first timer still
        // hides the tip when it ends.
        closeCountdown = CloseCountdownTimer(5000, 1000)
        closeCountdown?.start()

        StateHolder.getInstance().active = false
        IkLogger.info(TAG, "renderBefore")
    }

    private var isOpenFace = false

    fun onEventMainThread(event: OpenFaceEvent) {
        isOpenFace = event.isOpenFace
    }

    /**
     * A successful local first render requests in-call tips and tries the layout switch. A failure
     * clears the flag, so renderAfter cannot pass, and reports connect code 2.
     */
    fun onEventMainThread(event: FirstRenderEvent) {
        val isRenderSuccess = event.isRenderSuccess
        if (isRenderSuccess) {
            isFirstRendered = true
            presenter?.requestCallTipsFor(liveId, userInfo?.uid!!)
            renderAfter()
        } else {
            isFirstRendered = false
            presenter?.requestUserConnect(userInfo?.uid!!, liveId, 2)
            IkLogger.info(TAG, "renderTimeout");
        }
    }

    /**
     * Price tag push. Non-male users never see the price. For male users the same text goes to
     * both views, and isVideoCall decides which one is visible; a null tag changes nothing.
     */
    fun onEventMainThread(event: TagHolder) {
        Log.e("jdoe", "receive callTipsEvent = " + event.tag);
        if (!LoginManager.getInstance().isMale) {
            findViewById<TextView>(R.id.price)?.visibility = View.GONE
            audio_handup_space_tv?.visibility = View.GONE
            return
        }
        event.tag?.let {
            findViewById<TextView>(R.id.price)?.visibility = choose(View.VISIBLE, View.GONE) { isVideoCall }
            audio_handup_space_tv?.visibility = choose(View.GONE, View.VISIBLE) { isVideoCall }

            findViewById<TextView>(R.id.price)?.text = it
            audio_handup_space_tv?.text = it
        }
    }

    /**
     * Coin balance text for the in-call coin buttons; non-male users get both buttons hidden, and
     * a null value changes nothing.
     */
    fun onEventMainThread(event: ValueHolder) {
        Log.e("jdoe", "receive CallingCoinTipsEvent = " + event.value);
        if (!LoginManager.getInstance().isMale) {
            coin_num_video?.visibility = View.GONE
            coin_num_audio?.visibility = View.GONE
            return
        }
        event.value?.let {
            coin_num_video_txt?.text = it
            coin_num_audio_txt?.text = it
        }
    }

    /**
     * Remote first frame arrived; the switch happens once the local render flag is also set.
     */
    fun onEventMainThread(event: TargetFirstRenderEvent) {
        isTargetRendered = true
        renderAfter()
    }


    /**
     * Server decision on an answer request. Action 1 agrees, with a type chosen in priority order:
     * face (3), voice switch (1 with autoOrder), video (2), else audio (1). Action 2 opens
     * charging, 3 opens money certification and 4 finishes; other values are ignored. Male
     * receivers must grant permissions first, except for action 2.
     */
    override fun showCanChat(dataBean: MultiCanChatEntity.DataBean) {
        val isMale = LoginManager.getInstance().isMale
        if (isMale && dataBean.action != 2 && !controlImpl?.requestPermissions()!!) {
            return
        }

        when (dataBean.action) {
            1 -> {
                if (isVideoByFace) {
                    sendRefuse("agree", 3)
                } else if (isVoiceRequest) {
                    // The voice switch rebuilds the media controllers as audio before agreeing, so
                    // the later showPullPush takes its audio branch.
                    isVideoCall = false
                    ZegoKeeper.setZegoAppInfo(1, ZEGO_APP_ID, EncodedBytes.bytes)
                    SDKToolkit.setForcePushAudio(true)
                    sendAudioView = controlImpl?.createBeautyPanel()
                    receiveAudioView = controlImpl?.createBeautyControl()
                    sendCallStatus("agree", 1, true)
                    ViewModelProviders.of(this).get(NewGlobalNotifyViewModel::class.java)?.let {
                        it.sendCallNotify(this, userInfo?.uid.toString(), choose(2, 1) { isVideoCall }, 0)
                    }
                } else if (isVideoCall) {
                    sendRefuse("agree", 2)
                } else {
                    sendRefuse("agree", 1)
                }
                // Only action 1 moves to in-communicate, which lets onRequestSuccess mark the call
                // live.
                receiveState = RECEIVE_STATE_IN_COMMUNICATE
            }
            2 -> {
                showServerTip(dataBean.msg)
                // INVISIBLE rather than GONE keeps the layout in place while the charge screen
                // covers it.
                multi_receive_texture_container.visibility = View.INVISIBLE
                multi_send_texture_container.visibility = View.INVISIBLE
                ActivityNavigator.openActivity(this, ChargeActivity::class.java)

            }
            3 -> {
                showServerTip(dataBean.msg)
                multi_receive_texture_container.visibility = View.INVISIBLE
                multi_send_texture_container.visibility = View.INVISIBLE
                ActivityNavigator.openMoneyCertification(this)
            }
            4 -> {
                showServerTip(dataBean.msg)
                finish()
            }
            else -> {

            }
        }
    }

    /**
     * Empty or null messages show no toast.
     */
    private fun showServerTip(msg: String?) {
        if (!TextUtils.isEmpty(msg))
            ToastUtil.show(msg)
    }

    /**
     * Drives the "close Ns" label on the connecting tip and hides the tip when it runs out. Each
     * tick rounds the remaining time down and adds 1: at 4990 ms, 4.99 becomes 4 + 1 = 5, so the
     * label counts down 5, 4, 3, 2, 1.
     */
    inner class CloseCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            multi_receive_tip_llyt.visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
            close_receive_view.text = "关闭" + ((millisUntilFinished / 1000.0f).toInt() + 1) + "s"
        }
    }

    /**
     * Re-entry after permissions are granted. Unlike dispatchCallMode, normal mode does not resend
     * the ringtone request; a callMode outside the three constants does nothing.
     */
    fun initStreamByCallMode() {
        when (callMode) {
            NORMAL_MODE -> initStreamByNormal()
            RECEIPT_MODE -> requestCallStartReceipt()
            DISTURB_MODE -> initStreamByDisturb()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with callManager?.resume() in onStart and stop() in onResume.
        callManager?.destroy()
        findViewById<CommercialDelegate>(R.id.multi_send_commercial_delegate)?.pause()
        giftPanel?.pause()
        if (null != spineGiftContainer) {
            spineGiftContainer?.onPause()
        }
    }

    /**
     * Any touch outside the gift panel's bottom view hides the panel, and any touch outside the
     * game view hides the game when its status is 0 or 1. The event is still passed to super, so
     * these checks never consume touches. Before initViews creates giftPanel, neither check runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (giftPanel == null) {
            return super.dispatchTouchEvent(ev)
        }
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        if (!ViewHelper.isPointInView(giftPanel?.getBottomView(), x, y)) {
            giftPanel?.hidePanel()
        }
        if (!ViewHelper.isPointInView(multi_game_view, x, y)) {
            if (multi_game_view?.gameStatus == 0) {
                multi_game_view.hideGame()
            } else if (multi_game_view?.gameStatus == 1) {
                multi_game_view.hideGame()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Open info goes to whichever remote player matches the call type.
     */
    fun onEventMainThread(model: PlayerOpenInfoModel) {
        if (isVideoCall) {
            pullVideoPlayer?.setOpenInfo(model)
        } else {
            receiveAudioView?.setOpenInfo(model)
        }
    }

    /**
     * Starts the commercial gift queue on the delegate view; onResume, onPause and onDestroy then
     * resume, pause and stop it.
     */
    private fun initCommercialDelegate() {
        findViewById<CommercialDelegate>(R.id.multi_send_commercial_delegate)?.let {
            it.bindQueueManager(CommercialQueueManager())?.addGiftViews()?.start()
        }
    }

    private fun initGiftListener() {
        giftPanel?.setCallback(object : GiftWallBasicPresenter.BasicPresenterView {
            override fun onLiveChanged(live: Boolean) {
            }

            // Picking a charge type from the gift wall closes the wall and opens the charge panel
            // for that type.
            override fun onTypeSelected(type: String) {
                giftPanel?.hidePanel()
                chargePanelController?.loadChargeData(type)
            }

            override fun getTargetUid(): Int {
                // userInfo!! throws if the gift wall is used without a profile.
                return userInfo!!.uid
            }

            override fun getHeaderText(): String {
                // The header is "chat_video" or "chat_audio" according to the current call type.
                // The footer is the live id, which is null before stream init.
                return if (isVideoCall) "chat_video" else "chat_audio"
            }

            override fun getFooterText(): String? {
                return liveId
            }
        })
    }

    override fun onChargeClick() {
        // Queued toasts are suspended while the call charge request runs.
        MessageToastManager.getInstance().suspend()
        chargePanelController?.requestChargeForCall()
    }

    /**
     * Only non-empty fields overwrite the tip views. A bubble also reveals the pre-call tip line,
     * which renderBefore and renderAfter hide again.
     */
    override fun showCallTips(callTipsEntity: CallTipsEntity.DataBean) {
        if (!TextUtils.isEmpty(callTipsEntity.title)) {
            multi_money_tips_title_tv.text = callTipsEntity.title
        }
        if (!TextUtils.isEmpty(callTipsEntity.content)) {
            multi_money_tips_content_tv.text = callTipsEntity.content
        }
        if (!TextUtils.isEmpty(callTipsEntity.bubble)) {
            before_tip_tex.text = callTipsEntity.bubble
            multi_receive_before_tip_lin.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the ringtone data fetched by sendCallRequest. Every path turns the "wx_call" option
     * on (the !! throws if the option is missing). A video_url adds a looping preview clip from
     * position 0, started only once its surface is ready, and shows the shadow overlay over it.
     */
    private val receiveCallback: MultiViewCallback = object : MultiViewCallback {
        override fun onBeanLoaded(dataBean: MultiRingoneEntity.DataBean?) {
            if (null == dataBean) {
                controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_call")!!, true)
                return
            }
            if (TextUtils.isEmpty(dataBean.video_url)) {
                controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_call")!!, true)
            } else {
                controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_call")!!, true)

                previewView = controlImpl?.createListenerRendererView(multi_preview_texture_container, object : PlaybackCallback {
                    override fun onSurfaceReady() {
                        previewView?.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, dataBean.video_url, 0f)
                        previewView?.setLoopPlay(true)
                        multi_shadow_view?.visibility = View.VISIBLE
                    }
                })

            }
        }

        override fun onTextReceived(err: String) {
            controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_call")!!, true)
        }
    }

    /**
     * Disturb and receipt modes redo their full stream setup. Normal mode sends the answer request
     * directly, since permissions are requested from the answer flow.
     */
    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        when (callMode) {
            DISTURB_MODE, RECEIPT_MODE -> initStreamByCallMode()
            else -> {
                presenter?.requestReceiveCanChat(publicMessage, publicMessage?.type!!, publicMessage?.live_id)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, list: List<String>) {

    }

    /**
     * A single denied result shows the settings hint and stops. Only fully granted results (or an
     * empty array) reach InkePermission and the callbacks above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        IkLogger.info(TAG, "onRequestPermissionsResult")

        for (aResult in grantResults) {
            if (aResult == PackageManager.PERMISSION_DENIED) {
                controlImpl?.showPermissionMessage("在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用通话功能")
                return
            }
        }
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    fun onEventMainThread(event: RefreshAccountEvent) {
        // Only positive balances refresh the gift panel.
        if (giftPanel != null && event.account_gold > 0)
            giftPanel?.trackTabClick(event.account_gold);
    }

    /**
     * Queues a gift animation only when both the sender and the receiver are either the call peer
     * or the current user, so gifts between other users are dropped. The title holds the sender's
     * portrait and the subtitle the receiver's.
     */
    fun onEventMainThread(event: GiftAnimInfoEvent) {
        if ((userInfo == null || userInfo!!.uid != event.giftAnimInfo.receiver) && LoginManager.getInstance().uid != event.giftAnimInfo.receiver) {
            return
        }
        if ((userInfo == null || userInfo!!.uid != event.giftAnimInfo.sender) && LoginManager.getInstance().uid != event.giftAnimInfo.sender) {
            return
        }
        val sel = GiftSelectionEntity()
        val data = GiftModel()
        data.id = event.giftAnimInfo.gift_id
        sel.gift = data
        if (LoginManager.getInstance().uid == event.giftAnimInfo.sender) {
            sel.title = LoginManager.getInstance().getProfile()!!.portrait
            sel.subtitle = userInfo?.portrait
        } else {
            sel.subtitle = LoginManager.getInstance().getProfile()!!.portrait
            sel.title = userInfo?.portrait
        }
        // The receiver and sender uids are stored in the position and count fields as they stand.
        sel.position = event.giftAnimInfo.receiver
        sel.count = event.giftAnimInfo.sender
        giftQueue?.enqueue(sel)
    }

    override fun showAskContact(askContactInfo: AskContactBean.AskContactInfo?) {
        // Unlocked contacts open the contact dialog at once; locked ones open AskContactDialog,
        // whose answer is sent through requestVideoToVoice.
        if (OnlineStatusStyler.isContactUnlocked(askContactInfo)) {
            OnlineStatusStyler.showContactDialog(this, askContactInfo, userInfo!!.uid)
        } else {
            showAskContactDialog(askContactInfo);
        }
    }

    private fun showAskContactDialog(askContactInfo: AskContactBean.AskContactInfo?) {
        var dialog = AskContactDialog(this);
        dialog.bind(askContactInfo);
        dialog.setAskNumListener(object : AskContactDialog.AskNumListener {
            override fun onAskNum(num: String) {
                // The number the user entered is sent with the peer uid and live id, then the
                // dialog closes.
                presenter?.requestVideoToVoice(userInfo!!.uid, num, liveId)
                dialog.dismiss();
            }
        })
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_multi_receive
    }

    /**
     * Returns true for the back key, so back presses are consumed and cannot close the call
     * screen. Every other key returns false without reaching super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        private const val TAG = "MultiReceiveActivity"

        // Zego application id
        private const val ZEGO_APP_ID = 0L

        /**
         * Only IN_COMMUNICATE is compared anywhere; END_COMMUNICATE is assigned by the end paths
         * but never read.
         */
        private const val RECEIVE_STATE_INIT = 0
        private const val RECEIVE_STATE_END_COMMUNICATE = 1
        private const val RECEIVE_STATE_IN_COMMUNICATE = 2

        /**
         * Values stored in callMode by handleIntent; NORMAL_MODE is the default when neither
         * intent flag is set.
         */
        private const val RECEIPT_MODE = 2
        private const val DISTURB_MODE = 4
        private const val NORMAL_MODE = 1

    }
}
