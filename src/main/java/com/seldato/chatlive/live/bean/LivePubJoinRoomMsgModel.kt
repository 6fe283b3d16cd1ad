/*
 * Model for the live_pub_join_room message, whose key is read through getType().
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep

@Keep
class LivePubJoinRoomMsgModel: BaseLivePubModel() {
    companion object {
        private var TP = "live_pub_join_room"
        fun getType(): String = TP
    }


}
