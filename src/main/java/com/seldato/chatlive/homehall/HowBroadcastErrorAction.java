/*
 * Turns an RxJava error callback into an update of a HowBroadcastViewModel. The untyped call casts
 * its argument to Throwable and posts that Throwable's message to the view model's errorMessage
 * LiveData.
 */
package com.seldato.chatlive.homehall;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
public class HowBroadcastErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    HowBroadcastViewModel viewModel;

    @Override
    public void call(Object throwable) {
        onError((Throwable) throwable);
    }

    public void onError(final Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, HowBroadcastErrorAction.changeQuickRedirect, false, 6540, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        // Posts rather than sets the value, so this can run off the main thread. A null message is
        // posted as null.
        this.viewModel.errorMessage.postValue(throwable.getMessage());
    }
}
