/*
 * Shows the close_num value of a PublicMessage in one text view, found through an id cache that is
 * created on first use.
 */
package com.seldato.chatlive.multi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import java.util.HashMap

class MultiIntimacyView(context: Context, attrs: AttributeSet) : CustomBaseViewLinear(context, attrs) {
    override fun getLayoutId(): Int {
        return R.layout.multi_intimacy_layout
    }

    override fun initViews() {

    }

    /**
     * A null message clears the text, because let is skipped and null is passed on.
     */
    fun setData(message: PublicMessage?) {
        val closeNum = findCachedView(R.id.multi_intimacy_tv) as TextView?
        closeNum?.setText(message?.let { it.close_num.toString() })
    }

    /**
     * Stays null until the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and caches it for later calls.
    fun findCachedView(resId: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view = cache.get(resId)
        // An id that isn't found stores null, which looks the same as no entry, so it is searched
        // again on every call.
        return if (view == null) {
            view = findViewById(resId)
            cache.put(resId, view)
            view
        } else view
    }
}
