/*
 * Shows a pull-to-refresh, paged list of users who liked the current user, with a greet button on
 * each row. A LoveMePresenterImpl built in initViews drives the data and reports back through the
 * LoveMeView methods here. setAdapter wires row taps, the greet hook and load-more paging onto the
 * adapter it receives. A reload can come from a pull gesture, a FinanceUtils event or
 * applyImmerse, and each refresh or load-more result ends the matching spinner. Leaving by the
 * title bar or by the back key posts a VisitorListClosedEvent.
 */
package com.seldato.chatlive.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.homehall.presenter.RefreshablePresenter;
import com.seldato.chatlive.discover.presenter.impl.LoveMePresenterImpl;
import com.seldato.chatlive.discover.view.LoveMeView;
import com.seldato.chatlive.finance.FinanceUtils;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

public class LoveMeListActivity extends ChatBaseActivity implements View.OnClickListener, LoveMeView {

    private GlobalTitleBar titleBar;
    /**
     * Public, unlike the other views; onRefreshBegin, refreshData and both refresh callbacks drive
     * its spinner.
     */
    public InkePullToRefresh refreshLayout;
    private LoadMoreRecyclerView visitorList;
    /**
     * Typed as RefreshablePresenter, so only refresh and loadMore are called on it here.
     */
    private RefreshablePresenter presenter;
    /**
     * Shown and hidden only through the presenter's empty-view callbacks.
     */
    private View emptyView2;
    private TextView emptyText;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_love_me_list;
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.titlebar);
        // Closing from the title bar goes through closeAndNotify, so listeners hear of it just as
        // they do for the back key.
        titleBar.setOnClick(this::closeAndNotify);
        titleBar.setTitle("喜欢我的人");
        refreshLayout = findViewById(R.id.refreshlayout);
        emptyText = findViewById(com.seldato.chatlive.R.id.list_empty_tv);
        // The same header view is set as the header and added as a UI handler, so it both draws
        // the header and receives pull progress.
        PullRefreshHeaderView headerView = new PullRefreshHeaderView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        emptyView2 = findViewById(R.id.emptyview);
        // onRefreshBegin runs once the user pulls past the refresh point, and reloads through
        // refreshData.
        refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshData();
            }
        });
        visitorList = findViewById(com.seldato.chatlive.R.id.visitor_list);
        // Created after every view is found, because the presenter reports back into those views.
        presenter = new LoveMePresenterImpl(this);
    }

    private void closeAndNotify() {
        EventBus.getDefault().post(new VisitorListClosedEvent());
        finish();
    }

    /**
     * Asks the presenter for new data and shows the refresh spinner; onRefreshFinished or
     * onRefreshFailed closes it again.
     */
    private void refreshData() {
        presenter.refresh();
        refreshLayout.autoRefresh();
    }

    @Override
    public void applyImmerse() {
        // Starts a reload through the presenter alone, without the spinner that refreshData shows.
        presenter.refresh();
    }

    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        // A tap anywhere on a row except the hello button opens that user's home page through
        // onItemClick.
        adapter.setOnItemClickListener(this::onItemClick);
        // This event hook takes taps on the views listed by getClickableViews; here that is only
        // the hello button.
        adapter.addEventHook(new ItemBinder<LoveMeItemModel.LoveMeItemHolder>(LoveMeItemModel.LoveMeItemHolder.class) {
            @Override
            public void bindItem(@NonNull View view, @NonNull LoveMeItemModel.LoveMeItemHolder itemViewHolder, int position, @NonNull CementModel cementModel) {
                if (cementModel instanceof LoveMeItemModel) {
                    LoveMeItemModel model = (LoveMeItemModel) cementModel;
                    // The animation plays on every tap of the hello button, whether or not the
                    // user has been greeted.
                    AnimatorSet set = playGreetAnimation(itemViewHolder);
                    // First tap greets the user; once greeted, the tap opens the chat instead
                    if (!model.userInfo.have_greet) {
                        // The row goes back to the adapter when the animation ends; only a
                        // successful greet marks it greeted, so a failed one can be retried. The
                        // set runs 800 ms, so adding this listener after start() still gets
                        // onAnimationEnd.
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                adapter.notifyModelChanged(model);
                            }
                        });
                        GreetManager.greet(LoveMeListActivity.this, model.userInfo, new GreetManager.GreetCallback() {
                            @Override
                            public void greetSuccess() {
                                // Only the success path sets the flag, and redraws the row in case
                                // the animation has already ended.
                                model.userInfo.have_greet = true;
                                adapter.notifyModelChanged(model);
                            }
                        });
                    } else {
                        ActivityNavigator.openChatRoomDefault(LoveMeListActivity.this, model.userInfo);
                    }
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickableViews(@NonNull LoveMeItemModel.LoveMeItemHolder holder) {
                // Only helloLayout is routed to bindItem; the rest of the row stays with the item
                // click listener.
                return Arrays.asList(holder.helloLayout);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        visitorList.setLayoutManager(manager);
        // Reaching the end of the list asks the presenter for the next page; onLoadMoreSuccess or
        // onLoadMoreEmpty then ends that request on the list.
        visitorList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.loadMore();
            }
        });
        // Supplies the footer row that the adapter shows while a page loads.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        visitorList.setAdapter(adapter);
    }

    /**
     * Opens the profile of the row's user, and skips rows that carry no user info.
     */
    private void onItemClick(View view, CementViewHolder cementViewHolder, int position, CementModel cementModel) {
        if (cementModel instanceof LoveMeItemModel) {
            LoveMeItemModel in_dataBean = (LoveMeItemModel) cementModel;
            if (in_dataBean != null && in_dataBean.userInfo != null) {
                ActivityNavigator.openUserHome(this, in_dataBean.userInfo);
            }
        }
    }

    /**
     * Plays the greet effect on a row and returns the running set so callers can attach listeners.
     * Over 800 ms the heart icon fades from 1 to 0, rises 30 dp and grows to twice its size. Over
     * 300 ms the hello button swells to 1.2 times its size and back. All six animators start
     * together, so the whole set ends at 800 ms.
     */
    private AnimatorSet playGreetAnimation(LoveMeItemModel.LoveMeItemHolder itemHolder) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "alpha", 1f, 0f);
        animatorAlpha.setDuration(800);
        // Negative, so the heart moves up; dipToPx turns 30 dp into pixels for this screen.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "translationY", 0f, -DensityUtils.dipToPx(this, 30));
        animator3.setDuration(800);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "scaleY", 1, 2);
        animatorScaleY.setDuration(800);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "scaleX", 1, 2);
        animatorScaleX.setDuration(800);
        ObjectAnimator animatorHelloScaleX = ObjectAnimator.ofFloat(itemHolder.helloLayout, "scaleX", 1, 1.2f, 1f);
        animatorHelloScaleX.setDuration(300);
        ObjectAnimator animatorHelloScaleY = ObjectAnimator.ofFloat(itemHolder.helloLayout, "scaleY", 1, 1.2f, 1f);
        animatorHelloScaleY.setDuration(300);
        set.playTogether(animatorAlpha, animator3, animatorScaleY, animatorScaleX, animatorHelloScaleX, animatorHelloScaleY);
        set.start();
        return set;
    }

    @Override
    public void showEmptyView() {
        emptyView2.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView2.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Ends the footer's loading state after a page has arrived.
        visitorList.loadMoreComplete();
    }

    @Override
    public void onLoadMoreEmpty() {
        // Called when a page comes back with nothing; it resets the list's load-more state.
        visitorList.resetLoadMore();
    }

    @Override
    public void onRefreshFinished() {
        // Success and failure end the same way: the spinner stops and the list jumps back to the
        // first row.
        refreshLayout.refreshComplete();
        visitorList.scrollToPosition(0);
    }

    @Override
    public void onRefreshFailed() {
        refreshLayout.refreshComplete();
        visitorList.scrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * greenrobot EventBus calls this method by its name, on the main thread, for each posted
     * FinanceUtils object while this activity is registered; each call reloads the list with the
     * spinner shown.
     */
    public void onEventMainThread(FinanceUtils event) {
        refreshData();
    }

    @Override
    public void onBackPressed() {
        // Posts after the default back handling, whereas closeAndNotify posts before finishing;
        // each path sends the event once.
        super.onBackPressed();
        EventBus.getDefault().post(new VisitorListClosedEvent());
    }
}
