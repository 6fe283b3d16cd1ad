/*
 * Callbacks through which the record button shows, restyles, times and hides its recording hint.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.record;

/**
 * 语音提示接口
 */
public interface VoiceHint {

    void show();

    void setCancelMode(boolean isCancel);

    void hide();

    void updateTime(long time);
}
