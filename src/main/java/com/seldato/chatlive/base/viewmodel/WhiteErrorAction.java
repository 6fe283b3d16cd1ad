/*
 * RxJava Action1 that turns an error into UI text: call casts its argument to Throwable, and
 * handleError posts that throwable's message into the errorMessage field of the linked
 * WhiteViewModel.
 */
package com.seldato.chatlive.base.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class WhiteErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field starts null and nothing here assigns it, so it must be set before call runs.
     */
    WhiteViewModel viewModel;

    @Override
    public void call(Object throwable) {
        // An argument that is not a Throwable makes this cast throw ClassCastException.
        handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1878, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        // Throwable.getMessage can return null, and that null is posted as it is.
        this.viewModel.errorMessage.postValue(throwable.getMessage());
    }
}
