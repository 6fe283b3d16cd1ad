/*
 * Message model type for diamond income sync messages; the companion's getType returns its type
 * string.
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubMakeMoneySyncMsgModel : BaseLivePubModel() {
    companion object {
        private var TP = "live_diamond_income_sync"

        fun getType(): String = TP
    }

}
