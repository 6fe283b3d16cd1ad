package com.ralmevia.chatdata;

import com.ralmevia.chatdata.callback.LoadCallback;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.ralmevia.chatdata.model.HistoryLoadResult;
import com.ralmevia.chatdata.model.MessagePageRequest;
import com.ralmevia.chatdata.model.ReplyMessageRequest;
import com.ralmevia.chatdata.model.SendMessageRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's entry to the chat store. Network loaders and senders may emit any message or contact
 * entity type; results come back as ChatMessageInfo and ChatContactInfo.
 */
public class ChatDataManager extends ChatDataCenter<ChatMessageInfo, ChatContactInfo> {
    private static volatile ChatDataManager manager;

    public static ChatDataManager getInstance() {
        if (manager == null) {
            synchronized (ChatDataManager.class) {
                if (manager == null) {
                    manager = new ChatDataManager();
                }
            }
        }
        return manager;
    }

    /**
     * Newest stored page of the peer, then the network page merged into it.
     */
    public Observable<List<ChatMessageInfo>> loadLatest(int peerId, Func1<? super List<ChatMessageInfo>, ? extends Observable> networkLoader,
                                                        Action1<List<ChatMessageInfo>> callback, boolean forceSync) {
        return loadMessages(peerId, (Func1) networkLoader, callback, forceSync);
    }

    /**
     * Older messages: a stored page when there is one, otherwise the loader is asked (needRemote).
     */
    public Observable<List<ChatMessageInfo>> loadHistory(int peerId, Func1<? super HistoryLoadResult, ? extends Observable> networkLoader,
                                                         Action1<List<ChatMessageInfo>> callback) {
        return loadPreviousMessages(peerId, (Func1) networkLoader, callback);
    }

    /**
     * Newer messages from the network, merged into the messages on screen and stored.
     */
    public Observable<List<ChatMessageInfo>> loadPage(MessagePageRequest request, Func1<? super List<ChatMessageInfo>, ? extends Observable> networkLoader,
                                                      Action1<List<ChatMessageInfo>> callback) {
        return sendExistingMessage(request, (Func1) networkLoader, callback);
    }

    public Observable<ChatMessageInfo> sendMessage(SendMessageRequest request, Func1<? super ChatMessageInfo, ? extends Observable> networkSender,
                                                   SendListener listener) {
        return sendMessage(false, request, (Func1) networkSender, listener);
    }

    public Observable<ChatMessageInfo> sendReplyMessage(ReplyMessageRequest request, Func1<? super ChatMessageInfo, ? extends Observable> networkSender,
                                                        SendListener listener, ResendListener resendListener) {
        return resendMessage(request, (Func1) networkSender, listener, resendListener);
    }

    @Override
    public Observable<List<ChatContactInfo>> loadContacts(Func1<LoadCallback, Observable<List<ChatContactInfo>>> networkLoader,
                                                          Action1<List<ChatContactInfo>> callback) {
        return super.loadContacts(networkLoader, callback);
    }

    /**
     * Marks the peer's conversation read: its unread count goes back to 0.
     */
    public void setUnreadCount(final int peerId) {
        Observable.just(peerId).observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer peer) {
                        ChatDao.markPeerSynced(peer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        exceptionHandler.postCatchedException(throwable);
                    }
                });
    }

    /**
     * Reports the state of a sent message: 0 started, 1 finished (status 5 when it failed), 2 resend
     * started, 4 nothing to resend.
     */
    public interface SendListener {
        void sendMessageCallback(ChatMessageInfo message, int type);
    }

    /**
     * Told when the stored copy of a message is dropped before it goes out again.
     */
    public interface ResendListener {
        void onResend(ChatMessageInfo message);
    }
}
