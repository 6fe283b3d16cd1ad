/*
 * Runs the caller side of a one-to-one audio or video call. It reads the target and call kind from
 * the launching intent, asks for permissions, then either sends a call request and waits, or goes
 * straight to the connected state when the call came from a PublicMessage. Server pushes arrive as
 * EventBus events in the onEventMainThread methods, with a SendEvent's tp value choosing the
 * action. A 'calling' push hands the push and pull addresses to the sender and player objects
 * built by MultiControlImpl. The in-call layout appears only in renderAfter, once both local and
 * remote first frames are reported, and hang-up, refusal and end all close the page through
 * finish.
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
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders

import com.facebook.imagepipeline.request.ImageRequest
import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.R
import com.seldato.chatlive.base.EncodedBytes
import com.seldato.chatlive.base.MessageToastManager
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables
import com.seldato.chatlive.base.utils.AnalyticsHelper
import com.seldato.chatlive.base.utils.CountdownManager
import com.seldato.chatlive.base.utils.PathUtils
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.base.viewmodel.NewGlobalNotifyViewModel
import com.seldato.chatlive.chat.calllog.CallListRefreshEvent
import com.seldato.chatlive.chat.event.GiftAnimInfoEvent
import com.seldato.chatlive.chat.event.RefreshAccountEvent
import com.seldato.chatlive.common.conn.dispatch.ValueHolder
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.conn.msg.ConnMessageSender
import com.seldato.chatlive.common.conn.msg.MsgConnManager
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.storage.StoragePaths
import com.seldato.chatlive.common.track.TrackCallContactClick
import com.seldato.chatlive.common.track.TrackCloseCemeraClick
import com.seldato.chatlive.common.track.TrackCoinBottonClick
import com.seldato.chatlive.common.track.TrackCoinBottonShow
import com.seldato.chatlive.common.track.TrackVideoContactClick
import com.seldato.chatlive.gift.GiftQueue
import com.seldato.chatlive.gift.GiftWallLitePresenter
import com.seldato.chatlive.gift.delegate.commercial.CommercialQueueManager
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftSelectionEntity
import com.seldato.chatlive.gift.spine.ui.SpineGiftView
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.base.MultiBaseActivity
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.entity.CallTipsEntity
import com.seldato.chatlive.multi.entity.MultiReadyEvent
import com.seldato.chatlive.multi.entity.MultiResultEntity
import com.seldato.chatlive.multi.entity.PlayerOpenInfoModel
import com.seldato.chatlive.multi.entity.PriceDetailEntity
import com.seldato.chatlive.multi.event.ActivityEvent
import com.seldato.chatlive.multi.event.FirstRenderEvent
import com.seldato.chatlive.multi.event.ForwardEvent
import com.seldato.chatlive.multi.event.ForwardResultEvent
import com.seldato.chatlive.multi.event.SendEvent
import com.seldato.chatlive.multi.event.TargetFirstRenderEvent
import com.seldato.chatlive.multi.factory.call.context.ContactAcceptHandler
import com.seldato.chatlive.multi.factory.call.context.GiftInviteHandler
import com.seldato.chatlive.multi.factory.call.finger.FingerGameHandler
import com.seldato.chatlive.multi.factory.call.intimacy.IntimacyPopupHandler
import com.seldato.chatlive.multi.overlay.ReceiptState
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.multi.presenter.MultiPresenter
import com.seldato.chatlive.multi.state.StateHolder
import com.seldato.chatlive.multi.util.CameraOrientation
import com.seldato.chatlive.multi.util.ViewHelper
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.video.VideoStreamPlayer
import com.seldato.chatlive.multi.view.video.VideoPublisher
import com.seldato.chatlive.multi.view.player.SendVideoController
import com.seldato.chatlive.multi.view.player.StreamPlayerController
import com.seldato.chatlive.multi.widget.AskContactDialog
import com.seldato.chatlive.multi.widget.ChargePanelController
import com.seldato.chatlive.multi.widget.beauty.ui.ChargeHintView
import com.seldato.chatlive.update.prefs.UpdatePreferences
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog
import com.wellara.conn.send.SendCallback
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.logger.IkLogger
import com.quavatro.ingkee.tracker.Trackers
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.layout_multi_send.*

import org.json.JSONObject

/**
 * Call state lives in mutable fields shared by the event handlers, presenter callbacks and click
 * handlers, all of which run on the main thread. Most methods branch first on isVideo and then on
 * callType.
 */
@StatusBarStyle
class MultiSendActivity : MultiBaseActivity(), View.OnClickListener, LiveViewCallback, ChargeHintView.ChargeEventListener, InkePermission.PermissionCallbacks {
    /**
     * Live session id, first set from the call-start result in showResult and then overwritten by
     * the live_id of a 'calling' push. It is sent with hang-up, connect reports, face switching
     * and contact requests, and may still be null before either arrives.
     */
    private var liveId: String? = null
    /**
     * Set in handleIntent and forced to false when the callee answers by voice in calling; it
     * picks the video or audio branch throughout.
     */
    private var isVideo = false
    /**
     * 1 for a call started with a user extra, 4 for a PublicMessage with meetVideoType 1 or 2, and
     * 2 for any other PublicMessage. calling tracks these as normal, meet and receipt, and
     * onDestroy rebuilds the receipt window only for 2.
     */
    private var callType = 1
    private var publicMessage: PublicMessage? = null
    private var targetUser: UserInfoDetailEntity? = null
    /**
     * Stays 4 unless the plain call path reads a source extra; it is unwrapped and sent with
     * requestMultiCall.
     */
    private var source: Int? = 4
    /**
     * Five-second timer that hides the money tips layer shown by showCallTips; its close button
     * and onDestroy cancel it early.
     */
    private var closeTimer: CloseCountdownTimer? = null
    private var chargeHintController: ChargePanelController? = null
    /**
     * Becomes true in calling, and onDestroy sets it back to false; multiHangup uses it to choose
     * between a silent cancel and a confirmed hang-up.
     */
    private var isCallActive = false
    /**
     * Last event passed to calling, kept so renderAfter can read the target's profile and relation
     * for the follow view.
     */
    private var sendEvent: SendEvent? = null
    private var presenter: MultiPresenter? = null
    /**
     * Flipped by the face switch and sent as is_open_face. While it is true, calling also sends
     * the stored picture named after the target's uid before starting the video push.
     */
    var faceOpened = false
    /**
     * Becomes true once our own forward_channel message succeeds, so a later ForwardResultEvent
     * does not also show the other side's camera failure toast.
     */
    private var forwardFailed = false
    private var giftPanelController: GiftWallLitePresenter? = null
    private var giftEventHandler: GiftQueue? = null
    private var spineGiftContainer: SpineGiftView? = null
    /**
     * Video-mode pusher, created with a ready callback; its videoManager is what the network
     * check, camera switch and release calls use.
     */
    private var callController: SendVideoController? = null
    /**
     * Video-mode player of the remote stream, created together with the preview in both call
     * flows.
     */
    private var playerController: StreamPlayerController? = null
    /**
     * Audio-mode pusher: calling feeds it the push address, and its manager drives the network
     * check and the proximity sensor.
     */
    private var audioCaller: VideoPublisher? = null
    /**
     * Audio-mode player of the remote pull address; for a virtual user in video mode it plays the
     * recorded video URL instead.
     */
    private var videoCaller: VideoStreamPlayer? = null
    /**
     * renderAfter only switches layouts when this and isTargetRendered are both true.
     * FirstRenderEvent sets this flag, TargetFirstRenderEvent or a ready ReceiptState sets the
     * remote one, and a virtual user sets both at once.
     */
    private var isLocalRendered = false
    private var isTargetRendered = false

