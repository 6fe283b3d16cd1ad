package com.seldato.chatlive.dynamic.holder;

/**
 * Posted when the appointment filter panel closes.
 */
public class ScreenCloseEvent {
}
