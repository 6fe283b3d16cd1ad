package com.seldato.chatlive.chat.chatroom.entity;

/**
 * Audio payload of a voice message: link (url or local path) and duration in seconds.
 */
public class AudioMsgContent {
    public String link;
    public int duration;
}
