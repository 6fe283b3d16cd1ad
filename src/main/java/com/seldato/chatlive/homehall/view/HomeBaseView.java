/*
 * Drives a paged home list tab by wiring a pull-to-refresh frame, a load-more RecyclerView and an
 * empty-state view to a presenter of type T. The presenter is told to refresh or load more, and it
 * calls back through the HomeView methods to show or hide the list and empty view and to end
 * refresh or load-more. onInit must run first because it looks up every view the other methods
 * use, and presenter must be non-null before onShow, a refresh or a load-more fires. Scroll
 * callbacks update shared state (totalScrollY, scrollOffset, firstVisiblePosition), which feeds a
 * tab position listener and a margin-moved view. For HomeMaleRecView and HomeFemaleRecView the
 * same state also slides a top bar away or back.
 */
package com.seldato.chatlive.homehall.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.presenter.impl.BasePagedPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class HomeBaseView<T extends BasePagedPresenter> extends BaseTabView implements HomeView {
    public LoadMoreRecyclerView recyclerView;
    /**
     * Set to this in onInit; the instanceof checks on it only tell which subclass is running.
     */
    private HomeBaseView currentView;
    public InkePullToRefresh pullToRefresh;
    private View emptyView;
    private TextView emptyText;
    /**
     * Written by both scroll callbacks; the top bar show and hide decisions read it.
     */
    private int firstVisiblePosition;
    protected Context context;
    public TabPagerAdapter.PositionListener tabScrollListener;
    public int tabIndex;

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * The listener only receives totalScrollY for this tabIndex when the view is a HomeMaleRecView
     * or HomeFemaleRecView.
     */
    public void setTabInfo(int tabIndex, TabPagerAdapter.PositionListener listener) {
        this.tabIndex = tabIndex;
        this.tabScrollListener = listener;
    }

    public HomeBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The content view must be inflated before the findViewById lookups below; subclasses can
        // swap the layout through getLayoutId and run their own lookups in setupViews, which runs
        // before the base lookups.
        setContentView(getLayoutId());
        setupViews();
        currentView = this;
        // Reused on every scroll event to reposition moveView, so only topMargin changes after
        // this point.
        moveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 101.0f));
        pullToRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        emptyText = (TextView) findViewById(R.id.list_empty_tv);
        PullRefreshHeaderView pullRefreshHeaderView = new PullRefreshHeaderView(getContext());
        pullToRefresh.setHeaderView(pullRefreshHeaderView);
        pullToRefresh.addHeaderHandler(pullRefreshHeaderView);
        emptyView = findViewById(R.id.list_empty_layout);
        // A pull calls refreshData, which calls presenter.refresh; topView is non-null only for
        // the two subclasses that look it up at the end of onInit.
        pullToRefresh.setPtrHandler(new TabAwareRefreshChecker(pullToRefresh, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
                if (topView != null) {
                    topView.refresh();
                }
            }
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // setOnScrollListener replaces any earlier listener of this kind, while bindAdapter later
        // uses addOnScrollListener, so both listeners receive events.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Accumulates signed dy across every scroll; no code in this class resets it.
                totalScrollY = totalScrollY + dy;
                if (tabScrollListener != null && (HomeBaseView.this instanceof HomeMaleRecView
                        || HomeBaseView.this instanceof HomeFemaleRecView)) {
                    tabScrollListener.onPositionChanged(tabIndex, totalScrollY);
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // Checked in order: being at the top wins, then the bottom, and the dy thresholds
                // apply only mid-list. For example, dy of -25 shows the bar, dy of 10 does nothing
                // and dy of 16 hides it.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                    // Reset before dy is added below, so at the top scrollOffset ends up equal to
                    // this event's dy.
                    scrollOffset = 0;
                } else if (!recyclerView.canScrollVertically(1)) {
                    //滚动的底部
                    onScrolledToEnd();
                } else if (dy < -20) {
                    onScrollShowTop();
                } else if (dy > 15) {
                    onScrollHideTop();
                }
                scrollOffset += dy;
                if (moveView != null) {
                    // Shifts moveView up by the scrolled distance from an 81dp base. At density 2,
                    // 81dp is 162px, so a scrollOffset of 100 gives a margin of 62px. Once the
                    // first item is fully visible, the offset and margin snap back to the base.
                    moveLayoutParams.topMargin = DensityUtils.dp2px(context, 81.0f) - scrollOffset;
                    moveView.setLayoutParams(moveLayoutParams);
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollOffset = 0;
                        moveLayoutParams.topMargin = DensityUtils.dp2px(context, 81.0f) - scrollOffset;
                        moveView.setLayoutParams(moveLayoutParams);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Near the top of the list the function bar is hidden at once without animating;
                // topShown is left unchanged.
                if (firstVisiblePosition < 2 && (currentView instanceof HomeMaleRecView || currentView instanceof HomeFemaleRecView) && functionsContainer != null) {
                    functionsContainer.setVisibility(View.GONE);
                }
            }
        });
        // Only these two subclasses have the function bar and top view. The cast requires the
        // context to be a FragmentActivity, or a ClassCastException is thrown.
        if (currentView instanceof HomeMaleRecView || currentView instanceof HomeFemaleRecView) {
            functionsContainer = (View) findViewById(R.id.container_functions);
            topView = (HomeTopView) findViewById(R.id.home_top_view_new);
            topView.bindActivity((FragmentActivity) getContext());
        }
    }

    private View moveView;
    private View functionsContainer;
    private RelativeLayout.LayoutParams moveLayoutParams;
    private HomeTopView topView;
    private boolean topShown = true;
    private long previousScrollTime;
    private long lastScrollTime;
    int scrollOffset = 0;
    private boolean scrollIdle = true;
    public int totalScrollY = 0;
    int topInset = 45;
    int bottomInset = 45;
    /**
     * Evaluated once at construction as 250 - 45 - 45 = 160, so later changes to the insets do not
     * update it.
     */
    int contentHeight = 250 - topInset - bottomInset;

    /**
     * Each guard returns early, so a second call while hidden or animating does nothing. The bar
     * slides from 0 to -170dp over 500ms, and topShown, visibility and animating are only updated
     * when the animation ends.
     */
    private void hideTopBar() {
        if (!topShown) {
            return;
        }
        if (animating) {
            return;
        }
        if (topView == null) return;
        animating = true;
        // Converts 170dp to pixels for the current screen density.
        int hideHeight = DensityUtils.dp2px(context, 170.0f);
        ObjectAnimator animation = new ObjectAnimator();
        ObjectAnimator animMenu = ObjectAnimator.ofFloat(functionsContainer, "translationY", new float[]{0.0f, -hideHeight});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(new Animator[]{animMenu});
        animationSet.setDuration(500);
        animationSet.start();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topShown = false;
                functionsContainer.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Set true when either bar animation starts and cleared in its end callback; while it is true,
     * hideTopBar and showTopBar both return early.
     */
    private boolean animating;

    /**
     * The views are made visible before animating so the slide from -70dp to 0 can be seen.
     */
    private void showTopBar() {
        if (topShown) {
            return;
        }
        if (topView == null) return;
        if (animating) {
            return;
        }
        functionsContainer.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        animating = true;
        int showHeight = DensityUtils.dp2px(context, 70.0f);
        ObjectAnimator animation = new ObjectAnimator();
        ObjectAnimator animMenu = ObjectAnimator.ofFloat(functionsContainer, "translationY", new float[]{-showHeight, 0f});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(new Animator[]{animMenu});
        animationSet.setDuration(500);
        animationSet.start();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the list has moved past its second item, the bar stays shown. Otherwise the
                // bar is hidden again and snapped to -70dp with a zero-length animation, so the
                // next show starts from that offset.
                if (firstVisiblePosition > 1) {
                    topShown = true;
                    functionsContainer.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                } else {
                    // Near the top of the list: hide the bar again and reset its offset instantly
                    topShown = false;
                    functionsContainer.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    animation = new ObjectAnimator();
                    ObjectAnimator animMenu = ObjectAnimator.ofFloat(functionsContainer, "translationY", new float[]{0f, -showHeight});
                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.playTogether(new Animator[]{animMenu});
                    animationSet.setDuration(0);
                    animationSet.start();
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void onScrolledToTop() {
    }

    /**
     * No show happens while the first visible item is at position 0 or 1, matching the hide done
     * near the top by onScrollStateChanged.
     */
    private void onScrollShowTop() {
        if (currentView instanceof HomeMaleRecView || currentView instanceof HomeFemaleRecView) {
            if (firstVisiblePosition < 2) {
                return;
            }
            showTopBar();

        }
    }

    private void onScrollHideTop() {
        if (currentView instanceof HomeMaleRecView || currentView instanceof HomeFemaleRecView) {
            // Hiding is skipped near the top because the scroll-state listener already hides the
            // function bar there.
            if (firstVisiblePosition > 1) {
                hideTopBar();
            }
        }
    }

    private void onScrolledToEnd() {
        // This runs for every subclass, but hideTopBar returns early when topView is null, which
        // is the case for all but the two subclasses.
        hideTopBar();
    }


    public void setEmptyViewResult(String string) {
        emptyText.setText(string);
    }

    @Override
    public void initView() {
        super.initView();
        // Jumps to the top and starts a refresh; the refresh frame then calls onRefreshBegin,
        // which asks the presenter for fresh data.
        recyclerView.scrollToPosition(0);
        pullToRefresh.startRefresh();
    }


    public int getLayoutId() {
        return R.layout.layout_home_view;
    }

    public void setupViews() {
    }

    public T presenter;

    private boolean shown;

    /**
     * Only the first call does anything; later calls skip both the presenter refresh and
     * super.onShow.
     */
    @Override
    public void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        presenter.refresh();
        super.onShow();
    }

    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        // Reaching the end of the list forwards to the presenter, which later answers through
        // finishLoadMore or resetLoadMore.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.loadMore();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag starting from idle records its start time and reports the previous one
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && HomeBaseView.this.scrollIdle) {
                    HomeBaseView.this.previousScrollTime = HomeBaseView.this.lastScrollTime;
                    HomeBaseView.this.lastScrollTime = System.currentTimeMillis();
                    // Passes the start time of the previous drag, which is 0 on the first drag
                    // because lastScrollTime starts at 0.
                    HomeBaseView.this.refreshVisibleItems(HomeBaseView.this.previousScrollTime);
                }

                // Updated after the check above, so the check sees the state before this change.
                HomeBaseView.this.scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        // Gives the adapter the footer model used for the load-more row.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
    }

    public void setPullRefreshEnable(boolean enable) {
        pullToRefresh.setPullRefreshEnable(enable);
    }

    @Override
    public void finishRefresh() {
        // Ends the pull-to-refresh state; hideRefreshing below does the same.
        pullToRefresh.completeRefresh();
    }


    @Override
    public void hideRefreshing() {
        pullToRefresh.completeRefresh();
    }


    @Override
    public void showList() {
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public void hideList() {
        recyclerView.setVisibility(GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        recyclerView.finishLoadMore();
    }

    @Override
    public void resetLoadMore() {
        recyclerView.resetLoadMore();
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * moveView may stay null, in which case scrolling only updates scrollOffset and moves no view.
     */
    public void setMoveView(View moveView) {
        this.moveView = moveView;
    }

}
