package com.seldato.chatlive.chat;

/**
 * The common-words edit screen went to the background.
 */
public class EditCommonWordsPausedEvent {
}
