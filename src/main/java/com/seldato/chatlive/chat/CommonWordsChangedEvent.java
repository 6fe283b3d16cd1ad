package com.seldato.chatlive.chat;

/**
 * A common word was edited or deleted.
 */
public class CommonWordsChangedEvent {
}
