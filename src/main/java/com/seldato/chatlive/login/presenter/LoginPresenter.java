/*
 * Drives the main login screen: flash login, online count, agreement checkbox state and WeChat
 * authorization. Each public request subscribes to an observable, forwards results to LoginView
 * through doOnNext, and stores the Subscription in one CompositeSubscription. The constructor
 * registers a WeChatAuthImpl with the default EventBus, and release both clears the subscriptions
 * and unregisters it. release must therefore be called when the view is done with the presenter,
 * or the bus keeps holding the listener.
 */
package com.seldato.chatlive.login.presenter;

import android.content.Context;

import com.seldato.chatlive.login.api.LoginApi;
import com.seldato.chatlive.login.api.WeChatAuthApi;
import com.seldato.chatlive.login.api.WeChatAuthImpl;
import com.seldato.chatlive.login.transformer.LoginErrorTransformer;
import com.seldato.chatlive.login.view.LoginView;
import com.seldato.chatlive.login.entity.LoginCheckboxEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.LoginOnlineEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginView view;
    /**
     * Created per presenter, registered with EventBus for the presenter's lifetime, and used by
     * getWeChatAuth to start authorization.
     */
    private WeChatAuthApi eventListener;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.eventListener = new WeChatAuthImpl();
        // Registration happens in the constructor, so every LoginPresenter created needs a
        // matching release to undo it.
        EventBus.getDefault().register(eventListener);
    }

    public void loginFlashTest(Context context, String source, String tokenId) {
        // PatchProxy.proxy lets a redirect installed in changeQuickRedirect run instead of this
        // body; when it reports isSupported the method returns at once. Every method below opens
        // with the same guard.
        if (PatchProxy.proxy(new Object[]{context, source, tokenId}, this, changeQuickRedirect, false, 5155, new Class[]{Context.class, String.class, String.class}, Void.class).isSupported)
            return;
        // source and tokenId go to LoginApi.flashLogin; the response reaches the view through
        // onLoginFlashTestResult.
        Subscription subscription = LoginApi.flashLogin(context, source, tokenId)
                .doOnNext(response -> this.onLoginFlashTestResult(response))
                .subscribe(new DefaultSubscriber("LoginPresenter -----getLoginFlashTest"));
        subscriptions.add(subscription);
    }

    private void onLoginFlashTestResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5162, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (view == null || response == null) {
            return;
        }
        // A successful response without an entity counts as failure and shows errorMessage.
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.showLogin((LoginEntity) response.getResultEntity());
        } else {
            view.showError(response.errorMessage);
        }
    }

    public void getLoginOnlineNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5156, new Class[0], Void.class).isSupported)
            return;
        // Takes no arguments and no Context, unlike the login requests.
        Subscription subscription = LoginApi.getOnlineNum()
                .doOnNext(response -> this.onLoginOnlineNumResult(response))
                .subscribe(new DefaultSubscriber("LoginPresenter -----getLoginOnlineNum"));
        subscriptions.add(subscription);
    }

    private void onLoginOnlineNumResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5161, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (view == null || response == null) {
            return;
        }
        // The whole LoginOnlineEntity is passed on, not just its int data.
        if (response.isSuccess() && response.getResultEntity() != null) {
            view.showOnlineNum((LoginOnlineEntity) response.getResultEntity());
        } else {
            view.showError(response.errorMessage);
        }
    }

    public void getLoginCheckBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5157, new Class[0], Void.class).isSupported)
            return;
        // The checkbox state comes from LoginApi.getAgreementStatus.
        Subscription subscription = LoginApi.getAgreementStatus()
                .doOnNext(response -> this.onLoginCheckBoxResult(response))
                .subscribe(new DefaultSubscriber("LoginPresenter -----getLoginCheckBox"));
        subscriptions.add(subscription);
    }

    private void onLoginCheckBoxResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5160, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (view == null || response == null) {
            return;
        }
        // Also requires the entity's data to be non-null, because showCheckbox receives the nested
        // DataBean rather than the entity; a missing data becomes showError.
        if (response.isSuccess() && response.getResultEntity() != null && ((LoginCheckboxEntity) response.getResultEntity()).data != null) {
            view.showCheckbox(((LoginCheckboxEntity) response.getResultEntity()).data);
        } else {
            view.showError(response.errorMessage);
        }
    }

    public final void getWeChatAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5158, new Class[0], Void.class).isSupported)
            return;
        // A null view returns before any request is made, since the authorization needs
        // view.getActivity().
        if (view == null) {
            return;
        }
        // login receives the view's Activity; LoginErrorTransformer, built with the view, sits
        // between it and doOnNext, so only items it lets through reach showLogin.
        Subscription sub = eventListener.login(view.getActivity())
                .compose(new LoginErrorTransformer(view))
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onLogin((LoginEntity) o);
                    }

                    public void onLogin(LoginEntity user) {
                        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 5163, new Class[]{LoginEntity.class}, Void.class).isSupported)
                            return;
                        // Uses the presenter's view captured at call time; the null check above
                        // ran only once, before subscribing.
                        view.showLogin(user);
                    }
                })
                .subscribe(new DefaultSubscriber("LoginPresenter -----getWeChatAuth"));
        subscriptions.add(sub);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5159, new Class[0], Void.class).isSupported)
            return;
        // Clearing first stops pending responses from reaching the view; unregistering then
        // detaches the listener that the constructor registered.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        EventBus.getDefault().unregister(eventListener);
    }
}
