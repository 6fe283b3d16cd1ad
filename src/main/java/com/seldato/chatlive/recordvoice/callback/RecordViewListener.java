/*
 * Callbacks between a voice-recording screen and the code driving it: elapsed time and progress
 * display, wiring of the voice, hint and completion listeners, demo lines, error text, and the
 * record and upload lifecycle.
 */
package com.seldato.chatlive.recordvoice.callback;

import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;

import java.util.List;

public interface RecordViewListener {

    void showRecordSeconds(int seconds);

    void showRecordProgress(final int remain, final int totalSeconds);

    // 设置语音监听者
    void setChatListener(VoiceListener listener);

    void setVoiceHint(VoiceHint voiceHintListener);

    // 设置RecordVoiceCompleteView完成事件监听
    void setCompleteListener(RecordVoiceCompleteView.CompleteListener listener);

    void showDemos(List<String> demos);

    /**
     * Optional for implementers; only those that display hints need to override it.
     */
    default void onHint(String hint) {
        // default show nothing
    }

    void showError(String msg);

    /**
     * onRecordStart, onRecordStop and onRecordCancel report the three ways a take begins or ends;
     * onUploadSuccess and onUploadFailed report the upload outcome that follows.
     */
    void onRecordStart();

    void onRecordStop();

    void onRecordCancel();

    void onUploadSuccess();

    void onUploadFailed();
}
