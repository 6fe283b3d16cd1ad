/*
 * Event object wrapping one PublicMessage, passed to its only constructor and exposed as a public
 * field to whatever code receives the event.
 */
package com.seldato.chatlive.live.event;

import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LiveReceiveCallEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PublicMessage publicMessage;

    public LiveReceiveCallEvent(PublicMessage publicMessage) {
        this.publicMessage = publicMessage;
    }
}
