/*
 * Shows a pull-to-refresh list of red packets on a coral background. Tapping an item's grab button
 * opens that packet's detail screen, and tapping its user area opens that user's home page.
 * initViews wires the views and the pull handler, then creates the presenter. applyImmerse, a pull
 * gesture and both bus events all reload by calling presenter.init(). The presenter reports back
 * through the RedPacketBaseView callbacks: setAdapter installs the list adapter, showLoading and
 * showError end the pull animation, hideLoading scrolls to the top, and showEmpty/showContent
 * toggle the empty view.
 */
package com.seldato.chatlive.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.hook.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.redpacket.event.RedPacketRefreshEvent;
import com.seldato.chatlive.redpacket.event.RedPacketUpdateEvent;
import com.seldato.chatlive.redpacket.model.RedPacketListFemaleItemModel;
import com.seldato.chatlive.redpacket.model.RedPacketListFemaleItemModel.RedPacketListFemaleItemHolder;
import com.seldato.chatlive.redpacket.presenter.RedPacketListFemalePresenter;
import com.seldato.chatlive.redpacket.presenter.impl.RedPacketListFemalePresenterImpl;
import com.seldato.chatlive.redpacket.view.RedPacketBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 女生抢红包列表页面
 */
@StatusBarStyle
public class RedPacketListFemaleActivity extends ChatBaseActivity implements View.OnClickListener, RedPacketBaseView {
    /**
     * Hot-patch redirect slot read by every PatchProxy.proxy guard in this class; when a guard
     * reports isSupported, the replacement has already run and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned at the end of initViews. applyImmerse, requestRefresh and both onEventMainThread
     * handlers dereference it, so none of them may run before initViews.
     */
    private RedPacketListFemalePresenter presenter;
    /**
     * Dismissible hint card: made visible in initViews and hidden by the close button in onClick;
     * nothing in this class shows it again.
     */
    private View tipLayout;
    private GlobalTitleBar titleBar;
    private View closeButton;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Pull-to-refresh container whose gesture leads to requestRefresh; showLoading and showError
     * end its animation through stopRefresh.
     */
    private InkePullToRefresh refreshLayout;
    /**
     * Message inside emptyView: set once in initViews, while showEmpty and showContent only toggle
     * the container around it.
     */
    private TextView emptyText;
    private View emptyView;
    /**
     * Layout root that receives status bar padding and the same coral background as the title bar.
     */
    private View rootView;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initViews() {
        // Robust hook: if a patched implementation handled the call, skip the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3789, new Class[0], Void.class).isSupported) {
            return;
        }
        rootView = findViewById(com.seldato.chatlive.R.id.ll_root);
        // This id comes from the imported common R class, while every other id here uses the app's
        // own R, written fully qualified.
        titleBar = findViewById(R.id.titlebar);

        StatusBarUtils.setStatusBarPadding(this, rootView);

        titleBar.setTitle("抢红包");
        rootView.setBackgroundColor(Color.parseColor("#FF6661"));
        titleBar.setTitleColor(Color.parseColor("#FFEFBC"));
        titleBar.setBgColor(Color.parseColor("#FF6661"));

