/*
 * An RxJava error callback that forwards an exception's message, which may be null, to the
 * addError live data of the view model it points at.
 */
package com.seldato.chatlive.homehall;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
public class VoiceRecordErrorHandler implements Action1<Throwable> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This must be assigned before call runs; it is package-private and this class never sets it.
     */
    VoiceRecordViewModel viewModel;

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this,
                changeQuickRedirect, false, 6298, new Class[]{Throwable.class},
                Void.class).isSupported) {
            return;
        }
        viewModel.addError.postValue(throwable.getMessage());
    }
}
