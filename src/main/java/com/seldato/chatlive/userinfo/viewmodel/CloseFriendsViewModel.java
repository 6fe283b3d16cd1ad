/*
 * Loads a paged close-friend ranking and a single target's close-friend record, and publishes each
 * outcome through a pair of BaseLiveData fields: one for data, one for error text. Each load
 * builds a request, attaches doOnNext and doOnError handlers and subscribes at once, so the call
 * returns before any result arrives. The ranking request reads nextOffset when it is built and the
 * success handler advances it, so successive calls on one instance step through pages;
 * reloadFromFirstPage resets it.
 */
package com.seldato.chatlive.userinfo.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.event.CloseFriendsRepBean;
import com.seldato.chatlive.userinfo.event.TargetCloseFriendsRepBean;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.functions.Action1;

/**
 * 密友相关的逻辑
 */
public class CloseFriendsViewModel extends ViewModel {

    /**
     * Page offset sent with the next rank request. It starts at 1 and moves only when a page
     * returns items, or goes back to 1 for a reload.
     */
    private int nextOffset = 1;
    /**
     * Receives ranking responses that succeed and carry data, including pages with no items.
     */
    private BaseLiveData<CloseFriendsRepBean> closeFriendsLiveData = new BaseLiveData<>();
    /**
     * Receives the server error text or the exception message for a failed ranking load; Throwable
     * allows that message to be null.
     */
    private BaseLiveData<String> closeFriendsMessage = new BaseLiveData<>();
    private BaseLiveData<TargetCloseFriendsRepBean> targetCloseFriendsLiveData = new BaseLiveData<>();
    private BaseLiveData<String> targetCloseFriendsMessage = new BaseLiveData<>();

    public BaseLiveData<CloseFriendsRepBean> getCloseFriends() {
        return closeFriendsLiveData;
    }

    public BaseLiveData<String> getCloseFriendsMessage() {
        return closeFriendsMessage;
    }

    public BaseLiveData<TargetCloseFriendsRepBean> getTargetCloseFriends() {
        return targetCloseFriendsLiveData;
    }

    public BaseLiveData<String> getTargetCloseFriendsMessage() {
        return targetCloseFriendsMessage;
    }

    /**
     * Makes the next loadCloseFriends fetch the first page again.
     */
    public void reloadFromFirstPage() {
        nextOffset = 1;
    }

    /**
     * Fetches the page at nextOffset for target tid. Subscribing is what starts the request, and
     * results reach observers only through the LiveData fields, via postValue, which hands values
     * to the main thread from whatever thread the response arrives on.
     */
    public void loadCloseFriends(Context context, long tid) {
        requestCloseFriends(context, tid).doOnNext(new Action1<HttpResponse<CloseFriendsRepBean>>() {
            @Override
            public void call(HttpResponse<CloseFriendsRepBean> reprownsp) {
                onCloseFriendsResult(reprownsp);
            }

            void onCloseFriendsResult(HttpResponse<CloseFriendsRepBean> reprownsp) {
                if (reprownsp.isSuccess) {
                    // A successful response without a result entity or data posts nothing to
                    // either LiveData, so observers get no signal.
                    if (reprownsp.getResultEntity() != null &&
                            reprownsp.getResultEntity().data != null) {
                        if (reprownsp.getResultEntity().data.items != null && reprownsp.getResultEntity().data.items.size() > 0) {
                            // The next page is the returned offset plus one: a response with
                            // offset 3 and 15 items sets nextOffset to 4. An empty items list
                            // leaves it unchanged, so the next call asks for the same page again.
                            nextOffset = reprownsp.getResultEntity().data.offset + 1;
                        }
                        closeFriendsLiveData.postValue(reprownsp.getResultEntity());
                    }
                } else {
                    // On a server-side failure only the error text is posted, and nextOffset stays
                    // as it was.
                    closeFriendsMessage.postValue(reprownsp.errorMessage);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onCloseFriendsError(throwable);
            }

            void onCloseFriendsError(Throwable throwable) {
                closeFriendsMessage.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getCloseFriendsByServer"));
    }

    /**
     * Fetches the full record (simple = false) for target tid. It touches no paging state and
     * posts any non-null result entity without checking its data.
     */
    public void loadTargetCloseFriends(Context context, long tid) {
        requestTargetCloseFriends(context, tid).doOnNext(new Action1<HttpResponse<TargetCloseFriendsRepBean>>() {
            @Override
            public void call(HttpResponse<TargetCloseFriendsRepBean> reprownsp) {
                onTargetCloseFriendsResult(reprownsp);
            }

            void onTargetCloseFriendsResult(HttpResponse<TargetCloseFriendsRepBean> reprownsp) {
                if (reprownsp.isSuccess) {
                    if (reprownsp.getResultEntity() != null) {
                        targetCloseFriendsLiveData.postValue(reprownsp.getResultEntity());
                    }
                } else {
                    targetCloseFriendsMessage.postValue(reprownsp.errorMessage);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onTargetCloseFriendsError(throwable);
            }

            void onTargetCloseFriendsError(Throwable throwable) {
                targetCloseFriendsMessage.postValue(throwable.getMessage());
            }
        }).subscribe(new DefaultSubscriber("getTargetCloseFriendsByServer"));
    }

    /**
     * Asks for 15 entries at the current nextOffset. Because the offset is read here, calling
     * reloadFromFirstPage after a load has been built does not change that load.
     */
    private Observable<HttpResponse<CloseFriendsRepBean>> requestCloseFriends(Context context, long tid) {
        ReqCloseFriendsParam reqCloseFriendsParam = new ReqCloseFriendsParam();
        reqCloseFriendsParam.target_id = tid;
        reqCloseFriendsParam.offset = nextOffset;
        reqCloseFriendsParam.limit = 15;
        Log.d("debugtag", "param.offset = " + reqCloseFriendsParam.offset);
        HttpResponse<CloseFriendsRepBean> closeFriendsRepBeanHttpResponse = new HttpResponse(CloseFriendsRepBean.class);
        return HttpWorker.getInstance(context).request(reqCloseFriendsParam, closeFriendsRepBeanHttpResponse, null, (byte) 0);
    }

    private Observable<HttpResponse<TargetCloseFriendsRepBean>> requestTargetCloseFriends(Context context, long tid) {
        ReqTargetCloseFriendsParam param = new ReqTargetCloseFriendsParam();
        param.target_id = tid;
        param.simple = false;
        HttpResponse<TargetCloseFriendsRepBean> targetCloseFriendsRepBeanHttpResponse = new HttpResponse(TargetCloseFriendsRepBean.class);
        return HttpWorker.getInstance(context).request(param, targetCloseFriendsRepBeanHttpResponse, null, (byte) 0);
    }

    /**
     * The annotation supplies the endpoint key, enables retry and names ChatURLBuilder as the URL
     * builder. uid is never assigned here, so it keeps its default of 0.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_FINANCE_PLAY_BUZ_CLOSE_RANK", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCloseFriendsParam extends ParamEntity {
        int limit;
        int offset;
        long target_id;
        int uid;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_FINANCE_PLAY_BUZ_CLOSE_SINGLE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqTargetCloseFriendsParam extends ParamEntity {
        boolean simple;
        long target_id;
        int uid;
    }
}
