/*
 * Holds one boolean with no constructor; it starts false.
 */
package com.seldato.chatlive.main.event;

public class FlagEvent {
    public boolean active;
}
