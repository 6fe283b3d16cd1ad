/*
 * Sends a greeting as a chat text message to a user and updates that user's have_greet flag from
 * the server's reply. greet delegates to greetWithContent with empty text; greetWithContent
 * serialises the message, sends it, and for each response runs onGreetResult and then
 * onGreetFailure, while request errors are dropped. A reply code of 0 counts the greeting, marks
 * the user as greeted and calls the callback; 8120 hands the code and message to CertStatusHelper;
 * 21101 clears the greeted flag.
 */
package com.seldato.chatlive.homehall.cert;

import android.content.Context;
import android.text.TextUtils;

import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.SayHiUtils;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打招呼工具类
 */
public class GreetManager {
    public static ChangeQuickRedirect redirect;

    /**
     * Called only when the server replies with error code 0, after the user has been marked as
     * greeted.
     */
    public interface GreetCallback {
        void greetSuccess();
    }

    public static void greet(Context context, UserInfoDetailEntity user, GreetManager.GreetCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, user, callback}, null, redirect, true, 6527, new Class[]{
                Context.class, UserInfoDetailEntity.class, GreetManager.GreetCallback.class}, Void.class).isSupported) {
            return;
        }
        // Empty content leaves the message text unset, because greetWithContent fills it only for
        // non-empty text.
        greetWithContent(context, user, callback, "");
    }

    public static void greetWithContent(Context context, UserInfoDetailEntity user, GreetManager.GreetCallback callback, String content) {
        if (PatchProxy.proxy(new Object[]{context, user, callback, content}, null, redirect, true, 6528, new Class[]{Context.class, UserInfoDetailEntity.class,
                GreetManager.GreetCallback.class, String.class}, Void.class).isSupported) {
            return;
        }
        IMChatContent chatContent = new IMChatContent();
        chatContent.text_content = new IMChatMessageTextContent();
        // Null and empty content both leave text_content.content at its default.
        if (!TextUtils.isEmpty(content)) {
            chatContent.text_content.content = content;
        }

        // doOnNext runs onGreetResult before the subscriber's onGreetFailure for the same
        // response, and the empty error lambda drops failures, so a request error calls neither
        // the callback nor either handler.
        IMChatRoomApi.sendMessageAutoSource(GsonUtils.toJson(chatContent), "昵称", 11, user.uid, System.currentTimeMillis(), 0)
                .doOnNext(response -> onGreetResult(context, user, callback, response))
                .subscribe(response -> onGreetFailure(user, response), error -> { });
    }

    /**
     * 打招呼结果
     */
    private static void onGreetResult(Context context, UserInfoDetailEntity userInfoDetailEntity, GreetManager.GreetCallback callback, HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{context, userInfoDetailEntity, callback, response}, null, redirect, true, 6530, new Class[]{Context.class,
                UserInfoDetailEntity.class, GreetManager.GreetCallback.class, HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        // The callback is used only on code 0, so it must be non-null for a successful reply;
        // other codes never touch it.
        if (response.getErrorCode() == 0) {

            //首页打招呼
            AnalyticsHelper.trackEvent(context, "sayhi");
            SayHiUtils.incrementDailySayHi();
            //打招呼了
            userInfoDetailEntity.have_greet = true;
            callback.greetSuccess();
        } else if (response.getErrorCode() == 8120) {
            // A new CertStatusHelper receives the code and the server message; the user's flag
            // stays as it was.
            new CertStatusHelper().requestCertStatusSimple(context, response.getErrorCode(), response.getErrorMessage());
        }
    }

    /**
     * 处理打招呼返回的错误码
     */
    private static void onGreetFailure(UserInfoDetailEntity userInfoDetailEntity, HttpResponse response) {

        if (PatchProxy.proxy(new Object[]{userInfoDetailEntity, response}, null, redirect, true, 6529, new Class[]{UserInfoDetailEntity.class,
                HttpResponse.class}, Void.class).isSupported) {
            return;
        }

        // Runs for every response after onGreetResult, success included, but only code 21101
        // changes the flag; every other code leaves it as onGreetResult set it.
        if (response.getErrorCode() == 21101) {
            userInfoDetailEntity.have_greet = false;
        }
    }
}
