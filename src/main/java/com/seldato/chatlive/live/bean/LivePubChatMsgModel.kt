/*
 * Model for the live_pub_chat message, whose type key comes from getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubChatMsgModel:BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_chat"
        fun getType(): String = TP
    }

}
