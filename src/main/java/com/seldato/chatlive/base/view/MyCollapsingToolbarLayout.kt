/*
 * Collapsing toolbar layout that, when its styleable flag is true, removes the status bar height
 * from its measured height if measured without a height constraint. dispatchApplyWindowInsets
 * captures the top inset, and onMeasure reads it later. The trim therefore applies only once
 * insets have been dispatched with a nonzero top value.
 */
package com.seldato.chatlive.base.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.seldato.chatlive.R

/**
 * 继承[com.google.android.material.appbar.CollapsingToolbarLayout]，
 * 开启 extendIntoStatusBar 且高度测量模式为 UNSPECIFIED 时，从测量高度中减去状态栏高度
 */
class MyCollapsingToolbarLayout : CollapsingToolbarLayout {
    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MyCollapsingToolbarLayout,
            defStyleAttr,
            0
        )
        // Index 0 of the MyCollapsingToolbarLayout styleable. It defaults to false, which disables
        // the trim.
        extendIntoStatusBar = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    /** For our height changing hack */
    private var statusBarInset = 0
    /** 是否延伸到状态栏 */
    private val extendIntoStatusBar: Boolean

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Only API 20 and above store the inset. Below that it stays 0, and onMeasure never
            // trims.
            statusBarInset = insets?.systemWindowInsetTop?:0
        }
        return super.dispatchApplyWindowInsets(insets)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The mode is read from the incoming spec before the first pass, because the second pass
        // replaces the spec.
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Example: a first pass resolving to 300 px with a 72 px inset triggers a second pass with
        // EXACTLY 228 px.
        if (extendIntoStatusBar && heightMode == MeasureSpec.UNSPECIFIED && statusBarInset > 0) {
            // We subtract the status bar height from the resolved measured height
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(measuredHeight - statusBarInset, MeasureSpec.EXACTLY)
            )
        }
    }


}
