/*
 * A RecordViewListener that also delivers one typed value through onResult.
 */
package com.seldato.chatlive.recordvoice.callback;

public interface ValueCallback2<T> extends RecordViewListener {
    void onResult(T result);
}
