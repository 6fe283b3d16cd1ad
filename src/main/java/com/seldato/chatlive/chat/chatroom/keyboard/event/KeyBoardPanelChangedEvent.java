package com.seldato.chatlive.chat.chatroom.keyboard.event;

/**
 * The chat keyboard panel was opened, switched or closed.
 */
public class KeyBoardPanelChangedEvent {
}
