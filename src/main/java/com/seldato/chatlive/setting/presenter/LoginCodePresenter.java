/*
 * Runs the verification-code flows for changing a contact phone and for binding a phone. A
 * send-code call stores the request_id from a successful reply, and a later updatePhone or
 * bindPhone sends that id along with the code. A send must therefore succeed first, or null is
 * sent. On success the update and bind calls post a SendCodeEvent of type 1 with the phone to the
 * default EventBus and hide the loading view. On failure they show the server's error message.
 */
package com.seldato.chatlive.setting.presenter;

import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.presenter.listener.LoginStatListener;
import com.seldato.chatlive.login.view.LoadingView;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.setting.bean.ContactInfoBean;
import com.seldato.chatlive.setting.event.SendCodeEvent;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class LoginCodePresenter implements LoginStatListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both send-code flows, so the most recent successful reply of either wins; it stays
     * null until one arrives.
     */
    private String requestId;
    private LoadingView view;

    public LoginCodePresenter(LoadingView loadingView) {
        this.view = loadingView;
    }

    @Override
    public void updatePhone(String phone, String code) {
        if (!PatchProxy.proxy(new Object[]{phone, code}, this, changeQuickRedirect, false, 11866, new Class[]{String.class, String.class}, Void.class).isSupported) {
            // Passes type 1 with the phone as detail and the stored requestId.
            SettingApi.updateContact(1, phone, this.requestId, code).doOnNext(new Action1<HttpResponse<ContactInfoBean>>() {
                @Override
                public void call(HttpResponse<ContactInfoBean> responseData) {
                    LoginCodePresenter.this.handleVerifyCodeResult(phone, responseData);
                }
            }).subscribe(new DefaultSubscriber("LoginCodePresenter -----getVerifyCode"));
        }
    }

    /**
     * A null reply is ignored. On success the event carries the phone that was passed to
     * updatePhone.
     */
    private void handleVerifyCodeResult(String contactInfo, HttpResponse<ContactInfoBean> responseData) {
        if (!PatchProxy.proxy(new Object[]{contactInfo, responseData}, this, changeQuickRedirect, false, 11871, new Class[]{String.class, HttpResponse.class}, Void.class).isSupported && responseData != null) {
            if (responseData.isSuccess) {
                EventBus.getDefault().post(new SendCodeEvent(1, contactInfo));
                // Loading is hidden only here; a failure instead hands the server message to
                // showError.
                this.view.hideLoading();
                return;
            }
            this.view.showError(responseData.errorMessage);
        }
    }

    @Override
    public void sendContactCode(String phone, String region) {
        if (!PatchProxy.proxy(new Object[]{phone, region}, this, changeQuickRedirect, false, 11867, new Class[]{String.class, String.class}, Void.class).isSupported) {
            // Raw Action1, so call receives Object and casts it back to
            // HttpResponse<LoginCodeEntity> before handling.
            SettingApi.sendContactCode(phone, region).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(HttpResponse<LoginCodeEntity> response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11884, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        if (response.isSuccess) {
                            // A success with no entity keeps any earlier requestId.
                            if (response.getResultEntity() != null) {
                                LoginCodePresenter.this.requestId = response.getResultEntity().getData().getRequest_id();
                            }
                        } else {
                            LoginCodePresenter.this.view.showError(response.errorMessage);
                        }
                    }
                }

                @Override
                public void call(Object data) {
                    handleResponse((HttpResponse<LoginCodeEntity>) data);
                }
            }).subscribe(new DefaultSubscriber(" contact send code"));
        }
    }

    @Override
    public void bindPhone(String encryptedPhone, String code, String phone) {
        if (!PatchProxy.proxy(new Object[]{encryptedPhone, code, phone}, this, changeQuickRedirect, false, 11868, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            SettingApi.bindPhone(encryptedPhone, this.requestId, code, phone).doOnNext(new Action1<HttpResponse<ContactInfoBean>>() {
                @Override
                public void call(HttpResponse<ContactInfoBean> responseData) {
                    LoginCodePresenter.this.handleBindPhoneResult(encryptedPhone, responseData);
                }
            }).subscribe(new DefaultSubscriber("LoginCodePresenter -----getVerifyCode"));
        }
    }

    private void handleBindPhoneResult(String contactInfo, HttpResponse<ContactInfoBean> responseData) {
        // Same rules as handleVerifyCodeResult, but the event carries encryptedPhone rather than
        // the plain phone.
        if (!PatchProxy.proxy(new Object[]{contactInfo, responseData}, this, changeQuickRedirect, false, 11870, new Class[]{String.class, HttpResponse.class}, Void.class).isSupported && responseData != null) {
            if (responseData.isSuccess) {
                EventBus.getDefault().post(new SendCodeEvent(1, contactInfo));
                this.view.hideLoading();
                return;
            }
            this.view.showError(responseData.errorMessage);
        }
    }

    @Override
    public void sendCertPhoneCode(String phone, String region) {
        if (!PatchProxy.proxy(new Object[]{phone, region}, this, changeQuickRedirect, false, 11869, new Class[]{String.class, String.class}, Void.class).isSupported) {
            // Same handling as sendContactCode; both write the same requestId field, so the last
            // successful send decides which id the next update or bind uses.
            SettingApi.sendCertPhoneCode(phone, region).doOnNext(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleResponse(HttpResponse<LoginCodeEntity> response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11883, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null) {
                                LoginCodePresenter.this.requestId = response.getResultEntity().getData().getRequest_id();
                            }
                        } else {
                            LoginCodePresenter.this.view.showError(response.errorMessage);
                        }
                    }
                }

                @Override
                public void call(Object data) {
                    handleResponse((HttpResponse<LoginCodeEntity>) data);
                }
            }).subscribe(new DefaultSubscriber(" contact send code"));
        }
    }
}
