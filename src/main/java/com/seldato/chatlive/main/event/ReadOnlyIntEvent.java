/*
 * Carries one int code, fixed at construction by final.
 */
package com.seldato.chatlive.main.event;

public class ReadOnlyIntEvent {
    public final int code;

    public ReadOnlyIntEvent(int code) {
        this.code = code;
    }

}
