/*
 * Builds a request carrying a peer id and returns an Observable of the typed
 * getChatIMEndMsgIdReqBean response. The caller subscribes to it and handles the result. This
 * class declares endMsgIdData and endMsgIdError but never posts to them. Failures can reach
 * endMsgIdError through ChatIMEndMsgErrorAction when that action is used as the error callback.
 */
package com.seldato.chatlive.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageResult;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.mechanism.http.HttpRequestHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class ChatIMEndMsgViewModel extends ViewModel {
    public CustomLiveData<getChatIMEndMsgIdReqBean> endMsgIdData = new CustomLiveData<>();
    public CustomLiveData<String> endMsgIdError = new CustomLiveData<>();

    public Observable<HttpResponse<getChatIMEndMsgIdReqBean>> requestEndMsgId(long peer_id) {
        ReqgetChatIMEndMsgIdParam param = new ReqgetChatIMEndMsgIdParam();

        // peer_id is the only field set on the request parameters.
        param.peer_id = peer_id;
        HttpResponse<IMChatMessageResult> messageResponse = new HttpResponse(IMChatMessageResult.class);

        HttpRequestHelper.sendRequest(param, messageResponse, null, (byte) 0);

        HttpResponse<getChatIMEndMsgIdReqBean> endMsgIdResponse = new HttpResponse(getChatIMEndMsgIdReqBean.class);
        return HttpRequestHelper.sendRequest(param, endMsgIdResponse, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_FIRST_SCREEN_END_MSGID", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqgetChatIMEndMsgIdParam extends ParamEntity {
        long peer_id;
    }
}
