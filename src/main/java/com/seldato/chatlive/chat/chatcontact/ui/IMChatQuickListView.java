/*
 * Shows the quick-chat contact list as a RecyclerView with pull-to-refresh, an empty page and a
 * count header, and opens a chat room when a row is tapped. init builds the views and adapter,
 * then creates two presenters: an entrance loader and a list presenter that loads, refreshes and
 * deletes contacts. The presenters push results back through setData, setState and
 * onChatListChanged, and an adapter data observer keeps the empty page and header count in step.
 * While attached, the view listens on EventBus for sync, read-state, source-tag and message-update
 * events. On detach it releases both presenters and drops pending handler posts.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.chatcontact.domain.PtrTopOffsetHandler;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListEntrancePresenter;
import com.seldato.chatlive.chat.chatcontact.presenter.ChatListListener;
import com.seldato.chatlive.chat.chatcontact.presenter.IMChatQuickListPresenter;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chat.event.ImMessageSyncEvent;
import com.seldato.chatlive.chat.event.ImMessageUpdateEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.event.PlainEvent;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.CurrentChatHolder;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.common.conn.message.IMMessage;
import com.seldato.chatlive.common.track.TrackMsgDeleteClick;
import com.seldato.chatlive.common.track.TrackNoReplyQuestionMarkClick;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrier;
import com.seldato.chatlive.dynamic.holder.ImMessageCarrierItem;
import com.seldato.chatlive.homehall.widget.DescriptionNoReplayDialog;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.seldato.chatlive.R;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class IMChatQuickListView extends IngKeeBaseView implements ChatContract.ChatCommonListView, ChatBaseView, ChatListListener, MessageQuickChatHeadView.DealListener {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = IMChatListView.class.getName();
    //记录聊天对象列表
    protected IMChatListAdapter adapter;
    /**
     * Loads the entrance entries. It is created in init, reloaded on every pull-to-refresh and
     * released on detach.
     */
    protected ChatListEntrancePresenter dataLoader;
    /**
     * Handles contact loading, refresh, deletion and message updates. The refresh delay
     * subscription is handed to it so it can be disposed along with the presenter.
     */
    protected IMChatQuickListPresenter presenter;
    private RecyclerView recyclerView;
    private InkePullToRefresh pullRefresh;
    private View emptyView;
    /**
     * Bound to the main looper so posted work touches views on the UI thread. onDetachedFromWindow
     * clears everything queued on it.
     */
    private Handler handler;
    private View noReplyIcon;
    private View titleView;
    protected boolean isFirstLoad = true;
    /**
     * Set to true by startLoading and cleared when setData delivers a result.
     */
    protected boolean isLoading;

    /**
     * Adapter position of the last tapped row, or -1 before any tap. setData rebinds this row so
     * it is redrawn when the list is reloaded after returning from the chat room.
     */
    protected int selectedPosition = -1;

    protected int headerCount = 0;

    public IMChatQuickListView(Context context) {
        super(context);
    }

    public IMChatQuickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives PtrTopOffsetHandler the height of the top area, read each time through the static
     * method below.
     */
    private PtrTopOffsetHandler.TopHeightProvider headerOffsetProvider = IMChatQuickListView::getHeaderOffset;

    /**
     * Converts a fixed 44dp to pixels using the application context. For example, at a density of
     * 3.0 this returns 132 px. Being static, it works as a method reference without any instance.
     */
    private static int getHeaderOffset() {
        // Like every guarded method here, this first asks PatchProxy for a replacement
        // implementation. When isSupported is true, that result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 9868, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return DensityUtils.dp2px(AppContext.getContext(), 44.0f);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9844, new Class[0], Void.class).isSupported) {
            return;
        }
        // The content view must be set first, or every findViewById below returns null. The layout
        // must provide each id looked up here.
        setContentView(getLayoutId());
        this.emptyView = findViewById(com.seldato.chatlive.R.id.ll_trace_empty_nodata_page);
        this.recyclerView = (RecyclerView) findViewById(com.seldato.chatlive.R.id.rv_trace_list);
        this.noReplyIcon = findViewById(com.seldato.chatlive.R.id.iv_chat_noreply);
        this.noReplyIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10057, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                Trackers.getInstance().sendTrackData(new TrackNoReplyQuestionMarkClick());
                new DescriptionNoReplayDialog(view.getContext()).showDialog();
            }
        });
        // Turning off the item animator makes notifyItemChanged redraw rows in place without a
        // change animation.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(null);
        this.handler = new Handler(Looper.getMainLooper());
        ChatListLayoutManager layoutManager = new ChatListLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        // Must run after recyclerView is assigned, because initAdapter attaches the adapter to it.
        initAdapter();

        //初始化数据
        this.dataLoader = new ChatListEntrancePresenter(this);
        // Loads the entrances right away; pull-to-refresh repeats this call.
        this.dataLoader.loadEntrances();
        this.presenter = new IMChatQuickListPresenter(this);
        this.pullRefresh = (InkePullToRefresh) findViewById(com.seldato.chatlive.R.id.ptr_video_layout);
        PullRefreshHeaderView header = new PullRefreshHeaderView(getContext());
        this.pullRefresh.setHeaderView(header);
        this.pullRefresh.addPtrUIHandler(header);
        // The offset provider tells the handler how much top space to allow for when deciding
        // whether a pull can start a refresh.
        this.pullRefresh.setPtrHandler(new PtrTopOffsetHandler(this.pullRefresh, headerOffsetProvider) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, patchRedirect, false, 9698, new Class[]{PtrFrameLayout.class}, Void.class).isSupported) {
                    return;
                }
                // Entrances reload at once, while the contact refresh waits 500 ms on the main
                // thread.
                IMChatQuickListView.this.dataLoader.loadEntrances();
                Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9843, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        // Ends the pull animation before asking the presenter for fresh contacts.
                        // A redraw follows 100 ms later.
                        IMChatQuickListView.this.pullRefresh.refreshComplete();
                        IMChatQuickListView.this.presenter.refresh();
                        IMChatQuickListView.this.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9837, new Class[0], Void.class).isSupported) {
                                    return;
                                }
                                IMChatQuickListView.this.recyclerView.invalidate();
                            }
                        }, 100L);
                    }
                }, 500L, TimeUnit.MILLISECONDS);
                // Registering the subscription with the presenter lets its release cancel the
                // delayed refresh if the view detaches first.
                IMChatQuickListView.this.presenter.addSubscription(subscription);
            }
        });
        // Called only after the refresh handler is set, so a pull can never run before the
        // presenter is initialised.
        this.presenter.init();

        this.titleView = findViewById(R.id.title);
        ((MessageQuickChatHeadView) this.titleView).setListenner(this);
        // Hook run at the very end of init, once all views and presenters exist.
        afterInit();
    }

    public void afterInit() {

    }

    /**
     * Passed to the adapter constructor in initAdapter. It returns false here, and subclasses may
     * return another value.
     */
    public boolean canRefresh() {
        return false;
    }

    /**
     * Subclasses can supply another layout, but it must still contain every id that init looks up.
     */
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.view_imchatlist_quick;
    }

    @Override
    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9845, new Class[0], Void.class).isSupported) {
            return;
        }
        // Marks a load in flight. setData clears the flag when the contacts arrive.
        this.isLoading = true;
        this.presenter.loadContacts();
    }

    @Override
    public void onViewResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9846, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onViewResume();
        // Contacts reload and new-message sync restart on every resume, so changes made in the
        // chat room show up when the user comes back.
        this.presenter.loadContacts();
        ChatContactSyncManager.getInstance().startSyncNewMessages();
    }

    @Override
    public void onViewPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9847, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onViewPause();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9848, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Attach can happen more than once, and registering twice with EventBus would throw. The
        // check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9849, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.presenter.release();
        if (this.dataLoader != null) {
            this.dataLoader.release();
        }
        if (this.handler != null) {
            // Passing null removes every pending callback, including a delayed initView queued by
            // a sync event.
            this.handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Replaces the adapter's rows with a new list. It holds the same lock as onChatListChanged and
     * initAdapter, so these updates cannot interleave. An empty list shows the empty page right
     * away.
     */
    public void setData(List<IMChatCommonEntity> entrances) {
        if (PatchProxy.proxy(new Object[]{entrances}, this, patchRedirect, false, 9850, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        synchronized (this) {
            isLoading = false;
            if (selectedPosition >= 0) {
                // Rebinds the previously tapped row before the data is swapped.
                adapter.notifyItemChanged(selectedPosition);
            }
            adapter.setData(entrances);
            if (entrances.size() == 0) {
                updateEmptyState();
            }
        }
    }

    /**
     * A pos of -1 redraws the whole list; any other value redraws that single row.
     */
    @Override
    public void setState(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, patchRedirect, false, 9851, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (pos != -1) {
            adapter.notifyItemChanged(pos);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public IMChatListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Removes the contact from the list if it is present, found by equals through indexOf. It then
     * updates the contact statistics and the unread reminder count, and posts ReadOnlyIntEvent(1).
     * A contact not in the list, or a missing adapter or data, leaves everything unchanged.
     */
    @Override
    public void addEntity(ChatContactInfo contactInfo) {
        if (PatchProxy.proxy(new Object[]{contactInfo}, this, patchRedirect, false, 9852, new Class[]{ChatContactInfo.class}, Void.class).isSupported) {
            return;
        } else if (this.adapter != null && this.adapter.getData() != null) {
            int pos = this.adapter.getData().indexOf(contactInfo);
            if (pos >= 0) {
                this.adapter.removeItem(pos);
                IMChatStatisticsManager.getInstance().onContactRemoved(contactInfo);
                UnreadRemindManager.getInstance().updateUnreadCount(IMChatStatisticsManager.getInstance().getUnreadCount());
                EventBus.getDefault().post(new ReadOnlyIntEvent(1));
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Runs only once, while adapter is still null. It creates the adapter with an empty list,
     * attaches it and observes changes.
     */
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9853, new Class[0], Void.class).isSupported) {
            return;
        } else if (this.adapter == null) {
            this.adapter = new IMChatListAdapter(getContext(), this ,canRefresh());
            synchronized (this) {
                this.adapter.setData(new ArrayList());
            }
            this.recyclerView.setAdapter(this.adapter);
            // Only full changes, inserts and removals recompute the empty state. A single
            // notifyItemChanged does not.
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onChanged() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10018, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    IMChatQuickListView.this.updateEmptyState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, patchRedirect, false, 10019, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
                        return;
                    }
                    IMChatQuickListView.this.updateEmptyState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, patchRedirect, false, 10020, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
                        return;
                    }
                    IMChatQuickListView.this.updateEmptyState();
                }
            });
            // Taps and long presses on rows come back to onItemClick and onItemLongClick of this
            // view.
            this.adapter.setOnItemClickListener(this);
        }
    }

    /**
     * Counts data rows by subtracting header rows from the adapter's item count. For example, 4
     * items with 1 header gives 3, so the title is shown with 3. With 1 item and 1 header the
     * count is 0, so the empty page shows and the title is hidden.
     */
    private void updateEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9854, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.adapter.getItemCount() - this.adapter.getHeaderCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            ((MessageQuickChatHeadView) titleView).setData(this.adapter.getItemCount() - this.adapter.getHeaderCount());
        }
    }

    /**
     * A type of 6 opens the delete confirmation list. Any other type opens a ChooseActionDialog
     * whose delete button records a tracking event, asks the presenter to delete the entity and
     * closes the dialog. Unless patched, it returns true, so the long press is consumed and no
     * click follows.
     */
    @Override
    public boolean onItemLongClick(final View itemView, final IMChatCommonEntity entity, final int position, final int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, entity, new Integer(position), new Integer(type)}, this, patchRedirect, false, 9855, new Class[]{View.class, IMChatCommonEntity.class, Integer.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (type == 6) {
            showDeleteConfirm();
        } else {
            ChooseActionDialog  chooseDialog = new ChooseActionDialog(getContext());
            chooseDialog.setDeleteListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9644, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    Trackers.getInstance().sendTrackData(new TrackMsgDeleteClick());
                    IMChatQuickListView.this.presenter.deleteContact(entity);
                    chooseDialog.dismiss();
                }
            });
            chooseDialog.show();
        }
        return true;
    }

    /**
     * Ignores a tap that comes within 500 ms of the previous one, and ignores null content. It
     * builds the peer's user info from the stored contact JSON, or a minimal one whose nick is the
     * peer id. Then it records the tapped position, sets the current chat contact and opens the
     * chat room.
     */
    @Override
    public void onItemClick(View view, IMChatCommonEntity content, int position, int type) {
        if (PatchProxy.proxy(new Object[]{view, content, new Integer(position), new Integer(type)}, this, patchRedirect, false, 9856, new Class[]{View.class, IMChatCommonEntity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        } else if (ClickUtils.isFastClick(500L, view)) {
        } else {
            if (content == null) {
                return;
            }
            IkLogger.info("IMChatListView", "极速消息列表点击", new Object[0]);
            UserInfoDetailEntity chatUser = IMChatContactEntity.getContact_user_bean(content);
            if (chatUser != null) {
                // The uid is always taken from the entry's peer id, even when the parsed user info
                // has its own uid.
                chatUser.uid = content.getPeer_id();
            } else {
                chatUser = new UserInfoDetailEntity();
                chatUser.uid = content.getPeer_id();
                chatUser.nick = String.valueOf(content.getPeer_id());
            }
            this.selectedPosition = position;
            Intent intent = new Intent(getContext(), IMChatRoomActivity.class);
            // A uid of exactly 1 opens the room with peer_type 0; every other uid uses peer_type
            // 1.
            if (chatUser.uid == 1) {
                intent.putExtra("peer_type", 0);
            } else {
                intent.putExtra("peer_type", 1);
            }
            intent.putExtra("user_info", chatUser);
            intent.putExtra("pv_manner", "otheruc");
            intent.putExtra("gift_show", false);
            intent.putExtra("is_shield", false);
            intent.putExtra("follow_from", "");
            intent.putExtra("pop_up_key_board", false);
            // Set before startActivity so the chat room can read the current contact as it opens.
            CurrentChatHolder.getInstance().setChatContact(content);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void notifyRangeChanged(int id, int size) {
    }

    @Override
    public void refreshData(List<IMChatCommonEntity> contactEntities, List<IMChatCommonEntity> chatListEntities) {
    }

    @Override
    public void onChatListChanged(ChatListEntity chatListEntities) {
        if (PatchProxy.proxy(new Object[]{chatListEntities}, this, patchRedirect, false, 9857, new Class[]{ChatListEntity.class}, Void.class).isSupported) {
            return;
        }
        // Holds the same lock as setData while merging the changed entity into the adapter.
        synchronized (this) {
            this.adapter.upsertNotifyEntity(chatListEntities);
        }
    }

    /**
     * Shows a one-item confirm list labelled with the delete text. Picking it hands the dialog to
     * onConfirmDelete.
     */
    private void showDeleteConfirm() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9858, new Class[0], Void.class).isSupported) {
            return;
        }
        IMChatListConfirmDialog.ConfirmItem item = new IMChatListConfirmDialog.ConfirmItem();
        item.text = "删除";
        item.listener = (dialog, arg) -> onConfirmDelete(dialog, arg);
        new IMChatListConfirmDialog(getContext(), item).show();
    }

    /**
     * Opens a second confirmation dialog with clear and cancel buttons, where each button only
     * dismisses that dialog. Then it closes the item list that opened it.
     */
    private void onConfirmDelete(Dialog dialog, Object arg) {
        if (PatchProxy.proxy(new Object[]{dialog, arg}, this, patchRedirect, false, 9867, new Class[]{Dialog.class, Object.class}, Void.class).isSupported) {
            return;
        }
        DialogUtil.showConfirmDialog(getContext(), null, AppContext.getString(com.seldato.chatlive.R.string.tip_clear_msg), AppContext.getString(com.seldato.chatlive.R.string.str_clear), AppContext.getString(com.seldato.chatlive.R.string.str_common_cancel), new InkeAlertDialog.ButtonListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 9779, new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 9780, new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.dismiss();
    }

    /**
     * Only acts when the list has rows and the handler exists. After 500 ms it rebinds the first
     * row.
     */
    public void onEventMainThread(ImMessageSyncEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 9859, new Class[]{ImMessageSyncEvent.class}, Void.class).isSupported) {
            return;
        }
        if (this.adapter != null && !CollectionUtils.isEmpty(this.adapter.getData()) && this.handler != null) {
            this.handler.postDelayed(() -> initView(), 500L);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9866, new Class[0], Void.class).isSupported) {
            return;
        }
        // Rebinds only position 0, not the whole list.
        this.adapter.notifyItemChanged(0);
    }

    /**
     * Ignored unless firstValue equals 12. Then every entry whose chat user uid, widened to long,
     * equals secondValue gets its last message marked read, and the whole list is redrawn. For
     * example, secondValue 42 marks every entry with uid 42 as read.
     */
    public void onEventMainThread(NumberPairEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 9860, new Class[]{NumberPairEvent.class}, Void.class).isSupported) {
            return;
        } else if (event == null) {
            return;
        } else {
            if (event.firstValue == 12) {
                for (IMChatCommonEntity entity : this.adapter.getData()) {
                    if (((long) entity.getChat_user_bean().uid) == event.secondValue) {
                        entity.getLast_msg_bean().setHasRead(1);
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(ImMessageCarrier event) {
        if (event == null) {
            return;
        }
    }

    public void onEventMainThread(PlainEvent event) {
        if (event == null) {
            return;
        }
    }

    //更新用户来源
    public void onEventMainThread(ImMessageCarrierItem event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 9861, new Class[]{ImMessageCarrierItem.class}, Void.class).isSupported) {
            return;
        } else if (event == null) {
        } else {
            updateSourceTag(event.message);
        }
    }

    /**
     * Finds the first entry whose chat user uid equals the message's peer id and copies in the
     * message's source tag. It serialises the user back to JSON, stores it on the entity and in
     * ChatDataManager, and stops at that match. The list is redrawn even when no entry matched.
     */
    private void updateSourceTag(IMMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 9863, new Class[]{IMMessage.class}, Void.class).isSupported) {
            return;
        } else if (message == null) {
        } else {
            for (IMChatCommonEntity entity : this.adapter.getData()) {
                if (((long) entity.getChat_user_bean().uid) != message.peer_id) {
                    continue;
                } else {
                    entity.getChat_user_bean().source_tag = message.source_tag;
                    String contactInfo = GsonUtils.toJson(entity.getChat_user_bean());
                    entity.setContact_user(contactInfo);
                    synchronized (this) {
                        ChatDataManager.getInstance().updateContactUser(message.peer_id, contactInfo);
                    }
                    break;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null events or events without a message are dropped. Otherwise the presenter is told about
     * the update, and ReadOnlyIntEvent(1) is posted.
     */
    public void onEventMainThread(ImMessageUpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 9864, new Class[]{ImMessageUpdateEvent.class}, Void.class).isSupported) {
            return;
        } else if (event == null || event.imMessage == null) {
            return;
        } else {
            IMMessage imMessage = event.imMessage;
            this.presenter.onMessageUpdated();
            EventBus.getDefault().post(new ReadOnlyIntEvent(1));
        }
    }

    /**
     * Called back by the header view registered in init, and responds with a presenter refresh.
     */
    @Override
    public void onDealFinished() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9865, new Class[0], Void.class).isSupported) {
            return;
        }
        this.presenter.refresh();
    }

}
