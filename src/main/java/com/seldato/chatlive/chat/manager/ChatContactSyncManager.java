/*
 * Keeps an in-memory chat contact list in step with the server through two independent loads built
 * on ChatDataManager.loadContacts. startSyncNewMessages runs fetchNewSession, which requests
 * fetchContacts from latestVersionId and hands the result to replaceContactList.
 * startSyncHistoryMessages runs fetchHistorySession, which requests fetchContactsHistory from
 * nextVersionId and hands the result to updateContactList. Each path has a running flag and a
 * pending flag, so starts that arrive mid-run collapse into one rerun. Edits change the shared
 * contacts list under IMChatStatisticsManager's write lock, persist through ChatDataManager or
 * ChatContactStore, and then start a new sync.
 */
package com.seldato.chatlive.chat.manager;

import android.util.Log;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.base.ChatUserHolder;
import com.seldato.chatlive.base.utils.ThreadUtils;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactResult;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.login.LoginManager;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSession;
import com.ralmevia.chatdata.callback.LoadCallback;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class ChatContactSyncManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ChatContactSyncManager instance = new ChatContactSyncManager();

    /**
     * Cursor sent by the history request; both response handlers overwrite it with next_version_id
     * from each successful response.
     */
    private long nextVersionId = 0;
    /**
     * Highest version id seen so far, sent by the new-contacts request; it only moves up, through
     * updateLatestVersionId.
     */
    private long latestVersionId = 0;
    /**
     * Counts responses handled in the current history run. fetchHistorySession zeroes it, and once
     * it reaches 10, further responses yield empty lists.
     */
    private int historyRetryCount = 0;
    /**
     * Same cap as historyRetryCount, but for the run started by fetchNewSession.
     */
    private int newRetryCount = 0;
    /**
     * Statistics from the latest successful response or from setStatisticsValues, forwarded with
     * every contact list handed to IMChatStatisticsManager.
     */
    private int speedMsgNum;
    private int predictIncome;
    /**
     * A pending flag records a start that arrived while a run was active. A running flag stays
     * true from subscription until the error or completion callback.
     */
    private volatile boolean newSyncPending = false;
    private volatile boolean newSyncRunning = false;
    private volatile boolean historySyncRunning = false;
    private volatile boolean historySyncPending = false;

    /**
     * Last list delivered by a load, shared with IMChatStatisticsManager through putContactList.
     * It stays null until a load delivers, and the edit methods iterate it, so a load must finish
     * before they run.
     */
    private List<ChatContactInfo> contacts;
    public boolean enabled;


    public static ChatContactSyncManager getInstance() {
        return instance;
    }


    /**
     * Values set here hold only until the next successful response overwrites them.
     */
    public void setStatisticsValues(int speedMsgNum, int predictIncome) {
        this.speedMsgNum = speedMsgNum;
        this.predictIncome = predictIncome;
    }

    /**
     * Starts the new-contacts load unless one is running; in that case the request is remembered
     * and replayed once the run ends.
     */
    public void startSyncNewMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9098, new Class[0], Void.class).isSupported) {
            return;
        }
        IkLogger.info("IMChatDataManager", "startSyncImChatContacts: 请求新消息");
        // Without a data session or a logged-in uid above 0, the call returns silently and nothing
        // is marked pending.
        if (ChatDataSession.get() != null) {
            if (LoginManager.getInstance().getUid() > 0) {
                // Coalescing: three calls during one run set pending once and cause a single
                // rerun, not three.
                if (this.newSyncRunning) {
                    this.newSyncPending = true;
                    return;
                }
                // Pending is cleared before the run starts, so only starts that arrive during this
                // run trigger the next rerun.
                this.newSyncPending = false;
                this.newSyncRunning = true;
                // Emitted values are discarded; the list reaches this class through
                // replaceContactList, which was passed to loadContacts. Both error and completion
                // clear running and rerun if a start is pending.
                fetchNewSession().subscribe(o -> ignoreNewValue(o), err -> onNewSyncError(err), () -> onNewSyncComplete());
            }
        }
    }

    private static void ignoreNewValue(Object o) {

    }

    /**
     * Clears the running flag so the next start is not swallowed as pending. If a start arrived
     * meanwhile, the new sync is started again.
     */
    private void onNewSyncError(Throwable err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 9120, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        newSyncRunning = false;
        if (newSyncPending) {
            startSyncNewMessages();
        }
    }

    /**
     * Mirrors onNewSyncError, so success and failure release the running flag alike.
     */
    private void onNewSyncComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9119, new Class[0], Void.class).isSupported) {
            return;
        }
        newSyncRunning = false;
        if (newSyncPending) {
            startSyncNewMessages();
        }
    }

    /**
     * Same gating and coalescing as startSyncNewMessages, but with its own flags, so a history run
     * and a new-contacts run can be in flight at the same time.
     */
    public void startSyncHistoryMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9099, new Class[0], Void.class).isSupported) {
            return;
        }
        Log.e("ChatContactSync", "startSyncImChatContacts: 请求历史消息");
        if (ChatDataSession.get() == null) {
            return;
        }

        if (LoginManager.getInstance().getUid() <= 0) {
            return;
        }
        if (this.historySyncRunning) {
            this.historySyncPending = true;
        } else {
            this.historySyncPending = false;
            this.historySyncRunning = true;
            fetchHistorySession().subscribe(o -> ignoreHistoryValue(o), err -> onHistorySyncError(err), ()->onHistorySyncComplete());
        }
    }

    private static void ignoreHistoryValue(Object o) {

    }

    /**
     * Clears historySyncRunning so later starts are not swallowed. If one was pending,
     * the history sync is started again.
     */
    private void onHistorySyncError(Throwable err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 9118, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        historySyncRunning = false;
        if (historySyncPending) {
            startSyncHistoryMessages();
        }
    }

    /**
     * Mirrors onHistorySyncError, so the flag is freed on success too.
     */
    private void onHistorySyncComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9117, new Class[0], Void.class).isSupported) {
            return;
        }
        historySyncRunning = false;
        if (historySyncPending) {
            startSyncHistoryMessages();
        }
    }

    /**
     * Synchronized on this object together with fetchNewSession. It zeroes historyRetryCount so
     * each run gets its own 10-response cap, and pairs the history request factory with
     * updateContactList.
     */
    private synchronized Observable<?> fetchHistorySession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9100, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        historyRetryCount = 0;
        Log.e("ChatContactSync", "拉到旧会话方法");
        return ChatDataManager.getInstance().loadContacts(callback -> requestNewContacts(callback), this::updateContactList);
    }

    /**
     * Requests contacts starting at the nextVersionId cursor, stamped with the current time in
     * milliseconds, and maps each response through handleNewContactsResponse.
     */
    private Observable requestNewContacts(LoadCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 9115, new Class[]{LoadCallback.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return IMChatContactsApi.fetchContactsHistory(nextVersionId, System.currentTimeMillis())
                .map(response -> handleNewContactsResponse(response));
    }

    /**
     * Turns one server response into an entity list. A failed or incomplete response, or any
     * response after the tenth in a run, gives an empty list and leaves the cursors and statistics
     * untouched.
     */
    private List handleNewContactsResponse(HttpResponse res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 9116, new Class[]{HttpResponse.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Example: responses 1 to 10 are parsed and counted; the 11th skips parsing and returns an
        // empty list.
        if (historyRetryCount < 10) {
            historyRetryCount++;
            if (res.isSuccess && res.getResultEntity() != null
                    && ((IMChatContactResult) res.getResultEntity()).data != null
                    && ((IMChatContactResult) res.getResultEntity()).data.contacts != null) {
                List<IMChatContactAidEntity> contactAidEntities = ((IMChatContactResult) res.getResultEntity()).data.contacts;
                Log.e("ChatContactSync", "拉到旧会话" + contactAidEntities.size());
                // Advancing the cursor moves the next history page, while latestVersionId only
                // rises: a value of 50 stays 50 when 30 arrives.
                nextVersionId = ((IMChatContactResult) res.getResultEntity()).data.next_version_id;
                updateLatestVersionId(nextVersionId);
                speedMsgNum = ((IMChatContactResult) res.getResultEntity()).data.speed_msg_num;
                predictIncome = ((IMChatContactResult) res.getResultEntity()).data.predict_income;
                // Statistics are pushed before the list is returned, so the counters update even
                // before loadContacts delivers the list.
                IMChatStatisticsManager.getInstance().updateCounts(speedMsgNum, predictIncome);
                List<IMChatContactEntity> contactEntities = new ArrayList<>();
                for (int i = 0; contactAidEntities != null && i < contactAidEntities.size(); i++) {
                    // Each wire entry is copied into an IMChatContactEntity backed by a fresh
                    // ChatContact, keeping the server's order.
                    IMChatContactEntity contact = new IMChatContactEntity(new ChatContact());
                    contact.setValue(contactAidEntities.get(i));
                    contactEntities.add(contact);
                }
                return contactEntities;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the contacts reference with the loaded list rather than merging into it, then
     * publishes it with the current statistics.
     */
    private void updateContactList(List contactList) {
        if (PatchProxy.proxy(new Object[]{contactList}, this, changeQuickRedirect, false, 9114, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        CollectionUtils.checkElements(contactList);
        this.contacts = contactList;
        Log.e("ChatContactSync", "列表长度" + contactList.size());
        IMChatStatisticsManager.getInstance().putContactList(contactList, speedMsgNum, predictIncome);
    }

    /**
     * Keeps latestVersionId monotonic: with a current value of 120, an input of 90 leaves 120,
     * while 150 raises it to 150.
     */
    private void updateLatestVersionId(long versionId) {
        if (PatchProxy.proxy(new Object[]{new Long(versionId)}, this, changeQuickRedirect, false, 9101, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        latestVersionId = Math.max(versionId, latestVersionId);
    }


    /**
     * Zeroes newRetryCount for this run and pairs the fetchContacts request with
     * replaceContactList.
     */
    private synchronized Observable<?> fetchNewSession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9102, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        newRetryCount = 0;
        return ChatDataManager.getInstance().loadContacts(callback -> requestHistoryContacts(callback), this::replaceContactList);
    }

    /**
     * Asks only for contacts newer than latestVersionId, the highest version either handler has
     * recorded.
     */
    private Observable requestHistoryContacts(LoadCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 9112, new Class[]{LoadCallback.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return IMChatContactsApi.fetchContacts(latestVersionId, System.currentTimeMillis())
                .map(response -> handleHistoryContactsResponse(response));
    }

    /**
     * Same parsing and 10-response cap as handleNewContactsResponse, counted on newRetryCount. A
     * successful response here also sets nextVersionId, so this path shifts the history cursor
     * too.
     */
    private List handleHistoryContactsResponse(HttpResponse res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 9113, new Class[]{HttpResponse.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (newRetryCount < 10) {
            newRetryCount++;
            if (res.isSuccess && res.getResultEntity() != null
                    && ((IMChatContactResult) res.getResultEntity()).data != null
                    && ((IMChatContactResult) res.getResultEntity()).data.contacts != null) {
                List<IMChatContactAidEntity> contacts = ((IMChatContactResult) res.getResultEntity()).data.contacts;
                nextVersionId = ((IMChatContactResult) res.getResultEntity()).data.next_version_id;
                updateLatestVersionId(nextVersionId);
                speedMsgNum = ((IMChatContactResult) res.getResultEntity()).data.speed_msg_num;
                predictIncome = ((IMChatContactResult) res.getResultEntity()).data.predict_income;
                IMChatStatisticsManager.getInstance().updateCounts(speedMsgNum, predictIncome);
                List<IMChatContactEntity> contactEntities = new ArrayList<>();
                for (int i = 0; contacts != null && i < contacts.size(); i++) {
                    IMChatContactEntity contact = new IMChatContactEntity(new ChatContact());
                    contact.setValue(contacts.get(i));
                    contactEntities.add(contact);
                }
                return contactEntities;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same replacement and publishing as updateContactList, reached through the new-contacts path.
     */
    private void replaceContactList(List contactList) {
        if (PatchProxy.proxy(new Object[]{contactList}, this, changeQuickRedirect, false, 9111, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        CollectionUtils.checkElements(contactList);
        Log.e("ChatContactSync", "同步新会话putContactList");
        this.contacts = contactList;
        IMChatStatisticsManager.getInstance().putContactList(contactList, speedMsgNum, predictIncome);
    }

    /**
     * Package-private read of the history cursor.
     */
    long getNextVersionId() {
        return nextVersionId;
    }

    /**
     * Removes peers in two independent tasks: a background task drops them from the in-memory
     * list, and a main-thread task deletes each id from ChatDataManager. Nothing orders one task
     * against the other.
     */
    public void removeContacts(Integer[] to_ids) {
        if (PatchProxy.proxy(new Object[]{to_ids}, this, changeQuickRedirect, false, 9103, new Class[]{Integer[].class}, Void.class).isSupported) {
            return;
        }
        ThreadUtils.execute(1, new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9181, new Class[0], Void.class).isSupported) {
                    return;
                }
                // One write-lock hold covers every group, and the finally block releases it even
                // if the removal throws.
                IMChatStatisticsManager.getInstance().lock.writeLock().lock();
                try {
                    List<Integer> allRemoved = new ArrayList<>(to_ids.length);
                    Collections.addAll(allRemoved, to_ids);
                    int number = 1000;// 每组个数
                    // Integer division plus one. For example, 2500 ids give 3 groups: [0,1000),
                    // [1000,2000) and [2000,2500). Exactly 1000 ids give 2 groups, the last one
                    // empty, and no ids give one empty group.
                    int group = allRemoved.size() / number + 1;// 总组数
                    for (int i = 0; i < group; i++) {
                        Log.e("ChatContactSync", "开始分组");
                        List<Integer> groupRemoves;// 每组的数组
                        if (i < group - 1) {
                            groupRemoves = allRemoved.subList(i * number, (i + 1) * number);
                        } else {
                            groupRemoves = allRemoved.subList(i * number, allRemoved.size());
                        }
                        List<ChatContactInfo> reomveList = new ArrayList<>();
                        // Linear scan per group, matching on peer_id. Matches are collected first
                        // and removed afterwards, since removing while iterating the list would
                        // throw ConcurrentModificationException.
                        for (ChatContactInfo chatContactInfo : contacts) {
                            for (int removeId : groupRemoves) {
                                if (chatContactInfo.getPeer_id() == removeId) {
                                    reomveList.add(chatContactInfo);
                                    break;
                                }
                            }
                        }
                        contacts.removeAll(reomveList);
                        // Posted after each group. It runs later on the main thread, outside this
                        // lock, and reads whatever contacts holds by then.
                        MainThreadUtils.post(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override

                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9125, new Class[0], Void.class).isSupported) {
                                    return;
                                }
                                IMChatStatisticsManager.getInstance().putContactList(contacts, speedMsgNum, predictIncome);
                            }
                        });
                    }
                } finally {
                    IMChatStatisticsManager.getInstance().lock.writeLock().unlock();
                }
            }
        });
        // Each id is deleted from ChatDataManager on the main thread, whether or not it was in the
        // in-memory list.
        MainThreadUtils.post(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override

            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9144, new Class[0], Void.class).isSupported) {
                    for (int i : to_ids) {
                        ChatDataManager.getInstance().removeContact(i);
                    }
                }
            }
        });
    }

    /**
     * Clears only the history cursor, the history retry count and the new-sync flags.
     * latestVersionId, newRetryCount, the history flags and contacts keep their values.
     */
    public void reset() {
        nextVersionId = 0;
        historyRetryCount = 0;
        newSyncPending = false;
        newSyncRunning = false;
    }

    /**
     * Updates the status of the first contact whose peer_id matches the message and saves only
     * that contact. It then starts a new sync after the lock is released.
     */
    public void onMessageStatusChanged(IMMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9104, new Class[]{IMMessage.class}, Void.class).isSupported) {
            return;
        }
        IMChatStatisticsManager.getInstance().lock.writeLock().lock();
        try {
            for (ChatContactInfo chatContactInfo : contacts) {
                if (chatContactInfo.getPeer_id() == message.peer_id) {
                    // The numeric status is stored in its string form.
                    chatContactInfo.setStatus("" + message.status);
                    List<ChatContactInfo> list = new ArrayList<>();
                    list.add(chatContactInfo);
                    ChatDataManager.getInstance().saveContacts(list).subscribe(new DefaultSubscriber("ChatContactSyncManager saveContacts"));
                    break;
                }
            }
        } finally {
            IMChatStatisticsManager.getInstance().lock.writeLock().unlock();
        }
        startSyncNewMessages();
    }

    /**
     * Rewrites the nick inside the contact's contact_user JSON, stores the changed contact and
     * saves the whole list. It then starts a new sync while still holding the lock; with no
     * matching peer, only the sync runs.
     */
    public void updateContactNick(int peerId, String nickStr) {
        if (PatchProxy.proxy(new Object[]{new Integer(peerId), nickStr}, this, changeQuickRedirect, false, 9105, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        IMChatStatisticsManager.getInstance().lock.writeLock().lock();
        try {
            for (ChatContactInfo chatContactInfo : contacts) {
                if (chatContactInfo.getPeer_id() == peerId) {
                    // The JSON is parsed, changed and reserialized, so any other fields pass
                    // through only as far as IMChatUserEntity maps them.
                    IMChatUserEntity chatUserEntity = GsonUtils.fromJson(chatContactInfo.getContact_user(), IMChatUserEntity.class);
                    chatUserEntity.nick = nickStr;
                    chatContactInfo.setContact_user(GsonUtils.toJson(chatUserEntity));
                    ChatContactStore.update((ChatContact) chatContactInfo);
                    ChatDataManager.getInstance().saveContacts(contacts).subscribe(new DefaultSubscriber("ChatContactSyncManager saveContacts"));
                    break;
                }
            }
            startSyncNewMessages();
        } finally {
            IMChatStatisticsManager.getInstance().lock.writeLock().unlock();
        }
    }

    /**
     * 更新会话联系人ChatUserEntity字段
     */
    public <T> void updateContactUser(IMChatCommonEntity imEntity, ChatUserHolder<T> holder) {
        if (PatchProxy.proxy(new Object[]{imEntity, holder}, this, changeQuickRedirect, false, 9109, new Class[]{IMChatCommonEntity.class, ChatUserHolder.class}, Void.class).isSupported) {
            return;
        }
        // The persisted ChatContact for the peer and its in-memory entry are updated separately.
        // The holder receives the parsed user entity, its get result is passed back to set, and
        // the entity is then reserialized, so whatever the holder changes on that entity is what
        // gets saved.
        try {
            Log.e("ChatContactUser", "id = " + imEntity.getPeer_id());
            ChatContact contact = ChatContactStore.findByPeerId(imEntity.getPeer_id());
            if (contact != null) {
                IMChatUserEntity chatUserEntity = GsonUtils.fromJson(contact.getContact_user(), IMChatUserEntity.class);
                holder.setChatUser(chatUserEntity);
                T attachData = holder.get();
                holder.set(attachData);

                contact.setContact_user(GsonUtils.toJson(chatUserEntity));
                ChatContactStore.update(contact);
            }
            //联系人
            updateContactUserById(imEntity.getPeer_id(), holder);
        } catch (NullPointerException e) {
            // Any exception here is printed and swallowed; if the store step throws, the in-memory
            // update is skipped.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the holder to the in-memory contact with this peer id, stores it and saves the whole
     * list. It then starts a new sync inside the lock, whether or not a contact matched.
     */
    private <T> void updateContactUserById(int peerId, ChatUserHolder<T> holder) {
        if (PatchProxy.proxy(new Object[]{new Integer(peerId), holder}, this, changeQuickRedirect, false, 9110, new Class[]{Integer.class, ChatUserHolder.class}, Void.class).isSupported) {
            return;
        }
        IMChatStatisticsManager.getInstance().lock.writeLock().lock();
        try {
            for (ChatContactInfo chatContactInfo : contacts) {
                if (chatContactInfo.getPeer_id() == peerId) {
                    IMChatUserEntity chatUserEntity = GsonUtils.fromJson(chatContactInfo.getContact_user(), IMChatUserEntity.class);
                    holder.setChatUser(chatUserEntity);
                    T attachData = holder.get();
                    holder.set(attachData);

                    chatContactInfo.setContact_user(GsonUtils.toJson(chatUserEntity));
                    ChatContactStore.update((ChatContact) chatContactInfo);
                    ChatDataManager.getInstance().saveContacts(contacts).subscribe(new DefaultSubscriber("ChatContactSyncManager saveContacts"));
                    break;
                }
            }
            startSyncNewMessages();
        } finally {
            IMChatStatisticsManager.getInstance().lock.writeLock().unlock();
        }
    }
}
