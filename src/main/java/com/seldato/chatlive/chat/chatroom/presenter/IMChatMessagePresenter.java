/*
 * Runs a chat room screen. A model built from ChatMessageRepository loads and sends messages, and
 * a view held through a SoftReference receives the results. clearMessages starts the first load:
 * it fetches an end message id, stores it as the conversation id, then loads the latest messages
 * and hands them to the view after trimming, merging and rewriting their extend flags. refreshList
 * pages newer messages only after a positive conversation id is stored, and drops server copies of
 * own messages whose seq id is in msgIdList. Each send gets a unique seq id, which SendCallback
 * adds to or removes from msgIdList by outcome. Rx subscriptions are collected in one
 * CompositeSubscription, and onPause cancels and replaces it.
 */
package com.seldato.chatlive.chat.chatroom.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.ParamStore;
import com.seldato.chatlive.base.viewmodel.BootLabelReqBean;
import com.seldato.chatlive.base.viewmodel.ChatIMEndMsgViewModel;
import com.seldato.chatlive.base.viewmodel.UserPayViewModel;
import com.seldato.chatlive.base.viewmodel.getChatIMEndMsgIdReqBean;
import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatSendResult;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.chat.chatroom.model.ChatMessageRepository;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class IMChatMessagePresenter implements ChatContract.ChatRoomView {

    /**
     * PatchProxy reads this static field to find a replacement implementation. The shown code
     * never assigns it, so the guards below fall through to the normal body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * A scratch slot shared by all callbacks. Each callback fills it from getView(), uses it, then
     * sets it back to null, so no strong reference outlives a callback and the SoftReference in
     * viewRef can still be cleared.
     */
    ChatContract.ChatContactView chatView;
    /**
     * Because this is a SoftReference, the view can be reclaimed under memory pressure. getView()
     * then returns null and every callback skips its UI work.
     */
    private SoftReference<ChatContract.ChatContactView> viewRef;
    private ChatContract.ChatMessageView chatModel;
    private CompositeSubscription subscriptions;
    private Boolean pending = false;
    /**
     * Messages gathered by the first load. The first batch is copied in as is, and later batches
     * go through mergeMessages against what is already here.
     */
    private List<ChatMessageInfo> messageList;
    /**
     * Holds every seq id that generateUniqueTimestamp has handed out. Nothing removes entries, so
     * ids stay unique for the presenter's lifetime.
     */
    private Set<Long> sentTimestamps;
    /**
     * Seq ids of own sends confirmed with callback type 0. FilterPendingFunc drops incoming sender
     * messages whose seq_id is listed here, and duplicates are allowed.
     */
    private List<Long> msgIdList;
    private UserPayViewModel userPayViewModel;

    /**
     * The repository is created here, but no view exists until setViewListener runs. Callbacks
     * that fire before then find getView() null and do nothing on screen.
     */
    public IMChatMessagePresenter() {
        chatModel = new ChatMessageRepository();
        subscriptions = new CompositeSubscription();
        messageList = new ArrayList<>();
        sentTimestamps = new HashSet<>();
        msgIdList = new ArrayList<>();
    }

    @Override
    public void updateUserInfo(UserInfoDetailEntity myInfo, UserInfoDetailEntity targetInfo) {
        // When PatchProxy reports isSupported, a registered replacement for this method id has
        // already run and the body is skipped. The same guard opens most methods and callbacks
        // below.
        if (PatchProxy.proxy(new Object[]{myInfo, targetInfo}, this, changeRedirect, false, 10239, new Class[]{UserInfoDetailEntity.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // Both profiles are stored on the model, which later reads them when it loads and sends
        // messages.
        chatModel.setUserInfo(myInfo);
        chatModel.setTargetUserInfo(targetInfo);
    }

    @Override
    public void setViewListener(ChatContract.ChatContactView chatContactView) {
        if (PatchProxy.proxy(new Object[]{chatContactView}, this, changeRedirect, false, 10240, new Class[]{ChatContract.ChatContactView.class}, Void.class).isSupported) {
            return;
        }
        // Each call replaces the previous reference, so only the latest view receives callbacks.
        viewRef = new SoftReference<ChatContract.ChatContactView>(chatContactView);
    }

    public void loadBootLabel(Context context, int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, this, changeRedirect, false, 10241, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The cast requires context to be a ChatBaseActivity, or a ClassCastException is thrown.
        // The ViewModel is scoped to that activity, so repeated calls reuse one UserPayViewModel
        // instance.
        userPayViewModel = ViewModelProviders.of((ChatBaseActivity) context).get(UserPayViewModel.class);
        // The label reaches the view only when isSuccess is set and both the result entity and its
        // data are non-null. This subscription is not added to subscriptions, so onPause does not
        // cancel it.
        userPayViewModel.requestBootLabel(context, UserPayViewModel.defaultPageType, type).doOnNext(new Action1<HttpResponse<BootLabelReqBean>>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void call(HttpResponse<BootLabelReqBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeRedirect, false, 10270, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                if (response.isSuccess && response.getResultEntity() != null && response.getResultEntity().data != null) {
                    ChatContract.ChatContactView view = getView();
                    if (view != null) {
                        view.onBootLabel(response.getResultEntity());
                    }
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored, the label is simply not shown
            }
        }).subscribe(new DefaultSubscriber("getgetBootLabelByServer"));
    }

    @Override
    public void clearMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10242, new Class[0], Void.class).isSupported) {
            return;
        }
        // Order matters here. doOnNext stores the end id as the conversation id before flatMap
        // starts the message load, and refreshList depends on that stored id.
        subscriptions.add(fetchEndMsgId(chatModel).doOnNext(new SetEndIDAction()).flatMap(new FirstLoadPollingAction()).subscribe(new DefaultSubscriber("getFirstMessages")));
    }

    private Observable<HttpResponse<getChatIMEndMsgIdReqBean>> fetchEndMsgId(ChatContract.ChatMessageView chatMessageView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatMessageView}, this, changeRedirect, false, 10243, new Class[]{ChatContract.ChatMessageView.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // Each call builds a new ChatIMEndMsgViewModel and asks it for the end id using the
        // model's getMessageCount value.
        return new ChatIMEndMsgViewModel().requestEndMsgId(chatMessageView.getMessageCount());
    }

    /**
     * The HTTP response is not read here. Its only effect, storing the conversation id, has
     * already run in SetEndIDAction, so this step just switches the stream to the latest-messages
     * load.
     */
    private class FirstLoadPollingAction implements Func1<HttpResponse<getChatIMEndMsgIdReqBean>, Observable<List<ChatMessageInfo>>> {
        public static ChangeQuickRedirect changeRedirect;

        private FirstLoadPollingAction() {
        }

        @Override
        public Observable<List<ChatMessageInfo>> call(HttpResponse<getChatIMEndMsgIdReqBean> respResult) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{respResult}, this, changeRedirect, false, 10237, new Class[]{HttpResponse.class}, Observable.class);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
            // FirstMessagesAction and RiskCheckFunc are handed to the model to run on the loaded
            // data. After the list is emitted, showEmptyIfNoMessages may signal load completion.
            return chatModel.loadLatestMessages(chatModel.getMessageCount(), new FirstMessagesAction(), new RiskCheckFunc()).doOnNext(new Action1<List<ChatMessageInfo>>() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void call(List<ChatMessageInfo> chatMessageInfos) {
                    if (PatchProxy.proxy(new Object[]{chatMessageInfos}, this, changeRedirect, false, 10275, new Class[]{List.class}, Void.class).isSupported) {
                        return;
                    }
                    showEmptyIfNoMessages();
                }
            });
        }
    }

    /**
     * A failed or empty response leaves the conversation id unchanged. If it was never set above
     * zero, refreshList keeps returning early.
     */
    private class SetEndIDAction implements Action1<HttpResponse<getChatIMEndMsgIdReqBean>> {
        public static ChangeQuickRedirect changeRedirect;

        private SetEndIDAction() {
        }

        @Override
        public void call(HttpResponse<getChatIMEndMsgIdReqBean> paginationHttpResponse) {
            if (PatchProxy.proxy(new Object[]{paginationHttpResponse}, this, changeRedirect, false, 10283, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                return;
            }
            if (paginationHttpResponse.isSuccess && paginationHttpResponse.getResultEntity() != null && paginationHttpResponse.getResultEntity().data != null) {
                chatModel.setConversationId(paginationHttpResponse.getResultEntity().data.end_msgid);
            }
        }
    }

    private class FirstMessagesAction implements Action1<List<ChatMessageInfo>> {
        public static ChangeQuickRedirect changeRedirect;

        private FirstMessagesAction() {
        }

        @Override
        public void call(List<ChatMessageInfo> messages) {
            onFirstMessagesLoaded(messages);
        }

        /**
         * Does nothing when the view is gone or messages is null. Otherwise it trims leading
         * messages in place, copies or merges them into messageList, and passes the same list to
         * the view after filterExtendMessages rewrites each message's JSON content.
         */
        public void onFirstMessagesLoaded(List<ChatMessageInfo> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeRedirect, false, 10278, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            chatView = getView();
            if (chatView != null && messages != null) {
                IkLogger.info("首屏消息", "messages长度:" + messages.size(), new Object[0]);

                // Runs before the merge, so the trimmed leading messages never reach messageList
                // or the view.
                removeOldMessages(messages);
                // Any exception from the merge, the JSON rewrite or the view calls is logged here
                // instead of propagating into the Rx chain.
                try {
                    if (CollectionUtils.isEmpty(messageList)) {
                        messageList.addAll(messages);
                    } else {
                        mergeMessages(messageList, messages);//合并本地和拉取网络
                    }

                    // Returns the list it was given, now with rewritten content. The cast inside
                    // requires messages to be an ArrayList.
                    ArrayList<ChatMessageInfo> roomMessages = filterExtendMessages(messages);//扩展消息处理
                    chatView.onMessagesLoaded(roomMessages);
                    chatView.settingHasIncome(chatModel.getRoomName());
                    chatView.setFreeConversionTxt(chatModel.getAvatarUrl());
                } catch (Exception e) {
                    IkLogger.error("IMChatMessagePresenter.FirstMessagesAction e:%s", Log.getStackTraceString(e));
                }
            }
            chatView = null;
        }
    }

    @Override
    public void refreshList() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10244, new Class[0], Void.class).isSupported) {
            return;
        }
        // A value of zero or less means SetEndIDAction has not stored an end id, so there is no
        // point to page from.
        long conversion = chatModel.getConversationId();
        if (conversion <= 0) {
            return;
        }
        // FilterPendingFunc removes server copies of own sends that are already confirmed, so they
        // are not appended a second time. Example: a send confirmed with seq id 1001 puts 1001 in
        // msgIdList, and its sender copy in this page is dropped.
        subscriptions.add(chatModel.loadMessagePage(chatModel.getMessageCount(), conversion, new NewMessagesAction(), new RiskCheckFunc(), new FilterPendingFunc()).subscribe(new DefaultSubscriber("getNewMessages")));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10245, new Class[0], Void.class).isSupported) {
            return;
        }
        // Loads the message history. MessageHistoryAction deletes old entries and prepends the
        // rest, after which showEmptyIfNoMessages may report completion.
        subscriptions.add(chatModel.loadMessages(new MessageHistoryAction(), new RiskCheckFunc()).doOnNext(new Action1<List<ChatMessageInfo>>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void call(List<ChatMessageInfo> chatMessageInfos) {
                if (PatchProxy.proxy(new Object[]{chatMessageInfos}, this, changeRedirect, false, 10274, new Class[]{List.class}, Void.class).isSupported) {
                    return;
                }
                showEmptyIfNoMessages();
            }
        }).subscribe(new DefaultSubscriber("IMChatMessagePresenter_getMessageHistory")));
    }

    private void showEmptyIfNoMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10246, new Class[0], Void.class).isSupported) {
            return;
        }
        // Completion is reported only when the model's message type is 0. Objects.requireNonNull
        // throws a NullPointerException if the view has been cleared by then.
        if (chatModel.getMessageType() == 0) {
            Objects.requireNonNull(getView()).onLoadComplete();
        }
    }

    private class NewMessagesAction implements Action1<List<ChatMessageInfo>> {
        public static ChangeQuickRedirect changeRedirect;

        private NewMessagesAction() {
        }

        @Override
        public void call(List<ChatMessageInfo> chatMessageInfos) {
            onNewMessagesLoaded(chatMessageInfos);
        }

        /**
         * The view receives the list first. Entries of type 9 are removed only afterwards, so the
         * view still sees them while whoever holds the list later does not.
         */
        public void onNewMessagesLoaded(List<ChatMessageInfo> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeRedirect, false, 10279, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            chatView = getView();
            if (chatView != null) {
                try {
                    chatView.onMessagesAppended(messages);
                    chatView.settingHasIncome(chatModel.getRoomName());
                    chatView.setFreeConversionTxt(chatModel.getAvatarUrl());
                } catch (Exception e) {
                    IkLogger.error("IMChatMessagePresenter.NewMessagesAction e:%s", Log.getStackTraceString(e));
                }
            }
            if (!CollectionUtils.isEmpty(messages)) {
                // Removal goes through Iterator.remove, which avoids
                // ConcurrentModificationException while looping, so the list must be mutable.
                Iterator<ChatMessageInfo> iterable = messages.iterator();
                while (iterable.hasNext()) {
                    if (iterable.next().getType() == 9) {
                        iterable.remove();
                    }
                }
            }
            chatView = null;
        }
    }

    private class FilterPendingFunc implements Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public List<IMChatMessageEntity> call(List<IMChatMessageEntity> chatMessageInfos) {
            return filterPendingMessages(chatMessageInfos);
        }

        /**
         * A message is kept if it is not self-sent or its seq_id is not in msgIdList. Example: a
         * sender message with seq 5 while 5 is tracked is dropped, and a received message with seq
         * 5 is kept.
         */
        public List<IMChatMessageEntity> filterPendingMessages(List<IMChatMessageEntity> messages) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages}, this, changeRedirect, false, 10238, new Class[]{List.class}, List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            List<IMChatMessageEntity> chatMessageInfoList = new ArrayList<>();
            for (IMChatMessageEntity message : messages) {
                if (!message.getIs_sender() || !containsMsgId(message.getSeq_id())) {
                    chatMessageInfoList.add(message);
                }
            }
            // An all-filtered page returns null rather than an empty list, so the model must
            // handle null.
            if (chatMessageInfoList.size() > 0) {
                return chatMessageInfoList;
            }
            return null;
        }
    }

    private class RiskCheckFunc implements Func2<IMChatMessageResult, Integer, Boolean> {
        public static ChangeQuickRedirect changeRedirect;

        private RiskCheckFunc() {
        }

        @Override
        public Boolean call(IMChatMessageResult respResult, Integer resp) {
            // Always returns Boolean.FALSE. Its work is done through side effects, and
            // respResult.data must be non-null because it is dereferenced without a check.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{respResult, resp}, this, changeRedirect, false, 10236, new Class[]{IMChatMessageResult.class, Integer.class}, Boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            if (respResult.data.is_risk != null) {
                // A toast appears only when need_pop is 1 and pop_tips has text.
                if (respResult.data.is_risk.need_pop == 1 && !TextUtils.isEmpty(respResult.data.is_risk.pop_tips)) {
                    chatView = getView();
                    if (chatView != null) {
                        chatView.showToast(respResult.data.is_risk.pop_tips);
                    }
                }
                // When risk is 1, the Integer passed in by the model is stored as the unread
                // count.
                if (respResult.data.is_risk.risk == 1) {
                    chatModel.setUnreadCount(resp);
                }
            }
            chatView = null;
            return Boolean.FALSE;
        }
    }

    private class MessageHistoryAction implements Action1<List<ChatMessageInfo>> {
        public static ChangeQuickRedirect changeRedirect;

        private MessageHistoryAction() {
        }

        @Override
        public void call(List<ChatMessageInfo> messages) {
            onHistoryLoaded(messages);
        }

        /**
         * Messages whose msgid is below chatModel.getUserId() are removed from the list and
         * deleted from ChatDataManager, and the rest are prepended. Example: with a threshold of
         * 100 and msgids 90, 100 and 120, message 90 is deleted while 100 and 120 are shown.
         */
        public void onHistoryLoaded(final List<ChatMessageInfo> messages) {
            if (PatchProxy.proxy(new Object[]{messages}, this, changeRedirect, false, 10282, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            chatView = getView();
            if (chatView != null && messages != null) {
                final ArrayList<ChatMessageInfo> toCache = new ArrayList<>();
                Iterator<ChatMessageInfo> iterable = messages.iterator();
                while (iterable.hasNext()) {
                    ChatMessageInfo entityImOnlineMessage = iterable.next();
                    if (entityImOnlineMessage.getMsgid() < chatModel.getUserId()) {
                        toCache.add(entityImOnlineMessage);
                    }
                }
                // The old entries leave messages before the thread starts, and after that the
                // thread only reads toCache.
                messages.removeAll(toCache);
                // A new Thread per call keeps the store deletions off the calling thread. The view
                // update below does not wait for them.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10276, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Iterator it = toCache.iterator();
                        while (it.hasNext()) {
                            ChatDataManager.getInstance().deleteMessage((ChatMessageInfo) it.next());
                        }
                    }
                }).start();
                try {
                    chatView.onMessagesPrepended(messages);
                } catch (Exception e) {
                    IkLogger.error("IMChatMessagePresenter.MessageHistoryAction e:%s", Log.getStackTraceString(e));
                }
            }
            chatView = null;
        }
    }

    @Override
    public void sendContent(IMChatContent content, int chatPageType, int buttonClickType) {
        if (PatchProxy.proxy(new Object[]{content, new Integer(chatPageType), new Integer(buttonClickType)}, this, changeRedirect, false, 10247, new Class[]{IMChatContent.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The seq id is the current time in milliseconds, made unique. It is positive for any
        // clock after the epoch, so SendCallback normally gets resend set to true.
        long seqId = generateUniqueTimestamp();
        // Only the exact string "1" yields 1. Any other value, null included, yields 0.
        String value = ParamStore.getInstance().get(ParamStore.actFromMainRec);
        subscriptions.add(chatModel.sendContentMessage(content, chatPageType, chatModel.getMessageCount(), seqId, buttonClickType, "1".equals(value) ? 1 : 0, new SendCallback(seqId, seqId > 0), new SendResultAction(seqId)).subscribe(new DefaultSubscriber("sendMessageSuccess")));
    }

    /**
     * useReplace is true only for the three-argument constructor, which resendMessage uses. That
     * routes resent messages to onMessageRead instead of onMessageUpdated.
     */
    private class SendCallback implements ChatDataManager.SendListener {
        public static ChangeQuickRedirect changeRedirect;
        private boolean resend;
        private boolean useReplace = false;
        long timestamp;

        SendCallback(long timestamp, boolean resend) {
            this.timestamp = timestamp;
            this.resend = resend;
        }

        SendCallback(long timestamp, boolean resend, boolean useReplace) {
            this.timestamp = timestamp;
            this.resend = resend;
            this.useReplace = useReplace;
        }

        @Override
        public void sendMessageCallback(ChatMessageInfo message, int type) {
            if (PatchProxy.proxy(new Object[]{message, new Integer(type)}, this, changeRedirect, false, 10271, new Class[]{ChatMessageInfo.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            chatView = getView();
            if (chatView != null) {
                Log.d("oiuyoiuy", "sendMessageCallback() called with: message = [" + message.getMsg_error() + "], type = [" + type + "]");
                IMChatContent imChatContent = GsonUtils.fromJson(message.getContent(), IMChatContent.class);
                // A callback type of 0 marks the message with has_read -1 before the view sees it.
                if (type == 0) {
                    message.setHas_read(-1);
                }
                if (useReplace) {
                    chatView.onMessageRead(message, resend, timestamp);
                } else {
                    // Messages of type 16 update the view only when their parsed content carries
                    // true_words_content. Every other type always updates.
                    if (message.getType() == 16) {
                        if (imChatContent.true_words_content != null) {
                            chatView.onMessageUpdated(message, resend, timestamp);
                        }
                    } else {
                        chatView.onMessageUpdated(message, resend, timestamp);
                    }
                }
                // These branches are checked in order. Type 0 with any message type other than 16
                // adds the seq id to msgIdList. Type 16 with true_words_content triggers a second
                // onMessageUpdated and never reaches removeMsgId. Type 1 removes the id.
                if (type == 0 && message.getType() != 16) {
                    addMsgId(timestamp);
                } else if (message.getType() == 16 && imChatContent.true_words_content != null) {
                    chatView.onMessageUpdated(message, resend, timestamp);
                } else if (type == 1) {
                    removeMsgId(timestamp);
                }
            }
            chatView = null;
        }
    }

    /**
     * Reports the final send result, calling onMessageFailed and then onMessageSent with the same
     * arguments for every result. The view decides which one applies.
     */
    private class SendResultAction implements ChatContract.SendResultCallback {
        public static ChangeQuickRedirect changeRedirect;
        long timestamp;

        SendResultAction(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void onResult(ChatMessageInfo message, IMChatSendResult imMessage, int retCode, String cause) {
            if (PatchProxy.proxy(new Object[]{message, imMessage, new Integer(retCode), cause}, this, changeRedirect, false, 10284, new Class[]{ChatMessageInfo.class, IMChatSendResult.class, Integer.class, String.class}, Void.class).isSupported) {
                return;
            }
            chatView = getView();
            if (chatView != null) {
                // Applies only when the message is non-null, its peer_id is 0 and the model
                // exists. The message is then given the model's getMessageCount value as peer_id
                // and type 22.
                if (!(message == null || message.getPeer_id() != 0 || chatModel == null)) {
                    message.setPeer_id(chatModel.getMessageCount());
                    message.setType(22);
                }
                chatView.onMessageFailed(message, retCode, cause, timestamp);
                chatView.onMessageSent(message, imMessage, retCode, cause, timestamp);
                chatView.settingHasIncome(chatModel.getRoomName());
            }
            chatView = null;
        }
    }

    /**
     * Remembers the seq id of the message being resent. onResend ignores its argument and tells
     * the view to delete the entry with that seq id.
     */
    private class ResendCallback implements ChatDataManager.ResendListener {
        public static ChangeQuickRedirect changeRedirect;
        private long msgId;

        ResendCallback(long msgId) {
            this.msgId = msgId;
        }

        @Override
        public void onResend(ChatMessageInfo ims) {
            if (PatchProxy.proxy(new Object[]{ims}, this, changeRedirect, false, 10273, new Class[]{ChatMessageInfo.class}, Void.class).isSupported) {
                return;
            }
            // observeOn(mainThread) makes onMessageDeleted run on the UI thread, whatever thread
            // called onResend.
            Observable.just(Long.valueOf(msgId)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Long>() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void call(Long sequence) {
                    onDeleteIdLoaded(sequence);
                }

                public void onDeleteIdLoaded(Long sequence) {
                    if (PatchProxy.proxy(new Object[]{sequence}, this, changeRedirect, false, 10235, new Class[]{Long.class}, Void.class).isSupported) {
                        return;
                    }
                    chatView = getView();
                    if (chatView != null) {
                        chatView.onMessageDeleted(sequence.longValue());
                    }
                    chatView = null;
                }
            }).subscribe();
        }
    }

    @Override
    public UiMessageEntity getLastMessage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10248, new Class[0], UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        // The lookup key is a new id from generateUniqueTimestamp, and making it also records that
        // id in sentTimestamps.
        return chatModel.getMessageById(generateUniqueTimestamp());
    }

    @Override
    public String getLastText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10249, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return chatModel.getRoomName();
    }

    /**
     * Starts from the current milliseconds and steps up past any id already used. Example: two
     * calls in the same millisecond 1000 return 1000 and 1001, and a third returns 1002.
     */
    private long generateUniqueTimestamp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10250, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        long timestamp = System.currentTimeMillis();
        while (sentTimestamps.contains(timestamp)) {
            timestamp++;
        }
        sentTimestamps.add(timestamp);
        return timestamp;
    }

    public void resendMessage(UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeRedirect, false, 10251, new Class[]{UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // getMsgUiId must parse as a long, or Long.parseLong throws NumberFormatException. The UI
        // id travels as the timestamp argument and the entity's seq id as the tracking id.
        long timestamp = Long.parseLong(entity.getMsgUiId());
        long seqId = entity.getMsgUiSeqId();
        SendCallback sendCallback;
        // All three callbacks are keyed by seqId, so msgIdList updates, result reports and
        // deletion all point at the entry the view already shows.
        subscriptions.add(chatModel.sendChatMessage(chatModel.getMessageCount(), timestamp, seqId, sendCallback = new SendCallback(seqId, seqId > 0, true), new SendResultAction(seqId), new ResendCallback(seqId)).subscribe(new DefaultSubscriber("sendMessageAgain")));
    }

    @Override
    public void showMessage(Context context, UiMessageEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, this, changeRedirect, false, 10252, new Class[]{Context.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // Confirming dismisses the dialog and then resends the entity, while cancelling only
        // dismisses it.
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setContent(AppContext.getString(R.string.chat_send_message_again));
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeRedirect, false, 10280, new Class[]{InkeDialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeRedirect, false, 10281, new Class[]{InkeDialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                resendMessage(entity);
            }
        });
        dialog.show();
    }

    @Override
    public void sendText(String text, long seqId) {
        if (PatchProxy.proxy(new Object[]{text, new Long(seqId)}, this, changeRedirect, false, 10254, new Class[]{String.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // Only calls updateMessageStatus on the model. No subscription is created here, so onPause
        // has nothing to cancel for it.
        chatModel.updateMessageStatus(chatModel.getMessageCount(), text, seqId);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10255, new Class[0], Void.class).isSupported) {
            return;
        }
        // After unsubscribe() the CompositeSubscription stays unsubscribed, and RxJava
        // unsubscribes anything added to it later at once, so a fresh one takes its place for
        // the loads, polls and sends started after onPause.
        subscriptions.unsubscribe();
        subscriptions.clear();
        subscriptions = new CompositeSubscription();
        // Runs after the subscriptions are cancelled, so no callback from this presenter is still
        // subscribed while the shared ChatDataManager releases.
        ChatDataManager.getInstance().release();
    }

    @Override
    public UiMessageEntity createLocalMessage(ChatMessageInfo info, long seqId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, new Long(seqId)}, this, changeRedirect, false, 10256, new Class[]{ChatMessageInfo.class, Long.class}, UiMessageEntity.class);
        if (proxyResult.isSupported) {
            return (UiMessageEntity) proxyResult.result;
        }
        // The model builds the UI entity, and the seq id given here is the one later callbacks are
        // keyed by.
        return chatModel.createUiMessage(info, seqId);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (PatchProxy.proxy(new Object[]{subscription}, this, changeRedirect, false, 10257, new Class[]{Subscription.class}, Void.class).isSupported) {
            return;
        }
        // Subscriptions added here are cancelled by the next onPause together with the presenter's
        // own.
        subscriptions.add(subscription);
    }

    private ChatContract.ChatContactView getView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10258, new Class[0], ChatContract.ChatContactView.class);
        if (proxyResult.isSupported) {
            return (ChatContract.ChatContactView) proxyResult.result;
        }
        // Returns null both before setViewListener runs and after the soft reference is cleared.
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    //合并
    private List<ChatMessageInfo> mergeMessages(List<ChatMessageInfo> local, List<ChatMessageInfo> remote) {
        // Every remote message with a local match removes the first such local entry, copying the
        // local msg_error onto the remote copy when only the local one has text. All remote
        // messages are then appended. Example: local [A(err), B] and remote [A', C] give local [B,
        // A'(err), C]. The break right after remove is what keeps the for-each from throwing
        // ConcurrentModificationException.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{local, remote}, this, changeRedirect, false, 10259, new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (!CollectionUtils.isEmpty(remote)) {
            for (ChatMessageInfo im : remote) {
                if (!CollectionUtils.isEmpty(local)) {
                    for (ChatMessageInfo ims : local) {
                        if (isSameMessage(ims, im)) {
                            String local_ismessage = ims.getMsg_error();
                            String remote_ismessage = im.getMsg_error();
                            if (!TextUtils.isEmpty(local_ismessage) && TextUtils.isEmpty(remote_ismessage)) {
                                im.setMsg_error(local_ismessage);
                            }
                            local.remove(ims);
                            break;
                        }
                    }
                }
            }
            local.addAll(remote);
        }
        return remote;
    }

    /**
     * The check is not symmetric because only a's seq_id decides the rule. Example: a with seq 0
     * and msgid 7 matches b with seq 3 and msgid 7, but with the two swapped they do not match.
     */
    private boolean isSameMessage(ChatMessageInfo a, ChatMessageInfo b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{a, b}, this, changeRedirect, false, 10260, new Class[]{ChatMessageInfo.class, ChatMessageInfo.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (a == null || b == null) {
            return false;
        } else {
            if (a.getSeq_id() == 0) {
                return a.getMsgid() == b.getMsgid();
            }
            return a.getMsgid() == b.getMsgid() && a.getSeq_id() == b.getSeq_id();
        }
    }

    private boolean isNonVipMale() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 10261, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True only with a logged-in profile whose gender is 1 and whose is_vip is false. A null
        // profile gives false.
        return LoginManager.getInstance().getProfile() != null && LoginManager.getInstance().getProfile().gender == 1 && !LoginManager.getInstance().getProfile().is_vip;
    }

    // For non-VIP male users only the last self-sent text message keeps the extend flag; all others are cleared.
    private ArrayList<ChatMessageInfo> filterExtendMessages(List<ChatMessageInfo> remote) {
        // Works on the list it receives and returns that same list, and remote must be an
        // ArrayList for the casts to hold. Example for a qualifying user: self-sent messages s1
        // and s2 around a received r1 leave s1 reset and s2 marked with 1.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{remote}, this, changeRedirect, false, 10262, new Class[]{List.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<ChatMessageInfo> sendMessageList = new ArrayList<>();
        for (int i = 0; i < remote.size(); i++) {
            ChatMessageInfo ims = remote.get(i);
            IMChatContent chatContent = com.blankj.utilcode.util.GsonUtils.fromJson(ims.getContent(), IMChatContent.class);
            // isNonVipMale is read again for each message, and the content of each message is
            // parsed as JSON to read force_dissmiss_extend_msg.
            if (!isNonVipMale() || chatContent.force_dissmiss_extend_msg) {
                resetExtendMsg((ArrayList<ChatMessageInfo>) remote, i);
            } else if (isSelfSentMessage(ims)) {
                sendMessageList.add(ims);
            }
        }
        if (sendMessageList.size() > 0) {
            if (sendMessageList.size() > 1) {
                for (int i = 0; i < sendMessageList.size() - 1; i++) {
                    resetExtendMsg(sendMessageList, i);
                }
            }
            markLastExtendMsg(sendMessageList);
        }
        return (ArrayList<ChatMessageInfo>) remote;
    }

    private void markLastExtendMsg(ArrayList<ChatMessageInfo> sendMessageList) {
        if (PatchProxy.proxy(new Object[]{sendMessageList}, this, changeRedirect, false, 10263, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        // The flag is set only when the key is already present. The content is rewritten through
        // JSONObject.toString either way, and on JSONException it is left untouched.
        ChatMessageInfo im = sendMessageList.get(sendMessageList.size() - 1);
        String content = im.getContent();
        try {
            JSONObject jb = new JSONObject(content);
            if (jb.has("msg_extend_type")) {
                jb.put("msg_extend_type", 1);
            }
            im.setContent(jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isSelfSentMessage(ChatMessageInfo ims) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ims}, this, changeRedirect, false, 10264, new Class[]{ChatMessageInfo.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True only for type 1 messages whose is_sender flag is set.
        return ims.getType() == 1 && ims.getIs_sender();
    }

    private void resetExtendMsg(ArrayList<ChatMessageInfo> sendMessageList, int index) {
        if (PatchProxy.proxy(new Object[]{sendMessageList, new Integer(index)}, this, changeRedirect, false, 10265, new Class[]{ArrayList.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Only a msg_extend_type of 1 is changed to 0, and other values stay as they are. The
        // index refers to the list passed in, not to the original message list.
        ChatMessageInfo im = sendMessageList.get(index);
        String content = im.getContent();
        try {
            JSONObject jb = new JSONObject(content);
            if (jb.has("msg_extend_type") && jb.optInt("msg_extend_type") == 1) {
                jb.put("msg_extend_type", 0);
            }
            im.setContent(jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first message whose msgid is above chatModel.getUserId() and drops everything
     * before it. If none qualify, the list stays as it is. Example: with a threshold of 100 and
     * msgids [80, 95, 130, 90], the result is [130, 90]. The return right after removing keeps the
     * iterator from being used on the changed list.
     */
    private void removeOldMessages(List<ChatMessageInfo> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeRedirect, false, 10266, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        Iterator<ChatMessageInfo> iterator = messages.iterator();
        ArrayList<ChatMessageInfo> toCache = new ArrayList<>();
        while (iterator.hasNext()) {
            ChatMessageInfo ims = iterator.next();
            if (ims.getMsgid() > chatModel.getUserId()) {
                toCache.addAll(messages.subList(0, messages.indexOf(ims)));
                messages.removeAll(messages.subList(0, messages.indexOf(ims)));
                return;
            }
        }
    }

    private void addMsgId(long msgId) {
        if (PatchProxy.proxy(new Object[]{new Long(msgId)}, this, changeRedirect, false, 10267, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // Duplicates are allowed, so sending twice with the same id leaves two entries in
        // msgIdList.
        msgIdList.add(Long.valueOf(msgId));
    }

    private void removeMsgId(long msgId) {
        if (PatchProxy.proxy(new Object[]{new Long(msgId)}, this, changeRedirect, false, 10268, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // Boxing to Long selects List.remove(Object), which removes one occurrence of the value,
        // not the entry at an index.
        msgIdList.remove(Long.valueOf(msgId));
    }

    private boolean containsMsgId(long msgId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(msgId)}, this, changeRedirect, false, 10269, new Class[]{Long.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // msgId is boxed to Long, so contains compares by value through Long.equals.
        return msgIdList.contains(msgId);
    }
}
