/*
 * Screen showing a paged list of visitors, backed by a VisitorPresenterImpl that it creates. The
 * list's adapter arrives through setAdapter, and refresh, load-more and empty states arrive
 * through the other VisitorListView overrides. initViews wires the title bar and pull-to-refresh
 * and creates the presenter; applyImmerse, each pull and each FinanceUtils event then ask the
 * presenter to refresh. On a row, tapping the hello area plays a heart animation and either sends
 * a greeting or, if the user was already greeted, opens the chat; a tap elsewhere on the row may
 * open the profile. Leaving through the title bar always posts VisitorListClosedEvent, while the
 * back key posts it only for launches flagged is_from_im.
 */
package com.seldato.chatlive.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.model.VisitorItemModel;
import com.seldato.chatlive.discover.presenter.ListPresenterContract;
import com.seldato.chatlive.discover.presenter.impl.VisitorPresenterImpl;
import com.seldato.chatlive.discover.view.VisitorListView;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 谁看过我列表页
 */

public class VisitorListActivity extends ChatBaseActivity implements View.OnClickListener, VisitorListView {

    /**
     * Passed to every PatchProxy.proxy call here. Whenever such a call reports isSupported, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public InkePullToRefresh refreshLayout;

    private GlobalTitleBar titleBar;
    private LoadMoreRecyclerView visitorList;
    private View emptyView;
    private TextView emptyText;


    private ListPresenterContract presenter;

    /**
     * Affects only whether onBackPressed posts the close event.
     */
    private boolean isFromIm;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_visitor_list;
    }

    @Override
    public void initViews() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6954, new Class[0], Void.class).isSupported) {
            return;
        }

        // A missing intent or missing extras leave isFromIm false.
        if (getIntent()!=null) {
            Bundle extras = getIntent().getExtras();
            if (extras!=null) {
                isFromIm = extras.getBoolean("is_from_im", false);
            }
        }
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        // The title-bar button leaves through finishWithEvent, which posts the close event
        // whatever isFromIm says.
        titleBar.setOnClick(() -> VisitorListActivity.this.finishWithEvent());
        titleBar.setTitle("谁看过我");
        refreshLayout = (InkePullToRefresh) findViewById(com.seldato.chatlive.R.id.refresh_layout);

        emptyText = (TextView) findViewById(com.seldato.chatlive.R.id.list_empty_tv);

        PullRefreshHeaderView pullRefreshHeaderView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(pullRefreshHeaderView);
        refreshLayout.addPtrUIHandler(pullRefreshHeaderView);
        emptyView = findViewById(com.seldato.chatlive.R.id.empty_view);

        // A pull calls reloadData, which asks the presenter for new data.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (PatchProxy.proxy(new Object[]{ptrFrameLayout}, this, changeQuickRedirect, false, 6947, new Class[]{PtrFrameLayout.class}, Void.class).isSupported) {
                    return;
                }
                VisitorListActivity.this.reloadData();
            }
        });

        visitorList = (LoadMoreRecyclerView) findViewById(com.seldato.chatlive.R.id.visitor_list);

        // Created last. reloadData, applyImmerse and the adapter callbacks all dereference
        // presenter, so they rely on initViews having run before them.
        presenter = new VisitorPresenterImpl(this);

    }

    private void finishWithEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6969, new Class[0], Void.class).isSupported) {
            return;
        }
        // The event is posted to the default EventBus before the activity finishes.
        EventBus.getDefault().post(new VisitorListClosedEvent());
        finish();
    }

    private void reloadData() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6955, new Class[0], Void.class).isSupported) {
            return;
        }

        presenter.refresh();
        // resetRefresh is called right after the request starts, without waiting for it. The
        // refresh indicator is completed later in onRefreshFinished or showVisitorLimit.
        refreshLayout.resetRefresh();
    }

    @Override
    public void applyImmerse() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6956, new Class[0], Void.class).isSupported) {
            return;
        }

        // Issues the first refresh, so the list loads without the user pulling.
        presenter.refresh();
    }

    @Override
    public void setAdapter(final SimpleCementAdapter adapter) {

        if(PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6957, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }

        // Two click paths exist: a tap on the whole row goes to onItemClick, and a tap on the
        // hello area goes to the event hook below.
        adapter.setOnItemClickListener((view, holder1, position, cementModel) -> onItemClick(view, holder1, position, cementModel));

        adapter.addEventHook(new ItemBinder<VisitorItemModel.VisitorItemHolder>(VisitorItemModel.VisitorItemHolder.class) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull VisitorItemModel.VisitorItemHolder holder, int position, @NonNull CementModel cementModel) {
                if(PatchProxy.proxy(new Object[]{view, holder,position,cementModel}, this, changeQuickRedirect, false, 6779, new Class[]{View.class,VisitorItemModel.VisitorItemHolder.class,Integer.class,CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Other models, such as the CommonLoadMoreModel footer, are ignored.
                if (cementModel instanceof VisitorItemModel) {
                    final VisitorItemModel item = (VisitorItemModel) cementModel;
                    // The animation plays on every tap, whether or not the user was already
                    // greeted.
                    AnimatorSet animatorSet = playGreetAnimation(holder);

                    if (!item.userInfo.have_greet) {
                        // The row is redrawn when the animation ends; only a successful greet
                        // marks it greeted. The listener is added after start, but the end comes
                        // 800 ms later, so it is still received.
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onAnimationEnd(Animator animator) {
                                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 6935, new Class[]{Animator.class}, Void.class).isSupported) {
                                    return;
                                }
                                adapter.notifyModelChanged(item);
                            }
                        });

                        GreetManager.greet(VisitorListActivity.this, item.userInfo, new GreetManager.GreetCallback() {
                            @Override
                            public void greetSuccess() {
                                // Sets the flag and redraws the row in case the animation has
                                // already ended.
                                item.userInfo.have_greet = true;
                                adapter.notifyModelChanged(item);
                            }
                        });
                    } else {
                        // An already greeted row opens the chat room instead of greeting again.
                        ActivityNavigator.openChatRoomDefault(VisitorListActivity.this, item.userInfo);
                    }
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickTargets(@NonNull VisitorItemModel.VisitorItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6780, new Class[]{VisitorItemModel.VisitorItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // Limits the hook's onClick to the hello layout.
                return Arrays.asList(holder.helloLayout);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        visitorList.setLayoutManager(layoutManager);

        // Scrolling to the end asks the presenter for the next page. The footer model and this
        // listener are set before the adapter is attached to the list.
        visitorList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void loadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6936, new Class[0], Void.class).isSupported) {
                    return;
                }
                presenter.loadMore();
            }
        });
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        visitorList.setAdapter(adapter);
    }

    private void onItemClick(View view, CementViewHolder holder1, int position, CementModel model) {

        if (PatchProxy.proxy(new Object[]{view, holder1, position, model}, this, changeQuickRedirect, false, 6968, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }

        // Opens the profile only when presenter.shouldLimitVisitors() returns true; when it
        // returns false, the tap does nothing.
        if (!presenter.shouldLimitVisitors()) {
            return;
        }

        if (model instanceof VisitorItemModel) {
            ActivityNavigator.openUserHome(this, ((VisitorItemModel) model).userInfo);
        }
    }

    @Override
    public void onRefreshFailed() {
    }

    /**
     * Builds six animators, starts them together and returns the running set so the caller can
     * listen for its end. The heart icon fades from 1 to 0, rises 30 dp converted to pixels and
     * doubles in both scales over 800 ms. The hello layout pulses from 1 to 1.2 and back over 300
     * ms, so the whole set ends after 800 ms.
     */
    private AnimatorSet playGreetAnimation(VisitorItemModel.VisitorItemHolder holder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6958, new Class[]{VisitorItemModel.VisitorItemHolder.class}, AnimatorSet.class);
        if(proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(holder.heartIconAnimView, "alpha", 1f, 0f);
        objectAnimator0.setDuration(800);

        ObjectAnimator objectAninator1 = ObjectAnimator.ofFloat(holder.heartIconAnimView, "translationY", 0, -DensityUtils.dp2px(this, 30f));
        objectAninator1.setDuration(800);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(holder.heartIconAnimView, "scaleY", 1f, 2f);
        objectAnimator2.setDuration(800);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(holder.heartIconAnimView, "scaleX", 1f, 2f);
        objectAnimator3.setDuration(800);

        ObjectAnimator objectAnimator00 = ObjectAnimator.ofFloat(holder.helloLayout, "scaleX", 1f, 1.2f, 1f);
        objectAnimator00.setDuration(300);

        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(holder.helloLayout, "scaleY", 1f, 1.2f, 1f);
        objectAnimator01.setDuration(300);

        set.playTogether(objectAnimator0, objectAninator1, objectAnimator2, objectAnimator3, objectAnimator00, objectAnimator01);

        set.start();

        return set;
    }

    @Override
    public void showEmptyView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6959, new Class[0], Void.class).isSupported) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideEmptyView() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6960, new Class[0], Void.class).isSupported) {
            return;
        }

        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void onLoadMoreSuccess() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6961, new Class[0], Void.class).isSupported) {
            return;
        }

        // Called after a page has arrived; onLoadMoreEmpty below calls endLoadMore instead when no
        // further items come.
        visitorList.completeLoadMore();
    }

    @Override
    public void onLoadMoreEmpty() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6962, new Class[0], Void.class).isSupported) {
            return;
        }

        visitorList.endLoadMore();
    }

    @Override
    public void showVisitorLimit(boolean limit) {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Void.class).isSupported) {
            return;
        }

        // Pull-to-refresh is enabled only when shouldLimitVisitors() returns true, the same check
        // onItemClick uses.
        if (!presenter.shouldLimitVisitors()) {
            refreshLayout.setPullRefreshEnable(false);
        } else {
            refreshLayout.setPullRefreshEnable(true);
        }

        // Then the refresh indicator is completed and the list returns to the top, as in
        // onRefreshFinished.
        refreshLayout.completeRefresh();
        visitorList.scrollToPosition(0);
    }

    @Override
    public void onRefreshFinished() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6964, new Class[0], Void.class).isSupported) {
            return;
        }

        refreshLayout.completeRefresh();
        // Scrolls to the first row so the refreshed items are seen from the top.
        visitorList.scrollToPosition(0);

    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6965, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        switch (v.getId()) {

        }
    }

    @Override
    public void onBackPressed() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6966, new Class[0], Void.class).isSupported) {
            return;
        }

        // The default back handling runs first; the close event follows only when isFromIm is
        // true.
        super.onBackPressed();
        if (isFromIm) {
            EventBus.getDefault().post(new VisitorListClosedEvent());
        }
    }

    /**
     * By EventBus naming convention, a method called onEventMainThread receives events of its
     * parameter type on the main thread. Any FinanceUtils event reloads the list the same way a
     * pull does.
     */
    public void onEventMainThread(FinanceUtils event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6967, new Class[]{FinanceUtils.class}, Void.class).isSupported) {
            return;
        }

        reloadData();
    }

}
