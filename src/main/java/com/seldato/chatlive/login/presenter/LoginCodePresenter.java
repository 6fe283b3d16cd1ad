/*
 * Drives the SMS-code login screen. getVerifyCode and login each start a LoginApi request, send
 * its response through a private handler to the LoginCodeView, and keep the Subscription in one
 * CompositeSubscription. A handler does nothing on a null view or response; otherwise it shows the
 * typed entity when the response succeeded with a non-null entity, and the error message in every
 * other case. unsubscribe cancels whatever is still pending, so no handler touches the view
 * afterwards.
 */
package com.seldato.chatlive.login.presenter;

import android.content.Context;

import com.seldato.chatlive.login.api.LoginApi;
import com.seldato.chatlive.login.view.LoginCodeView;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginCodePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginCodeView view;
    /**
     * Gathers every request's Subscription so unsubscribe can cancel all of them in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LoginCodePresenter(LoginCodeView view) {
        this.view = view;
    }

    public void getVerifyCode(Context context, String source, String phone) {
        // PatchProxy.proxy lets a redirect installed in changeQuickRedirect run instead of this
        // body; when it reports isSupported the method returns at once. The same guard opens every
        // method below.
        if (PatchProxy.proxy(new Object[]{context, source, phone}, this, changeQuickRedirect, false, 5150, new Class[]{Context.class, String.class, String.class}, Void.class).isSupported)
            return;
        // doOnNext runs the handler on each response before DefaultSubscriber receives it, so all
        // view handling lives in onVerifyCodeResult and not in the subscriber.
        Subscription subscription = LoginApi.getLoginCode(context, source, phone)
                .doOnNext(response -> this.onVerifyCodeResult(response))
                .subscribe(new DefaultSubscriber("LoginCodePresenter -----getVerifyCode"));
        subscriptions.add(subscription);
    }

    private void onVerifyCodeResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5154, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        // Returns silently on a null view or null response, so neither the error nor the toast
        // appears.
        if (view == null || response == null) {
            return;
        }
        // Success needs both the flag and a non-null entity; a successful response without an
        // entity falls through to showError with its errorMessage.
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.showVerifyCode((LoginCodeEntity) response.getResultEntity());
        } else {
            view.showError(response.errorMessage);
        }
        // The message is toasted in both cases
        ToastUtil.show(response.errorMessage);
    }

    public void login(Context context, String phone, String smsCode, String sn) {
        if (PatchProxy.proxy(new Object[]{context, phone, smsCode, sn}, this, changeQuickRedirect, false, 5151, new Class[]{Context.class, String.class, String.class, String.class}, Void.class).isSupported)
            return;
        // Same pattern as getVerifyCode: phone, smsCode and sn go to LoginApi.login and the
        // response is handled by onLoginResult.
        Subscription subscription = LoginApi.login(context, phone, smsCode, sn)
                .doOnNext(response -> this.onLoginResult(response))
                .subscribe(new DefaultSubscriber("LoginCodePresenter -----getVerifyCode"));
        subscriptions.add(subscription);
    }

    private void onLoginResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5153, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (view == null || response == null) {
            return;
        }
        // Unlike onVerifyCodeResult, no toast follows here; the view alone reports the outcome.
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.showLogin((LoginEntity) response.getResultEntity());
        } else {
            view.showError(response.errorMessage);
        }
    }

    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5152, new Class[0], Void.class).isSupported)
            return;
        if (subscriptions != null) {
            // clear unsubscribes everything but, unlike unsubscribe on the composite, leaves it
            // able to take new subscriptions, so getVerifyCode or login can still be called
            // afterwards.
            subscriptions.clear();
        }
    }
}
