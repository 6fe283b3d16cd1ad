/*
 * Keeps the in-memory state of one open conversation, a sorted pending page and a list of failed
 * outgoing messages, and builds RxJava pipelines that move chat data between caller-supplied
 * network functions, ChatDao storage, ChatCache and caller callbacks. Each pipeline does its
 * storage work on io threads and calls its callbacks on the main thread. Most pipeline steps pass
 * a caught exception to the static exceptionHandler and then rethrow it. loadMessages resets both
 * lists and fills pending with the reconciled local and network pages, while loadPreviousMessages
 * and sendExistingMessage extend that page. sendMessage, and resendMessage through it, store an
 * outgoing message and its contact before the network call and put failures in the failed list.
 * Contact loading repeats a read, merge and write pass while the network keeps returning contacts.
 */
package com.ralmevia.chatdata;

import android.text.TextUtils;
import android.util.Printer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmevia.chatdata.callback.LoadCallback;
import com.ralmevia.chatdata.model.HistoryLoadResult;
import com.ralmevia.chatdata.model.MessagePageRequest;
import com.ralmevia.chatdata.model.ReplyMessageRequest;
import com.ralmevia.chatdata.model.SendMessageRequest;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactComparator;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageIdSeqComparator;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.ralmevia.chatdata.entity.ChatMessageVersionComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatDataCenter<MESSAGE extends ChatMessageInfo, CONTACT extends ChatContactInfo> {
    /**
     * Set to true when loadContacts starts and overwritten by every network contacts page: true
     * for a non-empty page, false otherwise. The repeat check in loadContacts reads it to decide
     * whether to run another pass. It is volatile because the write happens on an io thread and
     * the read happens when the previous pass completes on the main thread.
     */
    private volatile boolean hasMore = false;
    /**
     * Orders contacts wherever a contact list is sorted here. buildVersionInfo depends on this
     * order because it reads the version of element 0.
     */
    private ChatContactComparator contactComparator = new ChatContactComparator();
    /**
     * Lazily created by getInstance. It is volatile so the double-checked locking there never
     * hands another thread a reference before construction has finished.
     */
    private static volatile ChatDataCenter instance;
    /**
     * Reset to 0 by loadContacts and incremented once for each network contacts page that came
     * back null or empty.
     */
    private volatile int emptyLoadCount;
    /**
     * Holds outgoing messages that did not send successfully, plus those reloaded by loadMessages
     * from ChatDao.loadFailedMessages with their status forced to 5. resendMessage searches here
     * before falling back to the database. It is a synchronized wrapper because steps on both io
     * and main threads touch it.
     */
    private volatile List<MESSAGE> failedMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());
    /**
     * The current conversation page in memory. Each helper that adds to it re-sorts it with
     * messageComparator. sendMessage reads its last element and loadPreviousMessages reads its
     * first.
     */
    private volatile List<MESSAGE> pendingMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());
    /**
     * Nothing in this class assigns this flag, so contact writes go through ChatContactStore.update.
     */
    private boolean preferUpdate = true;
    /**
     * Produces the last_msg summary text that deleteMessage, buildChatContact and the send
     * pipeline store on a contact.
     */
    private MessageSummaryFormatter summaryFormatter = new DefaultMessageSummaryFormatter();
    /**
     * The ordering sortMessages applies to pending, to pages handed to callbacks and to the local
     * page in loadMessages.
     */
    private ChatMessageIdSeqComparator messageComparator = new ChatMessageIdSeqComparator();
    /**
     * Used only by sortMessagesReverse, which only loadPreviousMessages calls.
     */
    private ChatMessageVersionComparator reverseMessageComparator = new ChatMessageVersionComparator();

    /**
     * Shared by every instance. Each pipeline step that catches an exception passes it here and
     * then rethrows it, so the handler sees the error while the stream still ends with onError.
     * The default only prints the stack trace.
     */
    public static ExceptionHandler exceptionHandler = new ExceptionHandler() {
        @Override
        public void postCatchedException(Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * Replaces the handler for all instances, including pipelines already built, because steps
     * read the static field at the moment they fail.
     */
    public static void setExceptionHandler(ExceptionHandler exceptionHandler) {
        ChatDataCenter.exceptionHandler = exceptionHandler;
    }

    /**
     * The default forwards to printLog, whose body is empty. Log lines from sendMessage,
     * buildMineChatMessage and buildChatContact are therefore dropped until setLogPrinter installs
     * another Printer.
     */
    public static Printer logPrinter = new Printer() {
        @Override
        public void println(String x) {
            printLog(x);
        }
    };

    /**
     * The printer is static, so a replacement affects every instance at once.
     */
    public static void setLogPrinter(Printer logPrinter) {
        ChatDataCenter.logPrinter = logPrinter;
    }

    /**
     * Hands out one shared instance of the raw type, created on the first call. The outer null
     * check avoids taking the class lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    protected static ChatDataCenter getInstance() {
        if (ChatDataCenter.instance == null) {
            synchronized (ChatDataCenter.class) {
                if (ChatDataCenter.instance == null) {
                    ChatDataCenter.instance = new ChatDataCenter();
                }
            }
        }
        return ChatDataCenter.instance;
    }

    /**
     * Empties only the in-memory pending and failed lists. Stored messages, contacts and ChatCache
     * entries are untouched.
     */
    public void clearMessages() {
        this.failedMessages.clear();
        this.pendingMessages.clear();
    }

    /**
     * Subscribes immediately and returns nothing, so the caller cannot wait for or observe the
     * outcome. On an io thread it deletes the peer's stored messages, then its contact row, then
     * its ChatCache entry. An exception in an earlier step skips the later ones and reaches the
     * printing error action.
     */
    public void removeContact(final int peer_id) {
        // just emits on the calling thread. observeOn moves the database work that follows onto an
        // io thread so the caller is not blocked.
        Observable.just(peer_id).observeOn(Schedulers.io())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer peerId) {
                        deleteChatData(peerId);
                    }

                    void deleteChatData(Integer peerId) {
                        ChatDao.deleteMessages(peerId);
                        ChatDao.deleteContact(peerId);
                        ChatCache.getInstance().removePeer(peerId);
                    }

                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        reportError(throwable);
                    }

                    void reportError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }).subscribe();
    }

    /**
     * Same effect as clearMessages: both in-memory lists are emptied and nothing stored is
     * changed.
     */
    public void release() {
        if (this.failedMessages != null) {
            this.failedMessages.clear();
        }
        if (this.pendingMessages != null) {
            this.pendingMessages.clear();
        }
    }

    /**
     * Replaces the pending page with the given elements, sorted. A null list leaves the current
     * pending page as it is, so a null emission in loadMessages does not wipe it.
     */
    private void setPendingMessages(List<MESSAGE> messages) {
        if (messages != null) {
            this.pendingMessages.clear();
            this.pendingMessages.addAll(messages);
            this.sortMessages(this.pendingMessages);
        }
    }

    /**
     * Adds without any duplicate check, so duplicates stay unless the caller filters them first,
     * as the network branch of loadPreviousMessages does with removeDuplicates. A null list is
     * ignored.
     */
    private void appendMessages(List<MESSAGE> messages) {
        if (messages != null) {
            this.pendingMessages.addAll(messages);
            this.sortMessages(this.pendingMessages);
        }
    }

    /**
     * Adds one message and re-sorts the whole list. A null message is ignored.
     */
    private void addPendingMessage(MESSAGE message) {
        if (message != null) {
            this.pendingMessages.add(message);
            this.sortMessages(this.pendingMessages);
        }
    }

    /**
     * Copies the list at call time, so later changes to the caller's list do not alter what is
     * written. The insert runs on an io thread only when the returned Observable is subscribed,
     * and the copy is then emitted on the main thread.
     */
    public Observable<List<MESSAGE>> updateMessages(final int peerId, @NonNull List<MESSAGE> messages) {
        final List<MESSAGE> temp = new ArrayList(messages);
        return Observable.just(temp)
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        saveMessageList(messages);
                    }

                    void saveMessageList(List<MESSAGE> messages) {
                        ChatDao.insertMessages(messages, peerId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has no observeOn, so ChatDao.loadMessage runs on whichever thread subscribes. The empty
     * string only triggers the single emission and is never read.
     */
    public Observable<ChatMessage> findMessage(final int peerId, final long msgId, final long seqId) {
        return Observable.just("")
                .map(new Func1<String, ChatMessage>() {
                    @Override
                    public ChatMessage call(String s) {
                        return loadChatMessage(s);
                    }

                    ChatMessage loadChatMessage(String s) {
                        return ChatDao.loadMessage(peerId, msgId, seqId);
                    }
                });
    }

    /**
     * Starts work on an io thread as soon as it is called and returns nothing. After removing the
     * stored row, it rebuilds the peer's contact summary from whatever message is now newest, so
     * the contact no longer points at the deleted one.
     */
    public void deleteMessage(ChatMessageInfo message) {
        Observable.just(message).observeOn(Schedulers.io())
                .doOnNext(new Action1<ChatMessageInfo>() {
                    @Override
                    public void call(ChatMessageInfo chatMessageInfo) {
                        storeMessage(chatMessageInfo);
                    }

                    void storeMessage(ChatMessageInfo chatMessageInfo) {
                        // What removeMessage receives is a fresh ChatMessage carrying only the row
                        // id, peer, msgid and seq id. All other fields keep their defaults.
                        ChatMessage tempMessage = new ChatMessage();
                        tempMessage.setId(chatMessageInfo.getId());
                        tempMessage.setPeer_id(chatMessageInfo.getPeer_id());
                        tempMessage.setMsgid(chatMessageInfo.getMsgid());
                        tempMessage.setSeq_id(chatMessageInfo.getSeq_id());
                        ChatDao.removeMessage(tempMessage);

                        ChatContact contact = ChatContactStore.findByPeerId(chatMessageInfo.getPeer_id());
                        if (contact != null) {
                            // Read after the removal, so the deleted message cannot come back as
                            // the latest. With no messages left, the summary is cleared to an
                            // empty string and last_msgid to 0.
                            ChatMessage latest = ChatDao.loadLatestMessage(chatMessageInfo.getPeer_id());
                            if (latest != null) {
                                String summary = summaryFormatter.format(latest);
                                contact.setLast_msgid(latest.getMsgid());
                                contact.setLast_msg(summary);
                            } else {
                                contact.setLast_msg("");
                                contact.setLast_msgid(0);
                            }

                            if (preferUpdate) {
                                ChatContactStore.update(contact);
                            } else {
                                ChatDao.insertContact(contact);
                            }
                        }
                    }

                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                reportError(throwable);
            }

            void reportError(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * Loads one page of older history for a peer in six steps. On io it chooses between a local
     * page and a network request, and on main it hands any local page to the callback.
     * networkLoader then runs on the resulting HistoryLoadResult. On io it drops network messages
     * already pending and appends the rest. On main it gives them to the callback, and on io it
     * stores and caches them. Nothing runs until the returned Observable is subscribed.
     */
    @NonNull
    protected Observable<List<MESSAGE>> loadPreviousMessages(final int peerId, @NonNull final Func1<HistoryLoadResult, Observable<List<MESSAGE>>> networkLoader, final Action1<List<MESSAGE>> callback) {
        // One-element array that lets the anonymous steps share the head pending message. It is
        // set only when the request goes to the network, and the final step caches it alongside
        // the new page.
        final ChatMessageInfo[] lastMessage = new ChatMessageInfo[1];
        return Observable.just(peerId)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, HistoryLoadResult>() {
                    @Override
                    public HistoryLoadResult call(Integer peerId) {
                        return loadLocalPage(peerId);
                    }

                    HistoryLoadResult loadLocalPage(Integer peerId) {
                        try {
                            HistoryLoadResult loadResult;
                            // The shared list is sorted twice in place. The version ordering
                            // supplies the entry at index 0 that becomes the cursor source. The
                            // sort back into messageComparator order leaves the list in its usual
                            // order, with element 0 as the head entry used below.
                            if (!pendingMessages.isEmpty()) {
                                sortMessagesReverse(pendingMessages);
                                MESSAGE oldest = pendingMessages.get(0);
                                sortMessages(pendingMessages);
                                MESSAGE latest = pendingMessages.get(0);
                                // Local history is tried only when ChatCache still holds the head
                                // message for this peer; up to 10 stored messages before its msgid
                                // are then read. A cache miss or an empty read falls through to
                                // the network request.
                                if (ChatCache.getInstance().findMessage(peerId, latest.getMsgid()) != null) {
                                    final int max = 10;
                                    List<ChatMessage> loaded = ChatDao.loadMessagesBefore(max, peerId, latest.getMsgid());
                                    sortMessages((List<MESSAGE>) (List) loaded);
                                    if (loaded != null && !loaded.isEmpty()) {
                                        // The local page is appended to pending without a
                                        // duplicate check. It is returned with needRemote false,
                                        // and msgid and versionId come from the head entry.
                                        appendMessages((List<MESSAGE>) (List) loaded);
                                        loadResult = buildLoadResult(false, latest, (List<MESSAGE>) (List) loaded);
                                        return loadResult;
                                    }
                                }
                                lastMessage[0] = latest;
                                // With no local page, the network loader gets msgid and versionId
                                // from the head entry and cursor from the version of the entry
                                // picked under the version comparator.
                                loadResult = buildLoadResultWithVersion(true, latest, null, oldest);
                                return loadResult;
                            }

                            // With nothing pending, needRemote is true and msgid, versionId and
                            // cursor stay 0.
                            return buildLoadResult(true, null, null);
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<HistoryLoadResult>() {
                    @Override
                    public void call(HistoryLoadResult loadResult) {
                        deliverLoadResult(loadResult);
                    }

                    void deliverLoadResult(HistoryLoadResult loadResult) {
                        try {
                            // Only the local-page branch sets messages. For a network request
                            // nothing is delivered here and the result passes straight on.
                            if (loadResult != null && callback != null && loadResult.messages != null) {
                                List<ChatMessage> cached = loadResult.messages;
                                // Sorts the loaded list in place before the callback receives it.
                                // Its elements were already appended to pending.
                                sortMessages((List<MESSAGE>) (List) cached);
                                callback.call((List<MESSAGE>) (List) cached);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }
                })
                .concatMap(networkLoader)
                .observeOn(Schedulers.io())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> networkMessages) {
                        try {
                            // A null or empty reply becomes null, which the later steps treat as
                            // nothing to deliver or store.
                            if (networkMessages == null || networkMessages.isEmpty()) {
                                return null;
                            }
                            // Removes in place from the network list every element that matches a
                            // pending message, then appends what is left to pending. The returned
                            // list is the same object the loader emitted.
                            List<MESSAGE> merged = removeDuplicates(pendingMessages, networkMessages);
                            appendMessages(merged);
                            return merged;
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> merged) {
                        notifyCallback(merged);
                    }

                    void notifyCallback(List<MESSAGE> merged) {
                        try {
                            if (merged != null && callback != null) {
                                // Sorted in place so the callback receives the new messages in
                                // messageComparator order.
                                sortMessages(merged);
                                callback.call(merged);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> merged) {
                        persistMessages(merged);
                    }

                    // Stores the new messages under peerId, then caches them together with the
                    // head entry recorded earlier. A later call whose head is the same message
                    // therefore finds it in ChatCache and reads the local page first.
                    void persistMessages(List<MESSAGE> merged) {
                        try {
                            if (merged != null && !merged.isEmpty()) {
                                ChatDao.insertMessages(merged, peerId);
                                List<ChatMessageInfo> cacheList = new ArrayList();
                                cacheList.addAll(merged);
                                if (lastMessage[0] != null) {
                                    cacheList.add(lastMessage[0]);
                                }
                                ChatCache.getInstance().putMessages(peerId, cacheList);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }
                });
    }

    /**
     * Same as buildLoadResult, plus a cursor taken from topMessage's version id, or 0 when
     * topMessage is null. For example, a topMessage with version 3 gives cursor 3.
     */
    private HistoryLoadResult buildLoadResultWithVersion(boolean top, @Nullable MESSAGE newest, List<MESSAGE> messages, @Nullable MESSAGE topMessage) {
        HistoryLoadResult result = buildLoadResult(top, newest, messages);
        result.cursor = topMessage != null ? topMessage.getVersion_id() : 0;
        return result;
    }

    /**
     * Missing newest gives 0 for both ids. For example, newest msgid 120 with version 7 gives msgid
     * 120 and versionId 7. The list is stored as given and may be null.
     */
    @NonNull
    private HistoryLoadResult buildLoadResult(boolean top, @Nullable MESSAGE newest, List<MESSAGE> messages) {
        HistoryLoadResult result = new HistoryLoadResult();
        result.needRemote = top;
        result.msgid = newest != null ? newest.getMsgid() : 0;
        result.messages = (List<ChatMessage>) (List) messages;
        result.versionId = newest != null ? newest.getVersion_id() : 0;
        return result;
    }

    /**
     * Sends the pending list through networkSender and treats the reply as new messages. Those
     * already pending are dropped, and the rest are sorted and given to the callback on main.
     * Then, on io, they are appended to pending, stored, cached and summarised into the contact
     * for the peer given by body.type.
     */
    protected Observable<List<MESSAGE>> sendExistingMessage(@NonNull final MessagePageRequest body, @NonNull final Func1<List<MESSAGE>, Observable<List<MESSAGE>>> networkSender,
                                                            final Action1<List<MESSAGE>> callback) {
        // networkSender receives the shared pendingMessages list itself, not a copy.
        return Observable.just((List<MESSAGE>) pendingMessages).concatMap(networkSender).observeOn(Schedulers.io()).map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> networkMessages) {
                try {
                    // A null or empty reply becomes null here. The callback then receives null,
                    // because only the sort step checks for it.
                    return removeDuplicates(pendingMessages, networkMessages);
                } catch (Exception e) {
                    exceptionHandler.postCatchedException(e);
                    throw e;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> merged) {
                notifyCallback(merged);
            }

            void notifyCallback(List<MESSAGE> merged) {
                try {
                    sortMessages(merged);
                    if (callback != null) {
                        callback.call(merged);
                    }
                } catch (Exception e) {
                    exceptionHandler.postCatchedException(e);
                    throw e;
                }
            }
        }).observeOn(Schedulers.io()).doOnNext(new Action1<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> merged) {
                persistExisting(merged);
            }

            void persistExisting(List<MESSAGE> merged) {
                try {
                    if (merged != null && !merged.isEmpty()) {
                        // Runs on an io thread after the callback has seen the list.
                        appendMessages(merged);
                        // After the sort in the previous step, this is the last message in
                        // messageComparator order. Its msgid and summary go onto the contact.
                        ChatMessageInfo newestMessage = merged.get(merged.size() - 1);
                        // The version and sort key are those of the latest stored contact, not of
                        // the message. Each comes from its own query.
                        long latestVersion = getLatestVersion();
                        long latestSort = getLatestSortKey();
                        // body.type is passed where the peer id goes, both here and for the DB and
                        // cache writes below.
                        CONTACT contact = buildChatContact(newestMessage.getMsgid(), body.type, body.senderInfo, body.chatContact, (MESSAGE) newestMessage, latestVersion, latestSort);
                        if (preferUpdate) {
                            ChatContactStore.update((ChatContact) contact);
                        } else {
                            ChatDao.insertContact((ChatContact) contact);
                        }
                        ChatDao.insertMessages(merged, body.type);
                        List<ChatMessageInfo> cacheList = new ArrayList();
                        cacheList.addAll(merged);
                        // body.message, when present, is cached alongside the merged messages.
                        if (body.message != null) {
                            cacheList.add(body.message);
                        }
                        ChatCache.getInstance().putMessages(body.type, cacheList);
                    }
                } catch (Exception e) {
                    exceptionHandler.postCatchedException(e);
                    throw e;
                }
            }
        });
    }

    /**
     * Removes from toRemove every element that matches some element of source, and returns
     * toRemove itself; source is not changed. A null or empty toRemove gives null, and a null or
     * empty source returns toRemove unchanged. Each source message removes at most the first
     * element that matches it.
     */
    protected List<MESSAGE> removeDuplicates(List<MESSAGE> source , List<MESSAGE> toRemove) {
        if (toRemove == null || toRemove.isEmpty()) {
            return null;
        }

        if (source != null && !source.isEmpty()) {
            Iterator iterator = source.iterator();

            while (iterator.hasNext()) {
                MESSAGE msg = (MESSAGE) iterator.next();
                // The match rule depends on the toRemove element. If its seq id is 0, msgid alone
                // decides; otherwise both msgid and seq id must be equal. For example, toRemove
                // msgid 5 seq 0 matches source msgid 5 seq 9, but toRemove msgid 5 seq 3 does not
                // match source msgid 5 seq 4.
                ChatDataCenter.SearchResult<MESSAGE> result = findByMsgId(toRemove, msg);
                if (result.found) {
                    toRemove.remove(result.message);
                }
            }

            return toRemove;
        } else {
            return toRemove;
        }
    }

    /**
     * Resends a stored message. It is looked up first in failedMessages and then in the database.
     * Its old row is removed and voiceBody is told, then sendMessage runs again with resend true
     * and a freshly built outgoing message. A null request yields an empty Observable with no
     * callbacks.
     */
    protected Observable<MESSAGE> resendMessage(final ReplyMessageRequest request, @NonNull final Func1<MESSAGE, Observable<MESSAGE>> networkSender,
                                                final ChatDataManager.SendListener callBody, final ChatDataManager.ResendListener voiceBody) {
        if (request == null) {
            return Observable.empty();
        }
        return Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        return findMessage(s);
                    }

                    MESSAGE findMessage(String s) {
                        // The argument order matches findFailedMessage and ChatDao.loadMessage:
                        // msgType is used as the peer id and targetId as the seq id.
                        MESSAGE failed = findFailedMessage(request.msgType, request.msgId, request.targetId);
                        return failed == null ? (MESSAGE) ChatDao.loadMessage(request.msgType, request.msgId, request.targetId) : failed;
                    }
                })
                .concatMap(new Func1<MESSAGE, Observable<MESSAGE>>() {
                    @Override
                    public Observable<MESSAGE> call(MESSAGE msg) {
                        return resend(msg);
                    }

                    Observable<MESSAGE> resend(MESSAGE m) {
                        if (m != null) {
                            SendMessageRequest sendRequest = new SendMessageRequest();
                            // The seq id comes from request.timestamp and the peer from
                            // request.msgType. Content and type come from the stored message, not
                            // from the request.
                            sendRequest.chatContact = request.chatContact;
                            sendRequest.senderInfo = request.senderInfo;
                            sendRequest.msgType = request.msgType;
                            sendRequest.targetId = request.timestamp;
                            sendRequest.content = m.getContent();
                            sendRequest.chatType = m.getType();
                            // The old copy is dropped before the message goes out again
                            ChatMessage oldMessage = new ChatMessage();
                            oldMessage.setId(m.getId());
                            oldMessage.setPeer_id(m.getPeer_id());
                            oldMessage.setMsgid(m.getMsgid());
                            oldMessage.setSeq_id(m.getSeq_id());
                            ChatDao.removeMessage(oldMessage);
                            // voiceBody is called without a null check whenever a message was
                            // found, so it must be non-null in that case.
                            voiceBody.onResend(oldMessage);
                            // The Observable returned by sendMessage ends on the main thread, and
                            // its emissions continue into the step below.
                            return sendMessage(true, sendRequest, networkSender, callBody);
                        }
                        // When no message exists, null is emitted so the next step can report it.
                        return Observable.just((MESSAGE) null);
                    }
                })
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE msg) {
                        notifyMissing(msg);
                    }

                    void notifyMissing(MESSAGE m) {
                        if (m == null) {
                            // callBody has no null check on this path, unlike in sendMessage. Code
                            // 4 is sent only when neither the failed list nor the database had a
                            // matching message.
                            callBody.sendMessageCallback(null, 4);
                        }
                    }
                });
    }

    /**
     * Linear scan that returns the first failed message whose msgid, seq id and peer id all match.
     * Returns null when none matches or the list is empty.
     */
    private MESSAGE findFailedMessage(int peerId, long msgId, long seqId) {
        if (failedMessages != null && !failedMessages.isEmpty()) {
            for (int i = 0; i < failedMessages.size(); ++i) {
                MESSAGE message = failedMessages.get(i);
                if (message.getMsgid() == msgId && message.getSeq_id() == seqId && message.getPeer_id() == peerId) {
                    return message;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a local outgoing message and reports it with code 0, or 2 on resend. It stores the
     * message and the peer's contact before networkSender runs. It then reports the outcome with
     * code 1, updates the contact summary and rewrites the stored message. Status 4 marks the
     * freshly built message, 0 a success and 5 a failure. Emissions arrive on the main thread.
     */
    protected Observable<MESSAGE> sendMessage(final boolean resend, final SendMessageRequest request, @NonNull final Func1<MESSAGE, Observable<MESSAGE>> networkSender,
                                              final ChatDataManager.SendListener callBody) {
        if (request == null) {
            // A null request is logged and yields an empty Observable, so no callback fires.
            logPrinter.println("ChatDataCenter.sendMessage() params: null");
            return Observable.empty();
        }
        logPrinter.println("ChatDataCenter.buildMineChatMessage() peer.id: " + request.msgType + " content: " + request.content);

        // One-element holders let later steps reach the locally stored message and contact after
        // networkSender has replaced the emitted value.
        final ChatMessage[] sendMessage = new ChatMessage[1];
        final ChatContact[] contacts = new ChatContact[1];
        return Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, MESSAGE>() {
                    @Override
                    public MESSAGE call(String s) {
                        return buildOutgoing(s);
                    }

                    MESSAGE buildOutgoing(String s) {
                        // A prebuilt message in request.message is used as it is, and no ids are
                        // copied into it.
                        if (request.message != null) {
                            return (MESSAGE) request.message;
                        }

                        long msgId;
                        long versionId;
                        long sortKey;
                        // The new message copies msgid, version id and sort key from the last
                        // pending message. Without pending messages it copies them from the peer's
                        // latest stored message, or uses 0 when there is none. For example, a last
                        // pending message with msgid 120, version 7 and sort key 300 gives a new
                        // message with msgid 120, version 7, sort key 300 and seq id
                        // request.targetId.
                        if (!pendingMessages.isEmpty()) {
                            MESSAGE temp = pendingMessages.get(pendingMessages.size() - 1);
                            msgId = temp.getMsgid();
                            versionId = temp.getVersion_id();
                            sortKey = temp.getSort_Key();
                        } else {
                            // Reached only with an empty pending page. request.msgType is used as
                            // the peer id for this query.
                            ChatMessage temp = ChatDao.loadLatestMessage(request.msgType);
                            msgId = temp != null ? temp.getMsgid() : 0;
                            versionId = temp != null ? temp.getVersion_id() : 0;
                            sortKey = temp != null ? temp.getSort_key() : 0;
                        }

                        return buildMineChatMessage(msgId, request.targetId, request.msgType, request.chatType, request.content, versionId, sortKey);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE msg) {
                        notifyStart(msg);
                    }

                    void notifyStart(MESSAGE msg) {
                        if (callBody != null) {
                            // Code 2 marks a resend and code 0 a first send.
                            callBody.sendMessageCallback(msg, resend ? 2 : 0);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE msg) {
                        return saveOutgoing(msg);
                    }

                    MESSAGE saveOutgoing(MESSAGE m) {
                        // The contact's version and sort key come from the latest stored contact,
                        // each read in its own query.
                        long versionId = getLatestVersion();
                        long sortKey = getLatestSortKey();
                        CONTACT contact = buildChatContact(m.getMsgid(), m.getPeer_id(), request.senderInfo, request.chatContact, m, versionId, sortKey);
                        // The id returned by the write is stored on the contact object that later
                        // steps update and write again.
                        long contactId = preferUpdate ? ChatContactStore.update((ChatContact) contact) : ChatDao.insertContact((ChatContact) contact);
                        contact.setId(contactId);
                        contacts[0] = (ChatContact) contact;

                        // The row id returned by insertMessage is set on the local message so a
                        // later step can copy it onto the network result. The resend flag is
                        // passed through.
                        long messageId = ChatDao.insertMessage(resend, (ChatMessage)m, request.msgType);
                        m.setId(messageId);
                        sendMessage[0] = (ChatMessage)m;
                        // Cached before the network call, so the message is in ChatCache while it
                        // is being sent.
                        ChatCache.getInstance().putMessages(request.msgType, Arrays.asList(new ChatMessageInfo[]{m}));
                        return m;
                    }
                })
                .concatMap(networkSender)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE msg) {
                        notifyResult(msg);
                    }

                    void notifyResult(MESSAGE result) {
                        // On success, the network result is added to pending and reported, and the
                        // local copy's status becomes 0. On a result with status 5, or a null
                        // result, the local copy gets status 5 and goes into failedMessages. It
                        // also takes the error text when there is one, and the local copy is what
                        // gets reported.
                        if (result != null && result.getStatus() != 5) {
                            addPendingMessage(result);
                            sendMessage[0].setStatus(0);
                            if (callBody != null) {
                                callBody.sendMessageCallback(result, 1);
                            }
                        } else if (result != null && result.getStatus() == 5) {
                            failedMessages.add((MESSAGE) sendMessage[0]);
                            sendMessage[0].setStatus(5);
                            sendMessage[0].setMsg_error(result.getMsg_error());
                            if (callBody != null) {
                                callBody.sendMessageCallback((MESSAGE) sendMessage[0], 1);
                            }
                        } else {
                            failedMessages.add((MESSAGE) sendMessage[0]);
                            sendMessage[0].setStatus(5);
                            if (callBody != null) {
                                callBody.sendMessageCallback((MESSAGE) sendMessage[0], 1);
                            }
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<MESSAGE, MESSAGE>() {
                    @Override
                    public MESSAGE call(MESSAGE msg) {
                        return updateContactSummary(msg);
                    }

                    MESSAGE updateContactSummary(MESSAGE m) {
                        ChatMessage local = sendMessage[0];
                        // The local row id is copied onto the network result so the final update
                        // targets the row inserted earlier.
                        if (local != null && m != null) {
                            m.setId(local.getId());
                        }

                        // On success the contact summary is built from the network result. On
                        // failure or null it is built from the local copy.
                        if (m != null && m.getStatus() != 5) {
                            ChatContact contact = contacts[0];
                            if (contact != null && m.getStatus() != 5) {
                                contact.setLast_msgid(m.getMsgid());
                                contact.setLast_msg(summaryFormatter.format(m));
                                contacts[0] = contact;
                            }
                        } else {
                            ChatContact contact = contacts[0];
                            if (contact != null) {
                                contact.setLast_msgid(local.getMsgid());
                                contact.setLast_msg(summaryFormatter.format(local));
                                contacts[0] = contact;
                            }
                        }
                        return m;
                    }
                })
                .doOnNext(new Action1<MESSAGE>() {
                    @Override
                    public void call(MESSAGE msg) {
                        persistOutgoing(msg);
                    }

                    void persistOutgoing(MESSAGE m) {
                        // The contact is written on every outcome. A failure rewrites the local
                        // copy with status 5 and its error, and a success rewrites and recaches
                        // the network result. When m is null neither message branch runs, so the
                        // stored row keeps what was inserted before the network call.
                        if (preferUpdate) {
                            ChatContactStore.update(contacts[0]);
                        } else {
                            ChatDao.insertContact(contacts[0]);
                        }

                        if (m != null && m.getStatus() == 5) {
                            ChatDao.updateMessage(sendMessage[0]);
                        } else if (m != null) {
                            ChatDao.updateMessage((ChatMessage)m);
                            ChatCache.getInstance().putMessages(request.msgType, Arrays.asList(new ChatMessageInfo[]{m}));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs its own loadLatestContact query on each call and returns 0 when no contact is stored.
     */
    private long getLatestVersion() {
        ChatContact contact = ChatDao.loadLatestContact();
        return contact != null ? contact.getVersion_id() : 0;
    }

    /**
     * Same query as getLatestVersion, read for the sort key instead. Returns 0 when no contact is
     * stored.
     */
    private long getLatestSortKey() {
        ChatContact contact = ChatDao.loadLatestContact();
        return contact != null ? contact.getSort_key() : 0;
    }

    /**
     * Builds a message marked as sent by this user, with status 4 and the current time as create
     * time. msgId, seq id, version and sort key are used exactly as passed.
     */
    private MESSAGE buildMineChatMessage(long msgId, long seqId, int peerId, int type, @NonNull String content, long versionId, long sortKey) {
        logPrinter.println("ChatDataCenter.buildMineChatMessage() peer.id: " + peerId + " content: " + content);
        ChatMessage msg = new ChatMessage();
        msg.setPeer_id(peerId);
        msg.setIs_sender(true);
        msg.setContent(content);
        msg.setCreate_time(System.currentTimeMillis());
        msg.setSeq_id(seqId);
        msg.setStatus(4);
        msg.setType(type);
        msg.setMsgid(msgId);
        msg.setVersion_id(versionId);
        msg.setSort_key(sortKey);
        return (MESSAGE)msg;
    }

    /**
     * Fills the given contact in place when one is passed, otherwise a new one. It sets the
     * summary of message, the given ids, contactUser and the current time as local update time, so
     * the caller's ChatContact object is modified.
     */
    private CONTACT buildChatContact(long msgId, int peerId, @NonNull String contactUser, ChatContact existing, @NonNull MESSAGE message,
                                     long versionId, long sortKey) {
        logPrinter.println("ChatDataCenter.buildChatContact() peer.id: " + peerId);
        String summary = summaryFormatter.format(message);
        ChatContact contact;
        if (existing == null) {
            contact = new ChatContact();
        } else {
            contact = existing;
        }
        contact.setLast_msgid(msgId);
        contact.setLast_msg(summary);
        contact.setPeer_id(peerId);
        contact.setContact_user(contactUser);
        contact.setLocal_update_time(System.currentTimeMillis());
        contact.setVersion_id(versionId);
        contact.setSort_key(sortKey);
        return (CONTACT) contact;
    }

    /**
     * Clears both in-memory lists at call time, before subscription, and returns an empty
     * Observable when there is no ChatDataSession. Otherwise it shows the latest local page,
     * reloads failed messages and runs networkLoader once. It reconciles the reply with the local
     * page and the failed list, stores what is new, and publishes the final list to pending and
     * the callback. forceSync forces the local and network pages to be merged.
     */
    protected Observable<List<MESSAGE>> loadMessages(final int peerId, final Func1<List<MESSAGE>, Observable<List<MESSAGE>>> networkLoader,
                                                     final Action1<List<MESSAGE>> callback, final boolean forceSync) {
        this.failedMessages.clear();
        this.pendingMessages.clear();
        if (ChatDataSession.get() == null) {
            return Observable.empty();
        }

        // Copy of the local page shared by the later steps. removeMatchedMessages and mergeLists
        // change it in place.
        final List<MESSAGE> callbackMessages = new ArrayList<>();

        return Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(String s) {
                        return fetchMessages(s);
                    }

                    List<MESSAGE> fetchMessages(String s) {
                        try {
                            // The peer's cache entry is dropped and the peer is marked synced
                            // before the page is read. Up to 10 of the latest messages are loaded.
                            ChatCache.getInstance().removePeer(peerId);
                            ChatDao.markPeerSynced(peerId);
                            final int size = 10;
                            List<MESSAGE> latest = ChatDao.loadLatestMessages(size, peerId);
                            callbackMessages.clear();
                            if (latest != null) {
                                sortMessages(latest);
                                callbackMessages.addAll(latest);
                            }
                            return latest;
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        setPending(messages);
                    }

                    void setPending(List<MESSAGE> messages) {
                        try {
                            setPendingMessages(messages);
                            if (callback != null) {
                                sortMessages(messages);
                                // The callback gets callbackMessages, a separate list that holds
                                // the same elements as messages.
                                callback.call(callbackMessages);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        restoreFailed(messages);
                    }

                    void restoreFailed(List<MESSAGE> messages) {
                        try {
                            // Each reloaded failed message is given status 5 in memory, and the
                            // reloaded list replaces failedMessages. A null result leaves
                            // failedMessages as it was.
                            List<ChatMessage> failed = ChatDao.loadFailedMessages(peerId);
                            if (failed != null) {
                                for (int i = 0; i < failed.size(); ++i) {
                                    failed.get(i).setStatus(5);
                                }
                                failedMessages.clear();
                                failedMessages.addAll((List<MESSAGE>) (List) failed);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .flatMap(networkLoader)
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> networkMessages) {
                        markSynced(networkMessages);
                    }

                    void markSynced(List<MESSAGE> networkMessages) {
                        try {
                            if (networkMessages != null) {
                                ChatDao.markPeerSynced(peerId);
                            }
                            // The sync mark depends on a non-null reply, but the cache write is
                            // made either way.
                            ChatCache.getInstance().putMessages(peerId, networkMessages);
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> networkMessages) {
                        try {
                            // The two checks are independent. An empty reply redelivers the local
                            // page, and an empty local page delivers the reply. When both are
                            // empty the callback is called twice, the second time with the reply
                            // itself, which may be null.
                            if (networkMessages == null || networkMessages.isEmpty()) {
                                setPendingMessages(callbackMessages);
                                if (callback != null) {
                                    sortMessages(callbackMessages);
                                    callback.call(callbackMessages);
                                }
                            }

                            if (callbackMessages.isEmpty()) {
                                setPendingMessages(networkMessages);
                                if (callback != null) {
                                    sortMessages(networkMessages);
                                    callback.call(networkMessages);
                                }
                            }

                            return networkMessages;
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .observeOn(Schedulers.io())
                .map(new Func1<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> networkMessages) {
                        try {
                            // Runs first, even for an empty reply. For each network message that
                            // matches a failed one by seq id, with both sent by this user, the
                            // failed copy is removed from the local page and from the database.
                            removeMatchedMessages(failedMessages, callbackMessages, networkMessages);
                            if (networkMessages == null || networkMessages.isEmpty()) {
                                return null;
                            }

                            if (callbackMessages.isEmpty()) {
                                // With no local page, the whole network page is stored.
                                ChatDao.insertMessages(networkMessages, peerId);
                                return networkMessages;
                            }

                            sortMessages(callbackMessages);
                            // With the local page sorted, the msgid of its last element is the
                            // bound for new messages. A bound of 0 forces a merge.
                            long latestMsgId = callbackMessages.get(callbackMessages.size() - 1).getMsgid();
                            boolean needResync = latestMsgId == 0;

                            // A network message whose msgid is already on the local page forces a
                            // merge. Any other is inserted only when its msgid exceeds the bound.
                            // For example, with bound 50 and network msgids 48, 50 and 51: 48 is
                            // neither stored nor matched, 50 forces a merge and 51 is inserted.
                            for (int i = 0; i < networkMessages.size(); ++i) {
                                MESSAGE message = networkMessages.get(i);
                                SearchResult<MESSAGE> result = findByMsgIdOnly(callbackMessages, message);
                                if (result.found) {
                                    needResync = true;
                                } else if (message.getMsgid() > latestMsgId) {
                                    ChatDao.insertMessage(true, (ChatMessage)message, peerId);
                                }
                            }

                            // Without a merge, only the reply is published and becomes pending.
                            // With a merge, the local messages absent from the reply are appended
                            // to it.
                            return needResync || forceSync ? mergeLists(callbackMessages, networkMessages) : networkMessages;
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<MESSAGE>>() {
                    @Override
                    public void call(List<MESSAGE> messages) {
                        publish(messages);
                    }

                    void publish(List<MESSAGE> messages) {
                        try {
                            setPendingMessages(messages);
                            if (callback != null) {
                                // When the previous step returned null, pending keeps its contents
                                // while the callback receives null.
                                sortMessages(messages);
                                callback.call(messages);
                            }
                        } catch (Exception e) {
                            exceptionHandler.postCatchedException(e);
                            throw e;
                        }
                    }

                });
    }

    /**
     * Sorts in place with messageComparator; null is ignored.
     */
    private void sortMessages(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, this.messageComparator);
        }
    }

    /**
     * Sorts in place with the version comparator; null is ignored.
     */
    private void sortMessagesReverse(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, this.reverseMessageComparator);
        }
    }

    /**
     * For each network message that matches a failed message by seq id, removes that failed
     * message from the database. It also removes it from the local page when findByMsgId finds it
     * there. failedMessages itself is left unchanged, and a null network list does nothing.
     */
    private void removeMatchedMessages(@NonNull List<MESSAGE> failedMessages, List<MESSAGE> callbackMessages, List<MESSAGE> networkMessages) {
        if (networkMessages == null) {
            return;
        }

        Iterator iterator = networkMessages.iterator();

        while (iterator.hasNext()) {
            MESSAGE network = (MESSAGE) iterator.next();
            ChatDataCenter.SearchResult<MESSAGE> matched = findBySeqId(failedMessages, network);
            if (matched.found) {
                int index = -1;
                ChatDataCenter.SearchResult<MESSAGE> callSearch = findByMsgId(callbackMessages, matched.message);
                if (callSearch.found) {
                    // indexOf locates the element with equals. When that returns -1, the local
                    // page is left alone.
                    index = callbackMessages.indexOf(matched.message);
                }

                if (index != -1) {
                    callbackMessages.remove(index);
                }

                ChatDao.removeMessage((ChatMessage)matched.message);
            }
        }

    }

    /**
     * Returns the first message with the same seq id, but only when both it and other are marked
     * as sent by this user. Otherwise it returns a not-found result.
     */
    private SearchResult<MESSAGE> findBySeqId(@NonNull List<MESSAGE> messages, MESSAGE other) {
        for (int i = 0; i < messages.size(); ++i) {
            MESSAGE message = messages.get(i);
            if (message.getSeq_id() == other.getSeq_id() && message.getIs_sender() && other.getIs_sender()) {
                return new SearchResult(true, message);
            }
        }

        return new SearchResult(false, null);
    }

    /**
     * Local entries that match a network entry by findByMsgId are removed from callbackMessages,
     * and the rest are appended after the network entries. The result is the network list itself
     * and is not sorted. For example, local [A, B] and network [B', C], where B' matches B, give
     * [B', C, A] and leave callbackMessages as [A]. If either list is empty, the other is returned
     * as it is.
     */
    private List<MESSAGE> mergeLists(List<MESSAGE> callbackMessages, List<MESSAGE> networkMessages) {
        if (callbackMessages != null && !callbackMessages.isEmpty()) {
            if (networkMessages != null && !networkMessages.isEmpty()) {
                for (int i = 0; i < networkMessages.size(); ++i) {
                    MESSAGE msg = networkMessages.get(i);
                    SearchResult<MESSAGE> matched = findByMsgId(callbackMessages, msg);
                    if (matched.found) {
                        callbackMessages.remove(matched.message);
                    }
                }

                networkMessages.addAll(callbackMessages);
                return networkMessages;
            } else {
                return callbackMessages;
            }
        } else {
            return networkMessages;
        }
    }

    /**
     * The rule depends on the candidate in messages. A candidate with a nonzero seq id must equal
     * other in both msgid and seq id, and one with seq id 0 needs only an equal msgid. The first
     * match wins, and a miss carries a null message.
     */
    private SearchResult<MESSAGE> findByMsgId(List<MESSAGE> messages, MESSAGE other) {
        for (int i = 0; i < messages.size(); ++i) {
            MESSAGE message = messages.get(i);
            if (message.getSeq_id() != 0) {
                if (message.getMsgid() == other.getMsgid() && message.getSeq_id() == other.getSeq_id()) {
                    return new SearchResult(true, message);
                }
            } else if (message.getMsgid() == other.getMsgid()) {
                return new SearchResult(true, message);
            }
        }

        return new SearchResult(false);
    }

    /**
     * Matches on msgid alone and returns the first hit. Null arguments give a miss.
     */
    private SearchResult<MESSAGE> findByMsgIdOnly(List<MESSAGE> messages, MESSAGE other) {
        if (messages == null || other == null) {
            return new SearchResult(false, null);
        }

        for (int i = 0; i < messages.size(); ++i) {
            MESSAGE message = messages.get(i);
            if (message.getMsgid() == other.getMsgid()) {
                return new SearchResult(true, message);
            }
        }

        return new SearchResult(false, null);
    }

    /**
     * Sorts the given list in place with contactComparator and reports the version of its first
     * element. A null or empty list gives version 0.
     */
    private LoadCallback buildVersionInfo(List<CONTACT> contacts) {
        LoadCallback info = new LoadCallback();
        if (contacts == null || contacts.isEmpty()) {
            info.versionId = 0;
            return info;
        }

        this.sortContacts(contacts);
        info.versionId = contacts.get(0).getVersion_id();
        return info;
    }

    /**
     * Sorts in place with contactComparator; null is ignored.
     */
    private void sortContacts(List<CONTACT> contacts) {
        if (contacts != null) {
            Collections.sort(contacts, this.contactComparator);
        }
    }

    /**
     * Copies the list at call time and writes it through updateContacts on an io thread when
     * subscribed. The copy is then emitted on the main thread.
     */
    public Observable<List<CONTACT>> saveContacts(@NonNull List<? extends CONTACT> contacts) {
        final List<CONTACT> temp = new ArrayList(contacts);
        return Observable.just(temp)
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> contacts) {
                        storeContacts(contacts);
                    }

                    void storeContacts(List<CONTACT> contacts) {
                        ChatDao.updateContacts(contacts);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes immediately without observeOn, so the lookup and write run on the calling thread
     * before this method returns.
     */
    public void updateContactUser(final int peerId, final String name) {
        Observable.just(peerId)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer ignored) {
                        renameContact(ignored);
                    }

                    void renameContact(Integer ignored) {
                        ChatContact contact = ChatContactStore.findByPeerId(peerId);
                        if (contact != null) {
                            contact.setContact_user(name);
                        }
                        ChatContactStore.update(contact);
                    }

                }).subscribe();
    }

    /**
     * Resets the paging state at call time, then repeats the single pass of loadContactsInternal.
     * Each pass sets hasMore before it completes, so the repeat check sees that pass's result.
     */
    protected Observable<List<CONTACT>> loadContacts(@NonNull final Func1<LoadCallback, Observable<List<CONTACT>>> networkLoader, final Action1<List<CONTACT>> callback) {
        this.hasMore = true;
        this.emptyLoadCount = 0;
        Observable<List<CONTACT>> source = this.loadContactsInternal(networkLoader, callback);
        // Runs the load again for as long as the last page brought contacts
        return source.repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> voidObservable) {
                return repeatWhileMore(voidObservable);
            }

            Observable<?> repeatWhileMore(Observable<? extends Void> voidObservable) {
                // Once hasMore is false, takeWhile completes the notification stream, which makes
                // repeatWhen end the outer Observable.
                return voidObservable.takeWhile(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return hasMoreFlag(aVoid);
                    }

                    Boolean hasMoreFlag(Void aVoid) {
                        return hasMore;
                    }
                });
            }
        });
    }

    /**
     * Runs one pass. It reads stored contacts, drops locally deleted ones and shows the rest. It
     * then asks networkLoader for changes, using the version of the first stored contact in
     * contactComparator order. The reply is merged into the shown list, the merge is shown, and
     * the recorded deletions, updates and new contacts are written. The working lists belong to
     * this Observable and are reused by every repeat.
     */
    protected Observable<List<CONTACT>> loadContactsInternal(@NonNull Func1<LoadCallback, Observable<List<CONTACT>>> networkLoader, final Action1<List<CONTACT>> callback) {
        final List<CONTACT> localContacts = new ArrayList<>();
        final List<CONTACT> sortedContacts = new ArrayList<>();
        final List<ChatContact> toUpdate = new ArrayList<>();
        final List<ChatContact> toInsert = new ArrayList<>();
        final List<ChatContact> toDelete = new ArrayList<>();
        return Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, List<ChatContact>>() {
                    @Override
                    public List<ChatContact> call(String s) {
                        return readDbContacts(s);
                    }

                    List<ChatContact> readDbContacts(String s) {
                        // The lists survive between repeats of the same Observable, so they are
                        // cleared at the start of each pass. toDelete is cleared only inside
                        // mergeContacts.
                        localContacts.clear();
                        toInsert.clear();
                        toUpdate.clear();
                        sortedContacts.clear();
                        return ChatDao.loadContacts();
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<ChatContact>>() {
                    @Override
                    public void call(List<ChatContact> contacts) {
                        cleanContacts(contacts);
                    }

                    void cleanContacts(List<ChatContact> contacts) {
                        if (contacts != null) {
                            Iterator iterator = contacts.iterator();

                            while (iterator.hasNext()) {
                                ChatContact contact = (ChatContact) iterator.next();
                                // Runs on the main thread and removes locally deleted contacts
                                // from the loaded list in place, so they are neither shown nor
                                // seen by buildVersionInfo.
                                if (contact.isLocalDelete()) {
                                    iterator.remove();
                                }
                            }

                            Collections.sort(contacts, contactComparator);
                        }

                        if (contacts != null) {
                            sortedContacts.clear();
                            // sortedContacts becomes the working list that the callback receives
                            // and that the later merge changes in place.
                            sortedContacts.addAll((List<CONTACT>) (List) contacts);
                        }

                        if (callback != null && contacts != null) {
                            sortContacts(sortedContacts);
                            callback.call(sortedContacts);
                        }

                    }

                })
                .map(new Func1<List<ChatContact>, LoadCallback>() {
                    @Override
                    public LoadCallback call(List<ChatContact> contacts) {
                        return versionOf(contacts);
                    }

                    LoadCallback versionOf(List<ChatContact> contacts) {
                        // buildVersionInfo sorts the same loaded list again in place before
                        // reading its first version.
                        return buildVersionInfo((List<CONTACT>) (List) contacts);
                    }

                })
                .flatMap(networkLoader)
                .observeOn(Schedulers.io())
                .map(new Func1<List<CONTACT>, List<CONTACT>>() {
                    @Override
                    public List<CONTACT> call(List<CONTACT> networkContacts) {
                        return mergeIncoming(networkContacts);
                    }

                    List<CONTACT> mergeIncoming(List<CONTACT> networkContacts) {
                        if (networkContacts != null && !networkContacts.isEmpty()) {
                            // Inside this branch hasMore is always true. The merge changes
                            // sortedContacts in place and fills the three output lists.
                            hasMore = !networkContacts.isEmpty();
                            localContacts.clear();
                            localContacts.addAll(networkContacts);
                            return mergeContacts(sortedContacts, localContacts, toUpdate, toInsert, toDelete);
                        } else {
                            // An empty or null page stops the repeat. null goes on, so no callback
                            // fires, but the write step still runs.
                            hasMore = false;
                            ++emptyLoadCount;
                            return null;
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> merged) {
                        notifyContacts(merged);
                    }

                    void notifyContacts(List<CONTACT> merged) {
                        if (merged != null) {
                            if (callback != null) {
                                sortContacts(merged);
                                callback.call(merged);
                            }
                        }
                    }

                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> merged) {
                        persistContacts(merged);
                    }

                    void persistContacts(List<CONTACT> merged) {
                        // Deletions are written first, then updates. New contacts are also written
                        // through updateContacts, because no insert call is made here.
                        ChatDao.deleteContacts(toDelete);
                        ChatDao.updateContacts(toUpdate);
                        ChatDao.updateContacts(toInsert);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True only when some existing contact equals incoming in peer id, last msgid, contact type,
     * last message text and version id. A net-deleted incoming contact is never reported as
     * contained.
     */
    private boolean containsContact(@NonNull List<CONTACT> existing, CONTACT incoming) {
        for (int i = 0; i < existing.size(); ++i) {
            ChatContactInfo contact = existing.get(i);
            if (incoming.isNetDelete()) {
                return false;
            }
            if (contact.getPeer_id() == incoming.getPeer_id() && contact.getLast_msgid() == incoming.getLast_msgid()
                    && contact.getContact_type() == incoming.getContact_type()
                    && TextUtils.equals(contact.getLast_msg(), incoming.getLast_msg())
                    && contact.getVersion_id() == incoming.getVersion_id()) {
                return true;
            }
        }

        return false;
    }

    // Merges the server page into the local list and collects what has to be updated, inserted and deleted
    private List<CONTACT> mergeContacts(@Nullable List<CONTACT> localList, @Nullable List<CONTACT> remoteList, @NonNull List<ChatContact> outUpdate, @NonNull List<ChatContact> outInsert, @NonNull List<ChatContact> outDelete) {
        List<CONTACT> remote = remoteList;

        // All three output lists are cleared first, so they describe only this merge.
        outUpdate.clear();
        outDelete.clear();
        outInsert.clear();

        // The only call here passes a non-empty reply. This branch just strips locally deleted
        // entries and queues them for deletion.
        if (remote == null) {
            if (localList != null) {
                ListIterator iterator = localList.listIterator();

                while (iterator.hasNext()) {
                    ChatContactInfo local = (ChatContactInfo) iterator.next();
                    if (local.isLocalDelete()) {
                        iterator.remove();
                        outDelete.add((ChatContact)local);
                    }
                }
            }

            return localList;
        } else {
            if (localList != null && !localList.isEmpty()) {
                // Each remote contact not already present unchanged is compared with the local
                // entry for the same peer id: it is new, newer or a deletion.
                for (int i = 0; i < remote.size(); ++i) {
                    ChatContactInfo contact = remote.get(i);
                    if (!containsContact(localList, (CONTACT) contact)) {
                        CONTACT match = findContactByPeer(contact.getPeer_id(), localList);
                        if (match == null) {
                            // A new peer is added and queued for insertion unless it is
                            // net-deleted.
                            if (!contact.isNetDelete()) {
                                localList.add((CONTACT) contact);
                                outInsert.add((ChatContact)contact);
                            }
                        } else {
                            // The remote copy replaces the local one only when its version is
                            // higher, and it takes the local id so the update addresses the same
                            // record. For example, local version 4 and remote version 6 cause a
                            // replacement, while a remote version of 4 or lower leaves the local
                            // copy.
                            if (contact.getVersion_id() > match.getVersion_id()) {
                                localList.set(localList.indexOf(match), (CONTACT)contact);
                                contact.setId(match.getId());
                                outUpdate.add((ChatContact)contact);
                            }

                            // A net-deleted remote copy removes the matching local entry and
                            // queues that entry for deletion.
                            if (contact.isNetDelete()) {
                                localList.remove(match);
                                outDelete.add((ChatContact)match);
                            }
                        }
                    }
                }

                Iterator iterator = localList.iterator();

                while (iterator.hasNext()) {
                    ChatContactInfo contact = (ChatContactInfo) iterator.next();
                    // Final sweep: net-deleted and locally deleted entries leave the list, and
                    // only the net-deleted ones are queued for deletion here.
                    if (contact.isNetDelete() || contact.isLocalDelete()) {
                        iterator.remove();
                        if (contact.isNetDelete()) {
                            outDelete.add((ChatContact)contact);
                        }
                    }
                }

                Collections.sort(localList, this.contactComparator);
                return localList;
            } else {
                // With no local contacts, net-deleted entries are removed from the remote list in
                // place. Everything left is queued for insertion and returned.
                Iterator iterator = remote.iterator();

                while (iterator.hasNext()) {
                    ChatContactInfo contact = (ChatContactInfo) iterator.next();
                    if (contact.isNetDelete()) {
                        iterator.remove();
                    }
                }

                outInsert.addAll((List<ChatContact>) (List) remote);
                return (List<CONTACT>) remote;
            }
        }
    }

    /**
     * Linear scan that returns the first contact with the given peer id, or null.
     */
    private CONTACT findContactByPeer(int peerId, @NonNull List<CONTACT> contacts) {
        for (int i = 0; i < contacts.size(); ++i) {
            CONTACT contact = contacts.get(i);
            if (peerId == contact.getPeer_id()) {
                return contact;
            }
        }

        return null;
    }

    /**
     * Empty body, so lines sent to the default logPrinter are discarded.
     */
    private static void printLog(String message) {
    }

    /**
     * Holds whether a search matched and the element that matched. The one-argument constructor
     * leaves the element null.
     */
    private static class SearchResult<MESSAGE extends ChatMessageInfo> {
        boolean found;
        MESSAGE message;

        SearchResult(boolean found, MESSAGE message) {
            this.found = found;
            this.message = message;
        }

        SearchResult(boolean found) {
            this.found = found;
        }

    }

    /**
     * Receives each exception caught in a pipeline step just before the step rethrows it.
     */
    public interface ExceptionHandler {
        void postCatchedException(Throwable e);
    }
}
