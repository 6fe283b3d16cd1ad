/*
 * Sets up toast popup content the same way as MultiReceiveActivityTipContent: tip toast background
 * on the container, message and white color on the text view. Setting the text before the color
 * does not change the result.
 */
package com.seldato.chatlive.multi

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.multi.widget.TipPopupWindow

internal class MultiReceiveActivityToastContent(private val message: String) : TipPopupWindow.ContentConfigurer {
    override fun configure(contentView: View) {
        contentView.findViewById<LinearLayout>(R.id.chat_toast_ll).setBackgroundResource(R.drawable.bg_tip_toast)
        contentView.findViewById<TextView>(2131296609).run {
            text = message
            setTextColor(Color.WHITE)
        }
    }
}
