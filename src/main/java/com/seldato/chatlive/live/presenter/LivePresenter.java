/*
 * Drives a live-room screen's network calls. Each public method starts an Rx request, either
 * through LiveRoomViewModel for public chat messages or through LiveApi for create, stop, join,
 * heartbeat and status queries, and adds its subscription to one shared CompositeSubscription.
 * Handlers run in doOnNext and turn each HttpResponse into a LiveRoomListener callback, with
 * problems reported through onError or toasts. release() cancels everything still pending, and
 * requests made after it are still tracked.
 */
package com.seldato.chatlive.live.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.base.viewmodel.SendLivePubMsgReqBean;
import com.seldato.chatlive.live.api.LiveApi;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.seldato.chatlive.live.entity.RoomInfoEntity;
import com.seldato.chatlive.live.view.LiveRoomListener;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;
public class LivePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every result; set only by the public constructor.
     */
    private LiveRoomListener view;
    /**
     * Holds every request started here so release() can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private LiveRoomViewModel viewModel = new LiveRoomViewModel();

    /**
     * Private so the presenter cannot be built without a listener, which every handler
     * dereferences.
     */
    private LivePresenter() {
    }

    public LivePresenter(LiveRoomListener viewListener) {
        this.view = viewListener;
    }

    public void sendLivePubMsg(Context context, String toUid, String content) {
        // When the Robust redirect reports the call as supported, it handles the call and this
        // body is skipped. The other public methods and result handlers repeat this check.
        if (PatchProxy.proxy(new Object[]{context, toUid, content}, this, changeQuickRedirect, false, 3477, new Class[]{Context.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty target uid means no room exists yet, so a toast is shown and no request
        // is built or tracked.
        if (TextUtils.isEmpty(toUid)) {
            CommonToast.show("房间还未创建完成");
            return;
        }
        // doOnNext runs for each response before it reaches the DefaultSubscriber, so the view is
        // updated from here.
        this.subscriptions.add(this.viewModel.buildSendPubMsgRequest(context, toUid, content).doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object httpResponse) {
                onPubMsgResult((HttpResponse) httpResponse);
            }

            public void onPubMsgResult(HttpResponse<SendLivePubMsgReqBean> result) {
                if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3487, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    // On success the view gets the whole result entity, but a null entity or null
                    // data returns without notifying it at all.
                    if (result.isSuccess) {
                        if (result.getResultEntity() == null || result.getResultEntity().data == null) {
                            return;
                        }
                        LivePresenter.this.view.onPubMsg(result.getResultEntity());
                        return;
                    }
                    // On a failed response the error text is toasted and onPubMsg(null) tells the
                    // view that no message came back.
                    ToastUtil.show(result.errorMessage);
                    LivePresenter.this.view.onPubMsg(null);
                }
            }
        }).doOnError(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object th) {
                onPubMsgFailure((Throwable) th);
            }

            public void onPubMsgFailure(Throwable e) {
                if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3476, new Class[]{Throwable.class}, Void.class).isSupported) {
                    // Stream errors only show the exception message; unlike the failed-response
                    // branch, the view gets no callback.
                    CommonToast.show(e.getMessage());
                }
            }
        }).subscribe(new DefaultSubscriber("getSendLivePubMsgByServer")));
    }

    public void createRoom() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3478, new Class[0], Void.class).isSupported) {
            // Each emitted response goes to onCreateRoomResult before reaching the subscriber.
            this.subscriptions.add(LiveApi.createRoom().doOnNext(result -> {
                onCreateRoomResult(result);
            }).subscribe(new DefaultSubscriber("LivePresenter----reqCreateRoomInfo")));
        }
    }

    private void onCreateRoomResult(HttpResponse result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3486, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            // A missing entity or an unsuccessful flag both route to onError with the response's
            // errorMessage. The same test guards the stop and join handlers.
            if (result.getResultEntity() == null || !result.isSuccess()) {
                this.view.onError(result.errorMessage);
            } else {
                // The entity is cast to RoomInfoEntity, so a response of any other type would
                // throw here.
                this.view.onRoomInfo((RoomInfoEntity) result.getResultEntity());
            }
        }
    }

    public void stopRoom(String roomUid, int roomId) {
        if (!PatchProxy.proxy(new Object[]{roomUid, Integer.valueOf(roomId)}, this, changeQuickRedirect, false, 3479, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
            this.subscriptions.add(LiveApi.stopRoom(roomUid, roomId).doOnNext(result -> {
                onStopRoomResult(result);
            }).subscribe(new DefaultSubscriber("LivePresenter----reqStopRoomInfo")));
        }
    }

    private void onStopRoomResult(HttpResponse result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3485, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            if (result.getResultEntity() == null || !result.isSuccess()) {
                this.view.onError(result.errorMessage);
            } else {
                // Stopping yields only onClose; the returned entity's content is never read.
                this.view.onClose();
            }
        }
    }

    public void joinRoom(int roomId) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(roomId)}, this, changeQuickRedirect, false, 3480, new Class[]{Integer.class}, Void.class).isSupported) {
            this.subscriptions.add(LiveApi.joinRoom(roomId).doOnNext(result -> {
                onJoinRoomResult(result);
            }).subscribe(new DefaultSubscriber("LivePresenter----reqJoinRoomInfo")));
        }
    }

    private void onJoinRoomResult(HttpResponse result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3484, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            if (result.getResultEntity() == null || !result.isSuccess()) {
                this.view.onError(result.errorMessage);
            } else {
                // Joining reports through onRoomInfoChanged rather than onRoomInfo, so the view
                // can tell a joined room from a created one.
                this.view.onRoomInfoChanged((RoomInfoEntity) result.getResultEntity());
            }
        }
    }

    public void heartBeat(String roomUid) {
        if (!PatchProxy.proxy(new Object[]{roomUid}, this, changeQuickRedirect, false, 3481, new Class[]{String.class}, Void.class).isSupported) {
            // Heartbeat responses are not inspected; the subscription is kept only so release()
            // can cancel it.
            this.subscriptions.add(LiveApi.heartBeat(roomUid).subscribe(new DefaultSubscriber("LivePresenter----reqHeartBeat")));
        }
    }

    public void queryLiveStatus(int uid) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(uid)}, this, changeQuickRedirect, false, 3482, new Class[]{Integer.class}, Void.class).isSupported) {
            this.subscriptions.add(LiveApi.getLiveStatus(uid).doOnNext(new rx.functions.Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object httpResponse) {
                    onLiveStatusResult((HttpResponse) httpResponse);
                }

                public void onLiveStatusResult(HttpResponse<LiveStatsEntity> result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3475, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        // All three checks must pass for onStatsLoaded, which receives just the
                        // DataBean. Any miss, including success with null data, goes to onError.
                        if (result.isSuccess && result.getResultEntity() != null && result.getResultEntity().data != null) {
                            LivePresenter.this.view.onStatsLoaded(result.getResultEntity().data);
                        } else {
                            LivePresenter.this.view.onError(result.errorMessage);
                        }
                    }
                }
            }).subscribe(new DefaultSubscriber("LivePresenter----reqLiveStatus")));
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3483, new Class[0], Void.class).isSupported) {
            // clear() unsubscribes every pending request but keeps the composite usable, so later
            // calls still register their subscriptions.
            this.subscriptions.clear();
        }
    }
}
