/*
 * When run, shows the tip popup above the stored anchor view, passing 0 as the second argument.
 */
package com.seldato.chatlive.multi

import android.view.View
import com.seldato.chatlive.multi.widget.TipPopupWindow

internal class MultiReceiveActivityShowTipRunnable(
    private val tipWindow: TipPopupWindow,
    private val anchorView: View
) : Runnable {
    override fun run() {
        tipWindow.showAboveView(anchorView, 0)
    }
}
