/*
 * Carries one int position, set through the constructor.
 */
package com.seldato.chatlive.main.event;

public class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
