/*
 * Shows the user's friend conversations in a pull-to-refresh RecyclerView, with a sort menu (by
 * time or by intimacy), an online-only switch, a certification tip and a call-log recommendation
 * panel that takes the list's place when it is empty. Sort type and online filter are kept in
 * SharedPrefs under "CUR_SORT_TYPE" and "IS_SWITCH_ONLINE". The click handlers write these keys
 * and then pass both values to IMChatFriendListPresenter.loadContacts. ChatListEntrancePresenter
 * loads the list, which reaches IMChatListAdapter through setData and onChatListChanged. EventBus
 * events patch single entries in the adapter and write the changed user JSON back through
 * ChatDataManager. init must run before the view is used or detached, because the handlers rely on
 * the views, adapter and presenters it creates.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.base.viewmodel.IMChangedViewModel;
import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.RecyclerViewScrollManager;
import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.calllog.CallLogRecommendView;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.chatcontact.domain.PtrTopOffsetHandler;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListEntrancePresenter;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListListener;
import com.seldato.chatlive.chat.chatcontact.presenter.IMChatFriendListPresenter;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContentLastMsg;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chat.event.ChatContactEvent;
import com.seldato.chatlive.chat.event.ImMessageRefreshEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.manager.CurrentChatHolder;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.common.conn.dispatch.IMMessageWrapper;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackLoverTabRealpersonClick;
import com.seldato.chatlive.common.track.TrackLoverTabRealpersonShow;
import com.seldato.chatlive.common.track.TrackLovermessageOnlyViewOnlineClick;
import com.seldato.chatlive.common.track.TrackLovermessageSortbyClick;
import com.seldato.chatlive.common.track.TrackLovermessageSortbyIntimacyClick;
import com.seldato.chatlive.common.track.TrackLovermessageSortbyTimeClick;
import com.seldato.chatlive.common.track.TrackMsgDeleteClick;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrierItem;
import com.seldato.chatlive.homehall.cert.HomeCertManager;
import com.seldato.chatlive.homehall.widget.ColorSpec;
import com.seldato.chatlive.issue.utils.DateUtils;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.CertStatusRefreshEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.widget.TipPopupWindow;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.event.UserOnlineStatusEvent;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with EventBus only while attached to a window. Each onEventMainThread overload below
 * is chosen by the posted event's type and runs on the main thread.
 */
