/*
 * Callbacks a diagnosis run reports to: its start, each log chunk, an error and its end.
 */
package com.quavatro.ingkee.network.diagnose.api;

public interface DiagnoseListener {

    void onStart();

    void onLog(String log);

    void onFinish();

    void onError(String error);

}
