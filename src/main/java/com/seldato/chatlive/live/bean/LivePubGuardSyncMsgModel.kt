/*
 * Model for the live_pub_guard_sync message, whose key is returned by getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubGuardSyncMsgModel: BaseLivePubModel() {

    companion object {
        private var TP = "live_pub_guard_sync"
        fun getType(): String = TP
    }
}
