/*
 * Shows a full-width floating banner for an incoming PublicMessage over other apps and vibrates
 * until it is dismissed. The shared instance keeps the window manager, the banner view and the
 * vibrator between calls. show() reuses the view: it detaches the old one through hide(), rebinds
 * the message and adds it again. hide() is also called from the view's own removeDistrub callback.
 * release() drops the references so that the next show() builds them again.
 */
package com.seldato.chatlive.multi.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.media.AudioAttributes
import android.os.Build
import android.os.Vibrator
import android.view.Gravity
import android.view.WindowManager
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.multi.view.widget.MultiDisturbView
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * 多人连麦 打扰功能管理器
 */
class DisturbOverlayManager {


    /**
     * The JVM creates this holder on first access, so the single instance is made lazily and
     * thread-safely.
     */
    private object InstanceHolder {
        val instance = DisturbOverlayManager()
    }

    companion object {
        @JvmStatic
        fun getInstance() = InstanceHolder.instance
    }

    /** 窗口管理器 */
    private var windowManager: WindowManager? = null

    /** 打扰窗口视图 */
    private var disturbView: MultiDisturbView? = null

    /** 震动 */
    var vibrator: Vibrator? = null

    /**
     * 打扰
     */
    fun show(msg: PublicMessage) {
        // 获取WindowManager
        windowManager = windowManager ?: GlobalContext.getWindowManager()
        // The view and its dismiss listener are built once. Later calls detach the view first,
        // because addView throws for a view that is already attached.
        if (disturbView == null) {
            disturbView = MultiDisturbView(GlobalContext.getAppContext(), object : MultiDisturbView.DisturbListener {
                override fun removeDistrub() {
                    hide()
                }
            })
        } else {
            hide()
        }
        disturbView?.bindMessage(msg)
        // 设置布局参数
        val param = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before; both need the
        // draw-over-other-apps permission.
        param.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        param.width = WindowManager.LayoutParams.MATCH_PARENT
        param.height = WindowManager.LayoutParams.WRAP_CONTENT
        param.y = DensityUtils.dp2px(GlobalContext.getAppContext(), 20.0f)
        param.gravity = Gravity.TOP
        // The banner takes no key focus, and touches outside it reach the windows behind.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        param.format = PixelFormat.TRANSLUCENT
        disturbView?.let { windowManager?.addView(it, param) }
        // Copies the view and vibrator into the shared instance, so its hide() and release() act
        // on what this call created.
        getInstance().disturbView = disturbView
        vibrator = getInstance().vibrator ?: GlobalContext.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        getInstance().vibrator = vibrator
        // The pattern starts with an 800ms delay and then alternates 800ms buzz and pause. Repeat
        // index 1 keeps it looping until cancel() is called.
        val longArray = longArrayOf(800L, 800L, 800L, 800L)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build()

            if (vibrator != null && vibrator?.hasVibrator()!!) {
                vibrator?.vibrate(longArray, 1, audioAttributes)
            }
        } else {
            if (vibrator != null && vibrator?.hasVibrator()!!) {
                vibrator?.vibrate(longArray, 1)
            }
        }
    }

    /**
     * 移除打扰窗口
     */

    fun hide() {
        try {
            // removeViewImmediate throws when the view is not attached, for example on a second
            // hide(); the exception is caught and printed.
            disturbView?.run { windowManager?.removeViewImmediate(disturbView) }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Runs in finally, so vibration stops even if the removal failed.
                vibrator?.cancel()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     *  释放窗口VIEW 和 震动功能
     */
    fun release() {
        try {
            // Only clears the references and stops vibration; hide() is what takes an attached
            // banner out of the window.
            disturbView = null
            vibrator?.cancel()
            vibrator = null
        } catch (e: java.lang.Exception) {
        }
    }
}
