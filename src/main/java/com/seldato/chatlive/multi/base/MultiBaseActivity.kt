/*
 * Holds the shared lifecycle and helpers for multi-person call screens, while subclasses parse
 * intents and draw the call UI. applyImmerse passes the launch intent to handleIntent, then sets
 * up SoundHelper and marks StateHolder ready; onDestroy reverses this and also releases the call
 * manager, the control implementation, the video SDK and the proximity listener. Subclasses call
 * the helpers as needed: configureZegoEnv to pick the SDK environment, initCallFactories to build
 * and start a CallManager, scheduleNetworkCheck to poll link quality into a label, swapVideoViews
 * to exchange the two previews, and registerProximitySensor to move audio between speaker and
 * earpiece. viewsSwapped, sensorManager and proximityListener carry state between these calls.
 */
package com.seldato.chatlive.multi.base

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.EncodedBytes
import com.seldato.chatlive.base.utils.CountdownManager
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig
import com.seldato.chatlive.common.track.TrackMultiLiveinfo
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.event.StringPairEvent
import com.seldato.chatlive.main.widget.PermissionHintDialog
import com.seldato.chatlive.multi.factory.call.CallHandler
import com.seldato.chatlive.multi.factory.call.CallManager
import com.seldato.chatlive.multi.factory.call.finger.FingerGameHandler
import com.seldato.chatlive.multi.factory.call.finger.CallOptions
import com.seldato.chatlive.multi.factory.call.intimacy.HostContext
import com.seldato.chatlive.multi.factory.call.intimacy.IntimacyPopupHandler
import com.seldato.chatlive.multi.factory.call.context.ContactAcceptHandler
import com.seldato.chatlive.multi.factory.call.context.ContextHolder
import com.seldato.chatlive.multi.factory.call.context.ContextProvider
import com.seldato.chatlive.multi.factory.call.context.ContextSource
import com.seldato.chatlive.multi.factory.call.context.GiftInviteHandler
import com.seldato.chatlive.multi.factory.call.label.LabelPresenter
import com.seldato.chatlive.multi.report.TrackReporter
import com.seldato.chatlive.multi.overlay.SoundHelper
import com.seldato.chatlive.multi.state.StateHolder
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.video.VideoPublisher
import com.seldato.chatlive.multi.widget.ChargePanelController
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout
import com.seldato.chatlive.update.tools.Network
import com.quavatro.ingkee.tracker.Trackers
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import java.util.concurrent.TimeUnit

/**
 * 多人通话页面的公共逻辑
 */
abstract class MultiBaseActivity : ChatBaseActivity() {

    /**
     * Assigned outside this class; swapVideoViews uses it to place the previews, and onDestroy
     * releases it.
     */
    var controlImpl: MultiControlImpl? = null
    /**
     * Only initCallFactories assigns it, so it stays null until that method runs; onDestroy
     * releases whatever is stored.
     */
    var callManager: CallManager? = null
        private set
    /**
     * Records whether swapVideoViews last left the previews exchanged; only a completed swap flips
     * it, while an early return leaves it unchanged.
     */
    private var viewsSwapped = false

    companion object {}


    /**
     * handleIntent runs first, so SoundHelper is initialised and StateHolder marked ready only
     * after the subclass has processed the launch intent; a null intent skips that step only.
     */
    override fun applyImmerse() {
        val intent = intent
        if (null != intent) {
            handleIntent(intent)
        }
        SoundHelper.instance.init()
        StateHolder.getInstance().setReady(true)
    }

    /**
     * Called from both applyImmerse and onNewIntent, so an implementation may run several times on
     * the same activity instance.
     */
    abstract fun handleIntent(intent: Intent)


