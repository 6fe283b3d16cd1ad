/*
 * Shows the chat contact list tab: a RecyclerView whose adapter holds header views (a quick-chat
 * panel for users who are not male, a love-me entry and a recent-visitor entry) followed by
 * contact rows. Two presenters feed it: full lists arrive through setData or refreshData, and
 * single rows through onChatListChanged. EventBus handlers patch matching rows in place, rewrite
 * their JSON fields and persist them through ChatDataManager. The shared IMBaseViewModel's
 * imBaseData fills the headers through configObserver. Events are received only while the view is
 * attached, and the presenters and pending handler callbacks are released on detach.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.base.utils.FloatingWindowPermissionHelper;
import com.seldato.chatlive.base.utils.TimeUtils;
import com.seldato.chatlive.base.utils.image.NotificationUtils;
import com.seldato.chatlive.chat.RecyclerViewScrollManager;
import com.seldato.chatlive.chat.ChatContract.ChatCommonListView;
import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListEntrancePresenter;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListListener;
import com.seldato.chatlive.chat.chatcontact.presenter.IMChatListPresenter;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.domain.PtrTopOffsetHandler;
import com.seldato.chatlive.chat.chatcontact.event.IMTopEvent;
import com.seldato.chatlive.chat.chatcontact.event.LoveMeRedChangeEvent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContentLastMsg;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.chat.chatroom.ui.EnableNotificationTipView;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chat.event.GiftChangeNumberEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.event.ImMessageRefreshEvent;
import com.seldato.chatlive.chat.event.ImMessageUpdateEvent;
import com.seldato.chatlive.chat.event.UserInfoDetailEvent;
import com.seldato.chatlive.chat.event.PlainEvent;
import com.seldato.chatlive.chat.event.ChatContactEvent;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.chat.manager.CurrentChatHolder;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCancelthetopPopupClick;
import com.seldato.chatlive.common.track.TrackCancelthetopPopupShow;
import com.seldato.chatlive.common.track.TrackMsgDeleteClick;
import com.seldato.chatlive.common.track.TrackTabMailboxNoticeShow;
import com.seldato.chatlive.common.track.TrackTabNewsFeed;
import com.seldato.chatlive.common.track.TrackTopchatPopupClick;
import com.seldato.chatlive.dynamic.MyDynamicActivity;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrierItem;
import com.seldato.chatlive.dynamic.holder.ImMessageMarker;
import com.seldato.chatlive.homehall.IMBaseReqBean;
import com.seldato.chatlive.homehall.IMBaseViewModel;
import com.seldato.chatlive.homehall.widget.ColorSpec;
import com.seldato.chatlive.issue.utils.DateUtils;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.ClearUnreadEvent;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.message.view.MessageRedPacketEntryView;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.seldato.chatlive.userinfo.tools.ShakeVibrator;
import com.seldato.chatlive.discover.VisitorListClosedEvent;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import torviNor.widget.ViewParam;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * im消息列表
 */
public class IMChatListView extends BaseTabView implements ChatCommonListView, ChatBaseView, ChatListListener {

    public static final String TAG = "com.seldato.chatlive.chat.chatcontact.ui.IMChatListView";
    /**
     * Adapter position of the contact last opened through onItemClick, or -1 if none has been
     * opened; setData and refreshData redraw that row before replacing the list.
     */
    protected int selectedPosition = -1;
    private MessageQuickChatView quickChatView;
    private LoveMeUsersView loveMeView;
    private RecentVisitorView recentVisitorView;
    private EnableNotificationTipView notificationTipView;
    /**
     * Last love-me badge count seen, loaded per logged-in uid when the view is built;
     * LoveMeRedChangeEvent compares against it to decide whether to reload and vibrate.
     */
    private int visitorCount = UpdatePreferences.getInstance()
            .getInt(VISITOR_USER_COUNT + LoginManager.getInstance().getUid(), 0);

    protected boolean loadMoreEnabled = true;
    protected IMChatListPresenter contactPresenter;
    protected IMChatListAdapter adapter;
    protected String pvEnter = "";
    protected String pvSub = "";
    /**
     * Set to true when a pull-to-refresh restarts sync, and cleared again by setData or
     * refreshData once a new list arrives.
     */
    protected boolean pendingRefresh;
    protected int pendingCount = 0;
    //引导上传头像
    private InkeAlertDialog avatarUploadDialog;
    //引导升级vip
    private InkeAlertDialog upgradeDialog;
    private InkePullToRefresh pullRefreshView;

    private View emptyView;
    protected MessageRedPacketEntryView redPacketView;
    protected ChatListEntrancePresenter listPresenter;
    private RecyclerView recyclerView;

    /**
     * The last non-top list handed to setData or refreshData; the adapter keeps its own copy of
     * the rows.
     */
    private List<IMChatCommonEntity> contacts;

