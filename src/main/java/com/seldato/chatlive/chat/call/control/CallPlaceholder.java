/*
 * Holds a single method that does nothing and keeps no state.
 */
package com.seldato.chatlive.chat.call.control;

public class CallPlaceholder {
    public void noop() {
    }
}
