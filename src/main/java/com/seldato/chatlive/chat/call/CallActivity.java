/*
 * Hosts the call page: initViews builds a CallPresenter around the page view, using the status
 * taken from the intent, and applyImmerse then fetches chat resources and passes them to that
 * presenter on the main thread. Any of three bus events closes the page, and onDestroy cancels the
 * resource request and releases the presenter.
 */
package com.seldato.chatlive.chat.call;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.model.CallEndEvent;
import com.seldato.chatlive.chat.call.model.LinkAction;
import com.seldato.chatlive.chat.call.model.LinkIdParam;
import com.seldato.chatlive.chat.call.net.CallApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The full-screen page of a paid voice call by link (extra "call_page"). It closes when the call
 * ends or the user retracts it to the small call bar.
 */
public class CallActivity extends ChatBaseActivity {
    private CallPresenter presenter;
    private Subscription resourceSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void initViews() {
        CallPageInfo pageInfo = (CallPageInfo) getIntent().getSerializableExtra("call_page");
        // When the intent carries no serialized CallPageInfo, one is built from the intent itself,
        // so pageInfo is never null below.
        if (pageInfo == null) {
            pageInfo = new CallPageInfo(getIntent());
        }
        CallPageView pageView = findViewById(R.id.call_page_view);
        presenter = new CallPresenter(pageView, pageInfo.mCurrentStatus);
    }

    @Override
    public void applyImmerse() {
        resourceSubscription = CallApi.requestChatRes()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // A failed or empty response is dropped, and nothing is applied while no
                    // presenter exists yet.
                    if (response != null && response.isSuccess() && presenter != null) {
                        presenter.applyCallResources(response.getResultEntity());
                    }
                })
                .subscribe(new DefaultSubscriber<>("CallActivity requestChatRes"));
    }

    public void onEventMainThread(LinkIdParam event) {
        finish();
    }

    public void onEventMainThread(LinkAction event) {
        finish();
    }

    public void onEventMainThread(CallEndEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a late response from reaching a presenter that has been released;
        // the presenter is released before the base class tears down.
        if (resourceSubscription != null) {
            resourceSubscription.unsubscribe();
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
