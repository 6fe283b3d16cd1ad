/*
 * Error callback that posts a throwable's message to endMsgIdError on the ChatIMEndMsgViewModel
 * held in viewModel.
 */
package com.seldato.chatlive.base.viewmodel;

import rx.functions.Action1;

public class ChatIMEndMsgErrorAction implements Action1<Throwable> {
    ChatIMEndMsgViewModel viewModel;

    public void onError(Throwable throwable) {
        viewModel.endMsgIdError.postValue(throwable.getMessage());
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }
}
