/*
 * Renders ChatSystemMessageModel rows. The row view of item_chat_list_simple_text is a TextView,
 * and the model's content text and special info go to the shared renderSpecialText in
 * BaseTextDelegate.
 */
package com.seldato.chatlive.live.render

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.adapter.ViewHolder
import com.seldato.chatlive.live.bean.ChatSystemMessageModel
import com.seldato.chatlive.live.message.LivePubMarker

class SystemMessageDelegate : BaseTextDelegate<LivePubMarker>() {
    /**
     * Only ChatSystemMessageModel instances are claimed here; ChatMessageModel goes to
     * ChatMessageDelegate.
     */
    override fun isForViewType(item: LivePubMarker?, position: Int): Boolean {
        return item is ChatSystemMessageModel
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_list_simple_text
    }

    /**
     * Binding happens only when the row view is a TextView; any other layout root is skipped
     * without an error.
     */
    override fun convert(holder: ViewHolder?, item: LivePubMarker?, position: Int) {
        if (holder != null && item is ChatSystemMessageModel && holder.itemView is TextView) {
            val commonView = holder.itemView as TextView
            renderSystemText(commonView, item)
        }
    }


    private fun renderSystemText(textView: TextView, model: ChatSystemMessageModel?) {
        val ssb = SpannableStringBuilder()
        if (model != null) {
            // Requires content and content.content to be non-null; otherwise the !! assertion
            // throws a NullPointerException while binding.
            renderSpecialText(
                textView, model.content?.content!!, model.content.special_info
            )
        }
    }
}
