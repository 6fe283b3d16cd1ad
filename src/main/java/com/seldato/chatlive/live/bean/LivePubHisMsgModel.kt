/*
 * History message keyed live_pub_his. Unlike the other live_pub models, it implements
 * LivePubMarker directly and holds earlier messages in historyLists.
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep
import com.seldato.chatlive.live.message.LivePubMarker

@Keep
class LivePubHisMsgModel : LivePubMarker {
    companion object {
        private var TP = "live_pub_his"
        fun getType(): String = TP
    }

    /**
     * Stays null until it is assigned.
     */
    var historyLists: ArrayList<BaseLivePubModel>? = null

}
