/*
 * Extends the recording view listener with submitting an AddCommonWordsReqBean, bracketed by
 * onRequestStart and onRequestEnd notifications around the request.
 */
package com.seldato.chatlive.recordvoice.callback;

import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;

public interface CommonWordsCallback extends RecordViewListener {

    void submitCommonWords(AddCommonWordsReqBean addBean);

    void onRequestStart();

    void onRequestEnd();
}
