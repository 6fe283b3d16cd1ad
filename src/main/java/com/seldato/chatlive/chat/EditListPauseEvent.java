package com.seldato.chatlive.chat;

/**
 * The edit-list screen went to the background.
 */
public class EditListPauseEvent {
}
