/*
 * Holds one IMMessage, assigned at construction, in a public field that callers may reassign.
 */
package com.seldato.chatlive.dynamic.holder;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class ImMessageCarrierItem {

    public IMMessage message;

    public ImMessageCarrierItem(IMMessage message) {
        this.message = message;
    }
}
