/*
 * Feeds the message tab's contact list from the statistics manager. The constructor registers a
 * listener and draws the list at once, and the listener redraws it only when GENERAL contacts
 * changed. showContacts sorts the general contacts, drops the type-8 one, splits the rest into
 * pinned and others and sums their unread counts. Delete and pin requests are handled on the main
 * thread, and unregister detaches the listener and cancels pending requests.
 */
package com.seldato.chatlive.chat.chatcontact.presenter;

import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactComparator;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The message tab's contact list: shows the general contacts, pinned ones first, whenever the sync
 * changes them, and runs delete and pin requests.
 */
public class IMChatListPresenter {
    private final ChatContract.ChatCommonListView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Receives the contact types that changed; a change that does not include GENERAL leaves this
     * list untouched.
     */
    private final Action1<List<IMChatStatisticsManager.ChatContactType>> contactListener = types -> {
        if (types.contains(IMChatStatisticsManager.ChatContactType.GENERAL)) {
            showContacts();
        }
    };

    public IMChatListPresenter(ChatContract.ChatCommonListView view) {
        this.view = view;
        IMChatStatisticsManager.getInstance().addContactListListener(contactListener);
        showContacts();
    }

    private void showContacts() {
        List<IMChatCommonEntity> top = new ArrayList<>();
        List<IMChatCommonEntity> others = new ArrayList<>();
        int unread = 0;
        List<ChatContactInfo> contacts = IMChatStatisticsManager.getInstance().getGeneralContacts();
        // Sorting happens before the split, so the pinned rows and the other rows each keep the
        // comparator's order.
        Collections.sort(contacts, new ChatContactComparator());
        for (IMChatCommonEntity entity : IMChatStatisticsManager.toCommonEntities(contacts)) {
            // The type-8 contact is shown as the notification entrance instead.
            if (entity.getContact_type() == 8) {
                continue;
            }
            // Unread counts cover pinned and unpinned rows alike but not the skipped type-8 entry;
            // with counts 2, 0 and 5 the total passed on is 7.
            unread += entity.getUnread_count();
            IMChatUserEntity user = entity.getChat_user_bean();
            if (user != null && user.is_im_top) {
                top.add(entity);
            } else {
                others.add(entity);
            }
        }
        view.refreshData(others, top);
        // The first argument is the manager's quick-message count, which does not depend on the
        // rows shown.
        view.notifyRangeChanged(IMChatStatisticsManager.getInstance().getSpeedMsgNum(), unread);
    }

    public void startSync() {
        ChatContactSyncManager.getInstance().startSyncNewMessages();
    }

    /**
     * Leaving the tab switches the sync to history messages rather than ending it.
     */
    public void stopSync() {
        ChatContactSyncManager.getInstance().startSyncHistoryMessages();
    }

    public void unregister() {
        IMChatStatisticsManager.getInstance().removeContactListListener(contactListener);
        // clear cancels requests still in flight but leaves the composite usable, so later
        // requests can still be added.
        subscriptions.clear();
    }

    public void removeContact(final ChatContactInfo entity) {
        if (entity == null) {
            return;
        }
        subscriptions.add(IMChatContactsApi.deleteContact(entity.getPeer_id())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (isSuccess(response)) {
                        // The local copy is removed only after the server confirms, and then the
                        // entity is handed to the view through addEntity.
                        ChatDataManager.getInstance().removeContact(entity.getPeer_id());
                        view.addEntity(entity);
                    } else if (response != null) {
                        ToastUtil.show(response.getErrorMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<BaseModel>>("IMChatListPresenter removeContact")));
    }

    public void setTop(IMChatCommonEntity entity) {
        changeTop(entity, IMChatContactsApi.setMessageTop(entity.getPeer_id()), true);
    }

    public void cancelTop(IMChatCommonEntity entity) {
        changeTop(entity, IMChatContactsApi.cancelMessageTop(entity.getPeer_id()), false);
    }

    /**
     * Shared by setTop and cancelTop. On success the pinned flag is written into the user bean,
     * which is turned into JSON again and stored both on the entity and in local data. Statistics
     * are then refreshed. A failure shows the server's message and changes nothing.
     */
    private void changeTop(final IMChatCommonEntity entity, Observable<HttpResponse<BaseModel>> request, final boolean top) {
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (!isSuccess(response)) {
                        if (response != null) {
                            ToastUtil.show(response.getErrorMessage());
                        }
                        return;
                    }
                    IMChatUserEntity user = entity.getChat_user_bean();
                    if (user != null) {
                        user.is_im_top = top;
                        String json = GsonUtils.toJson(user);
                        entity.setContact_user(json);
                        ChatDataManager.getInstance().updateContactUser(entity.getPeer_id(), json);
                    }
                    IMChatStatisticsManager.getInstance().refreshStatistics();
                })
                .subscribe(new DefaultSubscriber<HttpResponse<BaseModel>>("IMChatListPresenter changeTop")));
    }

    /**
     * Success needs both the HTTP result and the body's own flag; a missing body counts as
     * failure.
     */
    private static boolean isSuccess(HttpResponse<BaseModel> response) {
        return response != null && response.isSuccess() && response.getResultEntity() != null && response.getResultEntity().isSuccess();
    }
}
