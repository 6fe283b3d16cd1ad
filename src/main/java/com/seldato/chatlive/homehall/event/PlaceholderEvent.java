/*
 * Event class with no fields or methods.
 */
package com.seldato.chatlive.homehall.event;

public class PlaceholderEvent {
}
