/*
 * Model for the live_pub_attention message, whose key is exposed through getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubAttentionMsgModel : BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_attention"
        fun getType(): String = TP
    }

}
