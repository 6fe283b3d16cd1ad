/*
 * Notice message model; the presenter matches getType against incoming topics to show notices in
 * the chat list.
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubNoticeMsgModel : BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_notice"

        fun getType(): String = TP
    }
}
