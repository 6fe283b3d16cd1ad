/*
 * Shows a pull-to-refresh list of red packets in one of two modes, picked by the intent extra
 * type: 1 lists the user's own packets, and 2 lists all packets with a dismissible hint card.
 * initViews builds the views, creates the presenter and records a list-shown tracking event.
 * applyImmerse reads the type, sets the title, empty text and presenter type, then loads. Pulling
 * and each RedPacketSentEvent reload through presenter.init(). The presenter reports back through
 * RedPacketBaseView, and the send button opens SendRedPacketActivity.
 */
package com.seldato.chatlive.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackPacketListShow;
import com.seldato.chatlive.common.track.TrackPacketSendentryClick;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.redpacket.event.RedPacketSentEvent;
import com.seldato.chatlive.redpacket.model.RedPacketListBottomModel;
import com.seldato.chatlive.redpacket.model.RedPacketListMaleItemModel;
import com.seldato.chatlive.redpacket.presenter.RedPacketListMalePresenter;
import com.seldato.chatlive.redpacket.presenter.impl.RedPacketListMalePresenterImpl;
import com.seldato.chatlive.redpacket.view.RedPacketBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 男生红包列表页面
 */
@StatusBarStyle
public class RedPacketListMaleActivity extends ChatBaseActivity implements View.OnClickListener, RedPacketBaseView {
    /**
     * Hot-patch redirect slot read by every PatchProxy.proxy guard in this class; when a guard
     * reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * applyImmerse passes it the list type through setType before the first init(); later reloads
     * call init() without setting the type again.
     */
    private RedPacketListMalePresenter presenter;
    private View tipLayout;
    private GlobalTitleBar titleBar;
    private View closeButton;
    /**
     * Gradient send button that opens the send screen and records a tracking event.
     */
    private Button sendButton;
    private LoadMoreRecyclerView recyclerView;
    private InkePullToRefresh refreshLayout;
    /**
     * Read from the intent extra type in applyImmerse and 0 when absent; only 1 and 2 change the
     * screen.
     */
    private int listType;
    private TextView emptyText;
    private View emptyView;
    /**
     * Holds the ll_root layout root, which is padded for the status bar and given the title bar's
     * coral background.
     */
    private View headerView;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initViews() {
        // Robust hook: if a patched implementation handled the call, skip the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3805, new Class[0], Void.class).isSupported) {
            return;
        }
        headerView = findViewById(com.seldato.chatlive.R.id.ll_root);
        titleBar = findViewById(R.id.titlebar);
        sendButton = findViewById(com.seldato.chatlive.R.id.send_btn);

        StatusBarUtils.setStatusBarPadding(this, headerView);

        // Default title, kept for any type other than 1 or 2; showTipByType replaces it otherwise.
        titleBar.setTitle("红包");

        headerView.setBackgroundColor(Color.parseColor("#FF6661"));
        titleBar.setTitleColor(Color.parseColor("#FFEFBC"));
        titleBar.setBgColor(Color.parseColor("#FF6661"));

        titleBar.setOnClick(() -> exit());

