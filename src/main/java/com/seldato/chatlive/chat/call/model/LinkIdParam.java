/*
 * Wraps a single link id string in a public, mutable field.
 */
package com.seldato.chatlive.chat.call.model;

public class LinkIdParam {
    public String linkId;

    public LinkIdParam(String linkId) {
        this.linkId = linkId;
    }
}
