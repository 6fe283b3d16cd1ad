/*
 * Wraps one IMMessage in a public mutable field that the constructor sets.
 */
package com.seldato.chatlive.dynamic.holder;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class ImMessageCarrier {
    public IMMessage message;

    public ImMessageCarrier(IMMessage message) {
        this.message = message;
    }
}
