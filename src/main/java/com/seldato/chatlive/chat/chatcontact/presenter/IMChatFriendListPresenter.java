/*
 * Builds and refreshes a chat contact list for an IMChatFriendListView from the hidden contacts
 * held by IMChatStatisticsManager. Contacts are filtered, merged with optional IMSortEntity
 * updates for closeness and online state, sorted, then handed to the view on the main thread.
 * Reloads start from loadContacts, applySort, or a FRIEND entry reaching chatTypeListener, and all
 * of them run through buildContactsObservable and buildSortedContacts. The constructor registers
 * the listener and this object on EventBus, so unregister must be called to detach them and cancel
 * the pending work kept in the shared CompositeSubscription.
 */
package com.seldato.chatlive.chat.chatcontact.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.base.ChatUserHolder;
import com.seldato.chatlive.base.ContextAwareScheduler;
import com.seldato.chatlive.base.SortableList;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.model.ChatContactsModel;
import com.seldato.chatlive.chat.chatcontact.ui.IMChatFriendListView;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.main.event.BooleanEvent;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.common.conn.entity.IMSortEntity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.common.holder.IntBox;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class IMChatFriendListPresenter {

    /**
     * Redirect handle read by the PatchProxy.proxy guard at the top of most methods; when a guard
     * reports isSupported, the method returns early, or returns the guard's result, instead of
     * running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final IMChatFriendListView view;

    /**
     * Holds every load and delete subscription started here, so unregister can cancel them all in
     * one call.
     */
    private CompositeSubscription subscriptions;
    /**
     * Created once in the constructor and used only by deleteConversation to send the delete
     * request.
     */
    private final ChatContactsModel model;

    /**
     * Registered with IMChatStatisticsManager in register and removed in unregister; it reloads
     * the list when the changed contact types include FRIEND.
     */
    private Action1 chatTypeListener = new Action1<List<IMChatStatisticsManager.ChatContactType>>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void call(List<IMChatStatisticsManager.ChatContactType> chatContactTypes) {
            onChatTypesChanged(chatContactTypes);
        }

        public void onChatTypesChanged(List<IMChatStatisticsManager.ChatContactType> chatContactTypes) {
            if (PatchProxy.proxy(new Object[]{chatContactTypes}, this, patchRedirect, false, 9582, new Class[]{List.class}, Void.class).isSupported) {
                return;
            }
            // Each FRIEND entry in the list starts its own load, so a list that names FRIEND twice
            // reloads twice; other types are ignored.
            for (IMChatStatisticsManager.ChatContactType type : chatContactTypes) {
                if (type == IMChatStatisticsManager.ChatContactType.FRIEND
                        && view != null) {

                    // loadOnlineContacts reads the saved filter and sort settings, so this reload
                    // matches whatever the user last chose.
                    Subscription cite = loadOnlineContacts().doOnNext(new Action1<ArrayList<IMChatCommonEntity>>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void call(ArrayList<IMChatCommonEntity> contacts) {
                            showFriendContacts(contacts);
                        }

                        public void showFriendContacts(ArrayList<IMChatCommonEntity> IMChatFriendEntities) {
                            if (PatchProxy.proxy(new Object[]{IMChatFriendEntities}, this, patchRedirect, false, 9521, new Class[]{ArrayList.class}, Void.class).isSupported) {
                                return;
                            }
                            // The unread flag is posted before the list is shown, so listeners see
                            // the hidden-contact badge state each time the friend list reloads.
                            postUnreadCount();
                            showContacts(IMChatFriendEntities);

                            IkLogger.info("IMChatFriendListPresenter", IMChatFriendEntities.size());
                        }
                    }).subscribe(new DefaultSubscriber("chatContactType.call方法 showFriendsFromDBAndSort:"));
                    addSubscription(cite);
                }
            }
        }
    };

    /**
     * Sums the unread counts of all hidden contacts and posts a BooleanEvent that is true when the
     * sum is positive; for counts 0, 2 and 0 the sum is 2, so true is posted, and an empty list
     * posts false.
     */
    private void postUnreadCount() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9548, new Class[0], Void.class).isSupported) {
            return;
        }
        List<ChatContactInfo> hiddenContactInfos = IMChatStatisticsManager.getInstance().getHiddenContacts();
        int unreadCount = 0;
        for (ChatContactInfo contactInfo : hiddenContactInfos) {
            unreadCount += contactInfo.getUnread_count();
        }
        EventBus.getDefault().post(new BooleanEvent(unreadCount > 0 ? true : false));
    }

    /**
     * Loads with no IMSortEntity updates, so only stored contact data drives the filtering and
     * order.
     */
    public void loadContacts(boolean isOnlineFiltered, int sortType) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isOnlineFiltered), new Integer(sortType)}, this, patchRedirect, false, 9549, new Class[]{Boolean.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        loadSortedContacts(null, isOnlineFiltered, sortType);
    }

    /**
     * Applies server-side sort updates using the saved settings: IS_SWITCH_ONLINE defaults to
     * false and CUR_SORT_TYPE defaults to 0, which sorts by last message time.
     */
    public void applySort(List<IMSortEntity> sorts) {
        if (PatchProxy.proxy(new Object[]{sorts}, this, patchRedirect, false, 9550, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        loadSortedContacts(sorts, SharedPrefs.get("IS_SWITCH_ONLINE", false).get(), SharedPrefs.get("CUR_SORT_TYPE", 0).get());
    }

    /**
     * Common path for loadContacts and applySort: builds the pipeline, shows each emitted list,
     * and keeps the subscription so unregister can cancel it.
     */
    public void loadSortedContacts(List<IMSortEntity> sorts, boolean isOnlineFiltered, int sortType) {
        if (PatchProxy.proxy(new Object[]{sorts, new Boolean(isOnlineFiltered), new Integer(sortType)}, this, patchRedirect, false, 9551, new Class[]{List.class, Boolean.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        addSubscription(buildContactsObservable(sorts, isOnlineFiltered, sortType).doOnNext(new Action1<ArrayList<IMChatCommonEntity>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(ArrayList<IMChatCommonEntity> entities) {
                showContacts(entities);
            }

            public void showContacts(ArrayList<IMChatCommonEntity> IMChatFriendEntities) {
                if (PatchProxy.proxy(new Object[]{IMChatFriendEntities}, this, patchRedirect, false, 9536, new Class[]{ArrayList.class}, Void.class).isSupported) {
                    return;
                }
                // Qualified call to the outer showContacts, since the anonymous class has its own
                // method with the same name and signature.
                IMChatFriendListPresenter.this.showContacts(IMChatFriendEntities);
            }
        }).subscribe(new DefaultSubscriber("changeFilterTypeAndRefreshUI showFriendsFromDBAndSort:")));
    }

    /**
     * setData runs inside the runnable given to MainThreadUtils.post, not on the caller's stack.
     */
    private void showContacts(final ArrayList<IMChatCommonEntity> IMChatFriendEntities) {
        if (PatchProxy.proxy(new Object[]{IMChatFriendEntities}, this, patchRedirect, false, 9552, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        // Posting keeps view.setData on the main thread even when this is reached from a pipeline
        // stage that runs elsewhere.
        MainThreadUtils.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9503, new Class[0], Void.class).isSupported) {
                    return;
                }
                view.setData(IMChatFriendEntities);
            }
        });
    }

    /**
     * Registration happens inside the constructor, so a presenter starts receiving contact-type
     * callbacks and EventBus events as soon as it exists.
     */
    public IMChatFriendListPresenter(IMChatFriendListView view) {
        this.view = view;
        this.model = new ChatContactsModel();
        this.subscriptions = new CompositeSubscription();

        register();
    }

    public void register() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9553, new Class[0], Void.class).isSupported) {
            return;
        }
        // The listener is the field instance, so removeContactListListener in unregister can
        // remove the same object.
        IMChatStatisticsManager.getInstance().addContactListListener(chatTypeListener);
        registerEventBus();
    }

    public void startSync() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9554, new Class[0], Void.class).isSupported) {
            return;
        }
        // Starts syncing new messages through the shared ChatContactSyncManager; stopSync switches
        // that manager to history-message sync instead.
        Log.e("xiaoming", "startSyncImChatContacts8");
        ChatContactSyncManager.getInstance().startSyncNewMessages();
    }

    public void addSubscription(Subscription subscription) {
        if (PatchProxy.proxy(new Object[]{subscription}, this, patchRedirect, false, 9556, new Class[]{Subscription.class}, Void.class).isSupported) {
            return;
        }
        subscriptions.add(subscription);
    }

    /**
     * Removing the listener and EventBus registration first means no new loads are started while
     * the pending ones are being cancelled.
     */
    public void unregister() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9558, new Class[0], Void.class).isSupported) {
            return;
        }
        IMChatStatisticsManager.getInstance().removeContactListListener(chatTypeListener);
        unregisterEventBus();
        subscriptions.unsubscribe();
        subscriptions.clear();
    }

    /**
     * A null entity returns at once and sends no request.
     */
    public void deleteConversation(final ChatContactInfo entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, patchRedirect, false, 9559, new Class[]{ChatContactInfo.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }

        // The response is observed on the main thread because the callback touches the view and
        // shows a toast.
        Subscription s = model.requestData(entity.getPeer_id()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HttpResponse<BaseModel>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(HttpResponse<BaseModel> httpResponse) {
                onDeleteResponse(httpResponse);
            }

            public void onDeleteResponse(HttpResponse<BaseModel> baseModelHttpResponse) {
                if (PatchProxy.proxy(new Object[]{baseModelHttpResponse}, this, patchRedirect, false, 9540, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // Only a non-null response whose result entity reports success removes the contact
                // locally; the local store is changed after the server accepts, then the view is
                // told through addEntity.
                if (baseModelHttpResponse != null && baseModelHttpResponse.getResultEntity() != null && baseModelHttpResponse.getResultEntity().isSuccess()) {
                    ChatDataManager.getInstance().removeContact(entity.getPeer_id());
                    view.addEntity(entity);
                } else {
                    // A null response shows nothing, and a non-null failure shows its errorMessage
                    // as a toast.
                    if (baseModelHttpResponse != null) {
                        ToastUtil.showToast(baseModelHttpResponse.errorMessage);
                    }
                }
            }
        });
        subscriptions.add(s);
    }

    private void registerEventBus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9562, new Class[0], Void.class).isSupported) {
            return;
        }
        // The isRegistered check makes repeated register calls harmless for EventBus, which would
        // otherwise refuse a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void unregisterEventBus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9563, new Class[0], Void.class).isSupported) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so reading the
     * adapter and calling view.setState need no posting.
     */
    @SuppressLint("LongLogTag")
    public void onEventMainThread(IntBox intBox) {
        if (PatchProxy.proxy(new Object[]{intBox}, this, patchRedirect, false, 9564, new Class[]{IntBox.class}, Void.class).isSupported) {
            return;
        }

        if (intBox == null) return;

        // Only an IntBox value of 1 has an effect; any other value, or a null box, leaves the list
        // untouched.
        if (intBox.value == 1) {
            List<IMChatCommonEntity> data = view.getAdapter().getData();
            if (!CollectionUtils.isEmpty(data)) {
                for (IMChatCommonEntity entity : data) {
                    // Entities whose contact type is 0 or 2 get a state update; every other type
                    // is skipped.
                    if (entity.getContact_type() != 0 && entity.getContact_type() != 2) continue;
                    // indexOf returns the first equal element, so with duplicates every match
                    // updates the position of the first copy.
                    int position = data.indexOf(entity);
                    view.setState(position);
                }
            }
        }
    }

    public void stopSync() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9565, new Class[0], Void.class).isSupported) {
            return;
        }
        // Moves the shared sync manager to history messages; startSync moves it back to new
        // messages.
        ChatContactSyncManager.getInstance().startSyncHistoryMessages();
    }

    /**
     * Emits one sorted list per subscription: filtering and matching run on
     * ContextAwareScheduler.instance, and the stages after observeOn, including the caller's
     * doOnNext, run on the Android main thread.
     */
    public Observable<ArrayList<IMChatCommonEntity>> buildContactsObservable(List<IMSortEntity> sorts, final boolean isOnlineFiltered, final int sortType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sorts, new Boolean(isOnlineFiltered), new Integer(sortType)}, this, patchRedirect, false, 9566, new Class[]{List.class, Boolean.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Observable.just wraps the sorts list, which may be null when called from loadContacts or
        // loadOnlineContacts, so the map stage receives it unchanged.
        return Observable.just(sorts)
                .subscribeOn(ContextAwareScheduler.instance)
                // 过滤、匹配
                .map(new Func1<List<IMSortEntity>, ArrayList<IMChatCommonEntity>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public ArrayList<IMChatCommonEntity> call(List<IMSortEntity> sortList) {
                        return filterAndMatch(sortList);
                    }

                    public ArrayList<IMChatCommonEntity> filterAndMatch(List<IMSortEntity> sortList) {
                        PatchProxyResult matchResult = PatchProxy.proxy(new Object[]{sortList}, this, patchRedirect, false, 9584, new Class[]{List.class}, ArrayList.class);
                        if (matchResult.isSupported) {
                            return (ArrayList) matchResult.result;
                        }
                        // Works on entities converted from the hidden contacts each time, so every
                        // load starts from the manager's current data rather than from the
                        // previous result.
                        List<IMChatCommonEntity> users = IMChatStatisticsManager.toCommonEntities(IMChatStatisticsManager.getInstance().getHiddenContacts());
                        if (!CollectionUtils.isEmpty(users)) {
                            for (int i = 0; i < users.size(); i++) {
                                IMChatCommonEntity imChatCommonEntity = users.get(i);
                                // The try block keeps a missing user bean or last-message bean
                                // from stopping the load, because a failure while logging only
                                // prints a stack trace.
                                try {
                                    Log.e("xiaohong", "index = " + i + " name = " + imChatCommonEntity.getPeer_id() + " msg = " + imChatCommonEntity.getChat_user_bean().nick + " lasttime = " + imChatCommonEntity.getLast_msg_bean().getLastMsgTime() + " 是否在线 = " + imChatCommonEntity.getChat_user_bean().is_online + " 亲密度：" + imChatCommonEntity.getChat_user_bean().close_num_float + " thread = " + Thread.currentThread().getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return buildSortedContacts(users, isOnlineFiltered, sortType, sortList);
                    }
                }).doOnNext(new Action1<ArrayList<IMChatCommonEntity>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(ArrayList<IMChatCommonEntity> contacts) {
                        logSeparator(contacts);
                    }

                    public void logSeparator(ArrayList<IMChatCommonEntity> contacts) {
                        if (PatchProxy.proxy(new Object[]{contacts}, this, patchRedirect, false, 9590, new Class[]{ArrayList.class}, Void.class).isSupported) {
                            return;
                        }
                        // Runs on the worker thread before observeOn, so the thread name logged
                        // here marks the boundary from the main-thread log that follows.
                        Log.e("xiaohong", "=========================================================== " + Thread.currentThread().getName());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ArrayList<IMChatCommonEntity>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(ArrayList<IMChatCommonEntity> contacts) {
                        logContacts(contacts);
                    }

                    public void logContacts(ArrayList<IMChatCommonEntity> contacts) {
                        if (PatchProxy.proxy(new Object[]{contacts}, this, patchRedirect, false, 9538, new Class[]{ArrayList.class}, Void.class).isSupported) {
                            return;
                        }
                        for (int i = 0; i < contacts.size(); i++) {
                            IMChatCommonEntity imChatCommonEntity = contacts.get(i);
                            // Same guarded logging as in filterAndMatch, now on the sorted list
                            // and after the switch to the main thread.
                            try {
                                Log.e("xiaohong", "index = " + i + " name = " + imChatCommonEntity.getPeer_id() + " msg = " + imChatCommonEntity.getChat_user_bean().nick + " lasttime = " + imChatCommonEntity.getLast_msg_bean().getLastMsgTime() + " 是否在线 = " + imChatCommonEntity.getChat_user_bean().is_online + " 亲密度：" + imChatCommonEntity.getChat_user_bean().close_num_float + " thread = " + Thread.currentThread().getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Reads IS_SWITCH_ONLINE and CUR_SORT_TYPE at call time, so a listener-driven reload uses the
     * settings current when it fires, not when the presenter was built.
     */
    public Observable<ArrayList<IMChatCommonEntity>> loadOnlineContacts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9568, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return buildContactsObservable(null, SharedPrefs.get("IS_SWITCH_ONLINE", false).get(), SharedPrefs.get("CUR_SORT_TYPE", 0).get());
    }

    /**
     * Returns a new list without changing the input order: filtered entities go into sorted and
     * into a peer-id map, sort updates are applied through the map, then the list is sorted in
     * place.
     */
    private ArrayList<IMChatCommonEntity> buildSortedContacts(final List<IMChatCommonEntity> contacts, boolean isOnlineFiltered, final int sortType, List<IMSortEntity> sorts) {
        Object[] objArr = new Object[4];
        objArr[0] = contacts;
        objArr[1] = Boolean.valueOf(isOnlineFiltered ? true : false);
        objArr[2] = Integer.valueOf(sortType);
        objArr[3] = sorts;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, patchRedirect, false, 9569, new Class[]{List.class, Boolean.class, Integer.class, List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        final ArrayList<IMChatCommonEntity> sorted = new ArrayList<>();
        final HashMap<Long, IMChatCommonEntity> uidToEntityMap = new HashMap<>();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            IMChatCommonEntity entity = contacts.get(i);
            // With the online filter on, a contact is dropped only when it has a user bean whose
            // is_online is 2; contacts without a user bean are always kept.
            boolean isFiltered = isOnlineFiltered && entity.getChat_user_bean() != null && entity.getChat_user_bean().is_online == 2; // 只显示在线好友时的过滤条件
            if (!isFiltered) {
                // A repeated peer id overwrites the map entry while both entities stay in sorted,
                // so sort updates reach only the later one.
                uidToEntityMap.put((long) entity.getPeer_id(), entity);
                sorted.add(entity);
            }
        }
        // The match step is skipped when no sort updates are given, leaving the stored closeness
        // and online values as they are.
        if (!CollectionUtils.isEmpty(sorts)) {
            matchContacts(uidToEntityMap, sorts, sorted, isOnlineFiltered);
        }
        // useQuickSort returns false below, so sortEntities takes the Collections.sort path with
        // ContactComparator and getSortValue is read only by quickSort.
        sortEntities(sortType, new SortableList<IMChatCommonEntity>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public long getSortValue(int index) {
                PatchProxyResult valueResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 9588, new Class[]{Integer.class}, Long.class);
                if (valueResult.isSupported) {
                    return ((Number) valueResult.result).longValue();
                } else if (index >= sorted.size() - 1) {
                    // -1000 表示该位置不参与排序
                    return -1000;
                } else {
                    // Closeness is cast from float to long, so 36.8 and 36.2 both give 36 and
                    // compare as equal here.
                    return sortType == 1 ? ((long) sorted.get(index).getChat_user_bean().close_num_float) : sorted.get(index).getLast_msg_bean().getLastMsgTime();
                }
            }

            @Override
            public ArrayList getList() {
                return sorted;
            }

            @Override
            public void setItem(int index, IMChatCommonEntity data) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), data}, this, patchRedirect, false, 9589, new Class[]{Integer.class, IMChatCommonEntity.class}, Void.class).isSupported) {
                    return;
                }
                sorted.set(index, data);
            }

            @Override
            public boolean useQuickSort() {
                return false;
            }
        });
        return sorted;
    }

    /**
     * Returns early when no contacts passed the filter; otherwise each sort entry whose uid
     * matches a listed peer id is applied, and entries for unknown uids are ignored.
     */
    private void matchContacts(HashMap<Long, IMChatCommonEntity> uidToEntityMap, List<IMSortEntity> sorts, ArrayList<IMChatCommonEntity> contacts, boolean isOnlineFiltered) {
        if (PatchProxy.proxy(new Object[]{uidToEntityMap, sorts, contacts, new Boolean(isOnlineFiltered)}, this, patchRedirect, false, 9571, new Class[]{HashMap.class, List.class, ArrayList.class, Boolean.class}, Void.class).isSupported) {
            return;
        } else if (uidToEntityMap.size() == 0) {
            return;
        }
        for (int i = 0, size = sorts.size(); i < size; i++) {
            IMSortEntity entity = sorts.get(i);
            // The uid is widened to long so it matches the keys built from getPeer_id in
            // buildSortedContacts.
            if (uidToEntityMap.containsKey((long) entity.uid)) {
                // A contact that the update marks offline is taken out of the list while the
                // online filter is on, yet applySortEntity still runs, and the map still holds it,
                // so the removed entity is updated too.
                if (isOfflineFiltered(entity, isOnlineFiltered)) {
                    removeEntity(entity.uid, contacts, uidToEntityMap);
                }
                applySortEntity(uidToEntityMap, entity);
            }
        }
    }

    private void applySortEntity(HashMap<Long, IMChatCommonEntity> uidToEntityMap, IMSortEntity entity) {
        if (PatchProxy.proxy(new Object[]{uidToEntityMap, entity}, this, patchRedirect, false, 9572, new Class[]{HashMap.class, IMSortEntity.class}, Void.class).isSupported) {
            return;
        }

        // Updates change the entity objects in place, and the same objects are held by the result
        // list, so the changes show up in the returned list.
        IMChatCommonEntity quickEntity = uidToEntityMap.get((long) entity.uid);
        // Both updates write into the user bean, so an entity without one is left untouched.
        if (quickEntity != null && quickEntity.getChat_user_bean() != null) {
            applyCloseness(entity, quickEntity);
            applyOnlineState(entity, quickEntity);
        }
    }

    /**
     * An is_online of 0 means the update carries no online state and nothing changes; 1 sets the
     * online source tag, 2 sets the offline tag, and any other non-zero value is stored without
     * changing the tag.
     */
    private void applyOnlineState(IMSortEntity entity, IMChatCommonEntity quickEntity) {
        if (PatchProxy.proxy(new Object[]{entity, quickEntity}, this, patchRedirect, false, 9573, new Class[]{IMSortEntity.class, IMChatCommonEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity.is_online != 0) {
            quickEntity.getChat_user_bean().is_online = entity.is_online;
            if (entity.is_online == 1) {
                quickEntity.changeToOnlineSourceTag();
            } else if (entity.is_online == 2) {
                quickEntity.changeToOfflineSourceTag();
            }
            // After the in-memory entity changes, the same value is handed to the sync manager so
            // its stored user record gets it too.
            updateOnlineStatus(entity, quickEntity);
        }
    }

    /**
     * A closeness of 0 means no update; otherwise the float and a display string are both set, so
     * 36.5 becomes close_num_float 36.5 and close_num "36.5℃".
     */
    private void applyCloseness(IMSortEntity entity, IMChatCommonEntity quickEntity) {
        if (PatchProxy.proxy(new Object[]{entity, quickEntity}, this, patchRedirect, false, 9574, new Class[]{IMSortEntity.class, IMChatCommonEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity.close != 0) {
            quickEntity.getChat_user_bean().close_num_float = entity.close;
            quickEntity.getChat_user_bean().close_num = entity.close + "℃";
            updateCloseness(entity, quickEntity);
        }
    }

    /**
     * The holder's get returns the update's is_online, and set writes a value onto whichever user
     * entity the sync manager supplied through setChatUser.
     */
    private void updateOnlineStatus(final IMSortEntity sortEntity, IMChatCommonEntity commonEntity) {
        if (PatchProxy.proxy(new Object[]{sortEntity, commonEntity}, this, patchRedirect, false, 9575, new Class[]{IMSortEntity.class, IMChatCommonEntity.class}, Void.class).isSupported) {
            return;
        }
        ChatContactSyncManager.getInstance().updateContactUser(commonEntity, new ChatUserHolder() {
            public static ChangeQuickRedirect patchRedirect;
            private IMChatUserEntity chatUser;

            @Override
            public Object get() {
                return getOnlineStatus();
            }

            @Override
            public void set(Object value) {
                setOnlineStatus((Integer) value);
            }

            public Integer getOnlineStatus() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9542, new Class[0], Integer.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return sortEntity.is_online;
            }

            public void setOnlineStatus(Integer value) {
                if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 9543, new Class[]{Integer.class}, Void.class).isSupported) {
                    return;
                }
                // setChatUser must be called before set, since chatUser starts null and is
                // dereferenced here.
                chatUser.is_online = value;
                if (chatUser.is_online == 1) {
                    chatUser.changeToOnlineSourceTag();
                } else if (sortEntity.is_online == 2) {
                    chatUser.changeToOfflineSourceTag();
                }
            }

            @Override
            public void setChatUser(IMChatUserEntity entity) {
                chatUser = entity;
            }
        });
    }

    /**
     * Same holder contract as updateOnlineStatus, carrying closeness as a Float instead of an
     * online state.
     */
    private void updateCloseness(final IMSortEntity sortEntity, IMChatCommonEntity commonEntity) {
        if (PatchProxy.proxy(new Object[]{sortEntity, commonEntity}, this, patchRedirect, false, 9576, new Class[]{IMSortEntity.class, IMChatCommonEntity.class}, Void.class).isSupported) {
            return;
        }
        ChatContactSyncManager.getInstance().updateContactUser(commonEntity, new ChatUserHolder() {
            public static ChangeQuickRedirect patchRedirect;
            private IMChatUserEntity chatUser;

            @Override
            public Object get() {
                return getCloseness();
            }

            @Override
            public void set(Object value) {
                setCloseness((Float) value);
            }

            public Float getCloseness() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9504, new Class[0], Float.class);
                if (result.isSupported) {
                    return (Float) result.result;
                }
                return sortEntity.close;
            }

            public void setCloseness(Float value) {
                if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 9505, new Class[]{Float.class}, Void.class).isSupported) {
                    return;
                }
                chatUser.close_num_float = value;
                // Builds the display string the same way applyCloseness does, so the stored user
                // and the in-memory entity show the same text.
                chatUser.close_num = value + "℃";
            }

            @Override
            public void setChatUser(IMChatUserEntity entity) {
                chatUser = entity;
            }
        });
    }

    /**
     * Matches by identity against the entity mapped to the uid and removes only the first such
     * element; the map entry is left in place.
     */
    private void removeEntity(long uid, ArrayList<IMChatCommonEntity> contacts, HashMap<Long, IMChatCommonEntity> uidToEntityMap) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), contacts, uidToEntityMap}, this, patchRedirect, false, 9578, new Class[]{Long.class, ArrayList.class, HashMap.class}, Void.class).isSupported) {
            return;
        }
        IMChatCommonEntity chatCommonEntityV2 = uidToEntityMap.get(uid);
        Iterator<IMChatCommonEntity> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            IMChatCommonEntity entity = iterator.next();
            if (entity == chatCommonEntityV2) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * With the online filter off nothing is filtered, whatever the update says.
     */
    private boolean isOfflineFiltered(IMSortEntity entity, boolean isOnlineFiltered) {
        if (!isOnlineFiltered) return false;

        return entity.is_online == 2;
    }

    /**
     * The SortableList picks the algorithm: quickSort works on sort values through getSortValue
     * and setItem, while Collections.sort orders the backing list directly with a stable merge.
     */
    private void sortEntities(int sortType, SortableList data) {
        if (PatchProxy.proxy(new Object[]{new Integer(sortType), data}, this, patchRedirect, false, 9579, new Class[]{Integer.class, SortableList.class}, Void.class).isSupported) {
            return;
        } else if (data.useQuickSort()) {
            quickSort(data, 0, data.getList().size() - 1);
        } else {
            Collections.sort(data.getList(), new ContactComparator(sortType));
        }
    }

    /**
     * Sorts the range from lo to hi, both inclusive, in ascending order of getSortValue; a range
     * of one element or less returns at once.
     */
    public static <T> void quickSort(SortableList<T> list, int lo, int hi) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(lo), new Integer(hi)}, null, patchRedirect, true, 9580, new Class[]{SortableList.class, Integer.class, Integer.class}, Void.class).isSupported || lo >= hi) {
            return;
        }
        long pivotVal = list.getSortValue(lo);
        // A pivot reporting -1000 stops this call, so that range is left as it is.
        if (pivotVal == -1000) {
            return;
        }
        int mid = lo;
        T pivotItem = list.getList().get(lo);
        int low = lo;
        int high = hi;
        while (low < high) {
            // The inner loops both check low < high, so the two scans can never pass each other;
            // high moves left over values at or above the pivot, and low moves right over values
            // at or below it.
            while (list.getSortValue(high) >= pivotVal && low < high) {
                high--;
            }
            while (list.getSortValue(low) <= pivotVal && low < high) {
                low++;
            }
            T exchangeCache = list.getList().get(high);
            list.setItem(high, list.getList().get(low));
            list.setItem(low, exchangeCache);
        }
        // Here low equals high. The pivot saved in pivotItem goes to that meeting index, and the
        // displaced element takes the pivot's old slot.
        list.setItem(mid, list.getList().get(low));
        list.setItem(low, pivotItem);
        // upperStart is taken before the recursive calls so the upper range starts just past the
        // meeting index.
        int upperStart = high + 1;
        // The lower half is sorted before the upper half; both calls exclude the meeting index
        // that now holds the pivot.
        quickSort(list, lo, high - 1);
        quickSort(list, upperStart, hi);
    }

    static class ContactComparator implements Comparator {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * 1 selects closeness; any other value selects last message time.
         */
        private final int sortType;

        @Override
        public int compare(Object first, Object second) {
            return compareEntities((IMChatCommonEntity) first, (IMChatCommonEntity) second);
        }

        public ContactComparator(int sortType) {
            this.sortType = sortType;
        }

        /**
         * Orders by closeness when sortType is 1, otherwise by last message time, largest first. A
         * null entity sorts ahead of any non-null one. A missing user bean counts as closeness 0;
         * sorting by time needs a last-message bean. Only the sign of the difference is used,
         * so comparing 3.5 with 7.0 gives 1 and places 7.0 first.
         */
        public int compareEntities(IMChatCommonEntity object1, IMChatCommonEntity object2) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{object1, object2}, this, patchRedirect, false, 9545, new Class[]{IMChatCommonEntity.class, IMChatCommonEntity.class}, Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            } else if (object1 == null && object2 == null) {
                return 0;
            } else {
                if (object1 == null) {
                    return -1;
                }
                if (object2 == null) {
                    return 1;
                }
                float diff = sortType == 1 ? ((object2.getChat_user_bean() != null ? object2.getChat_user_bean().close_num_float : 0)
                        - (object1.getChat_user_bean() != null ? object1.getChat_user_bean().close_num_float : 0))
                        : (object2.getLast_msg_bean().getLastMsgTime() - object1.getLast_msg_bean().getLastMsgTime());
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

}
