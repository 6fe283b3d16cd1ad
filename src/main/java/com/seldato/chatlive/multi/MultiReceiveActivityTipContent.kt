/*
 * Fills a tip popup's content view: the chat_toast_ll container gets the tip toast background, and
 * the text view is set to white and shows the message. Both views are looked up in the passed
 * view, so a layout missing either makes configure throw.
 */
package com.seldato.chatlive.multi

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.multi.widget.TipPopupWindow

internal class MultiReceiveActivityTipContent(
    private val message: String
) : TipPopupWindow.ContentConfigurer {
    override fun configure(contentView: View) {
        contentView.findViewById<LinearLayout>(R.id.chat_toast_ll).setBackgroundResource(R.drawable.bg_tip_toast)
        contentView.findViewById<TextView>(2131296609).run {
            setTextColor(Color.WHITE)
            text = message
        }
    }
}
