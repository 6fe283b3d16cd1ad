/*
 * Builds request parameter objects for chat-room calls and hands them to the HTTP layer, returning
 * an rx Observable of the typed reply for the caller to subscribe to. Each public method fills one
 * nested ParamEntity subclass, whose BuilderConfig annotation names a URL key, ChatURLBuilder and
 * retry = true. Every method except sendChatMessage sends through HttpRequestHelper.sendRequest;
 * sendChatMessage posts through HttpWorker instead. The two catch-up fetches share state with
 * HomeHallSettings: they read and then clear a visitor label, so the source mark reaches one
 * request only. sendMessageAutoSource reads ParamStore to choose the user source before it
 * delegates to sendChatMessage.
 */
package com.seldato.chatlive.chat.chatroom.domain;

import com.seldato.chatlive.base.utils.ParamStore;
import com.seldato.chatlive.chat.chatroom.bean.MaleTipBean;
import com.seldato.chatlive.chat.chatroom.bean.MessageHelperBean;
import com.seldato.chatlive.chat.chatroom.bean.VoiceModeInfo;
import com.seldato.chatlive.chat.chatroom.domain.netparam.IMChatMessageHistoryParam;
import com.seldato.chatlive.chat.chatroom.domain.netparam.IMChatMessageParam;
import com.seldato.chatlive.chat.chatroom.domain.netparam.IMChatSendParam;
import com.seldato.chatlive.chat.chatroom.domain.netparam.MessageReadParam;
import com.seldato.chatlive.chat.chatroom.entity.BuzMode;
import com.seldato.chatlive.chat.chatroom.entity.FastNextModel;
import com.seldato.chatlive.chat.chatroom.entity.GifDataModel;
import com.seldato.chatlive.chat.chatroom.entity.IMBottomTipResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatNoticeResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatSendResult;
import com.seldato.chatlive.chat.chatroom.entity.MaleMsgModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.homehall.HomeHallSettings;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.mechanism.http.HttpRequestHelper;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Description: IM operation API class, request and response from client to server.
 * include send im chat msg and catch up message.
 */

public class IMChatRoomApi {

    /**
     * catch backward messages
     */
    public static Observable<HttpResponse<IMChatMessageResult>> fetchBackwardMessages(long peer_id, int contact_type) {
        // IMChatMessageParam is shared with fetchForwardMessages; here version_id is left at its
        // default, so the type string and the missing version are what set this request apart.
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peer_id;
        param.type = "backword";
//来自访客页时标记来源
        if (HomeHallSettings.getInstance().getLabel().equals("VisitorMeView")) {
            // The label is emptied right after it matches, so the mark is sent once: with the
            // label "VisitorMeView" this call sends from = "vistor" and clears it, and any forward
            // or backward fetch that follows sends no from.
            param.from = "vistor";
            HomeHallSettings.getInstance().setLabel("");
        }
        // The class given to HttpResponse picks the type the reply is read into; every send in
        // this class passes null and byte 0 as the last two arguments.
        return HttpRequestHelper.sendRequest(param, new HttpResponse(IMChatMessageResult.class), null, (byte) 0);
    }

    /**
     * catch forward messages
     */
    public static Observable<HttpResponse<IMChatMessageResult>> fetchForwardMessages(int peerId, long version_id, int contact_type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peerId;
        // Unlike the backward fetch, this request carries the caller's version_id, and peerId
        // arrives as an int rather than a long.
        param.version_id = version_id;
        param.type = "forword";
//来自访客页时标记来源
        if (HomeHallSettings.getInstance().getLabel().equals("VisitorMeView")) {
            // Same one-shot visitor mark as in fetchBackwardMessages; whichever of the two fetches
            // runs first after the visitor page consumes the label.
            param.from = "vistor";
            HomeHallSettings.getInstance().setLabel("");
        }
        return HttpRequestHelper.sendRequest(param, new HttpResponse(IMChatMessageResult.class), null, (byte) 0);
    }

    /**
     * 拉取聊天历史消息
     *
     * @param msgid  拉取该消息id之前的数据
     */
    public static Observable<HttpResponse<IMChatMessageResult>> fetchMessageHistory(int peerId, long msgid, long version_id, int contact_type) {
        // History paging uses its own param class with msgid as the cut-off, and it never reads or
        // clears the visitor label, so history pages carry no from mark.
        IMChatMessageHistoryParam param = new IMChatMessageHistoryParam();
        param.contact_type = contact_type;
        param.peer_id = peerId;
        param.version_id = version_id;
        param.msgid = msgid;
        param.type = "backword";
        return HttpRequestHelper.sendRequest(param, new HttpResponse(IMChatMessageResult.class), null, (byte) 0);
    }

