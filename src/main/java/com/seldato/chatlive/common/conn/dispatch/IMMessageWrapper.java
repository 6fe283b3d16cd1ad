/*
 * Carries one IMMessage as its own event type; IMMessageDispatcher posts it for lovers_dat_sort.
 */
package com.seldato.chatlive.common.conn.dispatch;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class IMMessageWrapper {
    public IMMessage imMessage;

    public IMMessageWrapper(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
