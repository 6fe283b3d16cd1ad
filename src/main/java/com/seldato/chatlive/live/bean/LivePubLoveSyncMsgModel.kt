/*
 * Model for the live_pub_love_sync message, whose type key comes from getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubLoveSyncMsgModel: BaseLivePubModel() {

    companion object {
        private var TP = "live_pub_love_sync"
        fun getType(): String = TP
    }
}
