/*
 * Works out a certification status for the current user and reports it through CertStatusCallback.
 * checkCertStatus answers false at once for male users and otherwise calls queryCertStatus, which
 * needs a FragmentActivity and sends a check request. CertCheckSubscriber handles that reply:
 * success reports false, code 8120 starts a second request through CertStatusViewModel whose data
 * type decides the answer, and other failures show a toast. Context and callback are held weakly,
 * so an activity or callback that is collected before a reply receives nothing.
 */
package com.seldato.chatlive.homehall.cert;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.viewmodel.CertStatusViewModel;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 首页认证流程
 */
public class HomeCertManager {
    public static ChangeQuickRedirect redirect;

    /**
     * isCert true always comes with the server's GetCertStatusReqBean, and false always comes with
     * null.
     */
    public interface CertStatusCallback {
        void onCertStatus(boolean isCert, GetCertStatusReqBean reqBean);
    }

    public static void checkCertStatus(final Context context, final CertStatusCallback certStatusCallback) {
        if (PatchProxy.proxy(new Object[]{context, certStatusCallback}, null, redirect, true, 6537, new Class[]{Context.class, CertStatusCallback.class}, Void.class).isSupported) {
            return;
        }
        // Male users skip the server check and get false with no bean, in the same call.
        if (LoginManager.getInstance().isMale()) {
            certStatusCallback.onCertStatus(false, null);
        } else {
            queryCertStatus(context, certStatusCallback);
        }
    }

    public static void queryCertStatus(final Context context, final CertStatusCallback certStatusCallback) {
        if (PatchProxy.proxy(new Object[]{context, certStatusCallback}, null, redirect, true, 6538, new Class[]{Context.class, CertStatusCallback.class}, Void.class).isSupported) {
            return;
        }
        // Without a FragmentActivity the method returns and the callback is never called; this
        // check also makes the FragmentActivity cast in fetchCertStatus hold.
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }
        // The check request gets an empty second argument; CertCheckSubscriber handles each reply
        // inside doOnNext before the DefaultSubscriber subscription receives it.
        UserGroupGreetModel.checkCertStatus(context, "").doOnNext(new CertCheckSubscriber(context, certStatusCallback)).subscribe(new DefaultSubscriber("check "));
    }

    /**
     * 认证检测
     */
    private static class CertCheckSubscriber implements rx.functions.Action1<HttpResponse<BaseModel>> {
        public static ChangeQuickRedirect redirect;
        /**
         * Weak references keep the pending request from holding the caller's callback or activity;
         * the caller must keep a strong reference to the callback for it to be called.
         */
        private WeakReference<CertStatusCallback> callbackRef;
        private WeakReference<Context> contextRef;

        public CertCheckSubscriber(Context context, CertStatusCallback certStatusCallback) {
            contextRef = new WeakReference<>(context);
            callbackRef = new WeakReference<>(certStatusCallback);
        }

        @Override
        public void call(HttpResponse<BaseModel> httpResponse) {
            onResponse(httpResponse);
        }

        public void onResponse(HttpResponse<BaseModel> response) {
            if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 6534, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                return;
            }
            if (callbackRef == null) {
                return;
            }

            CertStatusCallback certStatusCallback = callbackRef.get();
            // A callback collected before the reply arrives ends handling with nothing reported.
            if (certStatusCallback == null) {
                return;
            }

            // A successful check reports false with no bean and makes no second request.
            if (response.isSuccess) {
                certStatusCallback.onCertStatus(false, null);
                return;
            }

            // Only code 8120 leads to the detailed status request, whose outcome, not this reply,
            // decides the callback.
            if (response.getErrorCode() == 8120) {
                fetchCertStatus();
                return;
            }

            // Any other failure shows the server message and calls back nothing; a null message
            // shows as the text null through string concatenation.
            CommonToast.show(response.errorMessage + "");
        }

        private void fetchCertStatus() {
            if (PatchProxy.proxy(new Object[0], this, redirect, false, 6535, new Class[0], Void.class).isSupported) {
                return;
            }
            // The context is needed to get the ViewModel; if the activity has been collected, the
            // second request is not made.
            if (contextRef == null) {
                return;
            }

            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            // The cast holds because queryCertStatus creates this subscriber only for a
            // FragmentActivity; the ViewModel is obtained for that activity.
            ViewModelProviders.of((FragmentActivity) context).get(CertStatusViewModel.class)
                    .fetchCertStatus(context)
                    .doOnNext(new rx.functions.Action1<HttpResponse<GetCertStatusReqBean>>() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void call(HttpResponse<GetCertStatusReqBean> getCertStatusReqBeanHttpResponse) {
                            onResponse(getCertStatusReqBeanHttpResponse);
                        }

                        public void onResponse(HttpResponse<GetCertStatusReqBean> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, 6539, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                return;
                            }
                            // callbackRef here is the enclosing CertCheckSubscriber's field, read
                            // again when the second reply arrives, so a callback collected in
                            // between gets nothing.
                            if (callbackRef == null) {
                                return;
                            }

                            CertStatusCallback certStatusCallback = callbackRef.get();
                            if (certStatusCallback == null) {
                                return;
                            }

                            if (response.isSuccess) {
                                // A successful reply without an entity or without data reports
                                // false with no bean.
                                if (response.getResultEntity() == null || response.getResultEntity().data == null) {
                                    certStatusCallback.onCertStatus(false, null);
                                    return;
                                }

                                // Types 1 and 2 both report true with the whole entity, and any
                                // other type reports false; for example type 2 gives
                                // onCertStatus(true, entity) and type 0 gives onCertStatus(false,
                                // null).
                                if (response.getResultEntity().data.type == 1) {
                                    certStatusCallback.onCertStatus(true, response.getResultEntity());
                                } else if (response.getResultEntity().data.type == 2) {
                                    certStatusCallback.onCertStatus(true, response.getResultEntity());
                                } else {
                                    certStatusCallback.onCertStatus(false, null);
                                }
                                return;
                            }

                            // A failed reply shows its message and calls back nothing.
                            ToastUtil.show(response.errorMessage + "");
                        }
                    })
                    .doOnError(new rx.functions.Action1<Throwable>() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, redirect, false, 6536, new Class[]{Throwable.class}, Void.class).isSupported) {
                                return;
                            }
                            // An error only shows its message; the callback is not called.
                            ToastUtil.show(e.getMessage());
                        }
                    })
                    .subscribe(new DefaultSubscriber("HomeCertManager.getGetCertStatusByServer"));
        }

    }
}
