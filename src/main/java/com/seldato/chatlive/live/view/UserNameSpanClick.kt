/*
 * Singleton handler for taps on a user name. Its body holds only the PatchProxy check, so any
 * effect comes from a patch that reports the call as supported.
 */
package com.seldato.chatlive.live.view

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 点击UserName 回调
 */
object UserNameSpanClick : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 12239, arrayOf<Class<*>>(
                        View::class.java), Void::class.java).isSupported)
            return

    }
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
