/*
 * Reacts to a response code by fetching certification status through CertStatusViewModel and then
 * acting on the answer. requestCertStatus does work only when the code equals 8120. In that case
 * it toasts the passed message, gets the view model scoped to the activity, and subscribes to the
 * request the model builds. A successful response with data of type 1 starts certification through
 * OnlineStatusStyler, and type 2 opens the data's schema as a deep link. A failed response or a
 * stream error toasts its message instead, and requestCertStatusSimple forwards to
 * requestCertStatus with an empty url.
 */
package com.seldato.chatlive.userinfo.tools;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.viewmodel.CertStatusViewModel;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
/**
 * 描述：刷新认证数据
 */
public class CertStatusHelper {
    /**
     * Checked by PatchProxy at the start of each method; when PatchProxy reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect redirectPatch;

    public void requestCertStatus(Context context, int code, String message, String url) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(code), message, url}, this, redirectPatch, false, 7799, new Class[]{Context.class, Integer.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Any other code returns at once, with no toast and no request.
        if (code == 8120) {
            // Appending "" turns a null message into the text "null" instead of passing null to
            // the toast.
            ToastUtil.show(message + "");
            // The cast requires context to be a FragmentActivity, and the view model comes from
            // that activity's scope. The chain only describes the request until subscribe runs at
            // the end.
            ViewModelProviders.of((FragmentActivity) context).get(CertStatusViewModel.class).buildCertStatusRequest(context, url).doOnNext(new Action1() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public void call(Object o) {
                    // The raw Action1 receives Object, so the item is cast to the response type
                    // before it is handled.
                    handleResponse((HttpResponse<GetCertStatusReqBean>) o);
                }


                public void handleResponse(HttpResponse<GetCertStatusReqBean> httpResponse) {
                    if (PatchProxy.proxy(new Object[]{httpResponse}, this, redirectPatch, false, 7783, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        return;
                    }
                    if (httpResponse.isSuccess) {
                        // A successful response does nothing unless both the result entity and its
                        // data are present, and data types other than 1 and 2 are ignored.
                        if (httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                            if (httpResponse.getResultEntity().data.type == 1) {
                                new OnlineStatusStyler().startCertification(context);
                            } else if (httpResponse.getResultEntity().data.type == 2) {
                                ActivityNavigator.handleDeepLink(context, httpResponse.getResultEntity().data.schema);
                            }
                        }
                    } else {
                        ToastUtil.show(httpResponse.errorMessage + "");
                    }
                }
            }).doOnError(new Action1() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public void call(Object o) {
                    // Any error from the request stream ends here as a toast of its message.
                    handleError((Throwable) o);
                }

                public void handleError(Throwable error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, redirectPatch, false, 7795, new Class[]{Throwable.class}, Void.class).isSupported) {
                        return;
                    }
                    ToastUtil.show(error.getMessage());
                }
            }).subscribe(new DefaultSubscriber("getGetCertStatusByServer"));
        }
    }


    public void requestCertStatusSimple(final Context context, final int code, final String message) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(code), message}, this, redirectPatch, false, 7800, new Class[]{Context.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Reuses the full method with url set to "", so the same code check and callbacks apply.
        requestCertStatus(context, code, message, "");
    }
}
