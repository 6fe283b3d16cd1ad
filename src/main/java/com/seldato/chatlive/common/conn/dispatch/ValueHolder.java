/*
 * Event holding one string; PublicMessageDispatcher posts it with a calling_coin_tips message's
 * coin value.
 */
package com.seldato.chatlive.common.conn.dispatch;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
