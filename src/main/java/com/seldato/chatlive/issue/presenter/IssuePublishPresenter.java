/*
 * Sends a publish request through IssueApi and passes the response to an IssueView and EventBus.
 * For type 2, responses go through a token-expired filter built with the view cast to Context;
 * other types let every response through. handleResult runs in doOnNext: a success with an entity
 * posts IssuePublishEvent and then calls onDataLoaded, and a failure calls onError with the
 * response's code and message.
 */
package com.seldato.chatlive.issue.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.issue.api.IssueApi;
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity;
import com.seldato.chatlive.issue.event.IssuePublishEvent;
import com.seldato.chatlive.issue.view.IssueView;
import com.seldato.chatlive.main.NetErrorHandlers;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class IssuePublishPresenter {
    private CompositeSubscription disposables = new CompositeSubscription();
    private IssueView view;

    public IssuePublishPresenter(IssueView view) {
        this.view = view;
    }

    /**
     * 请求发布内容
     */
    public void reqIssuePublish(final int type, IssueReqBodyEntity.IssueContent messageContent, IssueReqBodyEntity.IssueGeoInfo geoMessage) {
        // With no view, no request is sent.
        if (view == null) return;
        Observable<ObjectResponser<BaseModel>> netObservable = IssueApi.IssueRequests.publishIssue(type,messageContent,geoMessage);
        // Type 2 casts the view to Context, so that view must be an Android Context. A response
        // this filter rejects never reaches handleResult.
        Func1<? super ObjectResponser<BaseModel>, Boolean> netFilterFunc = (type == 2) ?
                NetErrorHandlers.<BaseModel>newTokenExpiredHandler((Context) view) :
                new Func1<ObjectResponser<BaseModel>, Boolean>() {
                    @Override
                    public Boolean call(ObjectResponser<BaseModel> response) {
                        return true;
                    }
                };

        // The subscription returned here is not stored, and the string only labels the
        // DefaultSubscriber.
        netObservable
                .filter(netFilterFunc)
                .doOnNext(response -> handleResult(response))
                .subscribe(new DefaultSubscriber<>("IssuePresenter-------------reqIssuePublish"));
    }

    /**
     * 数据处理
     */
    private void handleResult(ObjectResponser<BaseModel> response) {
        // A successful response with no entity produces no event and no view callback.
        if (response.isSuccess() && response.getEntity() == null) return;
        // On success the event is posted before the view gets the entity.
        if (response.isSuccess()) {
            EventBus.getDefault().post(new IssuePublishEvent());
            view.onDataLoaded(response.getEntity());
        } else {
            //error handle
            view.onError(response.getErrorCode(), response.getErrorMessage());
        }
    }

}
