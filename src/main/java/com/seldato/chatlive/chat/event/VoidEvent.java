package com.seldato.chatlive.chat.event;

/**
 * The user asked for the next chat partner ("quick next").
 */
public class VoidEvent {
}
