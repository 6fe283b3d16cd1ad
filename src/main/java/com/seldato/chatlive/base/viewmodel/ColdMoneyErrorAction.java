/*
 * Error callback that posts a throwable's message to coldMoneyError on the ColdMoneyViewModel held
 * in viewModel.
 */
package com.seldato.chatlive.base.viewmodel;

import rx.functions.Action1;

public class ColdMoneyErrorAction implements Action1<Throwable> {
    ColdMoneyViewModel viewModel;

    public void onError(Throwable throwable) {
        viewModel.coldMoneyError.postValue(throwable.getMessage());
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }
}
