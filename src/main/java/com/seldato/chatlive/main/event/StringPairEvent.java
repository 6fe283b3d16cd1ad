/*
 * Carries two strings set together by the constructor; either may be null.
 */
package com.seldato.chatlive.main.event;

public class StringPairEvent {
    public String first;
    public String second;

    public StringPairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }


}