    override fun getLayoutId(): Int {
        return getLayoutId()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent) {
            handleIntent(intent);
        }
    }

    /**
     * setReady(false) undoes the setReady(true) from applyImmerse; unregisterProximitySensor does
     * nothing when no sensor was ever registered, because sensorManager is still null.
     */
    override fun onDestroy() {
        super.onDestroy()
        callManager?.release()
        val statsService = StateHolder.getInstance()
        statsService.setReady(false)
        controlImpl?.release()
        SoundHelper.instance.release()
        ZegoKeeper.releaseZegoSDK()
        VideoManager.stopSDKLog()
        unregisterProximitySensor()
    }

    /**
     * The countdown and its listener are keyed by the runtime class's simple name, so each
     * subclass has one network check; every countdown tick calls applyNetworkHint with the
     * captured manager and label.
     */
    fun scheduleNetworkCheck(
        videoManager: VideoManager?,
        tvNetworkStatus: TextView?
    ) {
        // Stops any countdown already running under the same name before a new one starts, so
        // calling this again restarts the check rather than running a second one.
        CountdownManager.getInstance().cancelCountdown(javaClass.simpleName)
        CountdownManager.getInstance().startCountdown(javaClass.simpleName, 0, 5, TimeUnit.SECONDS)
        val className = javaClass.simpleName
        CountdownManager.getInstance()
            .addListener(className, object : CountdownManager.CountdownListener {
                override fun onCountdown() {
                    applyNetworkHint(videoManager, tvNetworkStatus)
                }
            })
    }


    /**
     * Does nothing when videoManager is null. With no connection the value is forced to 100, so
     * the hint shows whatever the SDK reports; otherwise 120 shows the hint and 40 hides it.
     */
    private fun applyNetworkHint(
        videoManager: VideoManager?,
        tvNetworkStatus: TextView?
    ) {
        if (null != videoManager) {

            val intValue = videoManager.netWorkChangeValue
            com.quavatro.ingkee.logger.IkLogger.log("net_value========$intValue")
            // 无网络或网络不佳时显示“您当前网络状况不佳”，否则隐藏提示
            val validValue =
                if (!Network.isConnected(com.quavatro.ingkee.base.utils.AppContext.getContext())) 100 else intValue
            // The threshold includes 100, so exactly 100 already counts as a poor network.
            if (validValue >= 100) {
                // 网络不佳状态
                if (tvNetworkStatus?.visibility == View.VISIBLE) {
                    // 控件已经显示，保持当前状态
                    return
                }
                tvNetworkStatus?.text = "您当前网络状况不佳"
                tvNetworkStatus?.visibility = View.VISIBLE
            } else {
                // 网络正常 - 隐藏提示
                tvNetworkStatus?.visibility = View.GONE
                return
            }
        }
    }

    /**
     * 交换两个 RoomSurfaceControlLayout 的视频 TextureView
     */
    fun swapVideoViews(leftLayout: RoomSurfaceControlLayout?, rightLayout: RoomSurfaceControlLayout?) {
        // Both branches clear both layouts and add the textures back crosswise: the right texture
        // goes into the left layout at a fixed 105 by 140 dp, and the left texture is fitted to
        // the right layout. Only the order of the two calls and the new flag value differ, so a
        // second call swaps the current views back.
        if (viewsSwapped) {
            // 交换回原位置
            val leftTextureView = findPreviewTexture(leftLayout)
            val rightTextureView = findPreviewTexture(rightLayout)

            // If either layout lacks a preview, the method returns before removing anything, and
            // the flag keeps its old value.
            if (leftTextureView == null || rightTextureView == null) return

            // 从两个 layout 中完全移除 TextureView
            leftLayout?.removeAllViews()
            rightLayout?.removeAllViews()

            // 重新添加：右侧画面放入左侧布局（带大小限制）
            controlImpl?.addViewWithSize(
                leftLayout,
                rightTextureView,
                com.quavatro.ingkee.base.ui.display.DensityUtils.dip2px(this, 105f),
                com.quavatro.ingkee.base.ui.display.DensityUtils.dip2px(this, 140f)
            )
            // 左侧画面适配到右侧布局
            controlImpl?.fitViewToLayout(rightLayout, leftTextureView)

            viewsSwapped = false
        } else {
            // 执行首次交换
            val leftTextureView = findPreviewTexture(leftLayout)
            val rightTextureView = findPreviewTexture(rightLayout)

            if (leftTextureView == null || rightTextureView == null) return

            // 从两个 layout 中完全移除 TextureView
            leftLayout?.removeAllViews()
            rightLayout?.removeAllViews()

            // 左侧原始画面适配到右侧布局
            controlImpl?.fitViewToLayout(rightLayout, leftTextureView)
            // 右侧画面放入左侧布局（带大小限制）
            controlImpl?.addViewWithSize(
                leftLayout,
                rightTextureView,
                com.quavatro.ingkee.base.ui.display.DensityUtils.dip2px(this, 105f),
                com.quavatro.ingkee.base.ui.display.DensityUtils.dip2px(this, 140f)
            )

            viewsSwapped = true
        }
    }

    /**
     * 从布局中查找视频预览 TextureView
     */
    private fun findPreviewTexture(layout: RoomSurfaceControlLayout?): TextureView? {
        val childCount = layout?.childCount!!
        if (childCount >= 1) {
            val firstChild = layout?.getChildAt(0)
            if (firstChild is TextureView) {
                return firstChild
            }
        }
        return null
    }

    /**
     * Builds five handlers in a fixed order; each anonymous adapter returns the same captured
     * context, which may be null. The options built from enable and the charge panel go only to
     * FingerGameHandler.
     */
    fun initCallFactories(context: Context?, enable: Boolean, mChargePanelController: ChargePanelController?) {

        // Every slot of the five-element array is filled before the list is built, so the nullable
        // element type never actually holds null here.
        val factories = arrayOfNulls<CallHandler<*>>(5)
        val options = CallOptions.OptionsBuilder()
            .setEnabled(enable)
            .setWidget(mChargePanelController)
            .build()
        factories[0] = FingerGameHandler(options)
        factories[1] = ContactAcceptHandler(object : ContextHolder {
            override fun getContext(): Context? {
                return context
            }
        })
        factories[2] = GiftInviteHandler(object : ContextSource {
            override fun getContext(): Context? {
                return context
            }
        })
        factories[3] = LabelPresenter(object : ContextProvider {
            override fun getContext(): Context? {
                return context
            }
        })
        factories[4] = IntimacyPopupHandler(object : HostContext {
            override fun getContext(): Context? {
                return context
            }
        })
        // The spread keeps array order, so the CallManager receives the handlers in index order 0
        // to 4.
        val list = listOf(*factories)
        callManager = CallManager(list)
        callManager?.start()
    }


    /**
     * isEncryption chooses both the first argument passed to setZegoAppInfo (2 or 1) and whether
     * audio push is forced (false or true). The environment type from ChannelConfig then sets the
     * other two switches: 0 selects environment 0 with test mode off, and any other value selects
     * environment 1 with test mode on.
     */
    fun configureZegoEnv(isEncryption: Boolean) {
        if (isEncryption) {
            ZegoKeeper.setZegoAppInfo(2, 1994064401, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(false)
        } else {
            ZegoKeeper.setZegoAppInfo(1, 1994064401, EncodedBytes.bytes)
            SDKToolkit.setForcePushAudio(true)
        }
        // Every log line the SDK emits is forwarded to TrackReporter.reportFromJson.
        SDKToolkit.setLogListener { log -> TrackReporter.reportFromJson(log) }
        val config = com.wellara.core.framework.IKFramework2.getInstance().getService(ChannelConfig::class.java)
        if (config.getEnvType() == 0) {
            SDKToolkit.setKrnsEnv(0)
            ZegoKeeper.setZegoTestEnv(false)
        } else {
            SDKToolkit.setKrnsEnv(1)
            ZegoKeeper.setZegoTestEnv(true)
        }
    }


    // 释放并移除VideoView
    fun releaseVideo(videoManager: VideoManager?) {
        // A null manager is ignored; otherwise preview, engine, surface and final teardown run in
        // that fixed order.
        videoManager?.let {
            it.stopPreview()
            it.release()
            it.destroySurfaceView()
            it.finalRelease()
        }
    }

    /**
     * Record paths join the live id with an id under a fixed prefix: liveid abc and targetId 7
     * give record_abc_7/abc_7.m3u8 for the target. The own path uses the logged-in uid in the same
     * pattern.
     */
    fun sendLiveTrack(liveid: String?, targetId: Int, page: String, callMode: String) {
        val liveinfo = TrackMultiLiveinfo()
        liveinfo.liveid = liveid
        liveinfo.uid = "${LoginManager.getInstance().uid}"
        liveinfo.targetid = "$targetId"
        liveinfo.target_record_url =
            "http://records.example/record_" + liveid + "_" + targetId + "/" + liveid + "_" + targetId + ".m3u8"
        liveinfo.record_url =
            "http://records.example/record_" + liveid + "_" + 
                    LoginManager.getInstance().uid + "/" + liveid + "_" + LoginManager.getInstance().uid + ".m3u8"
        liveinfo.gender = if (LoginManager.getInstance().isMale) "man" else "woman"
        liveinfo.page = page
        liveinfo.call_mode = callMode
        Trackers.getInstance().sendTrackData(liveinfo)
    }

    /**
     * Kept as fields so onDestroy can unregister the same listener that registerProximitySensor
     * added.
     */
    private var sensorManager: SensorManager? = null
    private var proximityListener: SensorEventListener? = null

    /**
     * A restart returns at once and leaves any earlier registration in place. The listener is
     * always created but only registered when the device has a proximity sensor. A reading of
     * exactly 0 switches to the earpiece; any other reading, such as 5.0, switches back to the
     * speaker.
     */
    fun registerProximitySensor(isRestart: Boolean, mVideoPublisher: VideoPublisher?) {
        if (isRestart) return

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

        proximityListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event?.let {
                    if (it.values[0] == 0f) {
                        // 靠近（贴近耳朵）关闭扬声器，用听筒
                        mVideoPublisher?.getManager()?.setUseSpeaker(false)
                    } else {
                        // 远离 开启扬声器
                        mVideoPublisher?.getManager()?.setUseSpeaker(true)
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        if (proximitySensor != null) {
            sensorManager?.registerListener(
                proximityListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun unregisterProximitySensor() {
        sensorManager?.unregisterListener(proximityListener)
        // Clearing the field after unregistering lets a later registration start from a null
        // listener.
        proximityListener = null
    }

    /**
     * In Kotlin, overrides inherit these default arguments and cannot declare their own, so
     * renderBefore() means isLoved = false for every subclass.
     */
    abstract fun renderBefore(isLoved: Boolean = false)
    abstract fun renderAfter(isAgain: Boolean = false)

    override fun initViews() {

    }

    /**
     * The outline takes its size from the view's global visible rectangle, moved to 0,0 and
     * rounded with an 8 dp radius. For example, a fully visible 300 by 400 px view gets the
     * outline 0,0,300,400; if part of the view is off screen, the outline shrinks to the visible
     * size.
     */
    fun applyRoundedOutline(group: RoomSurfaceControlLayout?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            group?.outlineProvider=object :
                ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // 获取View的可见区域（全局坐标）
                    var rect= Rect()
                    view.getGlobalVisibleRect(rect)

                    // 设置圆角轮廓
                    outline.setRoundRect(Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0),
                        com.quavatro.ingkee.base.ui.display.DensityUtils.dip2px(this@MultiBaseActivity, 8F).toFloat());
                }

            }

            group?.clipToOutline=true
        }
    }


    /**
     * Each event opens a new PermissionHintDialog, using the pair's first value as the title and
     * its second value as the subtitle.
     */
    open fun onEventMainThread(permissionHintEvent: StringPairEvent) {
        val permissionHintDialog = PermissionHintDialog(this)
        permissionHintDialog.setTitle(permissionHintEvent.first)
        permissionHintDialog.setSubtitle(permissionHintEvent.second)
        permissionHintDialog.show()
    }


}
