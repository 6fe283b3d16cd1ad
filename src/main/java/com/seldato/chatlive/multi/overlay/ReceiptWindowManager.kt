/*
 * Manages a single floating receipt window that shows an incoming call PublicMessage over other
 * apps, and holds the state around it: the stored call message and the autoAccept and active
 * flags. show() lazily builds the view and a MultiControlImpl, resets autoAccept to true and adds
 * the view again. removeView() only detaches the view. destroy() also releases the control and the
 * video resources and drops the view. isAutoAcceptBlocked() and needsLogin() treat a non-null view
 * as the window being present.
 */
package com.seldato.chatlive.multi.overlay

import android.app.Activity
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.multi.view.widget.MultiReceiptView
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * 多人连麦 接单窗口管理器
 *
 * Volatile 修饰使其在多线程修改下保持最新值。
 */
class ReceiptWindowManager {

    private object InstanceHolder {
        val instance = ReceiptWindowManager()
    }

    companion object {
        @JvmStatic
        fun getInstance() = InstanceHolder.instance
    }

    /** 视图管理器 */
    private var controlImpl: MultiControlImpl? = null

    /** 窗口管理器 */
    private var windowManager: WindowManager? = null

    /** 接单窗口 */
    private var receiptView: MultiReceiptView? = null

    /** 呼叫消息 */
    private var message: PublicMessage? = null

    /**
     * Set back to true by show() and destroy(). While it is true and a view exists,
     * isAutoAcceptBlocked() rejects the action for non-male users.
     */
    @Volatile
    private var autoAccept = true

    @Volatile
    private var active = true

    fun getReceiptView() = receiptView

    fun setMessage(msg: PublicMessage?) {
        message = msg
    }

    fun getMessage() = message

    /** Drops the call message once the auto-accepted call it started has ended. */
    fun removeAutoReceipt(msg: PublicMessage?) {
        // Compared by reference, so an equal but distinct message object leaves the stored one in
        // place.
        if (message === msg) message = null
    }

    fun setAutoAccept(accept: Boolean) {
        autoAccept = accept
    }

    fun isAutoAccept() = autoAccept

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun isActive() = active

    /**
     * 弹窗功能
     */
    fun show(msg: PublicMessage?) {
        if (msg == null) return
        controlImpl = controlImpl ?: MultiControlImpl(GlobalContext.getAppContext())
        autoAccept = true
        // 获取WindowManager
        windowManager = windowManager ?: GlobalContext.getWindowManager()
        // A reused view is detached first, because adding a view that is already attached to the
        // window manager throws.
        if (receiptView == null) {
            receiptView = MultiReceiptView(GlobalContext.getAppContext())
        } else {
            removeView()
        }
        this.receiptView?.setReceiptState(8, msg)
        // 设置布局参数
        val param = WindowManager.LayoutParams()
        param.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        param.gravity = Gravity.TOP
        param.x = DensityUtils.getScreenWidth(GlobalContext.getAppContext())
        // Integer division: on a 1920px-high screen the window sits 480px below the top.
        param.y = DensityUtils.getScreenHeight(GlobalContext.getAppContext()) / 4 * 1
        param.width = WindowManager.LayoutParams.WRAP_CONTENT
        param.height = WindowManager.LayoutParams.WRAP_CONTENT
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        param.format = PixelFormat.TRANSLUCENT
        this.receiptView
                ?.run { windowManager?.addView(receiptView, param) }
    }

    /**
     * 移除窗口
     */
    fun removeView() {
        try {
            receiptView?.run { windowManager?.removeViewImmediate(receiptView) }
        } catch (e: Exception) {
        }
    }

    /**
     * 正在自动接单时提示并拦截
     */
    fun isAutoAcceptBlocked(): Boolean {
        // Shows the toast and blocks only when all three conditions hold, so for male users it
        // always returns false.
        val accept = autoAccept && receiptView != null && LoginManager.getInstance().isMale.not()
        if (accept) {
            ToastUtil.show("您正在使用自动接单")
            return true
        }
        return false
    }

    /**
     * 存在接单弹窗，且非男性用户
     */
    fun needsLogin(): Boolean {
        // Same test as isAutoAcceptBlocked() but without the autoAccept flag and without a toast.
        return receiptView != null && LoginManager.getInstance().isMale.not()
    }

    /**
     * 销毁窗口和管理器，释放数据
     */
    fun destroy() {
        // The view is removed from the window here, and active stays false until
        // setActive(true).
        removeView()
        // Releases the control before the view's videos. The view reference is cleared afterwards,
        // so the next show() builds a new view.
        controlImpl?.release()
        controlImpl = null
        receiptView?.releaseVideos()
        autoAccept = true
        receiptView = null
        active = false
    }


    fun onOpen() {
    }

    fun onClose() {
    }


    /**
     * 创建指定类型的消息
     */
    @Synchronized
    fun createMessage(from_id: Int, liveId: String, type: Int): PublicMessage {
        // Builds a fresh message from the arguments alone and neither reads nor stores any state
        // of this manager.
        val message = PublicMessage()
        message.type = type
        message.live_id = liveId
        message.target_id = from_id
        return message
    }

    /**
     * 是否允许接单界面弹窗
     */
    fun canDrawOverlays(activity: Activity): Boolean? {
        // Before Android M there is no runtime overlay check, so true is returned; the nullable
        // result is never null here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(activity)
        } else {
            true
        }
    }
}