    /**
     * Chooses user_source from ParamStore and passes every other argument on unchanged; to_index
     * becomes the lab argument of sendChatMessage.
     */
    public static Observable<HttpResponse<IMChatSendResult>> sendMessageAutoSource(String content, String nick, int type, int peer_id, long seq_id, int to_index) {
        int source = 0;
        String actFrom = ParamStore.getInstance().get(ParamStore.actFromMainRec);
        // Only the exact string "1" gives source 1; a null entry, "0" or any other text leaves 0,
        // and putting the constant first keeps a null lookup from throwing.
        if ("1".equals(actFrom)) {
            source = 1;
        }
        return sendChatMessage(content, source, nick, type, peer_id, seq_id, to_index);
    }

    /**
     * 发送聊天消息
     */
    public static Observable<HttpResponse<IMChatSendResult>> sendChatMessage(String content, int user_source, String nick, int type, int peer_id, long seq_id, int lab) {
        IMChatSendParam param = new IMChatSendParam();
        // content must be JSON text that can map onto IMChatContent; it is parsed here, so the
        // param holds an object rather than the raw string.
        param.content = GsonUtils.fromJson(content, IMChatContent.class);
        param.type = type;
        param.user_source = user_source;
        param.peer_id = peer_id;
        param.seq_id = seq_id;
        param.nick = nick;
        param.lab = lab;
        // the nested content travels in a JSON body, as the other sends of an IMChatContent do
        return HttpWorker.getInstance(AppContext.getContext()).post(param, new HttpResponse(IMChatSendResult.class), null, (byte) 0);
    }

