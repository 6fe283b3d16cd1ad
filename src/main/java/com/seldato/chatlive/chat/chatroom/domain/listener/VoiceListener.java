/*
 * Callbacks for a start event and a finish event carrying voice path and length.
 */
package com.seldato.chatlive.chat.chatroom.domain.listener;

public interface VoiceListener {

    void onStart();

    void onFinish(String voicePath, int timeLen);
}
