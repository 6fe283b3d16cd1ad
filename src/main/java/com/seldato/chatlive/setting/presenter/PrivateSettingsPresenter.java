/*
 * Loads and changes the nearby-location privacy switch for a SettingCallback view.
 * loadLocationStatus requests the current settings through SettingApi.getLocationStatus and passes
 * a successful entity to onPrivateSettings. setLocationStatus sends the new switch value and
 * passes the reply to onResult. Both add their subscriptions to one CompositeSubscription that
 * release clears. A reply is dropped when the view is null, the reply failed or it has no entity.
 */
package com.seldato.chatlive.setting.presenter;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.setting.callback.SettingCallback;
import com.seldato.chatlive.setting.entity.PrivateSettingsRequestEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PrivateSettingsPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Checked for null before each callback, so a null view discards results instead of failing.
     */
    private SettingCallback view;

    public PrivateSettingsPresenter(SettingCallback settingCallback) {
        this.view = settingCallback;
    }

    public void setLocationStatus(Context context, String status) {
        if (!PatchProxy.proxy(new Object[]{context, status}, this, changeQuickRedirect, false, 11873, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            // Raw Action1, so call takes Object and casts it to HttpResponse<BaseModel> before
            // handleResponse.
            Subscription subscribe = SettingApi.setLocationStatus(context, status).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object responseData) {
                    handleResponse((HttpResponse<BaseModel>) responseData);
                }

                public void handleResponse(HttpResponse<BaseModel> responseData) {
                    // The view is called only when it exists and the reply is non-null, successful
                    // and carries an entity.
                    if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 11882, new Class[]{HttpResponse.class}, Void.class).isSupported && PrivateSettingsPresenter.this.view != null && responseData != null && responseData.isSuccess() && responseData.getResultEntity() != null) {
                        BaseModel data = (BaseModel) responseData.getResultEntity();
                        PrivateSettingsPresenter.this.view.onResult(data);
                    }
                }
            }).subscribe(new DefaultSubscriber("PrivateSettingsPresenter -----getPrivateSettingLocation"));
            this.subscriptions.add(subscribe);
        }
    }

    public void loadLocationStatus(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11874, new Class[]{Context.class}, Void.class).isSupported) {
            // getLocationStatus reads the last known location and the user's gender at this
            // moment.
            Subscription subscribe = SettingApi.getLocationStatus(context).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object responseData) {
                    handleResponse((HttpResponse<PrivateSettingsRequestEntity>) responseData);
                }

                public void handleResponse(HttpResponse<PrivateSettingsRequestEntity> responseData) {
                    // Same guard as setLocationStatus; the entity goes to onPrivateSettings
                    // instead of onResult.
                    if (!PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 11872, new Class[]{HttpResponse.class}, Void.class).isSupported && PrivateSettingsPresenter.this.view != null && responseData != null && responseData.isSuccess() && responseData.getResultEntity() != null) {
                        PrivateSettingsRequestEntity data = (PrivateSettingsRequestEntity) responseData.getResultEntity();
                        PrivateSettingsPresenter.this.view.onPrivateSettings(data);
                    }
                }
            }).subscribe(new DefaultSubscriber("PrivateSettingsPresenter -----getPrivateSettingLocation"));
            this.subscriptions.add(subscribe);
        }
    }

    /**
     * Uses clear() rather than unsubscribe(), so the composite stays usable and this presenter can
     * start new requests after release.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11875, new Class[0], Void.class).isSupported && this.subscriptions != null) {
            this.subscriptions.clear();
        }
    }
}
