/*
 * Same request lifecycle as CommonWordsCallback, but submits a VoiceRecordAddReqBean instead.
 */
package com.seldato.chatlive.recordvoice.callback;

import com.seldato.chatlive.homehall.VoiceRecordAddReqBean;

public interface VoiceRecordCallback extends RecordViewListener {

    void submitVoiceRecord(VoiceRecordAddReqBean addBean);

    void onRequestStart();

    void onRequestEnd();
}
