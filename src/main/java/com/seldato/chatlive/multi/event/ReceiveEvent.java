/*
 * Serializable event wrapping a single PublicMessage supplied to the constructor; it has no other
 * state or methods.
 */
package com.seldato.chatlive.multi.event;

import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ReceiveEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The message is held by reference and exposed as a public field, so receivers share the
     * sender's instance.
     */
    public PublicMessage publicMessage;

    public ReceiveEvent(PublicMessage publicMessage) {
        this.publicMessage = publicMessage;
    }
}