    override fun getLayoutId() = R.layout.layout_multi_send

    /**
     * The isRegistered check keeps the page from registering with EventBus twice; onDestroy
     * unregisters with the same check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Call setup runs here, after the base class has applied immersive mode. bindUserInfoViews may
     * start the call at once, and the call factories receive isVideo and the charge controller as
     * they stand at this moment.
     */
    override fun applyImmerse() {
        super.applyImmerse()
        bindUserInfoViews()
        initCallFactories(this, isVideo, chargeHintController)
        giftEventHandler = GiftQueue()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * A serialized PublicMessage means the call comes from a server message. meetVideoType 1 gives
     * an audio meet call (callType 4), 2 a video meet call, and anything else, including null, a
     * video call with callType 2; the target then comes from the message's user profile. Without a
     * message, isVideo defaults to true and source to 4.
     */
    override fun handleIntent(intent: Intent) {
        val message = intent.getSerializableExtra(PublicMessage::class.java.simpleName)
        if (message != null) {
            publicMessage = message as PublicMessage
            when (publicMessage?.meetVideoType) {
                1 -> {
                    callType = 4
                    isVideo = false
                }
                2 -> {
                    callType = 4
                    isVideo = true
                }
                else -> {
                    callType = 2
                    isVideo = true
                }
            }
            targetUser = publicMessage?.user_info?.profile
        } else {
            callType = 1
            isVideo = intent.getBooleanExtra("isVideo", true)
            source = intent.getIntExtra("source", 4)
            // The cast to the non-null type throws if the user extra is missing, so the plain call
            // path requires it.
            targetUser = intent.getSerializableExtra(UserInfoDetailEntity::class.java.simpleName) as UserInfoDetailEntity
        }
        // The media code is picked from 2 and 1 by isVideo, the same pair requestCallStart sends
        // for video and audio; calling repeats this notify after a switch to voice.
        ViewModelProviders.of(this).get(NewGlobalNotifyViewModel::class.java)?.apply {
            sendCallNotify(this@MultiSendActivity, "${targetUser?.uid}", choose(2, 1) { isVideo }, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // The call component manager follows the activity's start and stop; onStop also stops the
        // spine gift animation.
        callManager?.start()
    }

    override fun onStop() {
        super.onStop()
        callManager?.stop()
        spineGiftContainer?.stop()
    }

    /**
     * Connects the message channel, wires the gift panel callback and the commercial queue, and
     * fills the header with the target's avatar, nick and age badge. It then requests call tips
     * and permissions. If requestPermissions reports they are already held, the call starts here;
     * otherwise startCall waits for onPermissionsGranted.
     */
    fun bindUserInfoViews() {
        MsgConnManager.connect()
        initGiftPanel()
        initCommercialDelegate()
        if (targetUser != null) {
            FrescoImageLoader.loadImage(multi_send_head_iv, targetUser?.portrait, ImageRequest.CacheChoice.DEFAULT)
            if (!TextUtils.isEmpty(targetUser?.nick)) {
                multi_nick_tv.text = targetUser?.nick
            }
            // The age badge needs both a positive age and a positive gender, otherwise it is
            // hidden. Male and female targets get different icons and background colors, and the
            // icon bounds are set by hand because setCompoundDrawables draws nothing without them.
            if (targetUser?.age!! > 0 && targetUser?.gender!! > 0) {
                // For example, an age of 23 shows "23岁".
                tv_age.text = "${targetUser?.age.toString()}岁"
                if (targetUser!!.isMale) {
                    val drawableMan = resources.getDrawable(R.mipmap.user_info_man_gender_icon)
                    drawableMan.setBounds(0, 0, drawableMan.intrinsicWidth, drawableMan.intrinsicHeight)
                    tv_age?.setCompoundDrawables(drawableMan, null, null, null)
                    tv_age?.background = ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(this, 8f), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4"))
                } else {
                    val drawableFemale = resources.getDrawable(R.mipmap.user_info_sex_gender_icon)
                    drawableFemale.setBounds(0, 0, drawableFemale.intrinsicWidth, drawableFemale.intrinsicHeight)
                    tv_age?.setCompoundDrawables(drawableFemale, null, null, null)
                    tv_age?.background = ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(this, 8f), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0"))
                }
            } else {
                tv_age.visibility = View.GONE
            }
        }
        // Only the plain outgoing call (callType 1) applies the wx_receive media option, and only
        // if that option exists in mediaOptions.
        if (callType == 1) {
            controlImpl?.mediaOptions?.get("wx_receive")?.apply {
                controlImpl?.setMediaOption(this, true)
            }
        }
        presenter?.requestCallTips()
        // The returned flag is unwrapped with !!, so controlImpl must already exist from initViews
        // when this runs.
        val flag = controlImpl?.requestPermissions()
        if (flag!!) {
            startCall()
        }
        AnalyticsHelper.trackEvent(this, "call_video_page")
    }

    /**
     * Creates the presenter, charge panel controller, media control and gift panel that the rest
     * of the page reaches through nullable fields, and routes the call buttons to onClick and the
     * charge hint to this listener.
     */
    override fun initViews() {
        presenter = MultiPresenter(this)
        chargeHintController = ChargePanelController(charge_panel, panel_cover, this)
        // The flag is kept per user through the uid prefix. The "new" tags stay visible until the
        // gift wall has been opened once (see onClick).
        val hasClickedSendGiftCall = SharedPrefs.ofBoolean("${LoginManager.getInstance().uid}IS_CLICKED_SEND_GIFT_CALL", false).get()

        new_tag_call?.visibility = choose(View.GONE, View.VISIBLE) { hasClickedSendGiftCall }
        new_tag_call_auto?.visibility = choose(View.GONE, View.VISIBLE) { hasClickedSendGiftCall }

        charge_hint_view?.background = ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 8f), Color.WHITE)

        multi_audio_giftwall_llyt?.setOnClickListener(this)
        multi_handup_llyt_img?.setOnClickListener(this)
        multi_connect_camera_llyt?.setOnClickListener(this)
        multi_connect_handup_llyt?.setOnClickListener(this)
        multi_connect_giftwall_llyt?.setOnClickListener(this)
        multi_connect_lin.setOnClickListener(this)
        multi_audio_send_connect_lin?.setOnClickListener(this)
        charge_hint_view.setEventListener(this)
        multi_send_texture_container.setOnClickListener(this)
        coin_num_send_video.setOnClickListener(this)
        coin_num_send_audio.setOnClickListener(this)
        close_send_view.setOnClickListener(this)
        // The local preview cannot be tapped until renderAfter enables it, so swapping the preview
        // and remote views only works once connected.
        multi_send_texture_container.isEnabled = false
        applyRoundedOutline(multi_send_texture_container)
        close_send_view.background = ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 23f), Color.parseColor("#FFFFFF"))
        // MultiControlImpl gets both texture containers and the presenter; the preview, player and
        // audio objects are all created from it later.
        controlImpl = MultiControlImpl(this, multi_send_texture_container, multi_receive_texture_container, presenter)
        giftPanelController = GiftWallLitePresenter(im_common_gift_panel, this)
        spineGiftContainer = spine_container as SpineGiftView
        spineGiftContainer?.onResume()
        spineGiftContainer?.init(2)
    }

    /**
     * Dispatches server pushes by their tp value. Game, gift-invite, intimacy and contact pushes
     * go to components fetched from callManager. 'calling' connects the call, 'refused' and
     * 'ended' close the page, and the rest update labels or pass a coin count to the gift panel.
     * Events without a publicMessage, and unknown tp values, do nothing.
     */
    fun onEventMainThread(event: SendEvent) {
        event.publicMessage?.let { message ->
            IkLogger.log("MultiSendActivity", "tp=====" + message.tp + "*********isVideo========" + isVideo)
            when (message.tp) {
                "play_finger_entrance" -> callManager?.getComponent(FingerGameHandler::class.java)?.showGameIcon(message, targetUser!!, multi_game_in_iv, multi_audio_game_in_iv, multi_game_view)
                "play_finger_process" -> callManager?.getComponent(FingerGameHandler::class.java)?.updateGameProcess(message, multi_game_view)
                "play_finger_tips" -> callManager?.getComponent(FingerGameHandler::class.java)?.showTips(message, multi_game_tip_tv, multi_audio_game_tip_tv)
                "play_finger_fail" -> callManager?.getComponent(FingerGameHandler::class.java)?.handleFailMessage(message, multi_game_view)
                "one_minute" -> {
                    // A one_minute push suspends message toasts and loads charge panel data for
                    // the source named in the push.
                    MessageToastManager.getInstance().suspend()
                    chargeHintController?.loadChargeData(message.source)
                }
                "call_ask_gift" -> callManager?.getComponent(GiftInviteHandler::class.java)?.showGiftDialog(message, targetUser, chargeHintController)
                "close_change" -> callManager?.getComponent(IntimacyPopupHandler::class.java)?.showIntimacyPopup(message, multi_intimacy_view, targetUser?.uid?.toLong()!!, message.target_id)
                "call_ask_contact" -> callManager?.getComponent(ContactAcceptHandler::class.java)?.showContactAccept(message)
                "live_ask_contact" -> callManager?.getComponent(ContactAcceptHandler::class.java)?.showContactAccept(message)
                "calling" -> calling(event)
                "call_page_profile" -> multi_topic_view.setData(message)
                "refused" -> handleRefused(event.publicMessage)
                "ended" -> {
                    // Re-applies the current media mode and the wx_cancel option with false before
                    // closing; handleRefused does the same. Only a non-empty text is shown as a
                    // toast.
                    controlImpl?.setMediaMode(controlImpl?.mediaMode!!)
                    controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_cancel")!!, false)
                    if (!TextUtils.isEmpty(message.text)) {
                        ToastUtil.show(message.text)
                    }
                    finish()
                }
                "call_ask_gift_duration" -> {
                    // Only non-male users see the gift duration hint, which is bound to the
                    // target, the pushed duration and the current liveId.
                    if (!LoginManager.getInstance().isMale) {
                        gift_hint_view.bind(targetUser, message.duration, liveId)
                    }
                }
                "coin_change" -> {
                    // coin_change, both contact-result pushes and RefreshAccountEvent all pass the
                    // new coin count to the gift panel through trackTabClick.
                    giftPanelController?.trackTabClick(message.coin_num)
                }
                "show_location" -> {
                    // An empty location hides the label instead of showing a blank line.
                    if (!TextUtils.isEmpty(message.location)) {
                        multi_location_tv.text = message.location
                        multi_location_tv.visibility = View.VISIBLE
                    } else {
                        multi_location_tv.visibility = View.GONE
                    }
                }
                "call_ask_contact_result" -> {
                    giftPanelController?.trackTabClick(message.coin_num)
                    ToastUtil.show(message.msg)
                }
                "live_ask_contact_result" -> {
                    giftPanelController?.trackTabClick(message.coin_num)
                    ToastUtil.show(message.msg)
                }
            }
        }
    }

    /**
     * Moves the page into the connected state. It hides the price and money tips, records liveId
     * and the event, and starts pushing the local stream to the push address and playing the
     * remote stream from the pull address, with a network check on the pushing manager. It runs
     * for a 'calling' push and also directly from callModeByCutOut with the intent's message. Both
     * stream paths end with renderBefore and a live track labelled by callType, except the
     * virtual-user path, which returns early.
     */
    private fun calling(w: SendEvent) {
        layout_multi_money_layout.visibility = View.GONE
        footer_price_tv?.visibility = View.GONE
        multi_face_resize_tv?.visibility = View.GONE
        isCallActive = true
        this.liveId = w.publicMessage?.live_id
        controlImpl?.setMediaMode(controlImpl?.mediaMode!!)
        sendEvent = w
        // When the callee answers by voice, the video setup is rebuilt as audio. isVideo becomes
        // false and audio-only push is forced. New audio push and play objects are created, the
        // video views are hidden, and the video manager and player are released, so the audio
        // branch below runs for this same event.
        if (w.publicMessage?.switch_to_voice == true) {
            isVideo = false
            ZegoKeeper.setZegoAppInfo(1, 0 /* Zego app id placeholder */, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(true)
            audioCaller = controlImpl?.createBeautyPanel()
            videoCaller = controlImpl?.createBeautyControl()
            multi_send_texture_container?.visibility = View.GONE
            multi_receive_texture_container?.visibility = View.GONE
            multi_face_ll?.visibility = View.GONE
            releaseVideo(callController?.videoManager)

            playerController?.stopPlayer()

            ToastUtil.show("对方已转语音接听")
            ViewModelProviders.of(this).get(NewGlobalNotifyViewModel::class.java)?.apply {
                sendCallNotify(this@MultiSendActivity, "${targetUser?.uid}", choose(2, 1) { isVideo }, 0)
            }
        }
        if (isVideo) {
            // A virtual user has no live remote stream. Both render flags are set so renderAfter
            // switches layouts at once, the local stream is still pushed, and the remote side is a
            // VOD video played only if virtual_user_video_url is non-empty. Returning here skips
            // renderBefore, so the remote audio is not muted, and no live track is sent.
            if (w.publicMessage?.is_virtual_user!!) {
                isTargetRendered = true
                isLocalRendered = true
                videoCaller = controlImpl?.createBeautyControl()
                callController?.startSend(w.publicMessage?.call_info?.push_addr, targetUser?.uid!!, w.publicMessage.live_id)
                renderAfter()
                if (!TextUtils.isEmpty(w.publicMessage?.virtual_user_video_url)) {
                    videoCaller?.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, w.publicMessage?.virtual_user_video_url)
                }
                return
            }
            w.publicMessage?.run {
                this.call_info?.run {
                    // The try covers only the picture send and the push start. An exception there
                    // is dropped, so the remote stream below is still played and the network check
                    // still scheduled.
                    try {
                        if (faceOpened) {
                            // The file name is the target's uid plus ".png" under the user
                            // directory; for uid 1001 it is the user dir followed by "1001.png".
                            val path = StoragePaths.getUserDir() + "${targetUser?.uid}.png"
                            callController?.sendPicture(path)
                        }
                        IkLogger.log("MultiSendActivity", "push_address==========" + this.push_addr)
                        callController?.startSend(this.push_addr, targetUser?.uid!!, w.publicMessage.live_id)
                    } catch (e: Exception) {
                    }
                    playerController?.play(targetUser?.uid!!, w.publicMessage.live_id, this.pull_addr)
                    IkLogger.log("MultiSendActivity", "isVideo=====true********pull_address==========" + this.pull_addr)
                    scheduleNetworkCheck(callController?.videoManager, multi_network_tv)
                }
            }
            // A message of type 3 additionally shows the face tip label in video mode.
            if (w.publicMessage.type == 3) {
                multi_face_tip_tv.visibility = View.VISIBLE
            }
        } else {
            w.publicMessage?.run {
                this.call_info?.run {
                    // As in the video branch, a failing push start is dropped so the remote audio
                    // still plays.
                    try {
                        IkLogger.log("MultiSendActivity", "push_address==========" + this.push_addr)
                        audioCaller?.startSending(this.push_addr, targetUser?.uid!!, w.publicMessage.live_id)
                    } catch (e: Exception) {
                    }

                    videoCaller?.play(this.pull_addr, targetUser?.uid!!, w.publicMessage.live_id)
                    IkLogger.log("MultiSendActivity", "isVideo=====false********pull_address==========" + this.pull_addr)
                    scheduleNetworkCheck(audioCaller?.manager, multi_network_tv)
                    // The proximity sensor is registered only on the audio path, with the audio
                    // pusher.
                    registerProximitySensor(isVideo, audioCaller)
                }
            }
        }

        renderBefore()
        // callType 2 is tracked as "receipt", 4 as "meet" and every other value as "normal", all
        // with the "send" side label.
        when (callType) {
            2 -> {
                sendLiveTrack(liveId, targetUser?.uid!!, "send", "receipt")
            }
            4 -> {
                sendLiveTrack(liveId, targetUser?.uid!!, "send", "meet")
            }
            else -> sendLiveTrack(liveId, targetUser?.uid!!, "send", "normal")
        }
    }

    /**
     * Same teardown as the 'ended' push, but any non-null message shows its text as a toast, even
     * when empty.
     */
    private fun handleRefused(message: PublicMessage?) {
        controlImpl?.setMediaMode(controlImpl?.mediaMode!!)
        controlImpl?.setMediaOption(controlImpl?.mediaOptions?.get("wx_cancel")!!, false)
        if (message != null) {
            ToastUtil.show(message.text)
        }
        finish()
    }

    fun onEventMainThread(event: MultiReadyEvent) {
        // Shows the ready push's call_tips as a toast, using its string form when present.
        ToastUtil.show(event.publicMessage?.call_tips?.toString())
    }

    /**
     * Shows the connecting label, mutes the remote player of the current mode and marks
     * StateHolder inactive; renderAfter reverses both once each side has rendered.
     */
    override fun renderBefore(isLoved: Boolean) {
        multi_tips_tv.text = "连接中..."
        if (isVideo) {
            playerController?.player?.setAudioMute(true)
        } else {
            videoCaller?.player?.setAudioMute(true)
        }
        StateHolder.getInstance().active = false
        IkLogger.log("MultiSendActivity", "renderBefore")
    }

    override fun renderAfter(isAgain: Boolean) {
        // Nothing happens until both render flags are true, so this method is safe to call from
        // each first-frame event and from the receipt check; whichever comes second switches the
        // layout.
        if (isLocalRendered && isTargetRendered) {
            if (isVideo) {
                multi_send_bg_iv.visibility = View.GONE
                // The remote audio muted in renderBefore is turned back on here, in each mode's
                // branch.
                playerController?.player?.setAudioMute(false)
                multi_send_texture_container.isEnabled = true
                (multi_send_texture_container.layoutParams as RelativeLayout.LayoutParams).let { lp ->
                    lp.width = DensityUtils.dpToPx(this, 105f)
                    // The preview becomes a 105 × 140 dp window pinned to the top right. Its top
                    // margin equals its own height (140 dp) and its right margin is 5 dp, and
                    // setLayoutSize is given the same size.
                    lp.height = DensityUtils.dpToPx(this, 140f)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    lp.topMargin = lp.height
                    lp.rightMargin = DensityUtils.dpToPx(this, 5f)
                }
                controlImpl?.setLayoutSize(multi_send_texture_container, DensityUtils.dpToPx(this, 105f), DensityUtils.dpToPx(this, 140f))

                // Only male users see the coin button for the current mode, and showing it sends
                // the coin-button show track. Other users get both coin buttons hidden.
                if (LoginManager.getInstance().isMale) {
                    Trackers.getInstance().sendTrackData(TrackCoinBottonShow())
                    coin_num_send_video.visibility = View.VISIBLE
                    coin_num_send_audio.visibility = View.GONE
                } else {
                    coin_num_send_video.visibility = View.GONE
                    coin_num_send_audio.visibility = View.GONE
                }

                multi_collect_llyt.visibility = View.VISIBLE
                multi_send_llyt.visibility = View.GONE
                multi_send_userinfo_llyt.visibility = View.GONE
                // Each chronometer starts from the moment of connection, so its text is the
                // connected time that showCallEndDialog later reads.
                multi_time_chronometer.base = SystemClock.elapsedRealtime()
                multi_time_chronometer.start()
                multi_time_chronometer.visibility = View.VISIBLE
            } else {
                videoCaller?.player?.setAudioMute(false)
                if (LoginManager.getInstance().isMale) {
                    Trackers.getInstance().sendTrackData(TrackCoinBottonShow())
                    coin_num_send_video.visibility = View.GONE
                    coin_num_send_audio.visibility = View.VISIBLE
                } else {
                    coin_num_send_video.visibility = View.GONE
                    coin_num_send_audio.visibility = View.GONE
                }

                multi_collect_llyt.visibility = View.GONE
                multi_send_llyt.visibility = View.VISIBLE
                multi_audio_giftwall_llyt.visibility = View.VISIBLE

                // Same per-user flag as in initViews, checked again so the audio footer's "new"
                // tag follows it.
                val hasClickedSendGiftCall = SharedPrefs.ofBoolean("${LoginManager.getInstance().uid}IS_CLICKED_SEND_GIFT_CALL", false).get()
                new_tag_auto_call_footer?.visibility = choose(View.GONE, View.VISIBLE) { hasClickedSendGiftCall }
                multi_audio_connect_lin?.visibility = View.VISIBLE
                multi_audio_time_chronometer.base = SystemClock.elapsedRealtime()
                multi_audio_time_chronometer.start()
                multi_audio_time_chronometer.visibility = View.VISIBLE
                audio_guard_container.visibility = View.VISIBLE
                multi_tips_tv.text = "语音通话中..."
            }
            // Non-male users may see the upload hint, limited by shouldShowUploadTip, and a
            // delayed task hides it after 5000 ms. The task is tagged with the string shown.
            if (!LoginManager.getInstance().isMale && shouldShowUploadTip()) {
                multi_receive_hint_llyt.visibility = View.VISIBLE
                MainThreadUtils.postDelayedWithTag("MultiReceiveActivity", Runnable {
                    multi_receive_hint_llyt.visibility = View.GONE
                }, 5000)
            }
            // Reads the target's profile and relation from the event stored in sendEvent by
            // calling; relation is unwrapped with !!.
            multi_follow_view.bindData(sendEvent?.publicMessage?.user_info?.profile, sendEvent?.publicMessage?.user_info?.relation!!)
            // Clears the receipt ready flag that callModeByCutOut checks, and marks StateHolder
            // active for the connected call.
            ReceiptState.getInstance().setReady(false)
            StateHolder.getInstance().active = true
            // When isAgain is set, the connect report with code 1 is skipped. A failed local render
            // reports code 2 instead.
            if (!isAgain) {
                presenter?.requestUserConnect(targetUser?.uid!!, liveId, 1)
            }
            IkLogger.log("MultiSendActivity", "renderAfter")
        }
    }

    /**
     * The remote first frame has arrived; renderAfter switches layouts only if the local frame has
     * too.
     */
    fun onEventMainThread(event: TargetFirstRenderEvent) {
        isTargetRendered = true
        IkLogger.log("MultiSendActivity", "targetFirstRenderEvent---")
        renderAfter()
    }

    fun onEventMainThread(event: FirstRenderEvent) {
        IkLogger.log("MultiSendActivity", "firstRenderEvent---" + event.isRenderSuccess)
        // On success the local flag is set, call tips for this live are requested and renderAfter
        // is tried. On failure the flag is cleared and the failed render is reported with code 2,
        // so the layout stays in the connecting state.
        if (event.isRenderSuccess) {
            isLocalRendered = true
            presenter?.requestCallTipsFor(liveId, targetUser?.uid!!)
            renderAfter()
        } else {
            isLocalRendered = false
            presenter?.requestUserConnect(targetUser?.uid!!, liveId, 2)
            IkLogger.log("MultiSendActivity", "renderTimeout")
        }
    }

    fun onEventMainThread(callTipsEvent: ValueHolder) {
        Log.e("kaikai", "receive CallingCoinTipsEvent = " + callTipsEvent.value)
        // Non-male users never see the coin buttons, so the pushed text is ignored and both
        // buttons are hidden.
        if (!LoginManager.getInstance().isMale) {
            coin_num_send_video?.visibility = View.GONE
            coin_num_send_audio?.visibility = View.GONE
            return
        }
        // A null value leaves the current button labels unchanged.
        val text = callTipsEvent.value
        if (text != null) {
            coin_num_send_video_txt?.text = text
            coin_num_send_audio_txt?.text = text
        }
    }

    /**
     * Reports our own camera failure to the other side through forward_channel with the target and
     * live ids. Only when the send succeeds does the page show the camera toast and close; a
     * failed send leaves the page open.
     */
    fun onEventMainThread(event: ForwardEvent) {
        IkLogger.log("MultiSendActivity", "camera---error---")
        val payload = JSONObject()
        payload.put("target_id", targetUser?.uid)
        payload.put("live_id", liveId)
        ConnMessageSender.send(payload, "forward_channel", object : SendCallback {
            override fun onSuccess(json: JSONObject) {
                forwardFailed = true
                ToastUtil.show("检测到您的摄像头开启失败，请尝试重启设备")
                finish()
            }

            override fun onFailure(code: Int, e: Throwable?) {}
        })
    }

    fun onEventMainThread(event: ForwardResultEvent) {
        // Shows the other side's camera failure and closes, unless our own failure was already
        // reported and acted on.
        if (!forwardFailed) {
            ToastUtil.show("对方摄像头开启失败")
            finish()
        }
    }

    override fun showResult(entity: MultiResultEntity?) {
        // The call-start result's data field is the live id; a null entity clears liveId.
        liveId = entity?.data
    }

    // 男性用户可切换是否向对方显示摄像头画面
    private fun initFaceSwitch() {
        // Only male users get the face switch. Each tap flips faceOpened, swaps the label, icon
        // and background image, and sends is_open_face with the live and target ids, for example
        // {"live_id": liveId, "target_id": uid, "is_open_face": true}.
        if (LoginManager.getInstance().isMale) {
            multi_face_ll.visibility = View.VISIBLE
            multi_face_iv.setOnClickListener {
                val payload = JSONObject()
                payload.put("live_id", liveId)
                payload.put("target_id", targetUser?.uid)
                if (!faceOpened) {
                    multi_face_tv.text = "开启摄像头"
                    multi_face_iv.setImageResource(R.mipmap.multi_face_open_icon)
                    multi_send_bg_iv.visibility = View.VISIBLE
                    faceOpened = true
                } else {
                    multi_face_tv.text = "关闭摄像头"
                    multi_face_iv.setImageResource(R.mipmap.multi_face_close_icon)
                    multi_send_bg_iv.visibility = View.GONE
                    faceOpened = false
                }
                payload.put("is_open_face", faceOpened)
                ConnMessageSender.send(payload, "is_open_face")
                Trackers.getInstance().sendTrackData(TrackCloseCemeraClick())
            }
        }
    }

    /**
     * Connect flow for calls from a PublicMessage with callType 2 or 4. No call request is sent
     * and no waiting label is shown. In video mode calling runs once the preview reports ready; in
     * audio mode it runs at once. If ReceiptState already reports the other side ready, the remote
     * flag is set here and renderAfter is tried.
     */
    private fun callModeByCutOut() {
        configureZegoEnv(isVideo)
        if (isVideo) {
            initFaceSwitch()
            callController = controlImpl?.createPreviewViewWithCallback(object : SendVideoController.SendReadyCallback {
                override fun onReady() {
                    callController?.startPreview()
                    calling(SendEvent(publicMessage))
                    if (ReceiptState.getInstance().isReady()) {
                        isTargetRendered = true
                        IkLogger.log("MultiSendActivity", "callModeByCutOut----targetFirstRenderEvent---")
                        renderAfter()
                    }
                }
            })
            playerController = controlImpl?.createBroadcastView()
        } else {
            audioCaller = controlImpl?.createBeautyPanel()
            videoCaller = controlImpl?.createBeautyControl()
            calling(SendEvent(publicMessage))
            if (ReceiptState.getInstance().isReady()) {
                isTargetRendered = true
                IkLogger.log("MultiSendActivity", "callModeByCutOut----targetFirstRenderEvent---")
                renderAfter()
            }
        }
    }

    /**
     * Invite flow: builds the preview and player in video mode, or the audio push and play objects
     * in audio mode, and shows a waiting label. No stream starts here; calling starts them when
     * the 'calling' push arrives. In audio mode the target's portrait is loaded blurred as the
     * background unless the target uses the default portrait.
     */
    private fun callModeByInvite() {
        configureZegoEnv(isVideo)
        if (isVideo) {
            initFaceSwitch()
            multi_tips_tv.text = "正在等待对方接受视频邀请..."
            callController = controlImpl?.createPreviewViewWithCallback(object : SendVideoController.SendReadyCallback {
                override fun onReady() {
                    callController?.startPreview()
                }
            })
            playerController = controlImpl?.createBroadcastView()
        } else {
            multi_tips_tv.text = "正在等待对方接受语音邀请..."
            audioCaller = controlImpl?.createBeautyPanel()
            videoCaller = controlImpl?.createBeautyControl()
            if (!targetUser?.def_portrait!!) {
                UserFreeDialog.loadBlurredImage(send_bg_iv, targetUser?.portrait, UserFreeDialog.createBlurPostprocessor(5, 6))
            }
        }
    }

    /**
     * Picks the flow after permissions are held. With no target nothing happens. An auto-receipt
     * message uses the invite layout and price lookup without a call request. callType 1 uses the
     * invite flow, price lookup and a call start request. callType 2 or 4 connects at once through
     * callModeByCutOut.
     */
    fun startCall() {
        if (targetUser == null) {
            return
        }
        if (publicMessage?.isFromAutoReceipt == true) {
            callModeByInvite()
            requestPriceParamFlow()
            return
        }
        if (callType != 2 && callType != 4) {
            callModeByInvite()
            requestPriceParamFlow()
            requestCallStart()
        } else {
            callModeByCutOut()
        }
    }

    /**
     * Before the call is connected, the hang-up button sends a cancel with the media code and
     * closes without asking. Once connected, it asks first and sends an end-call request only on
     * confirm.
     */
    private fun multiHangup() {            // 提示是否结束通话
        IkLogger.log("MultiSendActivity", "multiHangup ======$isCallActive")
        if (!isCallActive) {
            sendHangupNotice()
            finish()
        } else {
            DialogHelper.createCommonDialog(this,
                    "提示", "确定要挂断与Ta的通话吗？",
                    true,
                    "取消", "确定",
                    Color.parseColor("#355CFE"),
                    Color.parseColor("#727E99"), object : InkeCommonDialog.ButtonClickListener {

                override fun onCancel(dialog: InkeCommonDialog) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeCommonDialog) {
                    sendHangup()
                    finish()
                }
            })
        }
    }

    /**
     * The connected-layout hang-up button always asks before sending the end-call request and
     * closing.
     */
    private fun multiConnectHangup() {
        IkLogger.log("MultiSendActivity", "multiConnectHangup")
        DialogHelper.createCommonDialog(this,
                "提示", "确定要挂断与Ta的通话吗？",
                true,
                "取消", "确定",
                Color.parseColor("#355CFE"),
                Color.parseColor("#727E99"), object : InkeCommonDialog.ButtonClickListener {

            override fun onCancel(dialog: InkeCommonDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: InkeCommonDialog) {
                sendHangup()
                finish()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.multi_handup_llyt_img -> {
                multiHangup()
            }
            R.id.multi_connect_handup_llyt -> {// 挂断
                multiConnectHangup()
            }
            R.id.multi_send_texture_container -> {// 切换大小画面
                swapVideoViews(multi_send_texture_container, multi_receive_texture_container)
            }
            R.id.multi_audio_send_connect_lin -> {
                Trackers.getInstance().sendTrackData(TrackVideoContactClick())
                // Both contact buttons send the same request for the target; only the track event
                // differs.
                presenter?.requestCanVideoToVoice(targetUser!!.uid)
            }
            R.id.multi_connect_camera_llyt -> {//切换摄像头
                IkLogger.log("MultiSendActivity", "switchCamera")
                // The camera switch adjusts the video pusher's manager, so it has effect only in
                // video mode.
                CameraOrientation.adjustCameraAfterSwitch(this, callController?.videoManager)
            }
            R.id.multi_connect_giftwall_llyt, R.id.multi_audio_giftwall_llyt -> {
                // Opening the gift wall stores the per-user flag and hides all three "new" tags,
                // so they stay hidden on later calls too.
                SharedPrefs.ofBoolean("${LoginManager.getInstance().uid}IS_CLICKED_SEND_GIFT_CALL", false).set(true)
                new_tag_call?.visibility = View.GONE
                new_tag_call_auto?.visibility = View.GONE
                new_tag_auto_call_footer?.visibility = View.GONE
                IkLogger.log("MultiSendActivity", "showGiftWall")
                giftPanelController?.show()
            }
            R.id.coin_num_send_audio, R.id.coin_num_send_video -> {
                Trackers.getInstance().sendTrackData(TrackCoinBottonClick())
                ActivityNavigator.handleDeepLink(this, "chatright://pname=charge")
            }
            R.id.close_send_view -> {
                // Closing the money tips early cancels the countdown so its onFinish does not run
                // later.
                closeTimer?.cancel()
                layout_multi_money_layout.visibility = View.GONE
            }
            R.id.multi_connect_lin -> {
                Trackers.getInstance().sendTrackData(TrackCallContactClick())
                presenter?.requestCanVideoToVoice(targetUser!!.uid)
            }
        }
    }

    /**
     * Releases the media objects, timers and gift views in one pass. For a receipt call (callType
     * 2) the receipt window is rebuilt with the same PublicMessage. It then posts ActivityEvent
     * and CallListRefreshEvent for other listeners and unregisters from EventBus before the base
     * class is destroyed.
     */
    override fun onDestroy() {
        if (callType == 2) {
            ReceiptWindowManager.getInstance().destroy()
            ReceiptWindowManager.getInstance().show(publicMessage)
        }
        controlImpl?.resetMedia()
        isCallActive = false
        presenter?.dispose()
        closeTimer?.cancel()
        callController?.stop()
        releaseVideo(callController?.videoManager)
        audioCaller?.release()
        releaseVideo(audioCaller?.manager)
        playerController?.release()
        videoCaller?.release()
        multi_time_chronometer?.stop()
        multi_audio_time_chronometer?.stop()
        multi_send_commercial_delegate?.stop()
        giftPanelController?.release()
        CountdownManager.getInstance().cancelCountdown(this.javaClass.simpleName)
        EventBus.getDefault().post(ActivityEvent("onDestory"))
        EventBus.getDefault().post(CallListRefreshEvent())
        spineGiftContainer?.onDestroy()
        giftEventHandler?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Every finish first runs showCallEndDialog, which may open the chat room with the target
     * before this page closes.
     */
    override fun finish() {
        showCallEndDialog()
        super.finish()
    }

    /**
     * Reads the chronometer of the current mode; an empty text means no navigation.
     */
    private fun showCallEndDialog() {
        val last: String
        if (isVideo) {
            last = if (multi_time_chronometer != null) {
                multi_time_chronometer.text.toString()
            } else {
                ""
            }
        } else {
            last = if (multi_audio_time_chronometer != null) {
                multi_audio_time_chronometer.text.toString()
            } else {
                ""
            }
        }
        if (TextUtils.isEmpty(last)) {
            return
        }
        // Chronometer text is "MM:SS" under an hour and longer after, so a length over five means
        // at least an hour. Otherwise the string compare acts as a time compare: "00:45" opens the
        // chat room, "00:29" does not.
        val isShow = last.length > 5 || last.compareTo("00:30") >= 0
        if (isShow && targetUser != null) {
            ActivityNavigator.openChatRoomDefault(this, targetUser)
        }
    }

    /**
     * Sends the call start with media code 2 for video and 1 for audio; both targetUser and source
     * are unwrapped with !!.
     */
    private fun requestCallStart() {
        presenter?.apply {
            val target = targetUser!!.uid
            val source = this@MultiSendActivity.source!!
            if (isVideo) {
                requestMultiCall(target, 2, source)
            } else {
                requestMultiCall(target, 1, source)
            }
        }
    }

    /**
     * Cancels a call that has not connected, with the same 2/1 media code and the current liveId,
     * which may still be null.
     */
    private fun sendHangupNotice() {
        presenter?.apply {
            val target = targetUser!!
            if (isVideo) {
                requestCancelCall(target.uid, liveId, 2)
            } else {
                requestCancelCall(target.uid, liveId, 1)
            }
        }
    }

    private fun sendHangup() {
        // Ends a connected call for the target and current liveId.
        presenter?.requestEndCall(targetUser!!.uid, liveId)
    }

    override fun onResume() {
        super.onResume()
        // The commercial delegate, call components and spine view resume with the activity;
        // onPause pauses them together with the gift panel.
        multi_send_commercial_delegate?.resume()
        callManager?.resume()
        spineGiftContainer?.onResume()
        spineGiftContainer?.onStop()
    }

    override fun onPause() {
        super.onPause()
        callManager?.pause()
        multi_send_commercial_delegate?.pause()
        giftPanelController?.pause()
        spineGiftContainer?.onPause()
    }

    private fun initCommercialDelegate() {
        // Each step of the chain runs only if the previous one returns a non-null value.
        multi_send_commercial_delegate?.bindQueueManager(CommercialQueueManager())?.addGiftViews()?.start()
    }

    private fun initGiftPanel() {
        // Picking a type hides the panel and loads charge data for that type. The footer text is
        // liveId, the header is "chat_video" or "chat_audio" by mode, and the target uid is
        // unwrapped with !!.
        giftPanelController?.callback = object : GiftWallLitePresenter.LitePresenterView {
            override fun onVisibilityChanged(isShow: Boolean) {}

            override fun onTypeSelected(type: String) {
                giftPanelController?.hidePanel()
                chargeHintController?.loadChargeData(type)
            }

            override fun getFooterText(): String? {
                return liveId
            }

            override fun getHeaderText(): String {
                return if (isVideo) {
                    "chat_video"
                } else {
                    "chat_audio"
                }
            }

            override fun getTargetUid() = targetUser!!.uid
        }
    }

    /**
     * Before normal dispatch, any touch outside the gift panel's bottom view hides the panel, and
     * any touch outside the game view hides the game when its status is 0 or 1. The touch is still
     * delivered to the views afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (giftPanelController == null) {
            return super.dispatchTouchEvent(ev)
        }
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        if (!ViewHelper.isPointInView(giftPanelController?.getBottomView(), x, y)) {
            giftPanelController?.hidePanel()
        }
        if (!ViewHelper.isPointInView(multi_game_view, x, y)) {
            // Statuses other than 0 and 1 keep the game visible even when the touch is outside it.
            if (multi_game_view?.gameStatus == 0) {
                multi_game_view.hideGame()
            } else if (multi_game_view?.gameStatus == 1) {
                multi_game_view.hideGame()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun onEventMainThread(model: PlayerOpenInfoModel) {
        // Open info goes to the player of the current mode: the video player or the audio-mode
        // player.
        if (isVideo) {
            playerController?.setOpenInfo(model)
        } else {
            videoCaller?.setOpenInfo(model)
        }
    }

    private fun requestPriceParamFlow() {
        IkLogger.log("MultiSendActivity", "getPriceParam*******isRichMan ===" + targetUser!!.isRichMan)
        // Rich targets have no price label and no price request; other targets' prices arrive in
        // showPriceDetail.
        if (targetUser!!.isRichMan) {
            footer_price_tv.visibility = View.GONE
            multi_face_resize_tv.visibility = View.GONE
        } else {
            presenter?.requestPriceParam(targetUser?.uid!!)
        }
    }

    /**
     * A price of 0 for the current mode hides both price labels. A video_price of 30 on a video
     * call shows "30金币/分钟". A null entity changes nothing.
     */
    override fun showPriceDetail(entity: PriceDetailEntity?) {
        entity?.run {
            if (isVideo) {
                if (this.video_price == 0) {
                    footer_price_tv.visibility = View.GONE
                    multi_face_resize_tv.visibility = View.GONE
                    return
                }
                footer_price_tv.text = "${this.video_price}金币/分钟"
            } else {
                if (this.voice_price == 0) {
                    footer_price_tv.visibility = View.GONE
                    multi_face_resize_tv.visibility = View.GONE
                    return
                }
                footer_price_tv.text = "${this.voice_price}金币/分钟"
            }
            footer_price_tv.visibility = View.VISIBLE
            multi_face_resize_tv.visibility = View.VISIBLE
        }
    }


    override fun onRequestFailed(msg: String?, code: Int) {}

    override fun onRequestSuccess() {}

    override fun onChargeClick() {
        MessageToastManager.getInstance().suspend()
        chargeHintController?.requestChargeForCall()
    }

    /**
     * Counts down on the money tips close button. With 3400 ms left, 3.4 truncates to 3 and the
     * button shows "关闭4s"; onFinish hides the layer.
     */
    inner class CloseCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            close_send_view.text = "关闭${(millisUntilFinished / 1000.0f).toInt() + 1}s"
        }

        override fun onFinish() {
            layout_multi_money_layout.visibility = View.GONE
        }
    }

    /**
     * Shows the money tips layer with the bean's non-empty title and content, then starts a 5000
     * ms countdown ticking every 1000 ms. A previous timer is replaced without being cancelled.
     */
    override fun showCallTips(bean: CallTipsEntity.DataBean) {
        layout_multi_money_layout.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(bean.content)) {
            multi_money_tips_tv.text = bean.content
        }
        if (!TextUtils.isEmpty(bean.title)) {
            multi_money_tip_title_tv.text = bean.title
        }
        closeTimer = CloseCountdownTimer(5000, 1000)
        closeTimer?.start()
    }

    /**
     * Starts the call once the permission helper reports the requested permissions granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        startCall()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * If any result is denied, a dialog explains how to enable camera and microphone, and
     * cancelling it closes the page. The helper is not told, so startCall does not run. Only when
     * all are granted is the result forwarded.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        IkLogger.log("BaseActivity", "onRequestPermissionsResult")
        for (i in grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                controlImpl?.showPermissionDialog(object : MultiControlImpl.PermissionCallback {
                    override fun onCancel() {
                        finish()
                    }
                }, "在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用通话功能")
                return
            }
        }
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 一天显示三次
     */
    fun shouldShowUploadTip(): Boolean {
        // Limits the upload hint to three showings a day per user, using a stored timestamp and
        // counter keyed by uid.
        val uid = LoginManager.getInstance().uid
        val lastUpdate = SharedPrefs.ofLong("USER_TIP$uid", 0L).get()
        // On a day other than the stored one, the timestamp is refreshed, the count is reset and no tip is shown.
        // Showings start with the next call on that same day.
        return if (PathUtils.isSameDay(System.currentTimeMillis(), lastUpdate)) {
            // Every same-day check also writes false to IS_NOT_SHOW_UPLOAD_PIC_TIPS and applies
            // it.
            UpdatePreferences.getInstance().putBoolean("IS_NOT_SHOW_UPLOAD_PIC_TIPS", false)
            UpdatePreferences.getInstance().apply()
            val showedTimes = SharedPrefs.ofLong("USER_TIP_NUM$uid", 0L).get()
            // Stored counts 0, 1 and 2 each return true and increment; once the count is 3, later
            // calls that day return false.
            if (showedTimes > 2) {
                false
            } else {
                SharedPrefs.ofLong("USER_TIP_NUM$uid", 0L).set(showedTimes + 1)
                true
            }
        } else {
            SharedPrefs.ofLong("USER_TIP$uid", 0L).set(System.currentTimeMillis())
            SharedPrefs.ofLong("USER_TIP_NUM$uid", 0L).set(0L)
            false
        }
    }

    fun onEventMainThread(event: RefreshAccountEvent) {
        // Only a positive gold amount is passed to the gift panel, and only once the panel exists.
        if (giftPanelController != null && event.account_gold > 0) {
            giftPanelController?.trackTabClick(event.account_gold)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key instead of passing it to the base class, so leaving the call goes
        // through the hang-up buttons. Other keys return false, also without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    fun onEventMainThread(event: GiftAnimInfoEvent) {
        // Only gifts whose sender and receiver are each either the current user or the target are
        // queued for animation.
        if (targetUser?.uid == event.giftAnimInfo.receiver || LoginManager.getInstance().uid == event.giftAnimInfo.receiver) {
            if (targetUser?.uid == event.giftAnimInfo.sender || LoginManager.getInstance().uid == event.giftAnimInfo.sender) {
                val model = GiftSelectionEntity()
                model.gift = GiftModel()
                model.gift!!.id = event.giftAnimInfo.gift_id
                // The sender's portrait becomes the title and the receiver's the subtitle,
                // whichever side sent. The receiver and sender ids are stored in position and
                // count.
                if (LoginManager.getInstance().uid == event.giftAnimInfo.sender) {
                    model.title = LoginManager.getInstance().profile!!.portrait
                    model.subtitle = targetUser?.portrait
                } else {
                    model.subtitle = LoginManager.getInstance().profile!!.portrait
                    model.title = targetUser?.portrait
                }
                model.position = event.giftAnimInfo.receiver
                model.count = event.giftAnimInfo.sender
                giftEventHandler?.addGift(model)
            }
        }
    }

    override fun showAskContact(info: AskContactBean.AskContactInfo) {
        // An unlocked contact shows the contact dialog directly; otherwise the ask dialog lets the
        // user request it.
        if (OnlineStatusStyler.isContactUnlocked(info)) {
            OnlineStatusStyler.showContactDialog(this, info, targetUser!!.uid)
        } else {
            showAskContactDialog(info)
        }
    }

    private fun showAskContactDialog(info: AskContactBean.AskContactInfo) {
        val dialog = AskContactDialog(this)
        dialog.bind(info)
        dialog.setAskNumListener(object : AskContactDialog.AskNumListener {
            override fun onAskNum(num: String) {
                // The number entered in the dialog is sent with the target and current liveId, and
                // the dialog closes right after sending.
                presenter?.requestVideoToVoice(targetUser!!.uid, num, liveId)
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
