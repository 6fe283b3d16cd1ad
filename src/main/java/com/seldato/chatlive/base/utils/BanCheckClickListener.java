/*
 * Wraps another click listener so that each click first asks the server for the user's ban status
 * and runs the wrapped listener only after the reply arrives. A successful reply whose ban entity
 * reports isClose() true shows a toast and swallows the click. Every other reply lets the click
 * through, including a failed request or a missing entity.
 */
package com.seldato.chatlive.base.utils;

import android.view.View;

import com.seldato.chatlive.base.BaseApi;
import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BanCheckClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case an allowed click does nothing.
     */
    private View.OnClickListener wrappedListener;

    public BanCheckClickListener(View.OnClickListener onClickListener) {
        this.wrappedListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2777, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only forward the click when the user is not muted
        BaseApi.requestBanStatus().doOnNext(new rx.functions.Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object response) {
                handleResponse((HttpResponse) response);
            }

            // Runs once per emitted response. For example, isSuccess false skips the ban test and
            // forwards the click, while isSuccess true with a non-null entity whose isClose() is
            // true stops at the toast.
            public void handleResponse(HttpResponse<BanData> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 2624, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                BanData banData = httpResponse.getResultEntity();
                if (httpResponse.isSuccess && banData != null && banData.isClose()) {
                    ToastUtil.show("您正处于禁言中，不能使用该功能");
                    return;
                }
                if (BanCheckClickListener.this.wrappedListener != null) {
                    // The view captured from onClick is passed on, so the wrapped listener sees
                    // the original click target, only later than the tap.
                    BanCheckClickListener.this.wrappedListener.onClick(view);
                }
            }
        }).subscribe(new DefaultSubscriber("banRequest"));
    }
}
