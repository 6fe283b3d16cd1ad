/*
 * Calls MultiApi's addRingtoneVideo, deleteRingtoneVideo and getRingtoneVideo and reports each
 * outcome to a MultiViewCallback. Each method first offers its call to PatchProxy and returns at
 * once if the proxy reports it as supported. Otherwise it builds an Rx chain whose doOnNext step
 * sends a successful response with a non-null result entity to the view, and the errorMessage of
 * any other non-null response to onTextReceived. All Subscriptions go into one
 * CompositeSubscription, so unsubscribe can stop every pending request from reaching the view at
 * once.
 */
package com.seldato.chatlive.multi.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.MultiRingoneEntity;
import com.seldato.chatlive.multi.view.MultiViewCallback;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.functions.Action1;

public class MultiRingonePresenter {
    /**
     * Passed to every PatchProxy.proxy call in the outer methods; each anonymous callback has its
     * own field of the same name.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Set once in the constructor and never reassigned; the callbacks read it when responses
     * arrive, and each request method does nothing if it is null.
     */
    private MultiViewCallback view;

    /**
     * Created in the constructor so add never sees null; it holds every request subscription until
     * unsubscribe clears it.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    public MultiRingonePresenter(MultiViewCallback callback) {
        subscriptions = new rx.subscriptions.CompositeSubscription();
        view = callback;
    }

    /**
     * 贺铃上传
     */
    public void multiVideoAdd(String video_path, String cover_path) {
        // The arguments and their types are listed so PatchProxy can match this method; when the
        // result reports isSupported, the rest of the body is skipped.
        if (PatchProxy.proxy(new Object[]{video_path, cover_path}, this, redirect, false, 4593, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (view == null) return;
        // doOnNext handles each response before DefaultSubscriber, tagged with this method's name,
        // receives it; this callback is the only path to the view.
        Subscription subscription = MultiApi.addRingtoneVideo(video_path, cover_path)
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    public static ChangeQuickRedirect redirect;

                    public void call(HttpResponse<BaseModel> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 4597, new Class[]{HttpResponse.class}, Void.class)
                                .isSupported) {
                            return;
                        }
                        // A null response is dropped silently, so neither onModelLoaded nor
                        // onTextReceived fires.
                        if (response == null) return;
                        // A failed response and a successful one without a result entity are
                        // handled alike, through onTextReceived.
                        if (response.isSuccess() && response.getResultEntity() != null) {
                            view.onModelLoaded(response.getResultEntity());
                        } else {
                            view.onTextReceived(response.errorMessage);
                        }
                    }

                })
                .subscribe(new DefaultSubscriber("MultiRingonePresenter ----- multiVideoAdd"));
        // Without this, unsubscribe could not stop the response from reaching the view.
        subscriptions.add(subscription);
    }

    /**
     * 贺铃删除接口
     */
    public void multiVideoDelete() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 4594, new Class[0], Void.class)
                .isSupported) {
            return;
        }
        if (view == null) return;
        Subscription subscription = MultiApi.deleteRingtoneVideo()
                .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    public static ChangeQuickRedirect redirect;

                    public void call(HttpResponse<BaseModel> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 4600, new Class[]{HttpResponse.class}, Void.class)
                                .isSupported) {
                            return;
                        }
                        if (response == null) return;
                        if (response.isSuccess() && response.getResultEntity() != null) {
                            view.onModelLoaded(response.getResultEntity());
                        } else {
                            view.onTextReceived(response.errorMessage);
                        }
                    }

                })
                .subscribe(new DefaultSubscriber("MultiRingonePresenter ----- multiVideoDelete"));
        subscriptions.add(subscription);
    }

    /**
     * 贺铃获取接口
     */
    public void multiVideoGet(int othder_user_id) {
        // The int argument is boxed, which is why the declared type is Integer.class rather than
        // int.class.
        if (PatchProxy.proxy(new Object[]{othder_user_id}, this, redirect, false, 4595, new Class[]{Integer.class}, Void.class)
                .isSupported) {
            return;
        }
        if (view == null) return;
        Subscription subscription = MultiApi.getRingtoneVideo(othder_user_id)
                .doOnNext(new Action1<HttpResponse<MultiRingoneEntity>>() {
                    public static ChangeQuickRedirect redirect;

                    public void call(HttpResponse<MultiRingoneEntity> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 4634, new Class[]{HttpResponse.class}, Void.class)
                                .isSupported) {
                            return;
                        }
                        if (response == null) return;
                        if (response.isSuccess() && response.getResultEntity() != null) {
                            // Unlike add and delete, only the entity's data field is passed on, so
                            // a non-null entity with null data still counts as success.
                            view.onBeanLoaded(response.getResultEntity().data);
                        } else {
                            view.onTextReceived(response.errorMessage);
                        }
                    }

                })
                .subscribe(new DefaultSubscriber("MultiRingonePresenter ----- multiVideoGet"));
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 4596, new Class[0], Void.class)
                .isSupported) {
            return;
        }
        if (subscriptions != null) {
            // clear unsubscribes every held subscription but leaves the container usable, so later
            // request calls on this presenter still run normally.
            subscriptions.clear();
        }
    }
}
