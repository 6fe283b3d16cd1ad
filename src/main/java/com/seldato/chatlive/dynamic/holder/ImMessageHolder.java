/*
 * Carries a single IMMessage in a public field, stored as the constructor receives it.
 */
package com.seldato.chatlive.dynamic.holder;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class ImMessageHolder {

    public IMMessage message;

    public ImMessageHolder(IMMessage message) {
        this.message = message;
    }
}
