/*
 * Carries one boolean; the no-argument constructor leaves it false.
 */
package com.seldato.chatlive.main.event;

public class ToggleEvent {
    public boolean enabled = false;

    public ToggleEvent() {

    }

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
