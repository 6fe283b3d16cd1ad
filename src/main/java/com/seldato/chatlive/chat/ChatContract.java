/*
 * Declares the contracts between the chat screens and their data side as nested interfaces that
 * hold no state. ChatMessageView loads and sends messages and returns RxJava Observables,
 * reporting results through Action1, Func2 and SendResultCallback arguments. ChatRoomView drives
 * the room UI and accepts a ChatContactView through setViewListener. ChatContactView's callbacks
 * cover loaded, prepended, appended, read, failed, updated, deleted and sent messages.
 * ChatCommonListView and ChatHttpApi serve a contact list and a single request keyed by a target
 * id.
 */
package com.seldato.chatlive.chat;

import android.content.Context;

import com.seldato.chatlive.base.viewmodel.BootLabelReqBean;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatSendResult;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;
import rx.Subscription;

public interface ChatContract {

    /**
     * Contract for a list of IMChatCommonEntity items shown through a BaseRecyclerAdapter.
     */
    interface ChatCommonListView {
        void addEntity(ChatContactInfo entity);

        /**
         * The regular entries and the top entries arrive as two separate lists, so an
         * implementation can lay them out apart.
         */
        void refreshData(List<IMChatCommonEntity> entities, List<IMChatCommonEntity> topEntities);

        BaseRecyclerAdapter<IMChatCommonEntity> getAdapter();

        /**
         * Lets callers refresh only a slice of the adapter, given as a page index and an item
         * count, instead of the whole list.
         */
        void notifyRangeChanged(int pageIndex, int count);

        void setState(int state);
    }

    /**
     * A single network call that returns an HttpResponse wrapping a BaseModel for the given target
     * id.
     */
    interface ChatHttpApi {
        Observable<HttpResponse<BaseModel>> requestData(int targetId);
    }

    /**
     * Callbacks reported to the chat screen; most message callbacks also carry the conversationId
     * they belong to.
     */
    interface ChatContactView {

        void setFreeConversionTxt(String content);
        void settingHasIncome(String incomeDiff);
        void onLoadComplete();
        void showToast(String msg);
        /**
         * Message lists are delivered in three ways: a full load, a list added at the front, and a
         * list added at the end.
         */
        void onMessagesLoaded(List<ChatMessageInfo> messages);
        void onMessagesPrepended(List<ChatMessageInfo> messageList);

        void onMessagesAppended(List<ChatMessageInfo> messageList);

        /**
         * Reports a read result as a success flag together with a timestamp.
         */
        void onMessageRead(ChatMessageInfo localMessage, boolean success, long timestamp);

        void onMessageFailed(ChatMessageInfo localMessage, int code, String errorMsg,long conversationId);

        void onMessageUpdated(ChatMessageInfo localMessage, boolean notifyClients,long conversationId);

        void onMessageDeleted(long localMessageId);
        /**
         * Default no-op, so implementers that have no use for boot labels need not override it.
         */
        default void onBootLabel(BootLabelReqBean bootLabelBean) {
        }



        /**
         * Also a default no-op; it carries the send result, a sequence number and the message text
         * for the conversation.
         */
        default void onMessageSent(ChatMessageInfo localMessage, IMChatSendResult result, int seq, String message,long conversationId) {
        }
    }

    /**
     * Data side of a chat room: message queries, sending, status updates and the current
     * conversation's identity.
     */
    interface ChatMessageView {


        //数据库数据刷新监听回调
        Observable<List<ChatMessageInfo>> loadMessages(Action1<List<ChatMessageInfo>> successCallback, Func2<IMChatMessageResult, Integer, Boolean> queryResultHandler);

        /**
         * 比forceLoad断点更早的聊天信息
         *
         * @param forceLoad 比这条信息更早的信息
         * @return Observable
         */
        Observable<List<ChatMessageInfo>> loadMessagePage(int pageSize, long forceLoad, Action1<List<ChatMessageInfo>> successCallback, Func2<IMChatMessageResult, Integer, Boolean> queryResultHandler, Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> filter);


        //发送消息
        Observable sendChatMessage(int contentType, long timestamp, long senderId, ChatDataManager.SendListener sendMessageRequest, SendResultCallback resultCallback, ChatDataManager.ResendListener updateMessageStatus);

        //发消息结构体
        Observable sendContentMessage(IMChatContent content, int contentType, int topicId, long timestamp, int sender, int status, ChatDataManager.SendListener sendMessageRequest, SendResultCallback resultCallback);

        /**
         * Same callback pair as loadMessagePage but with no cutoff and no filter, taking only a
         * page size.
         */
        Observable<List<ChatMessageInfo>> loadLatestMessages(int pageSize, Action1<List<ChatMessageInfo>> successCallback, Func2<IMChatMessageResult, Integer, Boolean> queryResultHandler);

        /**
         * Status changes are keyed by the message id string within one conversation.
         */
        void updateMessageStatus(int status, String msgId, long conversationId);

        int getMessageCount();

        long getUserId();
        String getRoomName();
        String getAvatarUrl();
        int getMessageType();
        long getConversationId();
       void setConversationId(long conversationId);
       void setUnreadCount(Integer unreadCount);
        UiMessageEntity getMessageById(long loId);
        void setUserInfo(UserInfoDetailEntity userInfo);
        void setTargetUserInfo(UserInfoDetailEntity userInfo);
        UiMessageEntity createUiMessage(ChatMessageInfo msgInfo,long conersationId);

    }

    /**
     * Room-level UI contract covering showing, sending and clearing messages, plus pause and
     * destroy hooks.
     */
    interface ChatRoomView {

        //显示消息
        void showMessage(Context context, UiMessageEntity uiMessage);

        void updateUserInfo(UserInfoDetailEntity newUserInfo, UserInfoDetailEntity oldUserInfo);

        UiMessageEntity getLastMessage();

        //刷新界面
        void refreshList();

        //设置当前页面的显示情况
        void setViewListener(ChatContactView listener);

        //发自定义消息
        void sendContent(IMChatContent content, int contentType, int mediaResId);

        //删除历史消息
        void clearMessages();

        /**
         * The caller supplies the timestamp for the outgoing text.
         */
        void sendText(String text, long timestamp);

        void addSubscription(Subscription subscription);

        String getLastText();

        UiMessageEntity createLocalMessage(ChatMessageInfo msgInfo,long conersationId);

        //销毁页面
        void onDestroy();

        void onPause();
    }

    /**
     * Result of a send: the local message, the server result, and a code with error text.
     */
    interface SendResultCallback {

        void onResult(ChatMessageInfo message, IMChatSendResult sendResult, int code, String errorMsg);
    }
}
