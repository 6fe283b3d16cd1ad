/*
 * Pairs its own type with one IMMessage, kept in a public field set by the constructor.
 */
package com.seldato.chatlive.dynamic.holder;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class ImMessageMarker {

    public IMMessage message;

    public ImMessageMarker(IMMessage message) {
        this.message = message;
    }
}
