/*
 * Clickable span whose color, underline and click action are set after construction.
 * updateDrawState paints the span with those values. onClick clears the host TextView's highlight
 * and runs the action unless another click came within 400 ms.
 */
package com.seldato.chatlive.base.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class HighlightClickSpan : ClickableSpan() {
    private var clickAction: ((v: View) -> Unit)? = null
    private var linkColor = Color.RED
    private var underline = false

    fun setClickAction(action: ((v: View) -> Unit)?) {
        clickAction = action
    }

    fun setLinkColor(color: Int) {
        linkColor = color
    }

    fun setUnderline(enabled: Boolean) {
        underline = enabled
    }

    override fun onClick(v: View) {
        if (v is TextView) {
            v.setHighlightColor(Color.TRANSPARENT)
        }

        // 400ms 内的重复点击不响应
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime lives in the companion, so all instances share one window. For example, a
        // tap at t=1000 on any span blocks every span until t passes 1400.
        if (currentTimeMillis - lastClickTime > 400) {
            clickAction?.invoke(v)
            // Updated only when the click is accepted, so rapid repeated taps do not keep
            // extending the window. It is updated even when no action is set.
            lastClickTime = currentTimeMillis
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.color = linkColor
        paint.isUnderlineText = underline
    }

    companion object {
        private var lastClickTime: Long = 0
    }
}
