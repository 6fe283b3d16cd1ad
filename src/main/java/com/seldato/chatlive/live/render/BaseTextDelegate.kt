/*
 * Shared base for the text row renderers. renderSpecialText passes the content, its special info
 * and a default style to PathUtils.splitRichText. It then turns each returned item into a
 * CustomSpan-styled piece and sets the joined result on a TextView.
 */
package com.seldato.chatlive.live.render

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.seldato.chatlive.base.adapter.ItemViewDelegate
import com.seldato.chatlive.base.entity.SpecialContentInfo
import com.seldato.chatlive.base.entity.TextItem
import com.seldato.chatlive.base.span.CustomSpan
import com.seldato.chatlive.base.utils.PathUtils
import com.seldato.chatlive.live.message.LivePubMarker

/**
 * 普通文本类型 基类
 */
abstract class BaseTextDelegate<T : LivePubMarker> : ItemViewDelegate<T> {
    /**
     * Every call replaces the view's text and movement method, so it is safe to call again when a
     * recycled row is rebound.
     */
    fun renderSpecialText(
        textView: TextView,
        content: String,
        specialInfos: ArrayList<SpecialContentInfo>
    ) {
        val ssb = SpannableStringBuilder()
        val defaultColor = "#3f000000"
        // Along with the %s marker, a default TextItem with empty text and the default color is
        // passed. Each returned element supplies the text, a bold flag and a nested TextItem whose
        // colorStr and isBold set the span.
        val list = PathUtils.splitRichText(
            content,
            "%s",
            specialInfos,
            TextItem("", defaultColor, false)
        )
        // Elements are appended in list order, so their order is the order on screen.
        list.forEachIndexed { index, item ->
            var text = item.text
            // A bold element gets one space on each side: "Tom" becomes " Tom ", which is 5
            // characters long.
            if (item.bold) {
                text = " $text "
            }
            val textSpan: SpannableString = SpannableString(text)
            // The span covers the whole padded text. Color.parseColor throws
            // IllegalArgumentException if colorStr cannot be parsed, and that aborts the rest of
            // the row.
            textSpan.setSpan(
                CustomSpan(Color.parseColor(item.item.colorStr), item.item.isBold),
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ssb.append(textSpan)
        }
        // LinkMovementMethod lets clickable spans in the text react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = SpannableString(ssb)
    }
}
