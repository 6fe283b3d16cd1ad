/*
 * Declares the two calls a presenter offers its screen: loading record info for a given min value
 * and refreshing the view.
 */
package com.seldato.chatlive.recordvoice.recorder;

public interface RecordVoiceContract {
    void loadRecords(int min);
    void refreshView();
}
