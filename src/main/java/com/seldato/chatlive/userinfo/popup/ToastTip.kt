/*
 * Posts a toast through MainThreadUtils, and a null string shows nothing.
 */
package com.seldato.chatlive.userinfo.popup

import com.seldato.chatlive.MainThreadUtils
import com.seldato.chatlive.main.widget.ToastUtil

class ToastTip {
    class ToastTipRunnable(private val s: String?) : Runnable {

        override fun run() {
            // A null string is dropped here, when the Runnable runs, not when it is posted.
            s?.let { ToastUtil.show(s) }
        }
    }

    companion object {
        fun showToast(s: String?) {
            MainThreadUtils.post(ToastTipRunnable(s))
        }
    }
}
