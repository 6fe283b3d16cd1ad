/*
 * Serves as the chat room's data layer. It turns outgoing content into send requests, routes each
 * one by chat type through an optional image or audio upload to a single HTTP post, and converts
 * stored or fetched messages into entities for the list UI. Sends and reply resends first go
 * through ChatDataManager, whose callback then runs dispatchSend or the reply Func1, so local
 * storage and the server post are chained in one Observable. History, latest and page loads
 * likewise hand ChatDataManager a function that fetches from IMChatRoomApi, sorts the result and
 * records paging and income state in instance fields, which the ChatMessageView getters read back.
 * setUserInfo must run before any send, because an unset profile makes sendContentMessage and
 * sendChatMessage return an empty Observable.
 */
package com.seldato.chatlive.chat.chatroom.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.ChatContract.SendResultCallback;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.domain.upload.AudioContentLoader;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.domain.upload.TransferStub;
import com.seldato.chatlive.chat.chatroom.entity.ChatUser;
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContactWayContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageAidEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageCallCardContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageCallCardHintContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageImageContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageLocationMapContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatSendResult;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.chat.chatroom.ui.IdTextPair;
import com.seldato.chatlive.chat.event.SignalEvent;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.CurrentChatHolder;
import com.seldato.chatlive.chat.utils.ImageSizeUtils;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageIdSeqComparator;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.ralmevia.chatdata.model.HistoryLoadResult;
import com.ralmevia.chatdata.model.MessagePageRequest;
import com.ralmevia.chatdata.model.ReplyMessageRequest;
import com.ralmevia.chatdata.model.SendMessageRequest;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.mechanism.cleanup.CleanupMechanism;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.business.dynamic.FileUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;


import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

/**
 * Implements ChatContract.ChatMessageView. One instance keeps per-conversation state in the fields
 * below. Those fields are written inside Rx map and flatMap callbacks as responses arrive and are
 * read back through the view getters, so a getter reflects the last response mapped, not the last
 * one requested.
 */
public class ChatMessageRepository implements ChatContract.ChatMessageView {

    /**
     * Handed to every PatchProxy.proxy call on this class's own methods. Each anonymous Func1
     * below declares its own static field of the same name for its own call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Last known version id. It starts at 0, and parseHistoryMessages lifts a 0 to 1 after any
     * successful response. getConversationId returns it.
     */
    private long versionId = 0;
    /**
     * Has-more flag from the latest history response. -1 means no load has completed yet.
     * getMessageType returns it.
     */
    private int hasMore = -1;
    /**
     * Target user built by setTargetUserInfo. Its name is the nickname passed to
     * sendMessageAutoSource, and it is what getSenderChatUser returns for messages whose is_sender
     * flag is true.
     */
    private ChatUser chatUser;
    /**
     * Uid from the last non-null profile passed to setUserInfo. It keys loadMessages and
     * updateMessageStatus, and getMessageCount returns it.
     */
    private int currentUserId;
    /**
     * Cursor sent with the next remote history fetch. loadMessages sets it from next_msgid, and
     * parseHistoryMessages sets it to the msgid of the first message after sorting.
     */
    private long nextMsgId;
    /**
     * has_income from the latest send or load response that carried data.
     */
    private int hasIncome;
    /**
     * Starts as the input hint string resource and is replaced by income_text from send and load
     * responses. getRoomName returns it.
     */
    private String incomeText = AppContext.getString(com.seldato.chatlive.R.string.hint_enter_a_message);
    /**
     * end_msgid from the latest latest-page or page load. setConversationId also writes it, and
     * getUserId returns it.
     */
    private long endMsgId;
    /**
     * JSON of the current user's profile, sent as senderInfo. When it is null or empty, sends
     * complete with no item. When it is null, both ChatUser getters return null.
     */
    private String userInfoJson;
    /**
     * Profile object behind userInfoJson. Its uid, nick and portrait build the self ChatUser on
     * demand.
     */
    private UserInfoDetailEntity userInfo;
    private TransferStub domainHelper = new TransferStub();
    /**
     * free_tips from the free video config of the latest load, or an empty string when the load
     * had none. It stays null before any load. getAvatarUrl returns it.
     */
    private String freeTips;


