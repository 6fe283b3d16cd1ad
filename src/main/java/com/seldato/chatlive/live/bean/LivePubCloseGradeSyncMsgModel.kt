/*
 * Model for the live_pub_close_grade_sync message, whose key is exposed only through getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubCloseGradeSyncMsgModel: BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_close_grade_sync"
        fun getType(): String = TP
    }
}
