/*
 * Model for the live_pub_gift message, whose type key comes from getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubGiftMsgModel : BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_gift"
        fun getType(): String = TP
    }

}
