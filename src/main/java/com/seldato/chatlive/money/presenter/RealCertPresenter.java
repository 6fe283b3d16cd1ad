/*
 * Presenter that drives real-name certification through VerficationApi and reports back to an
 * SdkInfoCallback. requestCertInfo fetches SDK info: success delivers sdk_info, and failure first
 * runs a special error-code check and then passes the error message on. requestCertResult only
 * sends two message-assistant flags and logs failures. Both calls add their subscriptions to one
 * composite, which onDestroy clears.
 */
package com.seldato.chatlive.money.presenter;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.homehall.event.UploadHeadPortraitEvent;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.money.callback.SdkInfoCallback;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.userauth.api.VerficationApi;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 实名认证接口
 */
public class RealCertPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Callback target; may be null, in which case responses to requestCertInfo are ignored.
     */
    private SdkInfoCallback view;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public RealCertPresenter(SdkInfoCallback view) {
        this.view = view;
    }

    public void requestCertInfo(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 4270, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The type value is passed through to VerficationApi unchanged.
        Subscription subscription = VerficationApi.requestRealInfo(type).doOnNext(new Action1<HttpResponse<RealInfoEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<RealInfoEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4275, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A null view or response ends handling with no callback at all.
                if (view == null || response == null) return;
                if (response.isSuccess() && response.getResultEntity() != null) {
                    // A successful response without data reports neither info nor an error
                    // message.
                    if (response.getResultEntity().data == null) return;
                    view.onSdkInfo(response.getResultEntity().data.sdk_info);
                } else {
                    // The special error handling runs before the message is shown, so a navigation
                    // from it happens first.
                    handleCertResponse(response);
                    view.onSdkMessage(response.errorMessage);
                }
            }

        }).subscribe(new DefaultSubscriber("RealCertPresenter----getRealCertInfo"));
        subscriptions.add(subscription);
    }


    private void handleCertResponse(HttpResponse<RealInfoEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4271, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        // Acts only when the error code is 8101 and the callback is a RealCertificationActivity:
        // it opens the main screen with that activity's context and posts UploadHeadPortraitEvent;
        // any other failure does nothing here.
        if (response.getErrorCode() == 8101 && view instanceof RealCertificationActivity) {
            ActivityNavigator.openMainWithChangeType(((RealCertificationActivity) view).context);
            EventBus.getDefault().post(new UploadHeadPortraitEvent());
        }
    }

    public void requestCertResult(boolean isMuted, boolean is_alarm_open) {
        if (PatchProxy.proxy(new Object[]{isMuted, is_alarm_open}, this, changeQuickRedirect, false, 4272, new Class[]{Boolean.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Sends the muted and alarm flags through setMessageAssistant; the view is never notified
        // of the outcome.
        Subscription subscription = VerficationApi.setMessageAssistant(isMuted, is_alarm_open).doOnNext(new Action1<ObjectResponser<BaseModel>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(ObjectResponser<BaseModel> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4276, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                    return;
                }
                // A missing entity is ignored; a failed response is only logged at debug level,
                // and success needs no action.
                if (response.getEntity() == null) return;
                if (!response.isSuccess()) {
                    IkLogger.debug("RealCertPresenter", "RealCertPresenter");
                }
            }

        }).subscribe(new DefaultSubscriber("RealCertPresenter----getRealCertInfo"));
        subscriptions.add(subscription);
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4273, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels any outstanding requests so callbacks stop reaching the view after teardown.
        subscriptions.clear();
    }
}
