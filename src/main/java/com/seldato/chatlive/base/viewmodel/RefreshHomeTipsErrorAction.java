package com.seldato.chatlive.base.viewmodel;

import rx.functions.Action1;

/**
 * Error callback that forwards a Throwable's message to refreshHomeTipsError.
 */
public class RefreshHomeTipsErrorAction implements Action1 {
    RefreshHomeTipsViewModel viewModel;

    /**
     * viewModel must be set first and o must be a Throwable, or this throws.
     */
    @Override
    public void call(Object o) {
        onRefreshTipsError((Throwable) o);
    }

    public void onRefreshTipsError(Throwable e) {
        viewModel.refreshHomeTipsError.postValue(e.getMessage());
    }
}
