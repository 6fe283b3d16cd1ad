/*
 * Issues a user-info request built from an id and an aggs string through HttpRequestHelper,
 * expecting a UserResultModel body. The nested ParamEntity classes carry request fields. Through
 * BuilderConfig, each names the URL key and the ChatURLBuilder used to build the address.
 * requestUserInfoUpStar fills UserInfoUpStarParam, the only param the shown method uses.
 */
package com.seldato.chatlive.chat.manager;

import com.seldato.chatlive.chat.chatroom.entity.MessageBody;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;
import com.quavatro.ingkee.mechanism.http.HttpRequestHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class SendAndRecMsgCtrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A hot patch that takes over this method returns its Observable directly. Otherwise the param
     * is filled and sent with a response wrapper typed to UserResultModel.
     */
    public static Observable<HttpResponse<UserResultModel>> requestUserInfoUpStar(int id, String aggs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id), aggs}, null, changeQuickRedirect, true, 9097, new Class[]{Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoUpStarParam mParam = new UserInfoUpStarParam();
        mParam.id = id;
        mParam.aggs = aggs;
        return HttpRequestHelper.sendRequest(mParam, new HttpResponse(UserResultModel.class), null, (byte) 0);
    }

    /**
     * All nested params share the same URL key; this one and the next three also set retry to
     * true.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", retry = true, builderClass = ChatURLBuilder.class)
    private static class SendTxtParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
        MessageBody msg;
        int type;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReceiveCommonParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int count;
        String key;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReceiveSysParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReceiveSysShortVideoTopicParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String topic_id;
    }

    /**
     * Unlike the other params, this one leaves retry unset in BuilderConfig.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_FOLLOW_REMOVE", builderClass = ChatURLBuilder.class)
    private static class UserInfoUpStarParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Filled by requestUserInfoUpStar from its aggs and id arguments.
         */
        public String aggs;
        public int id;
    }
}
