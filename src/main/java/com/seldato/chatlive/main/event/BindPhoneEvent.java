package com.seldato.chatlive.main.event;

/**
 * The server asks the user to bind a phone; the My page shows its bind-phone prompt.
 */
public class BindPhoneEvent {
}