        // Activity.getDrawable(int) exists only from API 21, so older devices skip setBackButton.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setBackButton(getDrawable(com.seldato.chatlive.R.mipmap.icon_back_yellow_arrow));
        }

        tipLayout = findViewById(com.seldato.chatlive.R.id.tip_layout);
        // White background with an 8dp corner radius converted to pixels, for example about 24px
        // at density 3.0.
        tipLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 8f),
                Color.parseColor("#FFFFFF")));
        closeButton = findViewById(com.seldato.chatlive.R.id.close);

        // Gradient background between two warm colours with a 25dp corner radius.
        sendButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(this, 25f),
                Color.parseColor("#FFBE72"), Color.parseColor("#FF615C")));
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        recyclerView = findViewById(com.seldato.chatlive.R.id.recyclerview);
        refreshLayout = findViewById(com.seldato.chatlive.R.id.refresh_layout);

        // Item spacing from two dimension resources, 0dp and 12dp, where the female list uses 16dp
        // for the first value.
        HomeMaleRecView.ItemDecoration itemDecor = new HomeMaleRecView.ItemDecoration(
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_0),
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_12));
        recyclerView.addItemDecoration(itemDecor);

        // Created here, but nothing in initViews calls it; the first load waits for applyImmerse
        // or a pull.
        presenter = new RedPacketListMalePresenterImpl(this);
        emptyText = findViewById(com.seldato.chatlive.R.id.list_empty_tv);
        emptyView = findViewById(com.seldato.chatlive.R.id.empty_view);


        PullRefreshHeaderView pullRefreshHeaderView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(pullRefreshHeaderView);
        refreshLayout.attachHeader(pullRefreshHeaderView);
        // Only onRefreshBegin is overridden, so a completed pull becomes requestRefresh().
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 3834, new Class[]{PtrFrameLayout.class}, Void.class).isSupported) {
                    return;
                }
                RedPacketListMaleActivity.this.requestRefresh();
            }
        });

        // Records one list-shown tracking event each time the views are built.
        Trackers.getInstance().sendTrackData(new TrackPacketListShow());
    }

    private void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3820, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    public void showEmptyText(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 3806, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Only changes the text; visibility is handled by showEmpty and showContent.
        emptyText.setText(tip);
    }

    private void requestRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3807, new Class[0], Void.class).isSupported) {
            return;
        }
        // Reloads without calling setType, so the type chosen in applyImmerse still applies.
        presenter.init();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3808, new Class[0], Void.class).isSupported) {
            return;
        }
        // Order matters: showTipByType must hand the type to the presenter before init() requests
        // data.
        Intent intent = getIntent();
        // Without an intent the screen never loads, sets no type and leaves the per-user flag
        // untouched.
        if (intent == null) {
            return;
        }
        // A missing extra gives 0, which showTipByType leaves unhandled.
        this.listType = intent.getIntExtra("type", 0);
        showTipByType();
        presenter.init();
        // Writes false under a per-user key: user_first_discover followed by the logged-in uid, so
        // uid 1001 gives user_first_discover1001.
        SharedPrefs.create("user_first_discover" + LoginManager.getInstance().getUid(), true).set(false);

    }

    // type 1：自己发过的红包；type 2：全部红包
    private void showTipByType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3809, new Class[0], Void.class).isSupported) {
            return;
        }
        // Case 1 hides the hint card and asks for the me list; case 2 shows the card and asks for
        // all. The default case calls nothing, so setType is never called and the empty text keeps
        // whatever the layout holds.
        switch (listType) {
            case 1:
                showEmptyText("你还没有发过红包哦！");
                titleBar.setTitle("我的录制");
                presenter.setType("me");
                tipLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleBar.setTitle("美女为你录");
                presenter.setType("all");
                tipLayout.setVisibility(View.VISIBLE);
                showEmptyText("你来做第一个发红包的人吧！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3810, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Any id other than close falls through to the send_btn test; the click is tracked after
        // the send screen is started.
        if (id != com.seldato.chatlive.R.id.close) {
            if (id == com.seldato.chatlive.R.id.send_btn) {
                startActivity(new Intent(this, SendRedPacketActivity.class));
                Trackers.getInstance().sendTrackData(new TrackPacketSendentryClick());
            }
        } else {
            tipLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 3811, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // Unlike the female list, the whole row is clickable through one item click listener, and
        // a bottom footer follows the load-more row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel<?> cementModel) {
                if (PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 3736, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Other models, such as the load-more or bottom footer rows, are ignored.
                if (cementModel instanceof RedPacketListMaleItemModel) {
                    RedPacketListMaleItemModel itemModel = (RedPacketListMaleItemModel) cementModel;
                    Intent intent = new Intent(RedPacketListMaleActivity.this, RedPacketDetailActivity.class);
                    // The detail screen receives the packet id under the extra key rp_id, the same
                    // key the female list uses.
                    intent.putExtra("rp_id", itemModel.redPacket.rp_id);
                    RedPacketListMaleActivity.this.startActivity(intent);
                }
            }
        });
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        // Extra bottom footer row, added after the load-more model.
        adapter.addFooterModel(new RedPacketListBottomModel());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3812, new Class[0], Void.class).isSupported) {
            return;
        }
        // Scrolls back to the first item; no loading indicator is touched.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], Void.class).isSupported) {
            return;
        }
        // Ends the pull-to-refresh animation; this is the only loading feedback the method gives.
        refreshLayout.stopRefresh();
    }

    @Override
    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3814, new Class[0], Void.class).isSupported) {
            return;
        }
        // A failed load only stops the pull animation, leaving the list and empty view as they
        // are.
        refreshLayout.stopRefresh();
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3815, new Class[0], Void.class).isSupported) {
            return;
        }
        // Shows the empty container with the text chosen by showTipByType, or the layout's own
        // text for other types.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3816, new Class[0], Void.class).isSupported) {
            return;
        }
        // Hides the empty container; the list stays as the adapter left it.
        emptyView.setVisibility(View.GONE);
    }

    public void onEventMainThread(RedPacketSentEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3819, new Class[]{RedPacketSentEvent.class}, Void.class).isSupported) {
            return;
        }
        // Reloads after a red packet is sent, keeping the type already set in the presenter.
        presenter.init();
    }


    @Override
    public int getLayoutId() {
        // Layout for this screen; it must contain every id looked up in initViews, including
        // send_btn.
        return com.seldato.chatlive.R.layout.layout_red_packet_list;
    }
}
