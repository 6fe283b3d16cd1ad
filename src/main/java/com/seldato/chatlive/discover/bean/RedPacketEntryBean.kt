/*
 * Holds a red-packet entry response whose optional data carries a numeric status, which
 * DiscoverSendRedPacketsView reads to choose its text.
 */
package com.seldato.chatlive.discover.bean

import com.seldato.chatlive.base.model.BaseModel
import com.quavatro.ingkee.base.utils.ProguardKeep

class RedPacketEntryBean : BaseModel() {


    var data: RedPacketEntryData? = null

    class RedPacketEntryData : ProguardKeep, java.io.Serializable {


        var status: Int? = null


    }


}
