/*
 * Presenter for the bottle screen: it loads the user's remaining pick and throw counts, decides
 * from them what the pick and throw buttons do, and performs a pick. Results come back through
 * BottleReqModel Observables, whose doOnNext handlers update the BottleView and the cached
 * countData. pickBottle and throwBottle read that cache, and setCountData can replace it from
 * outside. A pick also posts a BottleCountEvent with the new counts on the default EventBus. The
 * view must be an Android Context, since it is cast to one for the requests and for starting
 * activities.
 */
package com.seldato.chatlive.chatbottle.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seldato.chatlive.chatbottle.PushBottleActivity;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.bean.BottleInfoBean;
import com.seldato.chatlive.chatbottle.event.BottleCountEvent;
import com.seldato.chatlive.chatbottle.model.BottleReqModel;
import com.seldato.chatlive.chatbottle.presenter.BottleDriftPresenter;
import com.seldato.chatlive.chatbottle.view.BottleView;
import com.seldato.chatlive.common.track.TrackFloaterTakebuttonClick;
import com.seldato.chatlive.common.track.TrackFloaterThrowbuttonClick;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BottlePresenterImpl implements BottleDriftPresenter
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also used as the Context for requests and Intents, so it must be a Context or the casts
     * throw ClassCastException.
     */
    private BottleView view;
    /**
     * Holds the pick request subscriptions so that unsubscribe can drop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The cached counts; null until the first successful count load or setCountData, and while
     * null the pick and throw buttons do nothing.
     */
    private BottleCountBean.BottleCountData countData;

    public BottlePresenterImpl(BottleView view)
    {
        this.view = view;
    }


    @Override
    public void loadBottleCount()
    {
        // Robust patch hook: when a patch supports this method, it takes over and the body is
        // skipped.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4025, new Class[0], Void.class).isSupported) {
            return;
        }
       // Counts are fetched for the logged-in uid; this subscription is not added to
       // subscriptions, so unsubscribe does not cancel it.
       BottleReqModel.requestBottleCount((Context)view, LoginManager.getInstance().getUid())
                .doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object model) {
                        // The raw Action1 receives an Object, so the value is cast and forwarded
                        // to the typed handler.
                        onCountResponse((HttpResponse) model);
                    }

                    public void onCountResponse(HttpResponse<BottleCountBean> model) {
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4023, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // On failure nothing is shown and countData keeps its previous value.
                        if(model.isSuccess) {
                            BottleCountBean bottleCountBean = model.getResultEntity();
                            if(bottleCountBean != null && bottleCountBean.data != null)
                            {
                                // The view is updated before the cache, and the cache is replaced
                                // only when both the bean and its data block exist.
                                view.showCountData(bottleCountBean.data);
                                view.showVipExtra(bottleCountBean.data.isVip(), bottleCountBean.data.extra);

                                countData = bottleCountBean.data;

                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("doRequestBottleCount"));
    }

    @Override
    public void pickBottle()
    {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4026, new Class[0], Void.class).isSupported) {
            return;
        }
        // The click is tracked before the null check, so it is recorded even when the counts have
        // not loaded yet.
        Trackers.getInstance().sendTrackData(new TrackFloaterTakebuttonClick());

        if(countData == null) return;

        // With activePickTimes 3, the view opens the pick flow. With 0, a vip user (vip 1) gets a
        // toast saying there are no more picks today, and anyone else is sent to
        // MemberChargeActivity. A negative count matches no branch and nothing happens.
        if(countData.activePickTimes > 0)
        {
            view.navigateToPick();

        }
        else
        {
            if(countData.activePickTimes == 0 && countData.isVip())
            {
                ToastUtil.show("今天不能捞瓶子了哦，明天再来吧");
            }
            else if(countData.activePickTimes == 0)
            {
                // out of free picks: offer the membership page
                Intent intent = new Intent((Context)view, MemberChargeActivity.class);
                ((Context)view).startActivity(intent);

            }

        }


    }

    @Override
    public void pullBottle()
    {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4027, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unlike the count request, this subscription is kept in subscriptions so unsubscribe can
        // cancel it.
        Subscription subscription = BottleReqModel.requestBottlePull((Context)view)
                .doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object model) {
                        onPullResponse((HttpResponse) model);
                    }

                    public void onPullResponse(HttpResponse<BottleInfoBean> model) {
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4024, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A failed pick shows the server's error message as a toast.
                        if(model.isSuccess) {
                            BottleInfoBean bottleInfoBean = model.getResultEntity();
                            if(bottleInfoBean != null)
                            {
                                // From here bottleInfoBean.data is dereferenced without a check,
                                // so a non-null bean must contain a data block.
                                view.showBottleInfo(bottleInfoBean.data);
                                // broadcast the remaining pick/throw counts returned with the bottle
                                BottleCountBean.BottleCountData countData = new BottleCountBean.BottleCountData();
                                // This local countData shadows the field, so the cache is not
                                // updated here; the new counts leave only through the event posted
                                // below.
                                countData.activePickTimes = bottleInfoBean.data.activePickTimes;
                                countData.activeThrowTimes = bottleInfoBean.data.activeThrowTimes;
                                countData.vip = bottleInfoBean.data.vip;
                                countData.extra = bottleInfoBean.data.extra;
                                BottleCountEvent evt = new BottleCountEvent(countData);
                                // Posted on the default greenrobot EventBus; any subscriber to
                                // BottleCountEvent receives the remaining counts.
                                de.greenrobot.event.EventBus.getDefault().post(evt);
                                // An empty or null id means no bottle was caught; the two outcomes
                                // differ only in the toast, because showBottleInfo has already run
                                // either way.
                                if(!TextUtils.isEmpty((bottleInfoBean.data.id)))
                                {
                                    ToastUtil.show("成功捞取一个漂流瓶");

                                }
                                else
                                {
                                    ToastUtil.show("什么也没捞到");
                                }

                            }
                        }
                        else
                        {
                            ToastUtil.show(model.errorMessage);
                        }
                    }
                }).subscribe(new DefaultSubscriber("doRequestBottlePull"));
        subscriptions.add(subscription);

    }

    @Override
    public void unsubscribe()
    {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4028, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear unsubscribes the held subscriptions but leaves the CompositeSubscription usable,
        // so pullBottle can still add to it afterwards.
        subscriptions.clear();
    }

    @Override
    public BottleCountBean.BottleCountData getCountData()
    {
        // Returns null before the counts have loaded.
        return countData;
    }

    @Override
    public void setCountData(BottleCountBean.BottleCountData countData)
    {
        // Replaces the cache that pickBottle and throwBottle read; passing null makes both buttons
        // do nothing again.
        this.countData = countData;
    }

    @Override
    public void throwBottle()
    {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4029, new Class[0], Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackFloaterThrowbuttonClick());

        if(countData == null) return;

        // Same rule as pickBottle, but on activeThrowTimes; a positive count opens
        // PushBottleActivity directly instead of going through the view.
        if(countData.activeThrowTimes > 0)
        {
            Intent intent = new Intent((Context)view, PushBottleActivity.class);
            ((Context)view).startActivity(intent);

        }
        else
        {
            if(countData.activeThrowTimes == 0 && countData.isVip())
            {
                ToastUtil.show("今天不能扔瓶子了哦，明天再来吧");
            }
            else if(countData.activeThrowTimes == 0)
            {
                // out of free throws: offer the membership page
                Intent intent = new Intent((Context)view, MemberChargeActivity.class);
                ((Context)view).startActivity(intent);

            }

        }

    }
}