    /**
     * @param content            消息内容
     * @param chatType           消息类型
     */
    @Override
    public Observable<ChatMessageInfo> sendContentMessage(IMChatContent content, int chatType, int msgType
            , long localId, int chatContactType, int sessionType, ChatDataManager.SendListener callBody
            , final ChatContract.SendResultCallback resultCallback) {
        // Lets PatchProxy take over the call. If it reports isSupported, its result is returned
        // and nothing below runs. Every method that opens with this call behaves the same way.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{content, new Integer(chatType)
                , new Integer(msgType), new Long(localId), new Integer(chatContactType), new Integer(sessionType), callBody, resultCallback},
                this, patchRedirect, false, 10185,
                new Class[]{IMChatContent.class, Integer.class, Integer.class, Long.class, Integer.class, Integer.class,
                        ChatDataManager.SendListener.class, ChatContract.SendResultCallback.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable) patchResult.result;
        }

        //聊天内容
        final String content_json = GsonUtils.toJson(content);
        // Both the serialized content and the sender profile are required. With either one empty,
        // no request is built and subscribers simply complete.
        if (TextUtils.isEmpty(content_json) || TextUtils.isEmpty(userInfoJson)) {
            return Observable.empty();
        }


        //发送消息
        SendMessageRequest chatDataSendBody = new SendMessageRequest();
        // targetId takes localId, the same value that dispatchSend later passes down to the server
        // post.
        chatDataSendBody.msgType = msgType;
        chatDataSendBody.targetId = localId;
        chatDataSendBody.chatType = chatType;
        chatDataSendBody.senderInfo = userInfoJson;
        chatDataSendBody.content = content_json;
        // The contact is read from the CurrentChatHolder singleton, so the request is tied to
        // whichever conversation is current when this line runs, not when the post finishes.
        chatDataSendBody.chatContact = CurrentChatHolder.getInstance().getChatContact();

        // Sets the sync manager's enabled flag before the send starts. Nothing in this class
        // clears it again.
        ChatContactSyncManager.getInstance().enabled = true;

        // ChatDataManager handles the request first and then calls the lambda with the resulting
        // ChatMessageInfo. dispatchSend's Observable supplies the server side of the send, and
        // callBody is passed straight to sendMessage.
        return ChatDataManager.getInstance().
                sendMessage(chatDataSendBody,
                        (chatMessageInfo) ->

                                dispatchSend(chatType, content, msgType, localId, resultCallback, content_json, chatContactType, chatMessageInfo)
                        , callBody);
    }

    /**
     * Chooses the upload-and-post path for one stored message. Only the default branch forwards
     * chatContactType and reuses the already serialized content_json. The four typed branches
     * serialize content again themselves and always post with chatContactType 0.
     */
    private Observable dispatchSend(int chatType, IMChatContent content, int msgType, long localId, ChatContract.SendResultCallback resultCallback, String content_json, int chatContactType, ChatMessageInfo chatMessageInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(chatType), content, new Integer(msgType), new Long(localId), resultCallback, content_json, new Integer(chatContactType), chatMessageInfo},
                this, patchRedirect, false, 10218,
                new Class[]{Integer.class, IMChatContent.class, Integer.class, Long.class,
                        ChatContract.SendResultCallback.class, String.class, Integer.class, ChatMessageInfo.class},
                Observable.class);
        if (patchResult.isSupported) {
            return (Observable) patchResult.result;
        }

        //按消息类型分发发送逻辑
        switch (chatType) {
            // Types 24 and 30 both serialize the content unchanged and post it without an upload.
            // The two helpers run the same steps.
            case 24:
                return sendJsonMessage(chatMessageInfo, content, chatType, msgType, localId, resultCallback,
                        0);
            case 30:
                return sendEncodedMessage(chatMessageInfo, content, chatType, msgType, localId, resultCallback,
                        0);
            // Type 2 uploads the local image before posting. Type 3 uploads local audio first, but
            // only when a local path is set.
            case 2:
                return sendImageMessage(chatMessageInfo, content, chatType, msgType, localId, resultCallback,
                        0);
            case 3:
                return sendVoiceMessage(chatMessageInfo, content, chatType, msgType, localId, resultCallback);
            // Example: chatType 1 reaches this branch and posts content_json with the caller's
            // chatContactType and msgType unchanged.
            default:
                return postMessage(chatMessageInfo, content_json, chatType, msgType, localId, chatContactType,
                        resultCallback);

        }
    }


    /**
     * Resends a stored message as a reply. Without a sender profile, subscribers complete at once.
     * Otherwise ChatDataManager runs its reply handling and then calls the Func1 below with the
     * stored message. callBody and voiceBody are handed to it unchanged.
     */
    @Override
    public Observable sendChatMessage(int replyId, long msgId, long fromUid, ChatDataManager.SendListener callBody, SendResultCallback resultCallback, ChatDataManager.ResendListener voiceBody) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(replyId), new Long(msgId), new Long(fromUid), callBody, resultCallback, voiceBody},
                this, patchRedirect, false, 10188,
                new Class[]{Integer.class, Long.class, Long.class, ChatDataManager.SendListener.class,
                        ChatContract.SendResultCallback.class, ChatDataManager.ResendListener.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable) patchResult.result;
        }
        if (TextUtils.isEmpty(userInfoJson)) {
            return Observable.empty();
        }
        ReplyMessageRequest chatDataSendBody = new ReplyMessageRequest();
        // The reply id travels as msgType. The target is fromUid, the message's seq id, and the
        // message goes out again under that same seq id.
        chatDataSendBody.msgType = replyId;
        chatDataSendBody.senderInfo = userInfoJson;
        chatDataSendBody.msgId = msgId;
        chatDataSendBody.targetId = fromUid;
        chatDataSendBody.timestamp = fromUid;
        return ChatDataManager.getInstance()
                .sendReplyMessage(chatDataSendBody,
                        new Func1<ChatMessageInfo, Observable<IMChatMessageEntity>>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public Observable<IMChatMessageEntity> call(
                                    ChatMessageInfo chatMessageInfo) {
                                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo}, this,
                                        patchRedirect, false, 10179,
                                        new Class[]{ChatMessageInfo.class}, Observable.class);
                                if (patchResult.isSupported) {
                                    return (Observable<IMChatMessageEntity>) patchResult.result;
                                }

                                // Content is rebuilt from the stored message. If it cannot be
                                // parsed, no post happens and the reply completes with no item.
                                IMChatContent imChatContent = IMChatMessageEntity
                                        .getContentBean(chatMessageInfo);
                                if (imChatContent == null) {
                                    return Observable.empty();
                                }
                                // The stored type chooses the path and also goes out as chatType.
                                // In every branch, replyId fills msgType and fromUid fills
                                // localId.
                                int typeCode = chatMessageInfo.getType();
                                if (typeCode == 2) {
                                    return sendImageMessage(chatMessageInfo, imChatContent,
                                            typeCode, replyId, fromUid, resultCallback, 0);
                                }
                                if (typeCode == 3) {
                                    return sendVoiceMessage(chatMessageInfo, imChatContent,
                                            typeCode, replyId, fromUid, resultCallback);
                                }
                                // Other types post the stored JSON as it is, with chatContactType
                                // 0.
                                return postMessage(chatMessageInfo, chatMessageInfo.getContent(), typeCode, replyId, fromUid, 0, resultCallback);
                            }
                        }, callBody, voiceBody);
    }


    /**
     * Requires voiceContent.getAudio_content() to be non-null, because both branches read it
     * without a check. A local file path takes precedence over an existing remote url.
     */
    private Observable<IMChatMessageEntity> sendVoiceMessage(final ChatMessageInfo chatMessageInfo, final IMChatContent voiceContent, final int chatType,
                                                      final int msgType, long localId, SendResultCallback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, voiceContent, new Integer(chatType), new Integer(msgType), new Long(localId), callback},
                this, patchRedirect, false, 10189,
                new Class[]{ChatMessageInfo.class, IMChatContent.class, Integer.class, Integer.class,
                        Long.class, ChatContract.SendResultCallback.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable) patchResult.result;
        }

        //先上传音频文件，成功后才去发消息
        if (!TextUtils.isEmpty(voiceContent.getAudio_content().localurl)) {

            // Uploads the local file first. The message is posted only after the loader emits
            // content that carries a remote url.
            return AudioContentLoader.loadAudioContent(voiceContent.getAudio_content().localurl).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public Observable<IMChatMessageEntity> call(IMChatContent imChatContent) {
                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{imChatContent}, this,
                                    patchRedirect, false, 10175,
                                    new Class[]{IMChatContent.class}, Observable.class);
                            if (patchResult.isSupported) {
                                return (Observable<IMChatMessageEntity>) patchResult.result;
                            }

                            // A missing upload result or an empty url emits a single null item
                            // instead of posting, so downstream code has to accept a null entity.
                            if (imChatContent == null || TextUtils.isEmpty(imChatContent.getAudio_content().url)) {
                                return Observable.just(null);
                            }
                            // Only the url is copied into the caller's content object. Its
                            // localurl stays in the JSON that is posted.
                            voiceContent.getAudio_content().url = imChatContent.getAudio_content().url;

                            final String content = GsonUtils.toJson(voiceContent);

                            return postMessage(chatMessageInfo,
                                    content, chatType, msgType, localId, 0, callback);

                        }
                    });

        } else {

            // Without a local file, an already uploaded url is posted directly. With neither a
            // local path nor a url, control falls through to the empty Observable below.
            if (!TextUtils.isEmpty(voiceContent.getAudio_content().url)) {

                if (voiceContent != null && voiceContent.getAudio_content().url != null) {

                    voiceContent.getAudio_content().url = voiceContent.getAudio_content().url;

                }

                final String content = GsonUtils.toJson(voiceContent);

                return postMessage(chatMessageInfo,
                        content, chatType, msgType, localId, 0, callback);

            }

        }

        // Reached only when both localurl and url are empty. It completes with no item and makes
        // no server call.
        return Observable.empty();
    }


    /**
     * Posts serialized content to the server and maps the response to the entity that stands for
     * the sent message. Every response also refreshes hasIncome and incomeText. The content stored
     * on the entity depends on chatType and on success, as traced below.
     */
    @NonNull
    public Observable<IMChatMessageEntity> postMessage(final ChatMessageInfo chatMessageInfo, final String content,
                                                final int chatType, final int msgType, long localId,
                                                final int chatContactType,
                                                final SendResultCallback callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, content, new Integer(chatType), new Integer(msgType), new Long(localId), new Integer(chatContactType), callback},
                this, patchRedirect, false, 10190,
                new Class[]{ChatMessageInfo.class, String.class, Integer.class, Integer.class,
                        Long.class, Integer.class, ChatContract.SendResultCallback.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<IMChatMessageEntity>) patchResult.result;
        }

        // While no target has been set, the literal fallback name is sent in place of chatUser's
        // name.
        return IMChatRoomApi.sendMessageAutoSource(content,
                chatUser != null ? chatUser.getName() : "昵称",
                chatType,
                msgType,
                localId,
                chatContactType)
                .map(new Func1<HttpResponse<IMChatSendResult>, IMChatMessageEntity>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public IMChatMessageEntity call(HttpResponse<IMChatSendResult> httpResult) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{httpResult}, this,
                                patchRedirect, false, 10221,
                                new Class[]{HttpResponse.class}, IMChatMessageEntity.class);
                        if (patchResult.isSupported) {
                            return (IMChatMessageEntity) patchResult.result;
                        }

                        // Income state is updated from any response that carries data, whether or
                        // not the send succeeded.
                        if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null) {

                            IMChatSendResult.IMChatSendData chatData = httpResult.getResultEntity().data;
                            hasIncome = chatData.has_income;
                            incomeText = chatData.income_text;
                        }

                        // The callback runs before handleSendError, so it still sees the raw error
                        // message. For code -1, only the msg_error stored further down gets the
                        // replaced text.
                        if (callback != null) {
                            callback.onResult(chatMessageInfo, httpResult.getResultEntity(), httpResult.getErrorCode(), httpResult.getErrorMessage());
                        }
                        // May rewrite httpResult.errorMessage and post bus events. It has to stay
                        // before the msg_error step, which reads that message.
                        handleSendError(httpResult);

                        // Parses the outgoing JSON back into an object so the server's
                        // msg_extend_type and force_dissmiss_extend_msg can be merged into it. The
                        // merged object becomes newContent.
                        IMChatContent chatContent = com.blankj.utilcode.util.GsonUtils.fromJson(content, IMChatContent.class);
                        if (chatContent != null && httpResult.getResultEntity() != null &&
                                httpResult.getResultEntity().data != null && httpResult.getResultEntity().data.content != null) {
                            chatContent.msg_extend_type = httpResult.getResultEntity().data.content.msg_extend_type;
                            chatContent.force_dissmiss_extend_msg = httpResult.getResultEntity().data.content.force_dissmiss_extend_msg;
                        }

                        final String newContent = GsonUtils.toJson(chatContent);
                        // The cast requires chatMessageInfo to be a ChatMessage. Any other
                        // ChatMessageInfo type throws ClassCastException here.
                        IMChatMessageEntity chatMessageEntity = new IMChatMessageEntity((ChatMessage) chatMessageInfo);
                        // On a successful send of type 16, 25 or 26, the server's content is
                        // stored. A failed type 16 is downgraded to type 1 and keeps the local
                        // content. Every other case stores newContent. Example: a failed type 25
                        // falls to the last branch and keeps newContent. A success without data
                        // leaves the content copied from chatMessageInfo.
                        if (chatType == 16 && httpResult.isSuccess) {

                            if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null) {
                                String json = GsonUtils.toJson(httpResult.getResultEntity().data.content);
                                chatMessageEntity.setContent(json);
                            }
                        } else if (chatType == 16) {
                            chatMessageEntity.setType(1);
                            chatMessageEntity.setContent(newContent);
                        } else if (chatType == 26 && httpResult.isSuccess) {

                            if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null) {
                                chatMessageEntity.setContent(GsonUtils.toJson(httpResult.getResultEntity().data.content));
                            }

                        } else if (chatType == 25 && httpResult.isSuccess) {
                            if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null) {
                                chatMessageEntity.setContent(GsonUtils.toJson(httpResult.getResultEntity().data.content));
                            }

                        } else {
                            chatMessageEntity.setContent(newContent);
                        }

                        // These four dm_error codes are cleared to 0 on the response object, and
                        // their error_msg is shown as a toast.
                        if (httpResult.getResultEntity() != null && (
                                httpResult.getResultEntity().dm_error == 16001 ||
                                        httpResult.getResultEntity().dm_error == 16002 ||
                                        httpResult.getResultEntity().dm_error == 16003 ||
                                        httpResult.getResultEntity().dm_error == 16004
                        )
                                ) {
                            httpResult.getResultEntity().dm_error = 0;
                            ToastUtil.show(httpResult.getResultEntity().error_msg);

                        }

                        // Status 5 marks a failed send and 0 a successful one.
                        chatMessageEntity.setStatus(!httpResult.isSuccess ? 5 : 0);

                        //发送失败补充错误信息
                        if (!httpResult.isSuccess) {
                            // For 30004, the detail comes from data.error_content in the response
                            // and is stored as a JSON string. If that object is missing, msg_error
                            // stays unset. Other failures store the error message, which
                            // handleSendError has already replaced for code -1.
                            if (httpResult.getErrorCode() == 30004) {
                                if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null
                                        && httpResult.getResultEntity().data.error_content != null) {
                                    chatMessageEntity.setMsg_error(GsonUtils.toJson(httpResult.getResultEntity().data.error_content));
                                }
                            } else {
                                chatMessageEntity.setMsg_error(httpResult.getErrorMessage());
                            }

                        }

                        //后台返回了消息体
                        chatMessageEntity.setHas_read(-1);
                        // has_read defaults to -1 on the line above. When the server returned
                        // data, it is replaced along with msgid, update_time, seq_id and
                        // version_id.
                        if (httpResult.getResultEntity() != null && httpResult.getResultEntity().data != null) {

                            IMChatSendResult.IMChatSendData chatData = httpResult.getResultEntity().data;

                            chatMessageEntity.setMsgid(chatData.msgid);
                            chatMessageEntity.setUpdate_time(chatData.update_time);
                            chatMessageEntity.setSeq_id(chatData.seq_id);
                            chatMessageEntity.setVersion_id(chatData.version_id);
                            chatMessageEntity.setHas_read(chatData.has_read);
                            // Server content with a non-empty reward_text overrides whatever
                            // content the branches above chose, for any chatType.
                            IMChatContent serverContent = chatData.content;
                            if (serverContent != null && serverContent.reward != null
                                    && !TextUtils.isEmpty(serverContent.reward.reward_text)) {
                                chatMessageEntity.setContent(GsonUtils.toJson(serverContent));
                            }

                        }

                        return chatMessageEntity;
                    }
                });
    }


    /**
     * 处理发送消息错误事件
     * 1. 网络不可用
     */
    private void handleSendError(HttpResponse<IMChatSendResult> httpResult) {
        if (PatchProxy.proxy(new Object[]{httpResult}, this, patchRedirect, false, 10191,
                new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }

        // Each check below applies only to failed responses. Code -1 replaces errorMessage in
        // place with the network-unavailable string, so later calls to getErrorMessage return the
        // new text.
        if (!httpResult.isSuccess && httpResult.getErrorCode() == -1) {
            httpResult.errorMessage = AppContext.getString(com.seldato.chatlive.R.string.network_no_avaliable_sixin);
        }

        // Code 507 posts a SignalEvent on the default greenrobot EventBus for any subscriber that
        // listens for it.
        if (!httpResult.isSuccess && httpResult.getErrorCode() == 507) {
            de.greenrobot.event.EventBus.getDefault().post(new SignalEvent());
        }

        // Code 8120 posts the error code and error message together in an IdTextPair.
        if (!httpResult.isSuccess && httpResult.getErrorCode() == 8120) {
            de.greenrobot.event.EventBus.getDefault().post(new IdTextPair(httpResult.getErrorCode(), httpResult.getErrorMessage()));

        }

    }

    /**
     * Loads older history for currentUserId. ChatDataManager calls the Func1 with its local result
     * and also receives startCallback. The server is asked only when that result reports
     * needRemote; otherwise the inner Observable completes empty.
     */
    @Override
    public Observable<List<ChatMessageInfo>> loadMessages(Action1<List<ChatMessageInfo>> startCallback,
                                                   final Func2<IMChatMessageResult, Integer, Boolean>

                                                           resultHandler) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{startCallback, resultHandler}, this,
                patchRedirect, false, 10192,
                new Class[]{Action1.class, Func2.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<List<ChatMessageInfo>>) patchResult.result;
        }

        // Example: a currentUserId of 1 gives listType 100, and any other uid gives 0, as
        // resolveListType decides.
        final int listType = resolveListType(currentUserId);
        return ChatDataManager.getInstance().loadHistory(currentUserId,
                new Func1<HistoryLoadResult, Observable<List<IMChatMessageEntity>>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Observable<List<IMChatMessageEntity>> call(HistoryLoadResult historyLoadResult) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{historyLoadResult}, this,
                                patchRedirect, false, 10230,
                                new Class[]{HistoryLoadResult.class}, Observable.class);
                        if (patchResult.isSupported) {
                            return (Observable<List<IMChatMessageEntity>>) patchResult.result;
                        }

                        if (historyLoadResult != null && historyLoadResult.needRemote) {
                            // nextMsgId from the previous response is sent along with the local
                            // cursor, so the server continues from where the last fetch ended.
                            return IMChatRoomApi.fetchMessageHistory(currentUserId,
                                    nextMsgId,
                                    historyLoadResult.cursor,
                                    listType)
                                    .map(new Func1<HttpResponse<IMChatMessageResult>, List<IMChatMessageEntity>>

                                            () {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public List<IMChatMessageEntity> call(HttpResponse<IMChatMessageResult>

                                                                                      httpResult) {
                                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{httpResult},
                                                    this, patchRedirect, false, 10224,
                                                    new Class[]{HttpResponse.class}, List.class);
                                            if (patchResult.isSupported) {
                                                return (List<IMChatMessageEntity>) patchResult.result;
                                            }
                                            IMChatMessageResult result = httpResult.getResultEntity();
                                            // A failed response maps to a null list rather than an
                                            // error, so the emitted item can be null.
                                            if (!httpResult.isSuccess || result == null) {
                                                return null;
                                            }

                                            // resultHandler sees the raw result before the paging
                                            // fields are read from it.
                                            resultHandler.call(result, currentUserId);

                                            // Reads result.data without a null check, so a
                                            // successful response is expected to carry data.
                                            hasMore = result.data.has_more;
                                            nextMsgId = result.data.next_msgid;

                                            List<IMChatMessageEntity> list = new ArrayList<>();

                                            if (result.data.msgs != null) {
                                                for (IMChatMessageAidEntity item : result.data.msgs) {
                                                    list.add(new IMChatMessageEntity(item));
                                                }
                                            }

                                            //列表进行排序
                                            Collections.sort(list, new ChatMessageIdSeqComparator());

                                            // The list is returned in ChatMessageIdSeqComparator
                                            // order rather than server order.
                                            return list;

                                        }

                                    });
                        }
                        return Observable.empty();

                    }


                }, startCallback);
    }


    /**
     * Uploads the image at localUrl and then posts the content, with the uploaded image block in
     * place of the local one.
     */
    private Observable<IMChatMessageEntity> sendImageMessage(final ChatMessageInfo chatMessageInfo, final IMChatContent imageContent, final int chatType,
                                                      final int msgType, long localId, SendResultCallback callback, int userid) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, imageContent, new Integer(chatType), new Integer(msgType), new Long(localId), callback, new Integer(userid)},
                this, patchRedirect, false, 10193,
                new Class[]{ChatMessageInfo.class, IMChatContent.class, Integer.class, Integer.class,
                        Long.class, ChatContract.SendResultCallback.class, Integer.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<IMChatMessageEntity>) patchResult.result;
        }

        // Captured before the upload so that it can be put back after image_content is replaced.
        final String localPath = imageContent.getImage_content().localUrl;
        return uploadImage(localPath).flatMap(new Func1<IMChatContent, Observable<IMChatMessageEntity>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Observable<IMChatMessageEntity> call(IMChatContent uploadedImage) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{uploadedImage}, this,
                                patchRedirect, false, 10226,
                                new Class[]{IMChatContent.class}, Observable.class);
                        if (patchResult.isSupported) {
                            return (Observable<IMChatMessageEntity>) patchResult.result;
                        }
                        // If the upload produced no image_content, the original local block is
                        // posted unchanged. buildImageContent returns no block when the HTTP
                        // result is null.
                        if (uploadedImage != null && uploadedImage.image_content != null) {
                            imageContent.image_content = uploadedImage.image_content;
                            // The uploaded block has no local path. Restoring it keeps localUrl in
                            // the posted JSON.
                            imageContent.image_content.localUrl = localPath;
                            // When the cleanup mechanism is on, the local file is deleted once the
                            // upload returns an image block, although localUrl still names that
                            // file.
                            if (CleanupMechanism.isEnabled()) {
                                if (!TextUtils.isEmpty(localPath)) {
                                    File file = new File(localPath);
                                    FileUtils.deleteRecursively(file);
                                }
                            }
                        }
                        final String content = GsonUtils.toJson(imageContent);
                        // userInfoJson is read when the upload finishes, not when the send
                        // started.
                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(userInfoJson)) {
                            return Observable.empty();
                        }
                        return postMessage(chatMessageInfo, content, chatType, msgType, localId, 0, callback);
                    }
                });
    }


    /**
     * Posts the content as JSON with no upload step and with chatContactType 0. Empty content or
     * an empty profile completes with no item.
     */
    private Observable<IMChatMessageEntity> sendJsonMessage(final ChatMessageInfo chatMessageInfo, final IMChatContent jsonContent, final int chatType,
                                                     final int msgType, long localId, SendResultCallback callback, int userid) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, jsonContent, new Integer(chatType), new Integer(msgType), new Long(localId), callback, new Integer(userid)},
                this, patchRedirect, false, 10194,
                new Class[]{ChatMessageInfo.class, IMChatContent.class, Integer.class, Integer.class,
                        Long.class, ChatContract.SendResultCallback.class, Integer.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<IMChatMessageEntity>) patchResult.result;
        }

        //json格式
        final String content = GsonUtils.toJson(jsonContent);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(userInfoJson)) {
            return Observable.empty();
        }

        return postMessage(chatMessageInfo, content, chatType, msgType, localId, 0, callback);

    }

    /**
     * Runs the same steps as sendJsonMessage and is reached for type 30.
     */
    private Observable<IMChatMessageEntity> sendEncodedMessage(final ChatMessageInfo chatMessageInfo, final IMChatContent contactGiftContent, final int chatType,
                                                        final int msgType, long localId, SendResultCallback callback, int userid) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, contactGiftContent, new Integer(chatType), new Integer(msgType), new Long(localId), callback, new Integer(userid)},
                this, patchRedirect, false, 10195,
                new Class[]{ChatMessageInfo.class, IMChatContent.class, Integer.class, Integer.class,
                        Long.class, ChatContract.SendResultCallback.class, Integer.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<IMChatMessageEntity>) patchResult.result;
        }

        //json格式
        final String content = GsonUtils.toJson(contactGiftContent);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(userInfoJson)) {
            return Observable.empty();
        }
        return postMessage(chatMessageInfo, content, chatType, msgType, localId, 0, callback);

    }


    /**
     * Wraps the local path in a ContentPayload and maps the uploader's HTTP result to an
     * IMChatContent through buildImageContent. The same payload is reused there to measure the
     * image.
     */
    private Observable<IMChatContent> uploadImage(String localPath) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{localPath}, this, patchRedirect, false, 10196,
                new Class[]{String.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<IMChatContent>) patchResult.result;
        }
        final ContentPayload payload = new ContentPayload(localPath);
        return ChatUploader.getInstance()
                .uploadImage(payload)
                .map(httpResult -> buildImageContent(payload, httpResult));
    }

    /**
     * Static, so its PatchProxy call passes null as the target object.
     */
    private static IMChatContent buildImageContent(ContentPayload payload, HttpResult httpResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{payload, httpResult}, null, patchRedirect, true,
                10217, new Class[]{ContentPayload.class, HttpResult.class}, IMChatContent.class);
        if (patchResult.isSupported) {
            return (IMChatContent) patchResult.result;
        }

        IMChatContent chatContent = new IMChatContent();
        final IMChatMessageImageContent imageContent = new IMChatMessageImageContent();
        // Measures the local image: index 0 is the width and index 1 is the height. The size comes
        // from the local content, not from the upload response.
        final int[] dimensions = ImageSizeUtils.getImageSize(payload.content);
        imageContent.width = dimensions[0];
        imageContent.height = dimensions[1];
        if (httpResult == null) {
            imageContent.url = "";
            return chatContent;
        }
        // The uploader pulls the remote url out of the response. Only this path attaches the image
        // block to the returned content.
        imageContent.url = ChatUploader.getInstance().extractUrl(httpResult);
        chatContent.image_content = imageContent;
        return chatContent;
    }

    /**
     * 加载最新的消息
     */
    @Override
    public Observable<List<ChatMessageInfo>> loadLatestMessages(int type, Action1<List<ChatMessageInfo>> startCallback, final Func2<IMChatMessageResult, Integer, Boolean> resultHandler) {
        // Loads the newest page for type. ChatDataManager.loadLatest receives the fetch function,
        // startCallback and a flag that is true only when type is 1, which gives listType 100.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type), startCallback, resultHandler},
                this, patchRedirect, false, 10197,
                new Class[]{Integer.class, Action1.class, Func2.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<List<ChatMessageInfo>>) patchResult.result;
        }

        final int listType = resolveListType(type);
        return ChatDataManager.getInstance()
                .loadLatest(type, (Func1<List, Observable>) chatMessageInfos ->
                        fetchRoomMessages(type, listType, resultHandler, chatMessageInfos),
                        startCallback, listType == 100
                );

    }

    /**
     * Fetches the newest page for type with its listType and turns the response into entities
     * through parseHistoryMessages.
     */
    private Observable fetchRoomMessages(int type, int listType, Func2 resultHandler, List chatMessageInfos) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type), new Integer(listType), resultHandler, chatMessageInfos},
                this, patchRedirect, false, 10215,
                new Class[]{Integer.class, Integer.class, Func2.class, List.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable) patchResult.result;
        }
        return IMChatRoomApi.fetchBackwardMessages(type, listType)
                .map(httpResponse -> parseHistoryMessages(resultHandler, type, httpResponse));
    }

    /**
     * Converts a latest-page response into sorted entities and refreshes the paging fields
     * nextMsgId, versionId, hasMore, hasIncome, incomeText, freeTips and endMsgId. A failed
     * response or a null result returns null and leaves every field as it was.
     */
    private List parseHistoryMessages(Func2 resultHandler, int type, HttpResponse httpResponse) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resultHandler, new Integer(type), httpResponse},
                this, patchRedirect, false, 10216,
                new Class[]{Func2.class, Integer.class, HttpResponse.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        IMChatMessageResult result = (IMChatMessageResult) httpResponse.getResultEntity();
        if (!httpResponse.isSuccess || result == null) {
            return null;
        }
        // resultHandler runs first, before the login profile and the paging state change.
        resultHandler.call(result, type);
        List<IMChatMessageEntity> msgEntityList = new ArrayList<>();
        if (result.data != null) {
            // Copies is_vip from this response into the stored login profile.
            updateLoginProfile(result.data);
        }

        if (result.data != null && result.data.msgs != null && result.data.msgs.size() > 0) {
            for (IMChatMessageAidEntity item : result.data.msgs) {
                IMChatMessageEntity chatMessageEntity = new IMChatMessageEntity
                        (item);
                // The item's action goes into msg_error as JSON only when action, its url, its
                // text and its tips are all non-empty. Otherwise msg_error is set to an empty
                // string.
                chatMessageEntity.setMsg_error((item.action == null || TextUtils.isEmpty(item.action
                        .url) || TextUtils.isEmpty(item.action.text) ||
                        TextUtils.isEmpty(item.action.tips)) ? "" : GsonUtils
                        .toJson(item.action));


                msgEntityList.add(chatMessageEntity);
            }

            //列表进行排序
            Collections.sort(msgEntityList, new ChatMessageIdSeqComparator());

            // After sorting, the first entity's msgid becomes the cursor and the last entity's
            // version_id becomes the version. Example: three items give nextMsgId from index 0 and
            // versionId from index 2, because one entity is built per item.
            nextMsgId = msgEntityList.get(0).getMsgid();
            versionId = msgEntityList.get(result.data.msgs.size() - 1).getVersion_id();
        }

        // A version id of 0, whether from an empty page or from a message that carries 0, is
        // lifted to 1. Right after a successful parse, getConversationId therefore never returns
        // 0.
        if (versionId == 0) {
            versionId = 1;
        }

        // Reads result.data unconditionally, so a successful response needs a data object here.
        hasMore = result.data.has_more;
        hasIncome = result.data.has_income;
        incomeText = result.data.income_text;
        // freeTips is reset to an empty string when the config or its text is missing, so a tip
        // from an earlier page does not carry over.
        if (result.data.free_video_config != null
                && !TextUtils.isEmpty(result.data.free_video_config.free_tips)) {
            freeTips = result.data.free_video_config.free_tips;
        } else {
            freeTips = "";
        }
        endMsgId = result.data.end_msgid;
        return msgEntityList;
    }


    /**
     * Requires a logged-in entity with data and profile, since none of them is null-checked. The
     * same entity is written twice: as an object under login_status in the default Pickles store,
     * and as JSON under login_profile in SharedPrefs.
     */
    private void updateLoginProfile(IMChatMessageResult.IMChatMessageData messageData) {
        if (PatchProxy.proxy(new Object[]{messageData}, this, patchRedirect, false, 10198,
                new Class[]{IMChatMessageResult.IMChatMessageData.class}, Void.class).isSupported) {
            return;
        }
        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
        UserInfoDetailEntity userInfoDetailEntity = loginEntity.getData().getProfile();
        userInfoDetailEntity.is_vip = messageData.is_vip;
        loginEntity.getData().setProfile(userInfoDetailEntity);
        Pickles.getDefaultPickle().put("login_status", loginEntity).apply();
        SharedPrefs.stringPref("login_profile", "").set(GsonUtils.toJson(loginEntity));
    }

    /**
     * 根据消息进行分页读取
     */
    @Override
    public Observable<List<ChatMessageInfo>> loadMessagePage(final int type, final long messageId, final Action1<List<ChatMessageInfo>> startCallback, final Func2<IMChatMessageResult, Integer, Boolean> resultHandler, final Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> outerMapper) {
        // Loads a page anchored at messageId. The request carries type, the sender profile and the
        // current contact. ChatDataManager then calls the Func1, which fetches forward messages
        // from the server every time.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type), new Long(messageId), startCallback, resultHandler, outerMapper},
                this, patchRedirect, false, 10199,
                new Class[]{Integer.class, Long.class, Action1.class, Func2.class, Func1.class}, Observable.class);
        if (patchResult.isSupported) {
            return (Observable<List<ChatMessageInfo>>) patchResult.result;
        }
        //分页读取消息
        final int listType = resolveListType(type);
        final MessagePageRequest request = new MessagePageRequest();
        request.type = type;
        request.senderInfo = userInfoJson;
        request.chatContact = CurrentChatHolder.getInstance().getChatContact();

        return ChatDataManager.getInstance().loadPage(request, new Func1<List<ChatMessageInfo>, Observable<List<IMChatMessageEntity>>>
                () {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Observable<List<IMChatMessageEntity>> call(List<ChatMessageInfo> chatMessageInfos) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfos}, this, patchRedirect,
                        false, 10227, new Class[]{List.class}, Observable.class);
                if (patchResult.isSupported) {
                    return (Observable<List<IMChatMessageEntity>>) patchResult.result;
                }


                // messageId is the anchor sent to the server, and listType follows
                // resolveListType(type).
                return IMChatRoomApi.fetchForwardMessages(type, messageId, listType)
                        .map(new Func1<HttpResponse<IMChatMessageResult>, List<IMChatMessageEntity>>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public List<IMChatMessageEntity> call(HttpResponse<IMChatMessageResult> httpResult) {
                                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{httpResult}, this,
                                        patchRedirect, false, 10231,
                                        new Class[]{HttpResponse.class}, List.class);
                                if (patchResult.isSupported) {
                                    return (List<IMChatMessageEntity>) patchResult.result;
                                }

                                List<IMChatMessageEntity> messageList = new ArrayList<>();
                                IMChatMessageResult result = httpResult.getResultEntity();
                                // As in the other loads, a failure maps to a null list, and in
                                // that case outerMapper is not called.
                                if (!httpResult.isSuccess || result == null) {
                                    return null;
                                }

                                resultHandler.call(result, type);

                                // Unlike parseHistoryMessages, this path leaves nextMsgId and
                                // hasMore unchanged and does not lift a 0 versionId to 1.
                                // versionId changes only when the page contains messages.
                                if (httpResult.getResultEntity().data.msgs != null && !httpResult.getResultEntity().data.msgs.isEmpty()) {
                                    for (IMChatMessageAidEntity item : httpResult.getResultEntity().data.msgs) {
                                        messageList.add(new IMChatMessageEntity(item));
                                    }
                                    //列表进行排序
                                    Collections.sort(messageList, new ChatMessageIdSeqComparator());

                                    versionId = messageList.get(result
                                            .data.msgs.size() - 1).getVersion_id();

                                }

                                // Income, free tips and endMsgId are refreshed from every
                                // successful page, whether or not it has messages.
                                hasIncome = result.data.has_income;
                                incomeText = result.data.income_text;
                                if (result.data.free_video_config != null
                                        && !TextUtils.isEmpty(result.data.free_video_config.free_tips)) {
                                    freeTips = result.data.free_video_config.free_tips;
                                } else {
                                    freeTips = "";
                                }
                                endMsgId = result.data.end_msgid;

                                // outerMapper receives the sorted list last, and its return value
                                // is what the Observable emits, so it decides the final page
                                // contents and order.
                                return outerMapper.call(messageList);
                            }
                        });
            }
        }, startCallback);

    }

    @Override
    public void setUserInfo(UserInfoDetailEntity userInfoEntity) {
        if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, patchRedirect, false, 10200,
                new Class[]{UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null profile is still stored in userInfo and clears userInfoJson. currentUserId then
        // keeps its earlier value.
        this.userInfo = userInfoEntity;
        if (this.userInfo == null) {
            userInfoJson = null;
            return;
        }
        // The JSON is kept so that each send can attach the profile as senderInfo without
        // serializing it again.
        userInfoJson = GsonUtils.toJson(userInfoEntity);
        this.currentUserId = this.userInfo.uid;
    }

    @Override
    public void setTargetUserInfo(UserInfoDetailEntity profile) {
        if (PatchProxy.proxy(new Object[]{profile}, this, patchRedirect, false, 10201,
                new Class[]{UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null profile keeps the previous chatUser. Each non-null profile replaces it with a new
        // ChatUser built from uid, nick and portrait.
        if (profile != null) {
            chatUser = new ChatUser(String.valueOf(profile.uid), profile.nick, profile.portrait, true);
        }
    }


    /**
     * Chooses who is shown for a message. When is_sender is false, it builds the current user from
     * userInfo. When is_sender is true, it returns the stored chatUser, which stays null until
     * setTargetUserInfo receives a profile. Without a profile JSON it returns null.
     */
    public ChatUser getSenderChatUser(@NonNull ChatMessageInfo chatMessageInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo}, this, patchRedirect, false,
                10202, new Class[]{ChatMessageInfo.class}, ChatUser.class);
        if (patchResult.isSupported) {
            return (ChatUser) patchResult.result;
        }
        if (userInfoJson != null) {
            if (!chatMessageInfo.getIs_sender()) {
                return new ChatUser(String.valueOf(userInfo.uid), userInfo.nick, userInfo.portrait, true);
            } else {
                return chatUser;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a new ChatUser for the current user on every call. It returns null while no profile
     * is set.
     */
    public ChatUser getSelfChatUser() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10203,
                new Class[0], ChatUser.class);
        if (patchResult.isSupported) {
            return (ChatUser) patchResult.result;
        }
        if (userInfoJson != null) {
            return new ChatUser(String.valueOf(userInfo.uid), userInfo.nick, userInfo.portrait, true);
        } else {
            return null;
        }
    }


    /**
     * Builds the list entity for one message. It returns null when the message or its display user
     * is missing. Otherwise it makes a base entity from row id, msgid, localId, user, time, status
     * and msg_error, and the message type adds its own block.
     */
    @Override
    public UiMessageEntity createUiMessage(final ChatMessageInfo chatMessageInfo, long localId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessageInfo, new Long(localId)}, this,
                patchRedirect, false, 10204,
                new Class[]{ChatMessageInfo.class, Long.class}, UiMessageEntity.class);
        if (patchResult.isSupported) {
            return (UiMessageEntity) patchResult.result;
        }

        if (chatMessageInfo == null) {
            return null;
        }

        //创建消息实体
        final ChatUser chatUser = getSenderChatUser(chatMessageInfo);
        if (chatUser == null) {
            return null;
        }

        final int type = chatMessageInfo.getType();
        final IMChatContent imChatContent = IMChatMessageEntity.getContentBean(chatMessageInfo);
        // The text comes from the parsed content's text block, falling back to the raw content
        // string when the content does not parse. Only types 1, 11, 17 and 21 pass this text to
        // the entity.
        String content = imChatContent != null ? imChatContent.getText().content : chatMessageInfo.getContent();
        // A message not stored yet has no row id: its entity takes 0, and the message keeps none
        // until the store gives it its own row.
        long rowId = chatMessageInfo.getId() != null ? chatMessageInfo.getId() : 0;

        UiMessageEntity uiMessageEntity;
        // Most types attach their block only when the content parsed. Type 3 instead always builds
        // its voice block from the raw content string and has_read.
        switch (type) {
            case 1:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, content, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    String rewardInfo = GsonUtils.toJson(imChatContent.getChatReward());
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(rewardInfo));
                }
                break;
            case 3:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                uiMessageEntity.setVoice(new UiMessageEntity.Voice(chatMessageInfo.getContent(),
                        chatMessageInfo.getHas_read()));
                if (imChatContent != null) {
                    String rewardInfo = GsonUtils.toJson(imChatContent.getChatReward());
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(rewardInfo));
                }
                break;
            case 2:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setImage(new UiMessageEntity.Image(GsonUtils.toJson(imChatContent.getImage_content())));
                    String rewardInfo = GsonUtils.toJson(imChatContent.getChatReward());
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(rewardInfo));
                }
                break;

            case 11:
            case 17:
            case 21:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, content, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    String rewardInfo = GsonUtils.toJson(imChatContent.getChatReward());
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(rewardInfo));
                }
                break;
            case 4:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    String gifJson = GsonUtils.toJson(imChatContent.getGif_content());
                    String rewardInfo = GsonUtils.toJson(imChatContent.getChatReward());
                    uiMessageEntity.setGifImage(new UiMessageEntity.GifImage(gifJson));
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(rewardInfo));
                }
                break;
            case 22:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    // Type 22 checks that the content parsed but stores the raw content string as
                    // the gift.
                    String giftContent = chatMessageInfo.getContent();
                    uiMessageEntity.setGift(new UiMessageEntity.Gift(giftContent));
                }
                break;
            case 99:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setUiGiftRemind(new UiMessageEntity.GiftRemind(imChatContent
                            .getGiftRemind_Conent().content));
                }
                break;
            case 23:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setLabel(new UiMessageEntity.Label(imChatContent.getProfileContent()));
                }
                break;
            case 9:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setSystemMsg(new UiMessageEntity.SystemMsg(GsonUtils.toJson(imChatContent.getSystem_content())));
                }
                break;
            case 10:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setVoiceCall(new UiMessageEntity.VoiceCall(GsonUtils.toJson(imChatContent.getVoice_content())));
                }
                break;
            case 66:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setProfileCardContent(new UiMessageEntity.ProfileContent(GsonUtils.toJson(imChatContent.getProfileCardContent())));
                }
                break;
            case 29:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setClose(new UiMessageEntity.Close(imChatContent.getCloseContent()));
                }
                break;
            case 30:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setFireImage(new UiMessageEntity.FireImageContent(GsonUtils.toJson(imChatContent.getEphemeral())));
                    uiMessageEntity.setReward(new UiMessageEntity.RewardInfo(GsonUtils.toJson(imChatContent.getChatReward())));
                }
                break;
            case 24:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setPrivatePhoto(new UiMessageEntity.PrivatePhoto(GsonUtils.toJson(imChatContent.getPrivatePhotoContent())));
                }
                break;
            case 31:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setConfession(new UiMessageEntity.ConfessionContent(GsonUtils.toJson(imChatContent.getConfessionContent())));
                }
                break;
            case 32:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setFateContent(new UiMessageEntity.FateContent(GsonUtils.toJson(imChatContent.getFateContent())));
                }
                break;
            case 16:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setTrueWorld(new UiMessageEntity.TrueWorld(GsonUtils.toJson(imChatContent.getTrueWordsContent())));
                }
                break;
            case 15:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setContactGift(new UiMessageEntity.ContactGift(GsonUtils.toJson(imChatContent.getContactGiftContent())));
                }
                break;
            case 18:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    IMChatContactWayContent contactWayContent = imChatContent.getContactWayContent();
                    uiMessageEntity.setContactWay(new UiMessageEntity.ContactWay(GsonUtils.toJson(contactWayContent)));
                }
                break;
            case 12:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    IMChatMessageCallCardContent imChatMessageCallCardContent = imChatContent.getCallCardContent();
                    uiMessageEntity.setCallCard(new UiMessageEntity.CallCard(GsonUtils.toJson(imChatMessageCallCardContent)));
                }
                break;
            case 28:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    IMChatMessageCallCardHintContent imChatMessageCallCardHintContent = imChatContent.getCallCardHintContent();
                    uiMessageEntity.setCallCardHint(new UiMessageEntity.CallCardContent(GsonUtils.toJson(imChatMessageCallCardHintContent)));
                }
                break;

            case 27:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    IMChatMessageLocationMapContent locationContent = imChatContent.getLoactionMapContent();
                    uiMessageEntity.setLocationMap(new UiMessageEntity.LocationMap(GsonUtils.toJson(locationContent)));
                }
                break;
            case 25:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setAskGift(new UiMessageEntity.AskGift(imChatContent.getAskGiftContent()));
                }
                break;
            case 26:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                if (imChatContent != null) {
                    uiMessageEntity.setAskGuard(new UiMessageEntity.AskGuard(imChatContent.getAskGuardContent()));
                }
                break;

            // Unknown types get only the base entity, with no text.
            default:
                uiMessageEntity = new UiMessageEntity(rowId, String.valueOf(chatMessageInfo.getMsgid()), localId, chatUser, null, parseTimestamp(chatMessageInfo.getCreate_time()),
                        chatMessageInfo.getStatus(), chatMessageInfo.getMsg_error());
                break;
        }

        // These steps run for every type: the presence of a quote sets the attachment flag, and
        // the parsed content and has_read are always copied.
        uiMessageEntity.setAttachment(imChatContent != null && imChatContent.quote != null);
        uiMessageEntity.setChatContent(imChatContent);
        uiMessageEntity.setHasRead(chatMessageInfo.getHas_read());
        // msg_extend_type is copied only when it equals 1.
        if (isExtendMessage(imChatContent)) {
            uiMessageEntity.setMsgExtendType(imChatContent.msg_extend_type);
        }
        return uiMessageEntity;
    }

    /**
     * Null-safe, so it can be called with content that failed to parse.
     */
    private boolean isExtendMessage(IMChatContent imChatContent) {
        return imChatContent != null && imChatContent.msg_extend_type == 1;
    }


    @Override
    public UiMessageEntity getMessageById(long id) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, patchRedirect, false, 10205,
                new Class[]{Long.class}, UiMessageEntity.class);
        if (patchResult.isSupported) {
            return (UiMessageEntity) patchResult.result;
        }
        // Returns a new blank entity for the current user, with row id -99, msgid "0", localId -2,
        // no time, status 0 and empty input text.
        final ChatUser chatUser = getSelfChatUser();
        UiMessageEntity uiMessageEntity = new UiMessageEntity(-99, String.valueOf(0), -2, chatUser, null, null, 0, "");
        uiMessageEntity.setInputStr("");
        return uiMessageEntity;
    }

    @Override
    public String getRoomName() {
        // Returns incomeText, which is the input hint resource until a send or load response
        // supplies income_text.
        return incomeText;
    }

    @Override
    public long getUserId() {
        // Returns endMsgId, which setConversationId also writes.
        return endMsgId;
    }

    @Override
    public void setConversationId(long userId) {
        // Overwrites endMsgId. The next latest-page or page load replaces it with end_msgid.
        endMsgId = userId;
    }

    /**
     * 将时间戳补足到13位后转换为时间
     */
    private Date parseTimestamp(long timestamp) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, patchRedirect, false,
                10206, new Class[]{Long.class}, Date.class);
        if (patchResult.isSupported) {
            return (Date) patchResult.result;
        }
        // Pads short timestamps to 13 digits by scaling them. Example: 1234567890 has 10 digits,
        // so needDigits is 3 and the value becomes 1234567890000. Values with 13 or more digits
        // are left unchanged.
        int needDigits = 13 - String.valueOf(timestamp).length();
        if (needDigits > 0) timestamp = (long) (((double) timestamp) * (Math.pow(10.0, needDigits)));
        // Formatting to whole seconds and parsing back drops the milliseconds. For example,
        // 1234567890123 comes back as the Date for 1234567890000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String timeStr = formatter.format(Long.valueOf(timestamp));
        Date date = null;
        try {
            // A parse failure is only printed, and the method then returns null as the time.
            date = formatter.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public int getMessageCount() {
        // Returns currentUserId, the uid taken from setUserInfo.
        return currentUserId;
    }

    @Override
    public long getConversationId() {
        // Returns versionId, which stays 0 until a load sets it.
        return versionId;
    }

    @Override
    public String getAvatarUrl() {
        // Returns freeTips: null before any latest-page or page load, and empty when the response
        // had no tips.
        return freeTips;
    }

    @Override
    public void updateMessageStatus(int localId, String msgid, long body) {
        if (PatchProxy.proxy(new Object[]{new Integer(localId), msgid, new Long(body)}, this, patchRedirect, false,
                10210, new Class[]{Integer.class, String.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // Marks one stored message as read. An empty msgid does nothing, and a non-numeric one
        // makes Long.parseLong throw before any lookup.
        if (!TextUtils.isEmpty(msgid)) {

            // Subscribes immediately instead of returning the Observable. Errors go to
            // DefaultSubscriber with the tag shown.
            ChatDataManager.getInstance()
                    .findMessage(localId, Long.parseLong(msgid), body)
                    .flatMap(new Func1<ChatMessage, Observable<?>>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public Observable<?> call(ChatMessage chatMessage) {
                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chatMessage}, this,
                                    patchRedirect, false, 10177,
                                    new Class[]{ChatMessage.class}, Observable.class);
                            if (patchResult.isSupported) {
                                return (Observable<?>) patchResult.result;
                            }
                            // has_read is set to 1, and the single message is written back under
                            // currentUserId.
                            chatMessage.setHas_read(1);

                            List list = new ArrayList<>();
                            list.add(chatMessage);
                            return ChatDataManager.getInstance()
                                    .updateMessages(currentUserId, list);
                        }
                    })
                    .subscribe(new DefaultSubscriber("voiceReading error"));

        }
    }

    @Override
    public int getMessageType() {
        // Returns hasMore, which is -1 before the first load.
        return hasMore;
    }

    @Override
    public void setUnreadCount(Integer unReadCount) {
        if (PatchProxy.proxy(new Object[]{unReadCount}, this, patchRedirect, false, 10214,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null unReadCount throws NullPointerException on intValue. That exception, and any
        // failure inside setUnreadCount, is caught and printed.
        try {
            ChatDataManager.getInstance().setUnreadCount(unReadCount.intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private int resolveListType(int type) {


        // Maps type 1 to list type 100 and every other type to 0; for example, 5 gives 0.
        // loadLatestMessages also passes on whether the result is 100.
        if (type == 1) {
            return 100;
        } else {
            return 0;
        }

    }


}
