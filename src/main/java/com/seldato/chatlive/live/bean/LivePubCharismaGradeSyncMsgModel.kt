/*
 * Model for the live_pub_charisma_grade_sync message, whose key is read through getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubCharismaGradeSyncMsgModel: BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_charisma_grade_sync"
        fun getType(): String = TP
    }
}
