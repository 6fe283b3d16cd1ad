/*
 * Mutable holder for a link id with its role and status integers.
 */
package com.seldato.chatlive.chat.call.model;

public class CallParams {
    public String linkId;
    public int role;
    public int status;
}
