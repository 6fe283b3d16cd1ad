/*
 * Click listener base that forwards a click to onThrottledClick only when more than 500 ms have
 * passed since the last forwarded click. The timestamp lives in the companion, so all instances
 * share one window.
 */
package com.seldato.chatlive.live.listener

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

//时间内只能点击一次
internal abstract class ThrottledClickListener : View.OnClickListener {
    final override fun onClick(view: View) {
        if(PatchProxy.proxy(arrayOf<Any>(view),this,changeQuickRedirect,false,12298,arrayOf<Class<*>>(View::class.java),Void::class.java).isSupported)
            return
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so with lastClickTime 1000 a click at 1500 is dropped and one
        // at 1501 fires. Dropped clicks leave the timestamp unchanged.
        if (currentTime - lastClickTime > FAST_CLICK_DELAY_TIME) {
            onThrottledClick(view)
            lastClickTime = currentTime
        }
    }

    abstract fun onThrottledClick(v: View)

    companion object {
        private const val FAST_CLICK_DELAY_TIME = 500 // 快速点击的间隔时间，毫秒
        private var lastClickTime: Long = 0
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