    private Handler mainHandler;
    private int speedMsgNum;
    private Context context;
    /**
     * Supplies the pull-to-refresh handler with the 44dp header height converted to pixels, for
     * example 132 px on a density-3.0 screen.
     */
    private PtrTopOffsetHandler.TopHeightProvider refreshCallback = () -> getHeaderHeight();

    private static int getHeaderHeight() {
        return DensityUtils.dp2px(AppContext.getAppContext(), 44.0f);
    }


    public IMChatListView(Context context) {
        super(context);
        this.context = context;
    }

    public IMChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onInit() {
        // The adapter is built before either presenter is created, so any presenter callback into
        // setData, refreshData or onChatListChanged finds a non-null adapter. Item animations are
        // switched off, so full-list replacements redraw without animating.
        setContentView(getLayoutId());
        emptyView = findViewById(R.id.layout_no_message);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        mainHandler = new Handler(Looper.getMainLooper());
        final ChatListLayoutManager layout = new ChatListLayoutManager(getContext());
        recyclerView.setLayoutManager(layout);
        initUpgradeDialog();
        initAvatarUploadDialog();
        initAdapter();
        // The entrance presenter subscribes once here and again on every pull-to-refresh, and its
        // subscription is released in onDetachedFromWindow.
        listPresenter = new ChatListEntrancePresenter(this);
        listPresenter.subscribeChatList();
        contactPresenter = new IMChatListPresenter(IMChatListView.this);
        pullRefreshView = (InkePullToRefresh) findViewById(R.id.contact_ptr_live_layout);
        PullRefreshHeaderView refreshHeaderView = new PullRefreshHeaderView(getContext());
        pullRefreshView.setHeaderView(refreshHeaderView);
        pullRefreshView.addPtrUIHandler(refreshHeaderView);
        pullRefreshView.setPtrHandler(new PtrTopOffsetHandler(pullRefreshView, refreshCallback) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listPresenter.subscribeChatList();
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        pullRefreshView.finishRefresh();
                        pendingRefresh = true;
                        contactPresenter.startSync();
                        IMChatListView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidate();
                            }
                        }, 100);
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewScrollManager() {

            @Override
            public void onScrollStart() {
            }

            // Counts the list as near the bottom when the last visible item plus the header count
            // reaches the last adapter index. For example, with 2 headers and 12 items, a last
            // visible item of 9 gives 11 >= 11, which is true. A last visible item of 0 never
            // counts.
            @Override
            public boolean isNearBottom() {
                return lastVisibleItem > 0
                        && (lastVisibleItem + getAdapter().getHeaderCount()) >= getAdapter().getItemCount() - 1;
            }

            @Override
            public void onLoadMore() {
                contactPresenter.stopSync();
            }
        });

        // Page-view extras are optional. When the view param or its extras are missing, both
        // values stay as empty strings.
        ViewParam viewParam = getViewParam();
        if (null != viewParam && null != viewParam.extras) {
            pvEnter = viewParam.extras.getString("pv_enter");
            pvSub = viewParam.extras.getString("pv_sub");
        }
        // Runs after pvEnter and pvSub are filled, so it can read them.
        initStatistics();
        redPacketView = (MessageRedPacketEntryView) findViewById(R.id.send_red_packet_show_view);
        notificationTipView = (EnableNotificationTipView) findViewById(R.id.notification_tip);
        notificationTipView.setType("tab");
        notificationTipView.setCallBackListener(new EnableNotificationTipView.Listener() {
            @Override
            public void onClose() {
                int uid = LoginManager.getInstance().getUid();
                SharedPrefs.longValue(notificationKeyPrefix + uid, 0L).set(System.currentTimeMillis());
                notificationTipView.setVisibility(GONE);
            }

            @Override
            public void onOpen() {
                if (!NotificationUtils.isNotificationEnabled(getContext())) {
                    FloatingWindowPermissionHelper.openPermissionSettings(getContext());
                }
            }
        });
        // Observes the shared config with the host activity as lifecycle owner, so the host must
        // be a FragmentActivity. Each delivered value goes to applyConfig in configObserver.
        ViewModelProviders.of((FragmentActivity) getContext())
                .get(IMBaseViewModel.class)
                .imBaseData.observeOptionally((FragmentActivity) getContext(), configObserver, false);
    }

    private void returnToMain() {
        // Casts the host to MainActivity, so the confirm button of the avatar dialog works only
        // inside that activity. Nothing happens once the activity is finishing.
        if (getContext() != null && !((FragmentActivity) getContext()).isFinishing()) {
            ((MainActivity) getContext()).toUploadAvatar();
        }
    }

    //处理通知提醒显示
    private String notificationKeyPrefix = "user_notification";

    /**
     * Hides the tip when it was closed earlier on the same day or when notifications are already
     * enabled. Otherwise it shows the tip and sends a show-tracking event. For example, a tip
     * closed at 09:00 stays hidden at 18:00 the same day, and it shows again the next day only if
     * notifications are still off.
     */
    private void updateNoticeTip() {
        int uid = LoginManager.getInstance().getUid();
        long lastTime = SharedPrefs.longValue(notificationKeyPrefix + uid, 0L).get();
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastTime)) {
            notificationTipView.setVisibility(GONE);
        } else {
            if (NotificationUtils.isNotificationEnabled(AppContext.getAppContext())) {
                notificationTipView.setVisibility(GONE);
            } else {
                Trackers.getInstance().sendTrackData(new TrackTabMailboxNoticeShow());
                notificationTipView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onShow() {
        // Each time the tab is shown, sync restarts and the base config is reloaded on the same
        // view model that onInit observes.
        contactPresenter.startSync();
        ViewModelProviders.of((FragmentActivity) getContext())
                .get(IMBaseViewModel.class)
                .loadIMBase(getContext());
    }

    @Override
    public void resume() {
        super.resume();
        // The notification tip is re-checked on every resume, so enabling notifications in system
        // settings hides it on return.
        updateNoticeTip();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attaches from registering twice, which EventBus
        // rejects.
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
        // Releases everything onInit set up. Removing all handler callbacks also drops a pending
        // refreshFirstItem posted by the PlainEvent handler.
        contactPresenter.unregister();
        if (null != listPresenter) {
            listPresenter.unsubscribe();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setData(List<IMChatCommonEntity> entities) {
        // Locks the same monitor as refreshData, onChatListChanged and the contact-user writes.
        // The previously opened row is redrawn before clear() so its old position is still valid.
        // The empty view is updated directly for an empty list, and otherwise the adapter observer
        // registered in initAdapter updates it.
        synchronized (this) {
            contacts = entities;
            pendingRefresh = false;
            if (selectedPosition >= 0) {
                adapter.notifyItemChanged(selectedPosition);
            }
            adapter.clear();
            adapter.addData(entities);
            try {
                IkLogger.info("IMChatListView:", "数据刷新：" + "长度：" + entities.size(), new Object[0]);
            } catch (Exception e) {
            }
            if (entities.size() == 0) {
                updateEmptyView();
            }
        }
    }

    @Override
    public void refreshData(List<IMChatCommonEntity> entities, List<IMChatCommonEntity> topEntities) {
        // Same as setData, but the top entities go first and the regular entities follow. The
        // empty check looks only at entities, so an empty regular list with some top rows still
        // calls updateEmptyView. That method counts all adapter rows and keeps the empty view
        // hidden.
        synchronized (this) {
            contacts = entities;
            pendingRefresh = false;
            if (selectedPosition >= 0) {
                adapter.notifyItemChanged(selectedPosition);
            }
            adapter.clear();
            adapter.addData(topEntities);
            adapter.addData(entities);
            try {
                IkLogger.info("IMChatListView:", "数据刷新：" + "长度：" + entities.size(), new Object[0]);
            } catch (Exception e) {
            }
            if (entities.size() == 0) {
                updateEmptyView();
            }
        }
    }

    @Override
    public void setState(int position) {
        // Turns a data position into an adapter position by adding the header count. For example,
        // position 2 with 3 headers redraws row 5. Only a sum of exactly -1 falls back to
        // redrawing the whole list.
        int index = position + getAdapter().getHeaderCount();
        if (index != -1) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public IMChatListAdapter getAdapter() {
        return adapter;
    }

    public int getLayoutId() {
        return R.layout.view_imchatlist;
    }

    public void initStatistics() {
    }

    @Override
    public void notifyRangeChanged(int itemCount, int unreadCount) {
        // The quick-chat panel exists only for users who are not male, so for others only the list
        // is redrawn.
        if (quickChatView != null) {
            quickChatView.updateMessageCount(itemCount, unreadCount);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addEntity(ChatContactInfo entity) {
        // Removes the row equal to the given contact and then updates statistics and the unread
        // badge. It posts a ChatContactEvent, which this view also handles by calling this method
        // again. The index < 0 return ends that round trip once the row is gone.
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int index = adapter.getData().indexOf(entity);
        if (index < 0) {
            return;
        }
        adapter.removeItem(index);
        IMChatStatisticsManager.getInstance().onContactRemoved(entity);
        UnreadRemindManager.getInstance().setUnreadCount(IMChatStatisticsManager.getInstance().getTotalUnread());
        EventBus.getDefault().post(new ReadOnlyIntEvent(1));
        EventBus.getDefault().post(new ChatContactEvent(entity));
    }

    /**
     * Finds the first row with the event's peer and rewrites its last-message JSON with the new
     * gift number. It saves that single contact and redraws the row at its data index plus the
     * header count, for example index 4 with 3 headers gives position 7.
     */
    public void onEventMainThread(GiftChangeNumberEvent event) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }

        for (IMChatCommonEntity entity : adapter.getData()) {
            if (entity.getPeer_id() == event.uid) {
                int index = adapter.getData().indexOf(entity);
                String json = entity.getLast_msg();
                IMChatContentLastMsg imChatContentLastMsg = new IMChatContentLastMsg(json);
                imChatContentLastMsg.setHasNumber(event.gift_number);
                entity.setLast_msg(imChatContentLastMsg.getLastMsgJson());

                List<IMChatCommonEntity> updateList = new ArrayList<>();
                updateList.add(entity);
                ChatDataManager.getInstance().saveContacts(updateList).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));

                adapter.notifyItemChanged(index + adapter.getHeaderCount());
                break;
            }
        }
    }

    private static final String VISITOR_USER_COUNT = "VISITOR_USER_COUNT";

    /**
     * Returns at once when the count is unchanged. Otherwise it reloads the base config, vibrates
     * only when the count has grown (3 to 5 vibrates, 5 to 3 does not), stores the count per uid,
     * and updates the field and the badge.
     */
    public void onEventMainThread(final LoveMeRedChangeEvent event) {
        if (visitorCount == event.red_count) {
            return;
        }
        ViewModelProviders.of((FragmentActivity) getContext())
                .get(IMBaseViewModel.class)
                .loadIMBase(getContext());
        if (visitorCount < event.red_count) {
            ShakeVibrator.vibrateOnShake(context);
        }
        UpdatePreferences.getInstance().putInt(VISITOR_USER_COUNT + LoginManager.getInstance().getUid(), event.red_count);
        UpdatePreferences.getInstance().apply();
        visitorCount = event.red_count;
        if (loveMeView != null) {
            loveMeView.setBadgeCount(event.red_count);
        }
    }

    /**
     * Sets the income flag in the matching row's last-message JSON. The cached parsed message is
     * cleared so the next read parses the updated JSON instead of the stale object.
     */
    public void onEventMainThread(ImMessageRefreshEvent event) {
        IMMessage msg = event.imMessage;
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        for (IMChatCommonEntity entity : adapter.getData()) {
            if (entity.getPeer_id() == msg.peer_id) {
                int index = adapter.getData().indexOf(entity);
                String json = entity.getLast_msg();
                IMChatContentLastMsg imChatContentLastMsg = new IMChatContentLastMsg(json);
                imChatContentLastMsg.setIncome(msg.hasIncome);
                entity.setLast_msg(imChatContentLastMsg.getLastMsgJson());
                List<IMChatCommonEntity> updateList = new ArrayList<>();
                entity.mIMChatContentLastMsg = null;
                updateList.add(entity);

                ChatDataManager.getInstance().saveContacts(updateList).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));

                adapter.notifyItemChanged(index + adapter.getHeaderCount());
                break;
            }
        }
    }

    //处理置顶的展示逻辑
    public void onEventMainThread(IMTopEvent event) {
        // Updates the top flag and, when a note name is given, the nickname. The user bean is
        // serialized back into contact_user and written to the store under the view's lock.
        // Statistics are refreshed even when no row matches. This handler does not redraw the
        // list.
        IMMessage msg = event.message;
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        for (IMChatCommonEntity entity : adapter.getData()) {
            if (entity.getPeer_id() == msg.peer_id) {
                entity.getChat_user_bean().is_im_top = event.message.is_im_top;
                if (!TextUtils.isEmpty(event.message.note_name)) {
                    entity.getChat_user_bean().nick = event.message.note_name;
                }
                String json = GsonUtils.toJson(entity.getChat_user_bean());
                entity.setContact_user(json);
                synchronized (this) {
                    ChatDataManager.getInstance().updateContactUser(event.message.peer_id, json);
                }
                break;
            }
        }
        IMChatStatisticsManager.getInstance().refreshStatistics();
    }

    /**
     * Builds the adapter only once, so later calls keep the existing headers. An empty list is
     * added first so getData() is not null before any data arrive. The observer keeps the empty
     * view in step with inserts, removals and full changes. Headers are added in a fixed order:
     * the quick-chat panel (not for male users), then love-me, then recent visitors.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new IMChatListAdapter(getContext(), this, shouldShowGreeting());
            synchronized (this) {
                adapter.addData(new ArrayList<IMChatCommonEntity>());
            }
            recyclerView.setAdapter(adapter);

            adapter.registerAdapterDataObserver(
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            updateEmptyView();
                        }

                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            updateEmptyView();
                        }

                        @Override
                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            updateEmptyView();
                        }
                    });
            adapter.setOnItemClickListener(this);

            if (!LoginManager.getInstance().isMale()) {
                quickChatView = new MessageQuickChatView(getContext());
                quickChatView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 92.5f)));
                quickChatView.initView();
                adapter.addHeaderView(quickChatView);
            }

            initLoveMeView(); // 初始化“喜欢我的人”
            initRecentVisitor();//初始化历史访客
        }
    }

    private void initRecentVisitor() {
        recentVisitorView = new RecentVisitorView(getContext());
        recentVisitorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openActivity(getContext(), MyDynamicActivity.class);
            }
        });
        adapter.addHeaderView(recentVisitorView);
    }

    private void initLoveMeView() {
        loveMeView = new LoveMeUsersView(getContext());
        // Clicks go through onLoveMeClick, and the same view is then passed to
        // ClickListenerHooker.
        loveMeView.setOnClickListener(this::onLoveMeClick);
        ClickListenerHooker.hookClickListener(loveMeView);
        adapter.addHeaderView(loveMeView);
    }

    private void onLoveMeClick(View v) {
        // Male users first fetch their own profile, and handleUserInfoResult decides between the
        // avatar dialog and the visitor page. Other users go through a membership check for
        // "love_me". Success records that the page was entered and opens it, error 8120 is passed
        // to CertStatusHelper, and any other error does nothing. The tracking event is sent on
        // every click that passes the double-click filter, before any response arrives.
        if (DateUtils.isDoubleClick()) return;
        if (LoginManager.getInstance().isMale()) {
            UserInfoApi.selectUserInfo(getContext(), LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid()).doOnNext(this::handleUserInfoResult).subscribe(new DefaultSubscriber("IMChatListView----------addLoveMeViewToHeader"));
        } else {
            // 会员检测接口
            UserGroupGreetModel.checkCertStatus(getContext(), "love_me").doOnNext(new Action1<HttpResponse<BaseModel>>() {
                @Override
                public void call(HttpResponse<BaseModel> response) {
                    handleCheckResult(response);
                }

                protected void handleCheckResult(HttpResponse<BaseModel> response) {
                    if (response.isSuccess) {
                        SharedPrefs.booleanValue(LoginManager.getInstance().getUid() + "IS_HAVE_ENTERED_LOVEME_PAGE", false).set(true);
                        ActivityNavigator.openVisitor(getContext(), loveMeView.getRedCount());
                    } else {
                        if (response.getErrorCode() == 8120) {
                            new CertStatusHelper().requestCertStatus(context, response.getErrorCode(), response.getErrorMessage(), "love_me");
                        }
                    }
                }
            }).subscribe(new DefaultSubscriber("check "));
        }
        Trackers.getInstance().sendTrackData(new TrackTabNewsFeed());
    }

    private void handleUserInfoResult(HttpResponse response) {
        // Shows the avatar upload dialog only when the profile loads and marks the portrait as the
        // default one. A failed request, a missing body or a custom portrait all open the visitor
        // page with the current badge count.
        if (response.isSuccess() && !(response.getResultEntity() == null) && !(((UserInfoEntity) response.getResultEntity()).data == null)) {
            if (((UserInfoEntity) response.getResultEntity()).data.def_portrait) {
                if (avatarUploadDialog != null && !avatarUploadDialog.isShowing()) {
                    avatarUploadDialog.show();
                }
            } else {
                ActivityNavigator.openVisitor(getContext(), loveMeView.getRedCount());
            }
        } else {
            ActivityNavigator.openVisitor(getContext(), loveMeView.getRedCount());
        }
    }

    /**
     * 初始化更新头像弹窗
     */
    private void initAvatarUploadDialog() {
        // Created once and reused. Because it is not cancelable, only its buttons close it, and
        // confirming sends the user to upload an avatar through returnToMain.
        if (avatarUploadDialog == null) {
            avatarUploadDialog = new InkeAlertDialog(getContext());
            avatarUploadDialog.setNoTitle();
            avatarUploadDialog.setMessage("查看喜欢的人需上传头像，请先上传头像");
            avatarUploadDialog.setCancelText("取消");
            avatarUploadDialog.setConfirmText("去上传");
            avatarUploadDialog.setCancelable(false);
            avatarUploadDialog.setHighlightColor(Color.parseColor("#355CFE"));
            avatarUploadDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
                @Override
                public void onCancelClick(InkeAlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick(InkeAlertDialog dialog) {
                    returnToMain();
                    dialog.dismiss();
                }
            });
            avatarUploadDialog.setSingleButton(false);
            avatarUploadDialog.setOnKeyListener((dialog, keyCode, event) -> ignoreUpgradeKey(dialog, keyCode, event));
        }
    }

    /**
     * Returning false leaves every key event to the dialog's default handling.
     */
    private static boolean ignoreUpgradeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // ignore key from dialog
        return false;
    }

    /**
     * 初始化更新至会员弹窗
     */
    private void initUpgradeDialog() {
        // Created once and reused, with the same non-cancelable two-button setup as the avatar
        // dialog. Confirming opens the member charge page.
        if (upgradeDialog == null) {
            upgradeDialog = new InkeAlertDialog(getContext());
            upgradeDialog.setNoTitle();
            upgradeDialog.setMessage("升级会员即可查看喜欢我的人!");
            upgradeDialog.setCancelText("取消");
            upgradeDialog.setConfirmText("升级会员");
            upgradeDialog.setCancelable(false);
            upgradeDialog.setHighlightColor(Color.parseColor("#355CFE"));
            upgradeDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
                @Override
                public void onCancelClick(InkeAlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick(InkeAlertDialog dialog) {
                    ActivityNavigator.openMemberCharge(getContext());
                    dialog.dismiss();
                }
            });
            upgradeDialog.setSingleButton(false);
            upgradeDialog.setOnKeyListener((dialog, keyCode, event) -> ignoreUploadKey(dialog, keyCode, event));
        }
    }

    private void updateEmptyView() {
        // Rows that are not headers are counted. For example, 3 adapter items with 3 headers gives
        // 0, so the empty view shows.
        int count = adapter.getItemCount() - adapter.getHeaderCount();
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onItemLongClick(final View view, final IMChatCommonEntity entity, int position, int type) {
        // Type 6 rows get the delete confirmation instead of the action dialog. For other rows the
        // dialog offers either pin or unpin, depending on the contact's current top flag. Delete
        // casts the row to ChatContactInfo before handing it to the presenter.
        if (type == 6) {
            showDeleteConfirm();
        } else {
            ChooseActionDialog actionDialog = new ChooseActionDialog(getContext());
            if (entity.getChat_user_bean().is_im_top) {
                actionDialog.showCancelTop();
            } else {
                actionDialog.showDealTop();
            }
            actionDialog.setDeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Trackers.getInstance().sendTrackData(new TrackMsgDeleteClick());
                    contactPresenter.removeContact((ChatContactInfo) entity);
                    actionDialog.dismiss();
                }
            });
            actionDialog.setDealMessageTop(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Trackers.getInstance().sendTrackData(new TrackTopchatPopupClick());
                    contactPresenter.setTop(entity);
                    actionDialog.dismiss();
                }
            });
            actionDialog.setCancelMessageTop(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unpinning needs a second confirmation, and only confirming it calls
                    // cancelTop. The action dialog is closed as soon as this prompt appears.
                    InkeAlertDialog CancelTopDialog = new InkeAlertDialog(getContext());
                    if (CancelTopDialog.isShowing()) {
                        return;
                    }
                    CancelTopDialog.setTitle("提示");
                    CancelTopDialog.setMessage("取消置顶后，您将不能在消息列表当中轻松找到TA");
                    CancelTopDialog.setCancelText("取消");
                    CancelTopDialog.setCancelable(true);
                    CancelTopDialog.setConfirmText("确认");
                    CancelTopDialog.setHighlightColor(Color.parseColor("#355CFE"));
                    CancelTopDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onCancelClick(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick(InkeAlertDialog dialog) {
                            contactPresenter.cancelTop(entity);
                            Trackers.getInstance().sendTrackData(new TrackCancelthetopPopupClick());
                            dialog.dismiss();
                        }
                    });
                    CancelTopDialog.setSingleButton(false);
                    CancelTopDialog.setCanceledOnTouchOutside(true);
                    CancelTopDialog.show();
                    Trackers.getInstance().sendTrackData(new TrackCancelthetopPopupShow());
                    actionDialog.dismiss();
                }
            });
            actionDialog.show();
        }
        return true;
    }

    @Override
    public void onItemClick(View view, IMChatCommonEntity contact, int position, int type) {
        if (ClickUtils.isFastClick(500L, view)) {
            return;
        }
        if (null == contact) return;
        IkLogger.info("IMChatListView", "消息列表点击model" + contact.getUid(), new Object[0]);
        UserInfoDetailEntity userInfo = IMChatContactEntity.getContact_user_bean(contact);
        if (userInfo != null) {
            userInfo.uid = contact.getPeer_id();
        } else {
            userInfo = new UserInfoDetailEntity();
            userInfo.uid = contact.getPeer_id();
            userInfo.nick = String.valueOf(contact.getPeer_id());
        }
        selectedPosition = position;
        Intent intent = new Intent(getContext(), IMChatRoomActivity.class);
        if (userInfo.uid == 1) {
            intent.putExtra("peer_type", 0);
        } else {
            intent.putExtra("peer_type", 1);
        }
        intent.putExtra("user_info", userInfo);
        intent.putExtra("pv_manner", "otheruc");
        intent.putExtra("gift_show", false);
        intent.putExtra("is_shield", false);
        intent.putExtra("follow_from", "");
        intent.putExtra("pop_up_key_board", false);
        int total = UnreadRemindManager.getInstance().getUnreadCount();
        intent.putExtra("pop_up_key_board", false);
        // Passes the unread total minus this chat's own unread count. For example, 10 in total
        // with 3 in this chat gives 7. The contact is stored in CurrentChatHolder before the chat
        // room starts.
        intent.putExtra("unread_count", total - contact.getUnread_count());
        CurrentChatHolder.getInstance().setChatContact(contact);
        getContext().startActivity(intent);
    }

    /**
     * Calls getLast_msg_bean when the cached parsed message is null, and relies on that call
     * filling the cache before it is read. It marks the last message as read by the peer, writes
     * the JSON back, redraws the list and saves the contact.
     */
    public void onEventMainThread(UserInfoDetailEvent event) {
        for (IMChatCommonEntity entity : adapter.getData()) {
            if (entity.getPeer_id() == event.userInfo.uid) {
                if (entity.mIMChatContentLastMsg == null) {
                    entity.getLast_msg_bean();
                }
                entity.mIMChatContentLastMsg.setTargetHasRead(1);
                String json = entity.mIMChatContentLastMsg.getLastMsgJson();
                entity.setLast_msg(json);
                adapter.notifyDataSetChanged();
                List<IMChatCommonEntity> updateList = new ArrayList<>();
                updateList.add(entity);
                ChatDataManager.getInstance().saveContacts(updateList).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));
                break;
            }
        }
    }

    @Override
    public void onChatListChanged(ChatListEntity contact) {
        // Inserts or updates a single row under the same lock that setData and refreshData use.
        synchronized (this) {
            adapter.upsertNotifyEntity(contact);
        }
    }

    private void showDeleteConfirm() {
        IMChatListConfirmDialog.ConfirmItem action = new IMChatListConfirmDialog.ConfirmItem();
        action.text = ("删除");
        // Selecting the delete item opens a clear-messages alert and then closes this confirmation
        // dialog.
        action.listener = (dialog, extra) -> onDeleteConfirmed(dialog, extra);
        new IMChatListConfirmDialog(getContext(), action).show();
    }

    private void onDeleteConfirmed(Dialog dialog, Object extra) {
        DialogUtil.showAlert(getContext(), null, AppContext.getString(R.string.tip_clear_msg), AppContext.getString(R.string.str_clear),
                AppContext.getString(R.string.str_common_cancel), new InkeAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onCancelClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.dismiss();
    }

    /**
     * Passed to the adapter constructor in initAdapter.
     */
    public boolean shouldShowGreeting() {
        return false;
    }

    public void onEventMainThread(PlainEvent event) {
        // Waits 500 ms and then redraws adapter position 0. This is a raw adapter position, not a
        // data index, and it is skipped while there are no rows.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData()) && mainHandler != null) {
            mainHandler.postDelayed(() -> refreshFirstItem(), 500);
        }
    }

    private void refreshFirstItem() {
        adapter.notifyItemChanged(0);
    }

    public void onEventMainThread(NumberPairEvent event) {
        if (null == event) return;
        // Only pairs whose first value is 12 are handled. Every row whose user uid equals the
        // second value gets its last message marked read, and the list is redrawn. Unlike the
        // UserInfoDetailEvent handler, nothing is saved here.
        if (event.firstValue == 12) {
            for (IMChatCommonEntity entity : adapter.getData()) {
                if (entity.getChat_user_bean().uid == event.secondValue) {
                    entity.getLast_msg_bean().setHasRead(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final ImMessageCarrierItem event) {
        // Copies the three source-tag fields onto the first matching user, serializes the bean and
        // writes it to the store. The whole list is redrawn even when no row matches.
        if (event != null && event.message != null) {
            for (IMChatCommonEntity entity : adapter.getData()) {
                if (entity.getChat_user_bean().uid == event.message.peer_id) {
                    entity.getChat_user_bean().source_tag = event.message.source_tag;
                    entity.getChat_user_bean().online_source_tag = event.message.online_source_tag;
                    entity.getChat_user_bean().source_type = event.message.source_type;
                    String json = GsonUtils.toJson(entity.getChat_user_bean());
                    entity.setContact_user(json);
                    synchronized (this) {
                        ChatDataManager.getInstance().updateContactUser(event.message.peer_id, json);
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final ImMessageMarker event) {
        // Stores the message type as the matching user's lucky_star value and persists the
        // serialized bean the same way as the source-tag handler.
        if (event != null && event.message != null) {
            for (IMChatCommonEntity entity : adapter.getData()) {
                if (entity.getChat_user_bean().uid == event.message.peer_id) {
                    entity.getChat_user_bean().lucky_star = event.message.type;
                    String json = GsonUtils.toJson(entity.getChat_user_bean());
                    entity.setContact_user(json);
                    synchronized (this) {
                        ChatDataManager.getInstance().updateContactUser(event.message.peer_id, json);
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(final VisitorListClosedEvent event) {
        // Reloads the base config so the header views refresh through configObserver.
        if (event == null) return;
        ViewModelProviders.of((FragmentActivity) getContext())
                .get(IMBaseViewModel.class)
                .loadIMBase(getContext());
    }

    public void onEventMainThread(final ImMessageUpdateEvent event) {
        if (event == null || event.imMessage == null) {
            return;
        }
        IMMessage msg = event.imMessage;
        // The speed-message count and predicted income are recorded only when the quick-chat panel
        // exists. The unread badge and ReadOnlyIntEvent are updated for every event.
        if (quickChatView != null) {
            speedMsgNum = msg.speed_msg_num;
            quickChatView.updateAuthorState(msg.speed_msg_num, msg.predict_income);
            IMChatStatisticsManager.getInstance().setSpeedMsgNum(msg.speed_msg_num);
            IMChatStatisticsManager.getInstance().setPredictIncome(msg.predict_income);
            adapter.notifyDataSetChanged();
        }
        UnreadRemindManager.getInstance().setUnreadCount(IMChatStatisticsManager.getInstance().getTotalUnread());
        EventBus.getDefault().post(new ReadOnlyIntEvent(1));
    }

    public void onEventMainThread(ChatContactEvent event) {
        // Routes the contact to addEntity. That method posts this event again, and its missing-row
        // check ends the loop.
        addEntity(event.chatContact);
    }

    public void onEventMainThread(ColorSpec event) {
        // Uses the event's colorValue as the uid to match and its text as the new nickname. Events
        // with empty text, or arriving while the list is empty, are ignored.
        if (event == null || TextUtils.isEmpty(event.text) || adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
            return;
        }
        List<IMChatCommonEntity> contacts = adapter.getData();
        for (int i = 0; i < contacts.size(); i++) {
            IMChatCommonEntity cloneEntity = contacts.get(i);
            IMChatUserEntity entity = cloneEntity.getChat_user_bean();
            if (entity.uid == event.colorValue) {
                entity.nick = event.text;
                String json = GsonUtils.toJson(entity);
                cloneEntity.setContact_user(json);
                synchronized (this) {
                    ChatDataManager.getInstance().updateContactUser(event.colorValue, json);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 全部标记为已读，并清空来访计数
    public void onEventMainThread(ClearUnreadEvent event) {
        // Marks every row's last message as read by the peer and sets each unread count to zero.
        // It also resets the stored visitor count and the unread badge, reloads the config, clears
        // the love-me badge, saves all rows in one call and redraws the list.
        List<IMChatCommonEntity> contacts = adapter.getData();
        for (IMChatCommonEntity entity : contacts) {
            if (entity.mIMChatContentLastMsg == null) {
                entity.getLast_msg_bean();
            }
            entity.getLast_msg_bean();
            entity.mIMChatContentLastMsg.setTargetHasRead(1);
            String json = entity.mIMChatContentLastMsg.getLastMsgJson();
            entity.setLast_msg(json);
            entity.setUnread_count(0);
        }
        UpdatePreferences.getInstance().putInt(VISITOR_USER_COUNT + LoginManager.getInstance().getUid(), 0);
        UnreadRemindManager.getInstance().clearUnreadCount();
        ViewModelProviders.of((FragmentActivity) getContext())
                .get(IMBaseViewModel.class)
                .loadIMBase(getContext());
        if (loveMeView != null) {
            loveMeView.setBadgeCount(0);
        }
        ChatDataManager.getInstance().saveContacts(contacts).subscribe(new DefaultSubscriber("IMChatListView------updateContacts"));
        adapter.notifyDataSetChanged();

    }

    /**
     * Returning false leaves every key event to the dialog's default handling.
     */
    private static boolean ignoreUploadKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // ignore key from dialog
        return false;
    }

    /**
     * Delivers each config value from imBaseData to applyConfig. A null config is ignored. Each
     * section is bound only when both its config part and its header view exist, so the unanswered
     * section is skipped for male users, who have no quick-chat panel. The non-null config is
     * expected to carry a data object.
     */
    private Observer<IMBaseReqBean> configObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object changedObject) {
            applyConfig((IMBaseReqBean) changedObject);
        }

        public void applyConfig(@Nullable IMBaseReqBean config) {
            if (config == null) {
                return;
            }
            if (config.data.fans_config != null && loveMeView != null) {
                loveMeView.bindFansConfig(config.data.fans_config);
            }
            if (config.data.feed_config != null && recentVisitorView != null) {
                recentVisitorView.bindInfo(config.data.feed_config);
            }
            if (config.data.unanswered_config != null && quickChatView != null) {
                quickChatView.updateAuthorState(config.data.unanswered_config.is_agree, config.data.unanswered_config.unread_btn);
            }
        }
    };


}
