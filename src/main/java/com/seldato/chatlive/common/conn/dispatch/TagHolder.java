/*
 * Event holding one string; PublicMessageDispatcher posts it with a calling_tips message's price
 * tip.
 */
package com.seldato.chatlive.common.conn.dispatch;

public class TagHolder {
    public String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }
}