    /**
     * mark message as read
     */
    public static Observable<HttpResponse<BaseModel>> markMessageRead(long msgid, long send_uid, long peer_id) {
        // The response is parsed as the HTTP-layer BaseModel from
        // com.quavatro.ingkee.mechanism.http, not the base.model.BaseModel that the chat beans
        // extend.
        MessageReadParam param = new MessageReadParam();
        // The three ids are copied straight from the arguments with no check for zero or negative
        // values.
        param.msgid = msgid;
        param.send_uid = send_uid;
        param.peer_id = peer_id;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(BaseModel.class), null, (byte) 0);
    }

    /**
     * 系统通告
     */
    public static Observable<HttpResponse<IMChatNoticeResult>> fetchNoticeTips(int id) {
        // The int id widens into the long field NoticeTipsParam.id without loss.
        NoticeTipsParam param = new NoticeTipsParam();
        param.id = id;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(IMChatNoticeResult.class), null, (byte) 0);
    }


    /**
     * 底部提示
     */
    public static Observable<HttpResponse<IMBottomTipResult>> fetchBottomTips(int targetId) {
        // The int targetId widens into the long field targetid.
        BottomTipsParam param = new BottomTipsParam();
        param.targetid = targetId;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(IMBottomTipResult.class), null, (byte) 0);
    }

    /**
     * 输入提示
     */
    public static Observable<HttpResponse<BaseModel>> reportUserInput(int targetId) {
        // The reply is read only as the HTTP-layer BaseModel, so callers get no payload class of
        // their own.
        InputShowParam param = new InputShowParam();
        param.targetId = targetId;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(BaseModel.class), null, (byte) 0);
    }

    /**
     * 获取模式
     */
    public static Observable<HttpResponse<BuzMode>> fetchBuzMode(String type) {
        // The mode type is sent as the caller's string, unchecked.
        BuzModeParam param = new BuzModeParam();
        param.type = type;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(BuzMode.class), null, (byte) 0);
    }

    /**
     * 获取一个推荐给用户的东西
     */
    public static Observable<HttpResponse<FastNextModel>> fetchBuzFastNext() {
        // No fields are set; the request is defined only by the annotation on BuzFastNextParam.
        BuzFastNextParam param = new BuzFastNextParam();
        return HttpRequestHelper.sendRequest(param, new HttpResponse(FastNextModel.class), null, (byte) 0);
    }

    /**
     * 搜索表情
     */
    public static Observable<HttpResponse<GifDataModel>> searchGifs(String keyword, int offset) {
        // keyword and offset come from the caller, while source is fixed to "chatroom" on every
        // call.
        RequestGifListParam param = new RequestGifListParam();
        param.keyword = keyword;
        param.offset = offset;
        param.source = "chatroom";
        return HttpRequestHelper.sendRequest(param, new HttpResponse(GifDataModel.class), null, (byte) 0);
    }

    /**
     * 男信息推荐列表
     */
    public static Observable<HttpResponse<MaleMsgModel>> fetchMaleMsgList() {
        // Takes no arguments; the request is defined only by RequestMaleMsgListParam's annotation.
        RequestMaleMsgListParam param = new RequestMaleMsgListParam();
        return HttpRequestHelper.sendRequest(param, new HttpResponse(MaleMsgModel.class), null, (byte) 0);
    }

    /**
     * 管理菜单
     */
    public static Observable<HttpResponse<MessageHelperBean>> fetchAdminMenu() {
        // Takes no arguments; the reply is read into the two-level MessageHelperBean.
        RequestAdminMenuParam param = new RequestAdminMenuParam();
        return HttpRequestHelper.sendRequest(param, new HttpResponse(MessageHelperBean.class), null, (byte) 0);
    }

    /**
     * 获取退出IM提示
     */
    public static Observable<HttpResponse<BaseModel>> fetchExitIMTip() {
        // Takes no arguments and reads the reply only as the HTTP-layer BaseModel.
        RequestExitIMParam param = new RequestExitIMParam();
        return HttpRequestHelper.sendRequest(param, new HttpResponse(BaseModel.class), null, (byte) 0);
    }

    /**
     * 获取语音模式消息
     */
    public static Observable<HttpResponse<VoiceModeInfo>> fetchVoiceMode(int peer_id) {
        // peer_id is the only value set on the request.
        RequestVoiceModeIMParam param = new RequestVoiceModeIMParam();
        param.peer_id = peer_id;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(VoiceModeInfo.class), null, (byte) 0);
    }

    /**
     * 获取最近未读消息的发送者
     */
    public static Observable<HttpResponse<MaleTipBean>> fetchMaleNext(int sender) {
        // sender is the only value set; the reply's MaleTipData carries a sender and a portrait.
        RequestMaleNextParam param = new RequestMaleNextParam();
        param.sender = sender;
        return HttpRequestHelper.sendRequest(param, new HttpResponse(MaleTipBean.class), null, (byte) 0);
    }


        /*--------------------------------------parameters-----------------------------------------------*/

    /**
     * 请求消息
     */
    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_BUZ_MSG_LAST_UNREAD_SENDER",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestMaleNextParam extends ParamEntity {
        /**
         * Filled by fetchMaleNext from its sender argument.
         */
        public int sender;
    }

    /**
     * 获取语音模式消息
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_SEND_MSG_STATUS",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestVoiceModeIMParam extends ParamEntity {
        /**
         * Filled by fetchVoiceMode from its peer_id argument.
         */
        public int peer_id;
    }


    /**
     * 获取退出IM提示
     */
    @UrlBuilder.BuilderConfig(url = "API_FINANCE_PLAY_BUZ_COM_ACT_TOAST",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestExitIMParam extends ParamEntity {
    }

    /**
     * 管理菜单
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_ADMIN_MENU",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestAdminMenuParam extends ParamEntity {
    }

    /**
     * 男信息推荐列表
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_MALE_MSG", builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestMaleMsgListParam extends ParamEntity {
    }

    /**
     * 搜索表情
     */
    @UrlBuilder.BuilderConfig(url = "API_STICKER_SEARCH",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class RequestGifListParam extends ParamEntity {
        /**
         * These fields have package access, unlike most param fields here, and searchGifs sets
         * them from inside IMChatRoomApi.
         */
        String keyword;
        int offset;
        String source;
    }

    /**
     * 获取一个推荐给用户的东西
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_FAST_NEXT",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class BuzFastNextParam extends ParamEntity {
    }


    /**
     * Its type field is an int, while BuzModeParam, which fetchBuzMode fills, carries type as a
     * String.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_MODE_SWIITCH",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class BuzModeChangeParam extends ParamEntity {
        int type;
    }

    /**
     * 获取模式
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_MODE",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class BuzModeParam extends ParamEntity {
        /**
         * Set by fetchBuzMode from its string argument.
         */
        public String type;
    }

    /**
     * 用户输入
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_USER_INPUT",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class InputShowParam extends ParamEntity {
        /**
         * Filled by reportUserInput; note the camel-case name, which differs from targetid in
         * BottomTipsParam.
         */
        public int targetId;
    }


    /**
     * Request for fetchBottomTips; like every param class here it sets retry = true.
     */
    @UrlBuilder.BuilderConfig(url = "API_USERS_TOOLTIP_LIST",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class BottomTipsParam extends ParamEntity {
        /**
         * Long field that receives the widened int from fetchBottomTips.
         */
        public long targetid;
    }

    /**
     * 系统通告
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_NOTICE_LIST",
            builderClass = ChatURLBuilder.class, retry = true)
    public static class NoticeTipsParam extends ParamEntity {
        /**
         * Long field that receives the widened int from fetchNoticeTips.
         */
        public long id;
    }


}
