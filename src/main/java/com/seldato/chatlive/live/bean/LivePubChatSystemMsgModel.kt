/*
 * Model for the live_pub_sys system message, whose key is returned by getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubChatSystemMsgModel : BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_sys"
        fun getType(): String = TP
    }
}
