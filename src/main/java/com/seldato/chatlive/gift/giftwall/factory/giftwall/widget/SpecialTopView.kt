/*
 * Shows a marquee with a fixed notice text and sets its scroll speed from the screen density.
 * findCachedViewById resolves child views and keeps each one in a map keyed by id, which is
 * created on first use. initViews reads the marquee through that cache twice, so the second read
 * is served from the map.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.seldato.chatlive.R
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SpecialTopView : CustomBaseViewLinear {
    private var viewCache: HashMap<Int, View?>? = null
    private val baseSpeed = 30
    private val scrollFactor = 0.8f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.gift_ask_view_layout
    }

    override fun initViews() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13062, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            // The cast throws if the layout has no marquee_view or it is not a MarqueeTextView.
            val title = findCachedViewById(R.id.marquee_view) as MarqueeTextView
            title.setText("如对方拒绝发送联系方式，您花费的金币将被退回")
            val density = context.getResources().getDisplayMetrics().density
            // Speed grows with density. For density 2.0 it is 30 × 2.0 / 1000 × 0.8 = 0.048, and
            // for density 3.0 it is 0.072.
            val roll_speed = baseSpeed * density / 1000f * (scrollFactor)
            (findCachedViewById(R.id.marquee_view) as MarqueeTextView).setSpeed(roll_speed)
        }
    }

    // Looks up a child view once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(id)), this, changeQuickRedirect, false, 13063, arrayOf<Class<*>>(Int::class.javaObjectType), View::class.java)
        // A supported patch result is returned as is, and the cache is bypassed.
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null from findViewById is also stored, but it reads back as null, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
