/*
 * Wraps a color as a no-argument check that is true only when the color equals Color.WHITE, which
 * is opaque white.
 */
package com.seldato.chatlive.live.view

import android.graphics.Color
import com.meituan.robust.ChangeQuickRedirect

internal class UserNameColorIdCheck(private val color: Int) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return color == Color.WHITE
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
