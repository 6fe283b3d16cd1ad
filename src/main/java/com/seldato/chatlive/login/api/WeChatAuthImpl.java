/*
 * Runs WeChat login in two phases. login checks that WeChat is installed, registers the app id,
 * sends a SendAuth request carrying a fresh random state, and returns an Observable that only
 * stores its subscriber. The reply arrives later as a LoginEvent passed to onEventMainThread,
 * which checks the returned state, exchanges the returned token through LoginApi.weChatLogin, and
 * completes or fails the stored subscriber. The subscriber and authState fields are shared between
 * the two phases, so login must run and its Observable be subscribed before the event is
 * delivered.
 */
package com.seldato.chatlive.login.api;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.WxUserInfoEntity;
import com.seldato.chatlive.login.event.LoginEvent;
import com.seldato.chatlive.login.exception.AuthException;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import rx.Observable;
import rx.Subscriber;

public class WeChatAuthImpl implements WeChatAuthApi {

    /**
     * Created once per instance; the third argument to createWXAPI turns on signature checking.
     */
    private IWXAPI wxApi;
    /**
     * Holds the most recent subscriber only, because each subscription overwrites it.
     */
    private Subscriber<? super LoginEntity> subscriber;
    /**
     * Set in login and cleared by each event that has a bundle, so one state can match at most one
     * reply.
     */
    private String authState;

    public WeChatAuthImpl() {
        wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), "YOUR_WECHAT_APP_ID", true);
    }

    @NonNull
    @Override
    public Observable<LoginEntity> login(@NonNull Activity activity) {
        // Failures before the request is sent come back as error Observables rather than thrown
        // exceptions, all with stage code 1 and error code -1.
        if (!wxApi.isWXAppInstalled()) {
            return Observable.error(new AuthException(1, "login_type_wx", "请检查您的微信是否正确安装", -1,
                    "wechat not installed"));
        }
        if (!wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
            return Observable.error(new AuthException(1, "login_type_wx", "授权失败", -1,
                    "registerApp not success"));
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        authState = newAuthState();
        req.state = authState;
        if (!wxApi.sendReq(req)) {
            return Observable.error(new AuthException(1, "login_type_wx", "授权失败", -1,
                    "sendReq not success"));
        }
        // The result arrives later through onEventMainThread, so only keep the subscriber here.
        return Observable.create(subscriber -> setSubscriber(subscriber));
    }

    /**
     * Observable.create runs this on each subscribe, so a second subscriber replaces the first.
     */
    private void setSubscriber(Subscriber<? super LoginEntity> subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Turns 16 random bytes into 32 lowercase hex characters. Masking with 0xff maps each byte to
     * 0..255, so a byte of -1 becomes 255 and is written as ff, always two digits.
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public void onEventMainThread(LoginEvent event) {
        // A null bundle fails the subscriber without touching authState, so the pending state
        // still applies to a later event.
        if (event.bundle == null) {
            subscriber.onError(new AuthException(1, "login_type_wx", "授权失败", -1,
                    "event.bundle == null"));
            return;
        }
        String expectedState = authState;
        // Clearing before the comparison means a mismatched or repeated reply also uses up the
        // state, and any further event then fails because expectedState is null.
        authState = null;
        String returnedState = event.bundle.getString("_wxapi_sendauth_resp_state");
        if (expectedState == null || !expectedState.equals(returnedState)) {
            subscriber.onError(new AuthException(1, "login_type_wx", "授权失败", -1,
                    "state mismatch"));
            return;
        }
        Observable<HttpResponse<LoginEntity>> loginC = LoginApi.weChatLogin("weixin", event.bundle.getString("_wxapi_sendauth_resp_token"), "YOUR_WECHAT_APP_ID");
        loginC.subscribe((DefaultSubscriber<HttpResponse<LoginEntity>>) new DefaultSubscriber<HttpResponse<LoginEntity>>("") {
            @Override
            public void onNext(HttpResponse<LoginEntity> response) {
                LoginEntity entity = response.getResultEntity();
                // Success needs both isSuccess and a non-null entity. The profile nickname is
                // stored in LoginManager only when data and profile exist, and before onNext, so
                // it is already set when observers receive the entity.
                if ((response.isSuccess() && entity != null)) {
                    if(response.getResultEntity().getData() != null&& response.getResultEntity().getData().getProfile() != null){
                        WxUserInfoEntity wxUserInfo=new WxUserInfoEntity();
                        wxUserInfo.nickname= response.getResultEntity().getData().getProfile().nick;
                        LoginManager.getInstance().setWxUserInfo(wxUserInfo);
                    }
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                } else {
                    Log.e("WeChatAuth", "response.getErrorMessage():" + response.getErrorMessage());
                    // Stage code 2 separates server-side login failures from the stage 1
                    // authorization failures above. The server's error message is also shown as a
                    // toast.
                    subscriber.onError(new AuthException(2, "login_type_wx",
                            "登录失败：" + response.getErrorMessage(), response.getErrorCode(), response.getErrorMessage()));
                    ToastUtil.show(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text null. The error is then handed
                // to DefaultSubscriber's own handling.
                subscriber.onError(new AuthException(2, "login_type_wx", "登录失败", -1,
                        String.valueOf(e.getMessage())));
                super.onError(e);
            }
        });
    }

}
