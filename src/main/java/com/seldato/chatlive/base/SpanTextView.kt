/*
 * Lets clickable spans in its text respond to taps by installing LinkMovementMethod, and clears
 * the highlight color so a tapped span shows no background.
 */
package com.seldato.chatlive.base

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class SpanTextView : AppCompatTextView {
    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        movementMethod = LinkMovementMethod.getInstance()
        // 点击链接时不显示高亮背景
        setHighlightColor(Color.TRANSPARENT)
    }

}
