package com.seldato.chatlive.chat.base.presenter;

import android.content.Context;

import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.ValueCallback2;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Saves the entry of an add screen through the subclass's request; a saved entry goes back to the
 * screen, a failure shows the server's message. The screen is the callback and the context.
 */
public abstract class AddDataPresenter<T> {
    protected final ValueCallback2<T> callBack;

    public AddDataPresenter(ValueCallback2<T> callBack) {
        this.callBack = callBack;
    }

    public abstract Observable<HttpResponse<T>> requestAddTalent(Context context, String content);

    public void submitText(String content) {
        submit(content);
    }

    /**
     * A voice entry is saved under its title; the recording was uploaded by the record view.
     */
    public void submitVoice(String title) {
        submit(title);
    }

    private void submit(String content) {
        requestAddTalent((Context) callBack, content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response != null && response.isSuccess()) {
                        callBack.onResult(response.getResultEntity());
                    } else if (response != null) {
                        ToastUtil.show(response.getErrorMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<T>>("AddDataPresenter submit"));
    }
}
