/*
 * Mutable holder that wraps one integer code set at construction.
 */
package com.seldato.chatlive.chat.call.model;

public class CallCode {
    public int code;

    public CallCode(int code) {
        this.code = code;
    }
}
