package com.seldato.chatlive.chat;

/**
 * A common word (text or voice) was added.
 */
public class CommonWordsAddedEvent {
}
