package com.seldato.chatlive.main.widget;

/**
 * Posted when the group greeting dialog closes.
 */
public class GroupGreetDialogDismissEvent {
}
