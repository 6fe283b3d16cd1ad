package com.seldato.chatlive.chat.chatcontact.ui;

/**
 * EventBus marker for the voice-record screens.
 */
public class VoicePlayStartedEvent {
}