public class IMChatFriendListView extends BaseTabView implements
        View.OnClickListener,
        ChatContract.ChatCommonListView, ChatBaseView, ChatListListener {
    public static final String chatListViewName = IMChatListView.class.getName();
    private RecyclerView recyclerView;
    private IMChatListAdapter adapter;
    private InkePullToRefresh refreshLayout;
    private Handler mainHandler;
    private CallLogRecommendView callLogRecommendView;
    private TextView sortTagView;
    private ImageView sortImgView;
    private TextView onlineTagView;
    private ImageView switchOnlineView;
    private TipPopupWindow sortPopup;
    /**
     * Records whether the sort popup should be showing; refreshSortPopup re-applies it, and it
     * stays false until showSortPopup runs.
     */
    private boolean sortPopupVisible;
    private TextView sortTimeView;
    private TextView sortCloseLoveView;
    private View certTipRoot;
    private Button realCertButton;
    private TextView tipTextView;
    protected ChatListEntrancePresenter contactLoader;
    protected IMChatFriendListPresenter contactPresenter;
    /**
     * Cleared while setData replaces the list, and set again when a pull refresh completes.
     */
    protected boolean isDataReady;
    protected boolean canLoadMore = true;
    /**
     * Position of the last tapped row, or -1 before any tap; setData re-notifies that row before
     * it replaces the data.
     */
    protected int clickedPosition = -1;
    protected String filterText = "";
    protected String lastQuery = "";

    /**
     * Supplies the top offset that PtrTopOffsetHandler uses: 44dp converted to pixels, e.g. 132 px
     * on a density-3 screen.
     */
    private PtrTopOffsetHandler.TopHeightProvider headerHeightProvider = new PtrTopOffsetHandler.TopHeightProvider() {
        @Override
        public int getTopHeight() {
            return getHeaderTopOffset();
        }
    };

    private static int getHeaderTopOffset() {
        return DensityUtils.dp2px(AppContext.getContext(), 44.0F);
    }

    /**
     * 昵称变更
     */
    public void onEventMainThread(ColorSpec colorSpec) {
        // A null spec or empty text is ignored, so a nick is never replaced with an empty string.
        if (colorSpec == null || TextUtils.isEmpty(colorSpec.text)) return;
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getDataList())) {
            List<IMChatCommonEntity> list = adapter.getDataList();
            for (int index = 0; index < list.size(); ++index) {
                IMChatCommonEntity entity = list.get(index);
                // The entry whose user uid equals colorSpec.colorValue gets the new nick. The bean
                // is re-serialized into contact_user so the cached JSON matches the bean, then
                // stored through ChatDataManager, and only that row is redrawn; the loop ends at
                // the first match.
                if (entity.getChat_user_bean().uid == colorSpec.colorValue) {
                    entity.getChat_user_bean().nick = colorSpec.text;
                    String chat_user_bean = GsonUtils.toJson(entity.getChat_user_bean());
                    entity.setContact_user(chat_user_bean);
                    synchronized (this) {
                        ChatDataManager.getInstance().updateContactUser(colorSpec.colorValue, chat_user_bean);
                    }
                    this.adapter.notifyItemChanged(index);
                    return;
                }
            }
        }
    }

    public IMChatFriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // hostContext keeps the constructor's context. Later code casts it to FragmentActivity
        // (pull refresh) and Activity (sort popup), so the view must be inflated with such a
        // context.
        hostContext = context;
    }

    private Context hostContext;

    public IMChatFriendListView(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void init() {
        this.setContentView(this.getLayoutId());
        certTipRoot = findViewById(R.id.root_view_lovers_cert_tip);
        realCertButton = findViewById(R.id.real_cert_btn);
        realCertButton.setOnClickListener(this);
        tipTextView = findViewById(R.id.tip_rel);
        onlineTagView = findViewById(R.id.only_online_tag);
        switchOnlineView = findViewById(R.id.switch_online);
        // The switch image and the sort label are set from the stored preferences before any click
        // handler can change them.
        updateOnlineSwitch();

        sortTagView = (TextView) findViewById(R.id.sort_tag);
        updateSortLabel();

        sortImgView = (ImageView) findViewById(R.id.sort_img);
        onlineTagView.setOnClickListener(this);
        switchOnlineView.setOnClickListener(this);
        sortTagView.setOnClickListener(this);
        sortImgView.setOnClickListener(this);

        this.callLogRecommendView = ((CallLogRecommendView) this.findViewById(R.id.call_log_recommend_view));
        this.recyclerView = ((RecyclerView) findViewById(R.id.recyclerview_conversation));
        recyclerView.setHasFixedSize(true);
        // Item animations are off; rows are redrawn in place by notifyItemChanged and
        // notifyDataSetChanged.
        recyclerView.setItemAnimator(null);
        this.mainHandler = new Handler(Looper.getMainLooper());
        ChatListLayoutManager layoutManager = new ChatListLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        // On first init sortPopupVisible is false and no popup exists yet, so this only records
        // the hidden state.
        refreshSortPopup();
        // The adapter is created before the presenters, so setData and the other adapter users
        // already have it when the presenters call back into this view.
        this.initAdapter();
        this.contactLoader = new ChatListEntrancePresenter(this);
        this.contactLoader.subscribeChatList();
        contactPresenter = new IMChatFriendListPresenter(this);
        this.refreshLayout = (InkePullToRefresh) findViewById(R.id.pull_refresh_view);
        PullRefreshHeaderView pullRefreshHeaderView = new PullRefreshHeaderView(getContext());
        refreshLayout.setHeaderView(pullRefreshHeaderView);
        refreshLayout.addRefreshHeader(pullRefreshHeaderView);
        // Pulling down reloads the list and the call-log panel, and also asks IMChangedViewModel
        // for friend changes, which requires hostContext to be a FragmentActivity.
        PtrTopOffsetHandler offsetHandler = new PtrTopOffsetHandler(refreshLayout, headerHeightProvider) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadContacts();
                ViewModelProviders.of((FragmentActivity) hostContext).get(IMChangedViewModel.class).loadFriendChangedDatas(hostContext);
            }
        };
        refreshLayout.setPtrHandler(offsetHandler);
        // When the call-log panel reports an update, the list is reloaded the same way as a pull
        // refresh.
        this.callLogRecommendView.setObserver(new CallLogUpdateListener() {
            @Override
            public void onUpdate() {
                reloadContacts();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerViewScrollManager() {
            @Override
            public boolean isNearBottom() {
                // Near bottom means the last visible position plus the header count reaches the
                // last adapter index. With 1 header, 20 items and lastVisibleItem 18, 18 + 1 >= 19
                // holds. A lastVisibleItem of 0 never counts, so a list that has not scrolled does
                // not trigger it.
                return lastVisibleItem > 0 && lastVisibleItem + IMChatFriendListView.this.getAdapter().getHeaderCount()
                        >= IMChatFriendListView.this.getAdapter().getItemCount() - 1;
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onLoadMore() {
                // Reaching the bottom stops syncing; onRefreshComplete starts it again after the
                // next refresh.
                contactPresenter.stopSync();
            }
        });
        callLogRecommendView.refresh();
    }

    private void updateSortLabel() {
        // 0 means time order (label 时间排序, "sort by time") and any other value means intimacy
        // order. 0 is also the default when nothing is stored.
        int sortType = SharedPrefs.prefInt("CUR_SORT_TYPE", 0).get();
        sortTagView.setText(sortType == 0 ? "时间排序" : "亲密度排序");
    }


    private void refreshSortPopup() {
        if (sortPopupVisible) {
            showSortPopup();
        } else {
            hideSortPopup();
        }
    }

    private void updateOnlineSwitch() {
        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
        // The image follows the stored switch and shows closed when no value has been stored.
        switchOnlineView.setImageResource(isOnline ? R.mipmap.im_switch_open : R.mipmap.im_swich_close);
    }

    /**
     * The refresh is closed after a fixed 500 ms on the main thread, whether or not the new list
     * has arrived by then.
     */
    private void reloadContacts() {
        contactLoader.subscribeChatList();
        AndroidSchedulers.mainThread().createWorker().schedule(() -> IMChatFriendListView.this.onRefreshComplete(),
                500L, TimeUnit.MILLISECONDS);
        callLogRecommendView.refresh();
    }

    /**
     * Ends the refresh animation, marks data ready and restarts presenter sync. About 100 ms later
     * it invalidates the RecyclerView so it redraws with the latest rows.
     */
    private void onRefreshComplete() {
        refreshLayout.finishRefresh();
        isDataReady = true;
        contactPresenter.startSync();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidateList();
            }
        }, 100L);
    }

    private void invalidateList() {
        recyclerView.invalidate();
    }

    @Override
    public void refresh() {
        Log.e("devtag", "fiend refresh");
    }

    @Override
    public void resume() {
        // Each resume refreshes the call-log panel only while it is visible, which is when the
        // list is empty, and checks certification status again.
        super.resume();
        if (callLogRecommendView != null && callLogRecommendView.getVisibility() == View.VISIBLE) {
            callLogRecommendView.refresh();
        }
        fetchCertStatus();
    }

    @Override
    public void pause() {
        super.pause();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // contactPresenter is used here without a null check, so init must have run before detach.
        // Callbacks still queued on mainHandler are dropped.
        contactPresenter.unregister();
        if (contactLoader != null) {
            contactLoader.unsubscribe();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setData(List<IMChatCommonEntity> dataList) {
        // The whole list is replaced under this view's lock, which onChatListChanged and
        // initAdapter also take for their adapter writes. An empty list switches straight to the
        // call-log panel.
        synchronized (this) {
            isDataReady = false;
            if (clickedPosition >= 0) {
                adapter.notifyItemChanged(clickedPosition);
            }
            this.adapter.clear();
            this.adapter.addData(dataList);
            this.adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                updateEmptyState();
            }
        }
    }

    @Override
    public void setState(int position) {
        // -1 means every row changed; any other value redraws only that adapter position.
        if (position != -1) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData(List<IMChatCommonEntity> entities, List<IMChatCommonEntity> topEntities) {

    }

    public boolean isInSelectionMode() {
        return false;
    }

    @Override
    public IMChatListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void notifyRangeChanged(int startPosition, int itemCount) {
        // The range arguments are ignored, and every row is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addEntity(ChatContactInfo chatContactInfo) {
        // Removes the matching row rather than adding one. It drops the contact from the hidden
        // statistics, passes the general contacts to UnreadRemindManager, and posts
        // ReadOnlyIntEvent(1) and ChatContactEvent. This view receives its own ChatContactEvent
        // and calls addEntity again; that second call stops at pos < 0 because the row is already
        // gone.
        if (adapter != null && adapter.getDataList() != null) {
            int pos = adapter.getDataList().indexOf(chatContactInfo);
            if (pos < 0) return;
            this.adapter.removeItem(pos);
            IMChatStatisticsManager.getInstance().removeHiddenContact(chatContactInfo);
            UnreadRemindManager.getInstance().setChatUnread(IMChatStatisticsManager.getInstance().getGeneralContacts());
            EventBus.getDefault().post(new ReadOnlyIntEvent(1));
            EventBus.getDefault().post(new ChatContactEvent(chatContactInfo));
        }
    }


    public void onEventMainThread(ImMessageRefreshEvent event) {
        IMMessage message = event.imMessage;
        if (adapter != null && adapter.getDataList() != null) {
            for (IMChatCommonEntity entity : adapter.getDataList()) {
                // Only the first entry with the message's peer_id is updated. Its last-message
                // JSON is parsed, given the message's income flag and serialized back. The cached
                // parsed object is cleared next to the new JSON. The entry is then saved, and its
                // row, shifted by the header count, is redrawn.
                if (entity.getPeer_id() == message.peer_id) {
                    int position = adapter.getDataList().indexOf(entity);
                    String lastMsg = entity.getLast_msg();
                    IMChatContentLastMsg lastMsgObj = new IMChatContentLastMsg(lastMsg);
                    lastMsgObj.setIncome(message.hasIncome);
                    entity.setLast_msg(lastMsgObj.getLastMsgJson());
                    List<IMChatCommonEntity> dataList = new ArrayList<>();
                    entity.mIMChatContentLastMsg = null;
                    dataList.add(entity);
                    ChatDataManager.getInstance().saveContacts(dataList).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));
                    adapter.notifyItemChanged(adapter.getHeaderCount() + position);
                    return;
                }
            }
        }
    }

    private void initAdapter() {
        if (this.adapter == null) {
            this.adapter = new IMChatListAdapter(this.getContext(), this, this.isInSelectionMode(), 1);
            synchronized (this) {
                // Seeds an empty list under the same lock that setData uses.
                this.adapter.addData(new ArrayList<IMChatCommonEntity>());
            }
            this.recyclerView.setAdapter(this.adapter);
            // Every full change, insert or removal re-checks whether the list or the empty panel
            // should show.
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    updateEmptyState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    updateEmptyState();
                }
            });
            this.adapter.setOnItemClickListener(this);
        }
    }

    private void updateEmptyState() {
        // Empty means no rows besides headers: an item count of 1 with 1 header gives 0. In that
        // case the refresh layout and tip are hidden, and the call-log panel says no lover is
        // online right now. Otherwise the tip wording depends on the user's gender as reported by
        // LoginManager.
        if (adapter.getItemCount() - adapter.getHeaderCount() == 0) {
            refreshLayout.setVisibility(GONE);
            callLogRecommendView.setVisibility(VISIBLE);
            tipTextView.setVisibility(GONE);
            if (LoginManager.getInstance().isMale()) {
                callLogRecommendView.setTips("当前没有在线的恋人哟，快来看看在线的Ta吧～");
            } else {
                callLogRecommendView.setTips("当前没有在线的恋人哟，快来看看在线的Ta吧～");
            }
        } else {
            tipTextView.setVisibility(VISIBLE);
            if (LoginManager.getInstance().isMale()) {
                tipTextView.setText("此处展示您关注的和亲密度1以上的异性消息");
            } else {
                tipTextView.setText("要多和Ta联系，关系才能更好哟");
            }
            refreshLayout.setVisibility(VISIBLE);
            callLogRecommendView.setVisibility(GONE);
        }
    }

    public int getLayoutId() {
        return R.layout.view_imchatlist_friend;
    }

    @Override
    public boolean onItemLongClick(View view, final IMChatCommonEntity entity, int position, int type) {
        // Rows of type 6 get the delete confirmation. Any other type gets ChooseActionDialog,
        // whose delete action sends a tracking event and asks the presenter to delete that
        // conversation. Returning true consumes the long press.
        if (type == 6) {
            showDeleteConfirm();
        } else {
            final ChooseActionDialog chooseDialog = new ChooseActionDialog(getContext());
            chooseDialog.setDeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Trackers.getInstance().sendTrackData(new TrackMsgDeleteClick());
                    contactPresenter.deleteConversation(entity);
                    chooseDialog.dismiss();
                }
            });
            chooseDialog.show();
        }
        return true;
    }

    @Override
    public void onItemClick(View view, final IMChatCommonEntity entity, int position, int type) {
        // A second tap on the same view within 500 ms is dropped.
        if (ClickUtils.isFastClick(500L, view)) {
            return;
        }
        IkLogger.info("IMChatListView", "朋友消息列表点击");
        if (entity == null) {
            return;
        }
        // If no user bean can be read from the entry, a minimal one is built whose nick is the
        // peer id as text. In both cases uid is set to the entry's peer_id.
        UserInfoDetailEntity userInfoDetailEntity = IMChatContactEntity.getContact_user_bean(entity);
        if (userInfoDetailEntity != null) {
            userInfoDetailEntity.uid = entity.getPeer_id();
        } else {
            userInfoDetailEntity = new UserInfoDetailEntity();
            userInfoDetailEntity.uid = entity.getPeer_id();
            userInfoDetailEntity.nick = String.valueOf(entity.getPeer_id());
        }

        clickedPosition = position;
        Intent intent = new Intent(this.getContext(), IMChatRoomActivity.class);
        // Peer uid 1 is opened with peer_type 0, and every other uid with peer_type 1.
        if (userInfoDetailEntity.uid == 1) {
            intent.putExtra("peer_type", 0);
        } else {
            intent.putExtra("peer_type", 1);
        }
        intent.putExtra("user_info", userInfoDetailEntity);
        intent.putExtra("pv_manner", "otheruc");
        intent.putExtra("gift_show", false);
        intent.putExtra("is_shield", false);
        intent.putExtra("follow_from", "");
        intent.putExtra("pop_up_key_board", false);
        // unread_count leaves out this conversation: 10 unread in total with 3 here passes 7.
        int allUnread = UnreadRemindManager.getInstance().getAllUnread();
        intent.putExtra("pop_up_key_board", false);
        intent.putExtra("unread_count", allUnread - entity.getUnread_count());
        // The current chat is recorded before the room activity starts.
        CurrentChatHolder.getInstance().setChatContact(entity);
        getContext().startActivity(intent);

        // After opening, a parsed last message is marked as read by the target, written back as
        // JSON, redrawn at the tapped position and saved. Rows whose last message was never parsed
        // are left unchanged.
        if (entity.mIMChatContentLastMsg != null) {
            entity.mIMChatContentLastMsg.setTargetHasRead(1);
            entity.setLast_msg(entity.mIMChatContentLastMsg.getLastMsgJson());
            this.adapter.notifyItemChanged(position);
            List<IMChatCommonEntity> list = new ArrayList<>();
            list.add(entity);
            ChatDataManager.getInstance().saveContacts(list).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));
        }

    }

    @Override
    public void onChatListChanged(ChatListEntity notify) {
        // Upserts under the same lock that setData uses, so a change notice cannot interleave with
        // a full replacement.
        synchronized (this) {
            this.adapter.upsertNotifyEntity(notify);
        }
    }

    private void showDeleteConfirm() {
        // The dialog offers a single item labelled 删除 ("delete"); choosing it opens a second
        // confirmation through onConfirmDelete.
        IMChatListConfirmDialog.ConfirmItem _temp = new IMChatListConfirmDialog.ConfirmItem();
        _temp.text = "删除";
        _temp.listener = (confirmDialog, tag) -> IMChatFriendListView.this.onConfirmDelete(confirmDialog, tag);
        IMChatListConfirmDialog dialog = new IMChatListConfirmDialog(getContext(), _temp);
        dialog.show();
    }

    private void onConfirmDelete(Dialog dialog, Object tag) {
        // Both buttons of the second dialog only dismiss it, and the first dialog is closed right
        // after the second one is shown.
        DialogUtil.showConfirmDialog(this.getContext(), null, AppContext.getString(R.string.tip_clear_msg),
                AppContext.getString(R.string.str_clear), AppContext.getString(R.string.str_common_cancel),
                new InkeAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onCancel(InkeAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });
        dialog.dismiss();
    }

    /**
     * 第一个值为12时，将对应用户的最后一条消息标记为已读
     */
    public void onEventMainThread(NumberPairEvent event) {
        if (event == null) {
            return;
        }
        if (event.firstValue == 12) {
            List<IMChatCommonEntity> data = adapter.getDataList();
            // Every entry whose user uid matches is updated, not only the first, and all rows are
            // redrawn once afterwards.
            for (IMChatCommonEntity entity : data) {
                if (entity.getChat_user_bean().uid == event.secondValue) {
                    IMChatContentLastMsg lastMsg = entity.getLast_msg_bean();
                    lastMsg.setHasRead(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在线状态变更
     */
    public void onEventMainThread(UserOnlineStatusEvent broadcast) {
        if (adapter == null || CollectionUtils.isEmpty(adapter.getDataList())) return;
        for (int index = 0; index < adapter.getDataList().size(); index++) {
            IMChatCommonEntity entity = adapter.getDataList().get(index);
            if (entity == null) continue;
            if (entity.getChat_user_bean().uid != broadcast.uid) continue;
            // Online values 1 and 2 count as online and 0 as recently seen. For online, the
            // current tag must already contain 在线 ("online"); for 0 it must contain 刚刚 ("just
            // now"); any other value counts as unchanged. Only entries whose tag disagrees are
            // rewritten.
            boolean sameState = broadcast.online == 1 || broadcast.online == 2 ?
                    entity.getChat_user_bean().online_source_tag.content.contains("在线") :
                    broadcast.online == 0 ? entity.getChat_user_bean().online_source_tag.content.contains("刚刚") : true;
            if (sameState) continue;

            IMMessage imMessage = new IMMessage();
            imMessage.online_source_tag = new IMChatContactAidEntity.SourceTag();
            // The tag is built on a fresh IMMessage and then moved onto the user bean. Online gets
            // 当前在线 ("online now") in green tones, and any other value gets 刚刚来过 ("was just here")
            // in orange-red.
            if (broadcast.online == 1 || broadcast.online == 2) {
                imMessage.online_source_tag.content = "当前在线";
                imMessage.online_source_tag.bg_color = "#E2FFDD";
                imMessage.online_source_tag.text_color = "#159599";
            } else {
                imMessage.online_source_tag.content = "刚刚来过";
                imMessage.online_source_tag.bg_color = "#FFE7E6";
                imMessage.online_source_tag.text_color = "#FF550D";
            }
            entity.getChat_user_bean().online_source_tag = imMessage.online_source_tag;
            String chat_user_bean = GsonUtils.toJson(entity.getChat_user_bean());
            entity.setContact_user(chat_user_bean);
            synchronized (this) {
                ChatDataManager.getInstance().updateContactUser(broadcast.uid, chat_user_bean);
            }
            adapter.notifyDataSetChanged();
            // Stops after the first entry that was rewritten.
            break;
        }
    }

    /**
     * 用户标签更新 {@link ImMessageCarrierItem}
     */
    public void onEventMainThread(ImMessageCarrierItem broadcast) {
        if (broadcast == null || broadcast.message == null) return;
        // The first entry with the message's peer id receives its source tag, online tag and
        // source type, and the new JSON is stored. All rows are redrawn even when no entry
        // matched.
        for (IMChatCommonEntity entity : adapter.getDataList()) {
            if (entity.getChat_user_bean().uid == broadcast.message.peer_id) {
                entity.getChat_user_bean().source_tag = broadcast.message.source_tag;
                entity.getChat_user_bean().online_source_tag = broadcast.message.online_source_tag;
                entity.getChat_user_bean().source_type = broadcast.message.source_type;
                String chat_user_bean = GsonUtils.toJson(entity.getChat_user_bean());
                entity.setContact_user(chat_user_bean);
                synchronized (this) {
                    ChatDataManager.getInstance().updateContactUser(broadcast.message.peer_id, chat_user_bean);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ChatContactEvent event) {
        // The event's contact is removed from this list through addEntity.
        addEntity(event.chatContact);
    }

    public void onEventMainThread(IMMessageWrapper event) {
        if (contactPresenter != null) {
            // Each incoming wrapper passes its changed list to the presenter for re-sorting.
            contactPresenter.applySort(event.imMessage.im_changed_lists);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_online:
            case R.id.only_online_tag:
                // A double tap shows a "slow down" toast instead of toggling the filter.
                if (DateUtils.isDoubleClick()) {
                    ToastUtil.showToast("手速太快了，慢一点吧");
                } else {
                    // Tracking runs before the toggle, so it reads the old value and reports its
                    // inverse, which is the new state. After toggleOnlineFilter the preference
                    // holds that new value, which loadContacts then receives.
                    trackOnlineFilter();
                    toggleOnlineFilter();

                    if (contactPresenter != null) {
                        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
                        int sortType = SharedPrefs.prefInt("CUR_SORT_TYPE", 0).get();
                        contactPresenter.loadContacts(isOnline, sortType);
                    }
                }
                break;
            case R.id.sort_img:
            case R.id.sort_tag:
                // Each of the two sort triggers has its own fast-click guard.
                if (v.getId() == R.id.sort_img && ClickUtils.isFastClick(sortImgView)) return;
                if (v.getId() == R.id.sort_tag && ClickUtils.isFastClick(sortTagView)) return;
                showSortPopup();
                Trackers.getInstance().sendTrackData(new TrackLovermessageSortbyClick());
                // Colors are set after showSortPopup because the two option views exist only once
                // the popup has been created.
                updateSortColors();
                break;
            case R.id.sort_time:
                trackTimeSort();
                // Choosing an option highlights it, stores 0 (time) or 1 (intimacy), closes the
                // popup, updates the label and reloads with the stored online flag.
                sortTimeView.setTextColor(Color.parseColor("#FF506D"));
                SharedPrefs.prefInt("CUR_SORT_TYPE", 0).set(0);
                hideSortPopup();
                updateSortLabel();
                if (contactPresenter != null) {
                    boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
                    contactPresenter.loadContacts(isOnline, 0);
                }
                break;
            case R.id.sort_close_love:
                trackIntimacySort();
                sortCloseLoveView.setTextColor(Color.parseColor("#FF506D"));
                SharedPrefs.prefInt("CUR_SORT_TYPE", 0).set(1);
                hideSortPopup();
                updateSortLabel();

                if (contactPresenter != null) {
                    boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
                    contactPresenter.loadContacts(isOnline, 1);
                }
                break;
            case R.id.real_cert_btn:
                // Acts on the certification data that CertStatusCallback attached to the button as
                // its tag.
                onCertClick(v);
                Trackers.getInstance().sendTrackData(new TrackLoverTabRealpersonClick());
                break;
            default:
                break;
        }
    }


    private void onCertClick(View view) {
        Object tag = view.getTag();
        final Context context = view.getContext();

        // Without a tag, for example before the status has arrived, a tap does nothing. Type 1
        // starts certification. Type 2 opens the bean's schema deep link and warns that
        // real-avatar certification comes first. Other types do nothing.
        if (tag instanceof GetCertStatusReqBean.DataBean) {
            GetCertStatusReqBean.DataBean bean = (GetCertStatusReqBean.DataBean) tag;
            if (bean.type == 1) {
                OnlineStatusStyler styler = new OnlineStatusStyler();
                styler.startCertification(context);
            } else if (bean.type == 2) {
                ActivityNavigator.handleDeepLink(context, bean.schema);
                ToastUtil.showWarning("请先进行真实头像认证");
            }
        }
    }

    private void trackIntimacySort() {
        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
        TrackLovermessageSortbyIntimacyClick trackData = new TrackLovermessageSortbyIntimacyClick();
        trackData.only_online = isOnline ? "1" : "0";
        Trackers.getInstance().sendTrackData(trackData);
    }

    private void trackTimeSort() {
        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
        TrackLovermessageSortbyTimeClick trackData = new TrackLovermessageSortbyTimeClick();
        trackData.only_online = isOnline ? "1" : "0";
        Trackers.getInstance().sendTrackData(trackData);
    }


    private void trackOnlineFilter() {
        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
        int sortType = SharedPrefs.prefInt("CUR_SORT_TYPE", 0).get();
        TrackLovermessageOnlyViewOnlineClick trackData = new TrackLovermessageOnlyViewOnlineClick();
        trackData.only_online = isOnline ? "0" : "1";
        // sort_by carries the stored sort type as text, e.g. "1" for intimacy.
        trackData.sort_by = "" + sortType;
        Trackers.getInstance().sendTrackData(trackData);
    }

    private void hideSortPopup() {
        sortPopupVisible = false;
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
    }

    private void showSortPopup() {
        sortPopupVisible = true;
        View anchor = findViewById(R.id.sort_tag);
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        // The vertical shift is screen width × 11 / 667 in integer math, so a 1080 px wide screen
        // gives 17.
        int borderXOffset = DensityUtils.getScreenWidth(anchor.getContext()) * 11 / 667;
        if (sortPopup == null) {
            // Built once and reused. The configurer routes the two options to this view's onClick,
            // and a tap on the outer container only closes the popup.
            sortPopup = TipPopupWindow.create((Activity) hostContext,
                    R.layout.layout_call_log_recommend_pop, true,
                    new TipPopupWindow.ContentConfigurer() {
                        @Override
                        public void configure(View popContainer) {
                            sortTimeView = popContainer.findViewById(R.id.sort_time);
                            sortCloseLoveView = popContainer.findViewById(R.id.sort_close_love);
                            sortTimeView.setOnClickListener(IMChatFriendListView.this);
                            sortCloseLoveView.setOnClickListener(IMChatFriendListView.this);
                            popContainer.findViewById(R.id.select_all_lin).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideSortPopup();
                                }
                            });
                        }
                    }
            );
            sortPopup.setAnimationStyle(R.style.FadeInPopWin);
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable());
        }
        // With the anchor at x 100 and 200 wide, and this view 1080 wide, xOffset is 100 + 100 -
        // 540 = -340. yOffset is the anchor's screen top minus the border shift.
        int xOffset = pos[0] + anchor.getWidth() / 2 - getWidth() / 2;
        int yOffset = pos[1] - borderXOffset;
        sortPopup.showBelowView(anchor, xOffset, yOffset);
    }

    private void updateSortColors() {
        int sortType = SharedPrefs.prefInt("CUR_SORT_TYPE", 0).get();
        // The stored type's option is highlighted and the other one is black.
        sortTimeView.setTextColor(Color.parseColor(sortType == 0 ? "#FF506D" : "#000000"));
        sortCloseLoveView.setTextColor(Color.parseColor(sortType == 1 ? "#FF506D" : "#000000"));
    }

    private void toggleOnlineFilter() {
        boolean isOnline = SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).get();
        // The image shows the state after the flip, and then the inverted value is stored.
        switchOnlineView.setImageResource(isOnline ? R.mipmap.im_swich_close : R.mipmap.im_switch_open);
        SharedPrefs.prefBoolean("IS_SWITCH_ONLINE", false).set(!isOnline);
    }

    public void fetchCertStatus() {
        Context context = getContext();
        FragmentActivity activity;
        // The check runs only when hosted by a FragmentActivity; otherwise the tip keeps its
        // current visibility.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = null;
        }
        if (activity == null) return;
        HomeCertManager.checkCertStatus(activity, new CertStatusCallback(this));
    }

    /**
     * Holds the view weakly so a pending certification check does not keep a detached view alive;
     * a cleared reference ends the callback without effect.
     */
    private static class CertStatusCallback implements HomeCertManager.CertStatusCallback {
        private WeakReference<IMChatFriendListView> viewRef;

        private CertStatusCallback(IMChatFriendListView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onCertStatus(boolean cert, GetCertStatusReqBean info) {
            if (viewRef == null) return;
            IMChatFriendListView view = viewRef.get();
            if (view == null) return;
            // true shows the tip, stores info.data on the button for onCertClick and sends a
            // show-tracking event; false hides the tip.
            if (cert) {
                view.certTipRoot.setVisibility(View.VISIBLE);
                view.realCertButton.setTag(info.data);
                Trackers.getInstance().sendTrackData(new TrackLoverTabRealpersonShow());
            } else {
                view.certTipRoot.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(CertStatusRefreshEvent event) {
        // Each posted refresh event runs the certification check again.
        fetchCertStatus();
    }

}
