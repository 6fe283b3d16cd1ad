/*
 * Renders one close-friends rule as an adapter row: bind copies the rule's icon, title,
 * close-count text and content into the holder's views. When the rule has special_content,
 * buildSpannedContent styles the content: PathUtils.split breaks it up, each piece gets one span,
 * and the pieces are joined into one CharSequence. HolderFactory builds the holder from the layout
 * named by getLayoutRes. bind, buildSpannedContent and HolderFactory.create each ask PatchProxy
 * first and skip their own body when it reports the call as supported.
 */
package com.seldato.chatlive.main.widget

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.utils.PathUtils
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.userinfo.event.TargetCloseFriendsRepBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 要求成为密友item
 */
class ReqCloseFriendsItemModel(private var rulesInfo: TargetCloseFriendsRepBean.DataBean.RulesInfo)
    : CementModel<ReqCloseFriendsItemModel.ReqCloseFriendsItemHolder>() {


    /**
     * Read by the PatchProxy calls in bind and buildSpannedContent; HolderFactory keeps its own
     * separate field.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun bind(holder: ReqCloseFriendsItemHolder) {

        // A supported result counts as handled, so nothing is bound, not even super.bind.
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(holder), this, patchRedirect, false, 13222, arrayOf<Class<*>>(ReqCloseFriendsItemHolder::class.java), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        super.bind(holder)
        // Styled text is used only when special_content has at least one entry. A null or empty
        // list falls back to the raw content string as it is.
        if (this.rulesInfo.special_content != null && this.rulesInfo.special_content.size > 0) {
            holder.contentView.text = this.buildSpannedContent()
        } else {
            holder.contentView.text = rulesInfo.content
        }
        holder.iconView.setImageURI(rulesInfo.icon)
        holder.titleView.text = rulesInfo.title
        holder.closeNumView.text = rulesInfo.close_num_fmt
    }

    /**
     * 构建加粗颜色的文字
     */
    private fun buildSpannedContent(): CharSequence {
        // A handled call returns the proxy result cast to CharSequence.
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 13223, arrayOf<Class<*>>(), CharSequence::class.java)
        if (patchProxy.isSupported) {
            return patchProxy.result as CharSequence
        }
        // The content, the "%s" marker and special_content go to split. A null result leaves the
        // builder empty, so the row shows empty text.
        val items = PathUtils.split(rulesInfo.content, "%s", rulesInfo.special_content)
        val spannable = SpannableStringBuilder()
        items?.apply {
            for (item in items) {
                // A new color span is made for each item rather than shared across items.
                val colorSpan = ForegroundColorSpan(Color.parseColor("#727e99"))
                val spanString = SpannableString(item.text)
                // One span, picked by item.highlight from the bold style and the color, covers the
                // whole item text. For a 4-character item the range is 0 until 4.
                spanString.setSpan(choose(StyleSpan(Typeface.BOLD),
                        colorSpan,
                        { item.highlight }),
                        0,
                        spanString.toString().length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Items are appended in list order, so the pieces keep their order in the final
                // text.
                spannable.append(spanString)
            }
        }
        return spannable
    }

    /**
     * This layout must contain the four ids that ReqCloseFriendsItemHolder looks up.
     */
    override fun getLayoutRes(): Int {
        return R.layout.adapter_close_friend_tips_item
    }

    override fun viewHolderFactory(): CementAdapter.ViewHolderFactory<ReqCloseFriendsItemHolder> {
        // One shared factory object serves every model instance.
        return HolderFactory
    }

    class ReqCloseFriendsItemHolder(itemView: View) : CementViewHolder(itemView) {
        /**
         * Views are looked up once per holder. A missing id makes construction fail, because the
         * properties are non-null.
         */
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.select_btn)
        val titleView: TextView = itemView.findViewById(R.id.select_content)
        val contentView: TextView = itemView.findViewById(R.id.content)
        val closeNumView: TextView = itemView.findViewById(R.id.btn_temperature_num)
    }

    object HolderFactory : CementAdapter.ViewHolderFactory<ReqCloseFriendsItemHolder> {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        override fun create(view: View): ReqCloseFriendsItemHolder {
            val patchProxy = PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 13225, arrayOf<Class<*>>(View::class.java), ReqCloseFriendsItemHolder::class.java)
            return if (patchProxy.isSupported) {
                patchProxy.result as ReqCloseFriendsItemHolder
            } else {
                ReqCloseFriendsItemHolder(view)
            }
        }
    }
}
