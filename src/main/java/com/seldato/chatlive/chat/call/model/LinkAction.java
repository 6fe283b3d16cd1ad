/*
 * Pairs a link id with an integer action code, both public and mutable after construction.
 */
package com.seldato.chatlive.chat.call.model;

public class LinkAction {
    public String linkId;
    public int action;

    public LinkAction(String linkId, int action) {
        this.linkId = linkId;
        this.action = action;
    }
}