        // The title bar's click callback closes the screen through exit().
        titleBar.setOnClick(() -> exit());
        // Activity.getDrawable(int) exists only from API 21, so on older devices setBackButton is
        // never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setBackButton(getDrawable(com.seldato.chatlive.R.mipmap.icon_back_yellow_arrow));
        }

        tipLayout = findViewById(com.seldato.chatlive.R.id.tip_layout);
        closeButton = findViewById(com.seldato.chatlive.R.id.close);
        closeButton.setOnClickListener(this);

        recyclerView = findViewById(com.seldato.chatlive.R.id.recyclerview);
        refreshLayout = findViewById(com.seldato.chatlive.R.id.refresh_layout);
        // The hint card starts visible each time the views are built; only the close button hides
        // it.
        tipLayout.setVisibility(View.VISIBLE);

        // Item spacing from two dimension resources converted to pixels, 16dp and 12dp; the male
        // list passes its 0dp resource as the first value instead.
        HomeMaleRecView.ItemDecoration itemDecor = new HomeMaleRecView.ItemDecoration(
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_16),
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_12));
        recyclerView.addItemDecoration(itemDecor);
        emptyText = findViewById(com.seldato.chatlive.R.id.list_empty_tv);
        emptyView = findViewById(com.seldato.chatlive.R.id.empty_view);

        // One header instance is passed both to setHeaderView and to attachHeader.
        PullRefreshHeaderView pullRefreshHeaderView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(pullRefreshHeaderView);
        refreshLayout.attachHeader(pullRefreshHeaderView);
        // Only onRefreshBegin is overridden, so a completed pull simply becomes a requestRefresh()
        // call.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 3835, new Class[]{PtrFrameLayout.class}, Void.class).isSupported) {
                    return;
                }
                RedPacketListFemaleActivity.this.requestRefresh();
            }
        });

        // Fixed empty message for this screen; unlike the male list it does not depend on an
        // intent type.
        showEmptyText("现在没有可以抢的红包哦!");

        // Assigned only after every view lookup and the pull handler are in place; any reload path
        // that ran before this line would find presenter null.
        presenter = new RedPacketListFemalePresenterImpl(this);

        // White rounded-rectangle background with an 8dp corner radius converted to pixels, for
        // example about 24px on a screen with density 3.0.
        tipLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 8f),
                Color.parseColor("#FFFFFF")));
    }

    private void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3804, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    public void showEmptyText(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 3790, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Only changes the text; whether it is visible is decided by showEmpty and showContent.
        emptyText.setText(tip);
    }

    private void requestRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3791, new Class[0], Void.class).isSupported) {
            return;
        }
        // Pull-gesture reload: re-runs presenter.init(), the same call used for the first load and
        // for both bus events.
        presenter.init();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3792, new Class[0], Void.class).isSupported) {
            return;
        }
        // Performs the screen's initial load, so it relies on initViews having created presenter
        // first.
        presenter.init();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3793, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only closeButton registers this listener, and only its id is handled; a click from any
        // other view would do nothing.
        int id = v.getId();
        if (id == com.seldato.chatlive.R.id.close) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Main-thread event handler: each RedPacketUpdateEvent triggers a full reload.
     */
    public void onEventMainThread(RedPacketUpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3794, new Class[]{RedPacketUpdateEvent.class}, Void.class).isSupported) {
            return;
        }
        presenter.init();
    }

    /**
     * Same reload as the update event; each event leads to its own presenter.init() call, so two
     * events in a row mean two reloads.
     */
    public void onEventMainThread(RedPacketRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3795, new Class[]{RedPacketRefreshEvent.class}, Void.class).isSupported) {
            return;
        }
        presenter.init();
    }

    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 3796, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // Receives the adapter through RedPacketBaseView, adds two item click hooks and the
        // load-more row, then attaches a vertical linear layout manager and the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // 点击抢红包按钮进入红包详情
        adapter.addEventHook(new ItemBinder(RedPacketListFemaleItemHolder.class) {
            // Each anonymous class has its own redirect slot, separate from the activity's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                // Bridges the adapter's untyped callback to the typed overload below; the cast
                // assumes the hook fires only for RedPacketListFemaleItemHolder, the class given
                // to the ItemBinder constructor.
                onClick(view, (RedPacketListFemaleItemHolder) cementViewHolder, position, cementModel);
            }

            @Override
            @Nullable
            public List getClickViews(@NonNull CementViewHolder cementViewHolder) {
                // Same bridge for the list of views that should receive this hook's clicks.
                return findClickViews((RedPacketListFemaleItemHolder) cementViewHolder);
            }

            public void onClick(@NonNull View view, @NonNull RedPacketListFemaleItemHolder holder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), model}, this, changeQuickRedirect, false, 3832, new Class[]{View.class, RedPacketListFemaleItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Models of any other type, such as the load-more row, are ignored.
                if (model instanceof RedPacketListFemaleItemModel) {
                    RedPacketListFemaleItemModel itemModel = (RedPacketListFemaleItemModel) model;
                    Intent intent = new Intent(RedPacketListFemaleActivity.this, RedPacketDetailActivity.class);
                    // The detail screen receives the packet id under the extra key rp_id.
                    intent.putExtra("rp_id", itemModel.redPacket.rp_id);
                    RedPacketListFemaleActivity.this.startActivity(intent);
                }
            }

            @Nullable
            public List<? extends View> findClickViews(@NonNull RedPacketListFemaleItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 3833, new Class[]{RedPacketListFemaleItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // Only the grab button triggers this hook; taps elsewhere on the item go to the
                // other hook or nowhere.
                return Arrays.asList(holder.getRedPacketBtn);
            }
        });
        // 点击用户信息进入用户页面
        adapter.addEventHook(new ItemBinder(RedPacketListFemaleItemHolder.class) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                // Same bridge as in the first hook, here leading to the user-page overload below.
                onClick(view, (RedPacketListFemaleItemHolder) cementViewHolder, position, cementModel);
            }

            @Override
            @Nullable
            public List getClickViews(@NonNull CementViewHolder cementViewHolder) {
                return findClickViews((RedPacketListFemaleItemHolder) cementViewHolder);
            }

            public void onClick(@NonNull View view, @NonNull RedPacketListFemaleItemHolder holder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), model}, this, changeQuickRedirect, false, 3746, new Class[]{View.class, RedPacketListFemaleItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (model instanceof RedPacketListFemaleItemModel) {
                    RedPacketListFemaleItemModel itemModel = (RedPacketListFemaleItemModel) model;
                    // Opens the home page of the packet's owner, looked up by the packet's uid.
                    ActivityNavigator.openUserHomeById((Context) RedPacketListFemaleActivity.this, itemModel.redPacket.uid);
                }
            }

            @Nullable
            public List<? extends View> findClickViews(@NonNull RedPacketListFemaleItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 3747, new Class[]{RedPacketListFemaleItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // Only the user info area triggers this hook.
                return Arrays.asList(holder.userInfoView);
            }
        });
        // Load-more footer model shared with the home hall lists.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());

        // The layout manager is set here rather than in initViews, so the recycler view has none
        // until the adapter arrives.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3797, new Class[0], Void.class).isSupported) {
            return;
        }
        // Scrolls back to the first item so a fresh result starts at the top; no loading indicator
        // is touched.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3798, new Class[0], Void.class).isSupported) {
            return;
        }
        // Ends the pull-to-refresh animation; this is the only loading feedback the method gives.
        refreshLayout.stopRefresh();
    }

    @Override
    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3799, new Class[0], Void.class).isSupported) {
            return;
        }
        // A failed load only stops the pull animation; the empty view and the list are left as
        // they are.
        refreshLayout.stopRefresh();
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3800, new Class[0], Void.class).isSupported) {
            return;
        }
        // Shows the empty container with the text set by showEmptyText; the list itself is not
        // hidden here.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3801, new Class[0], Void.class).isSupported) {
            return;
        }
        // Hides the empty container; the list underneath stays as the adapter left it.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        // Layout for this screen; it must contain every id looked up in initViews, or findViewById
        // returns null and the setup calls fail.
        return com.seldato.chatlive.R.layout.layout_red_packet_female_list;
    }
}
