/*
 * Carries one int count, set through the constructor.
 */
package com.seldato.chatlive.main.event;

public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
