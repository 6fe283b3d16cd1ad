/*
 * Error callback that posts a throwable's message to addCommonWordsError on the
 * CommonWordsViewModel held in viewModel.
 */
package com.seldato.chatlive.base.viewmodel;

import rx.functions.Action1;

public class AddCommonWordsErrorAction implements Action1<Throwable> {
    CommonWordsViewModel viewModel;

    public void onError(Throwable throwable) {
        viewModel.addCommonWordsError.postValue(throwable.getMessage());
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }
}
