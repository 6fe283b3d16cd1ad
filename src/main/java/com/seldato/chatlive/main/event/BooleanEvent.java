/*
 * Carries one boolean, set through the constructor.
 */
package com.seldato.chatlive.main.event;

public class BooleanEvent {
    public boolean flag;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }
}
