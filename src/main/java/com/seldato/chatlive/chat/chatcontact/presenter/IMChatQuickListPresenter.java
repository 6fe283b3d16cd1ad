/*
 * Loads the quick-chat contacts directly from the server and shows them, reloading on refresh, on
 * message updates and after a delete. Each server record becomes an IMChatContactEntity built on a
 * new ChatContact. All requests go into one composite subscription, and release cancels it.
 */
package com.seldato.chatlive.chat.chatcontact.presenter;

import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactResult;
import com.seldato.chatlive.chat.chatcontact.ui.IMChatQuickListView;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContact;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The quick-chat list: loads the speed contacts from the server and deletes contacts.
 */
public class IMChatQuickListPresenter {
    private final IMChatQuickListView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public IMChatQuickListPresenter(IMChatQuickListView view) {
        this.view = view;
    }

    public void init() {
        loadContacts();
    }

    public void loadContacts() {
        // The request always uses 0 and there is no paging here, so each load replaces the whole
        // list.
        addSubscription(IMChatContactsApi.fetchQuickContacts(0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showContacts)
                .subscribe(new DefaultSubscriber<HttpResponse<IMChatContactResult>>("IMChatQuickListPresenter loadContacts")));
    }

    private void showContacts(HttpResponse<IMChatContactResult> response) {
        List<IMChatCommonEntity> entities = new ArrayList<>();
        IMChatContactResult result = response == null ? null : response.getResultEntity();
        // A failure or any missing level leaves the list empty, and setData is still called, so a
        // failed load clears the rows instead of keeping the old ones.
        if (response != null && response.isSuccess() && result != null && result.data != null && result.data.contacts != null) {
            for (IMChatContactAidEntity aid : result.data.contacts) {
                // The entity starts from a new ChatContact and takes its values from the server
                // record through setValue.
                IMChatContactEntity entity = new IMChatContactEntity(new ChatContact());
                entity.setValue(aid);
                entities.add(entity);
            }
        }
        view.setData(entities);
    }

    public void refresh() {
        loadContacts();
    }

    public void onMessageUpdated() {
        loadContacts();
    }

    public void deleteContact(final IMChatCommonEntity entity) {
        if (entity == null) {
            return;
        }
        addSubscription(IMChatContactsApi.deleteContact(entity.getPeer_id())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // The same two-level check as elsewhere: the HTTP result must succeed and so
                    // must the body's own flag.
                    if (response != null && response.isSuccess() && response.getResultEntity() != null && response.getResultEntity().isSuccess()) {
                        ChatDataManager.getInstance().removeContact(entity.getPeer_id());
                        // addEntity removes the row; rows without a local id never match, so the
                        // list is also reloaded.
                        view.addEntity(entity);
                        loadContacts();
                    } else if (response != null) {
                        ToastUtil.show(response.getErrorMessage());
                    }
                })
                .subscribe(new DefaultSubscriber<HttpResponse<BaseModel>>("IMChatQuickListPresenter deleteContact")));
    }

    /**
     * Any subscription added here is also cancelled by release.
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void release() {
        // clear unsubscribes every pending request but leaves the composite reusable, so the
        // presenter can load again afterwards.
        subscriptions.clear();
    }
}
