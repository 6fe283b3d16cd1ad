package com.seldato.chatlive.dynamic.holder;

/**
 * Posted when the appointment list's theme or city filter changes.
 */
public class FilterChangedEvent {
}
