package com.seldato.chatlive.base.viewmodel;

import rx.functions.Action1;

/**
 * Error callback that forwards a Throwable's message to refreshHomeTipsError.
 */
public class RefreshHomeTipsErrorAction implements Action1 {
    RefreshHomeTipsViewModel viewModel;

    /**
     * viewModel must be set first and throwable must be a Throwable, or this throws.
     */
    @Override
    public void call(Object throwable) {
        onRefreshTipsError((Throwable) throwable);
    }

    public void onRefreshTipsError(Throwable e) {
        viewModel.refreshHomeTipsError.postValue(e.getMessage());
    }
}
