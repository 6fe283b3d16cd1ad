/*
 * Wraps one PublicMessage in a Serializable event object; publicMessage starts null and has to be
 * assigned after construction before a receiver can read it.
 */
package com.seldato.chatlive.multi.event

import com.seldato.chatlive.common.conn.message.PublicMessage
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

class GameEvent : ProguardKeep, Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var publicMessage: PublicMessage? = null
}
