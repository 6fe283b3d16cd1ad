/*
 * Provides the shared tab page for feed lists: a pull-to-refresh layout around a load-more
 * RecyclerView, an empty-state label and a progress view, driven by a DynamicListContract
 * presenter that subclasses create. A pull, the first show and retries go through
 * presenter.showEmpty, and reaching the list end calls presenter.refreshList. The presenter
 * reports back through the BaseListView callbacks, which stop the refresh header or the load-more
 * footer. The class also autoplays at most one video: a scroll stop, resume, a CountEvent or the
 * empty callback leads to updatePlayingVideo, which resets the item in playingItemView and starts
 * the first visible single-video item. onInit must run before bindAdapter, because it looks up
 * every view.
 */
package com.seldato.chatlive.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.common.track.TrackFollowTabVisit;
import com.seldato.chatlive.dynamic.list.DynamicListContract;
import com.seldato.chatlive.dynamic.view.listener.AppointmentViewListener;
import com.seldato.chatlive.dynamic.widget.DynamicItemView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.callback.BaseListView;
import com.seldato.chatlive.main.event.CountEvent;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class DynamicBaseView extends BaseTabView implements AppointmentViewListener, BaseListView {
    /**
     * Redirect handle given to PatchProxy.proxy at the top of each method; when the proxy reports
     * the call as supported, the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Looked up in onInit and null until then, so every method that touches the list needs onInit
     * to have run first.
     */
    public LoadMoreRecyclerView recyclerView;
    public InkePullToRefresh refreshLayout;
    /**
     * Assigned by subclasses in their own onInit. Base methods such as onShow, onPullRefresh and
     * the load-more listener call it without a null check.
     */
    protected DynamicListContract presenter;
    private View progressView;                         //  加载动画

    // Playing item view
    private DynamicItemView playingItemView;

    private TextView emptyTextView; //  空 View
    /**
     * Either this or resumed must be true for playVisibleVideo to schedule a playback update.
     */
    public boolean loadPending = false;
    /**
     * Set by resume and cleared by pause, and read by playVisibleVideo.
     */
    public boolean resumed;
    /**
     * While true, onShow skips both the reload and the base onShow.
     */
    public boolean shown;

    public DynamicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicBaseView(Context context) {
        this(context, null);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6985, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // 设置内容页
        setContentView(getLayoutId());

        //  下拉刷新控件
        this.refreshLayout = (InkePullToRefresh) findViewById(R.id.p);
        emptyTextView = (TextView) findViewById(R.id.list_empty_tv);

        //headView视图
        PullRefreshHeaderView adRefreshHeaderView = new PullRefreshHeaderView(getContext());
        // The same header view is passed to both setHeaderView and addRefreshHeader. Keep the two
        // calls together.
        this.refreshLayout.setHeaderView(adRefreshHeaderView);
        this.refreshLayout.addRefreshHeader(adRefreshHeaderView);

        progressView = findViewById(R.id.progress);

        // Only onRefreshBegin is overridden, so a finished pull gesture turns into onPullRefresh.
        this.refreshLayout.setPtrHandler(new TabAwareRefreshChecker(refreshLayout, 0) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 7048, new Class[]{PtrFrameLayout.class}, Void.class).isSupported) {
                    return;
                }
                DynamicBaseView.this.onPullRefresh();
            }
        });
        // 滚动停止或滑动距离足够大时更新视频播放
        this.recyclerView = (LoadMoreRecyclerView) findViewById(R.id.home_hall_recycler_view);
        // There are two triggers here. A stop in scrolling plays a visible video, and long scrolls
        // also update playback mid-scroll each time the list has moved a screen height since the
        // last update.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Running sum of every vertical scroll delta this listener has seen. It grows while
            // the list moves toward later items and shrinks when it moves back.
            int totalDy = 0;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, 7025, new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                // Only state 0, RecyclerView.SCROLL_STATE_IDLE, goes on, so dragging and settling
                // return here.
                if (newState != 0) {
                    return;
                }
                DynamicBaseView.this.playVisibleVideo(recyclerView);
            }

            // Holds totalDy as it was at the last mid-scroll update. The gap between the two is
            // compared with the screen height.
            int lastTotalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 7026, new Class[]{RecyclerView.class, Integer.class, Integer.class}, Void.class).isSupported) {
                    return;
                }

                // Added before the context check, so the distance is counted even when this
                // callback returns early.
                totalDy += dy;
                Context context = recyclerView.getContext();
                if (context == null) {
                    return;
                }
                // Skips updates until the list has moved at least a screen height since the
                // last update. Small scrolls keep adding to totalDy until they cross that
                // distance.
                if (Math.abs(lastTotalDy - totalDy) < com.quavatro.ingkee.base.ui.display.DensityUtils.getScreenHeight(context)) {
                    return;
                }

                // Example: with a 2000 px screen, scrolling 1200 px and then 900 px brings totalDy
                // to 2100. That is a gap of 2100 from lastTotalDy 0, so playback updates and
                // lastTotalDy becomes 2100.
                DynamicBaseView.this.updatePlayingVideo(recyclerView);
                lastTotalDy = totalDy;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6986, new Class[0], Void.class).isSupported) {
            return;
        }
        // Pairs with the unregister in onDetachedFromWindow, so CountEvent is received only while
        // the view is attached.
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6987, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onPullRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6988, new Class[0], Void.class).isSupported) {
            return;
        }
        // A pull reloads through showEmpty. The header is closed later, when the presenter calls
        // onRefresh or onLoadFailed.
        this.presenter.showEmpty();
    }

    public void setEmptyViewResult(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeRedirect, false, 6989, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // emptyTextView is null until onInit, so calling this earlier throws a
        // NullPointerException.
        this.emptyTextView.setText(text);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6990, new Class[0], Void.class).isSupported) {
            return;
        }
        super.initView();
        // Scrolls back to the top and then starts the refresh header.
        this.recyclerView.scrollToPosition(0);
        this.refreshLayout.beginRefresh();
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6991, new Class[0], Void.class).isSupported) {
            return;
        }
        // The reload and the base onShow both run only while shown is false.
        if (!this.shown) {
            this.presenter.showEmpty();
            super.onShow();
        }
    }

    /**
     * The list presenters hand the adapter over under either name.
     */
    @Override
    public void setAdapter(SimpleCementAdapter adapter) {
        bindAdapter(adapter);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeRedirect, false, 6992, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        // Each time the list reaches its end, refreshList is called; onLoadEnd or onError then
        // tells the list that the load is over.
        this.recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6983, new Class[0], Void.class).isSupported) {
                    return;
                }
                DynamicBaseView.this.presenter.refreshList();
            }
        });
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
    }


    @Override
    public void onEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6993, new Class[0], Void.class).isSupported) {
            return;
        }
        // Jumps to the top and resets any playing video, because its row may no longer be in the
        // list. It then waits 100 ms, letting the list lay out the new rows before
        // playVisibleVideo scans them.
        this.recyclerView.scrollToPosition(0);
        stopPlayingVideo();
        recyclerView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7028, new Class[0], Void.class).isSupported) {
                    return;
                }
                DynamicBaseView.this.playVisibleVideo(recyclerView);
            }
        }, 100L);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6994, new Class[0], Void.class).isSupported) {
            return;
        }
        // Closes the pull header after a successful reload; onLoadFailed does the same after a
        // failure.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6995, new Class[0], Void.class).isSupported) {
            return;
        }
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6996, new Class[0], Void.class).isSupported) {
            return;
        }
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadStart() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6997, new Class[0], Void.class).isSupported) {
            return;
        }
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6998, new Class[0], Void.class).isSupported) {
            return;
        }
        // Tells the load-more list that the current load has ended; onError reports a failed load
        // instead.
        this.recyclerView.loadMoreFinished();
    }

    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 6999, new Class[0], Void.class).isSupported) {
            return;
        }
        this.recyclerView.loadMoreFailed();
    }

    @Override
    public void setFlags(boolean flagA, boolean flagB, boolean flagC) {
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7000, new Class[0], Void.class).isSupported) {
            return;
        }
        super.resume();
        // resumed is set before playVisibleVideo, because that method returns early unless resumed
        // or loadPending is true.
        this.resumed = true;
        playVisibleVideo(this.recyclerView);
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7001, new Class[0], Void.class).isSupported) {
            return;
        }
        super.pause();
        // Clearing resumed makes later playVisibleVideo calls, for example from a scroll stop, do
        // nothing until resume, unless loadPending is set.
        this.resumed = false;
        stopPlayingVideo();
    }

    /**
     * 用于播放屏幕中能看到的视频控件
     */
    public void playVisibleVideo(final RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeRedirect, false, 7002, new Class[]{RecyclerView.class}, Void.class).isSupported) {
            return;
        }
        // Skips when the page is neither resumed nor flagged by loadPending.
        if (!this.loadPending && !this.resumed) {
            return;
        }
        // The 100 ms delay gives a scroll or layout that has just finished time to settle before
        // the visible rows are read.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7074, new Class[0], Void.class).isSupported) {
                    return;
                }
                DynamicBaseView.this.updatePlayingVideo(recyclerView);
            }
        }, 100L);
    }

    /**
     * 延迟100ms后更新视频播放
     */
    public void playVideoDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7003, new Class[0], Void.class).isSupported) {
            return;
        }
        // Does the same delayed update as playVisibleVideo, but without the resumed or loadPending
        // check, and it always uses the recyclerView field.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7024, new Class[0], Void.class).isSupported) {
                    return;
                }
                DynamicBaseView.this.updatePlayingVideo(recyclerView);
            }
        }, 100L);
    }


    /**
     * 更新视频的播放
     *
     * @param rv 当前作用的recyclerView
     */
    public void updatePlayingVideo(RecyclerView rv) {
        if (PatchProxy.proxy(new Object[]{rv}, this, changeRedirect, false, 7004, new Class[]{RecyclerView.class}, Void.class).isSupported) {
            return;
        }
        // The cast needs a LinearLayoutManager or a subclass of it. The null check covers a list
        // that has no layout manager yet.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only the difference between these two positions is used below, as the number of attached
        // children to scan minus one.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // 如果正在播放，并且这个item依然可见，则不做item的切换
        if (isItemVisible(playingItemView, rv)) {
            // A visible playing item keeps playing unless its photo list reports that the video
            // changed. In that case it is reset and a new item is searched for.
            if (!playingItemView.photoListView.isVideoChanged()) {
                return;
            }
            stopPlayingVideo();
        }
        stopPlayingVideo();

        // Scans children in layout order and starts only the first single-video item whose centre
        // is on screen. Example: first 4 and last 6 scan children 0 to 2.
        for (int i = 0; i <= lastPosition - firstPosition; i++) {
            View view = layoutManager.getChildAt(i);
            // A post row (layout_dynamic_item) holds its DynamicItemView under the row's root.
            if (view != null && !(view instanceof DynamicItemView)) {
                view = view.findViewById(R.id.dynamci_view);
            }
            // 只寻找动态item
            if (!(view instanceof DynamicItemView)) {
                continue;
            }
            DynamicItemView dynamicItemView = (DynamicItemView) view;
            // Items whose photo list is not a single video are never autoplayed.
            if (!dynamicItemView.photoListView.isSingleVideo()) {
                continue;
            }
            if (isItemVisible(dynamicItemView, rv)) {
                setNewDynamicItemViewPlayVideo(dynamicItemView);
                break;
            }

        }
    }


    private boolean isItemVisible(DynamicItemView itemView, RecyclerView rv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, rv}, this, changeRedirect, false, 7005, new Class[]{DynamicItemView.class, RecyclerView.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no playing item, nothing counts as visible, so updatePlayingVideo goes straight to
        // the scan.
        if (itemView == null) {
            return false;
        }

        // Visible when the vertical centre of the item's row (the list's child, which is the item
        // itself or the row holding it) lies inside the list's height. For example, top -100 and
        // bottom 300 give a sum of 200 and a centre of 100, which counts as visible once the list
        // is at least 100 px tall.
        View row = itemView.getParent() != rv && itemView.getParent() instanceof View ? (View) itemView.getParent() : itemView;
        int selfViewSpaceTwoCen = row.getTop() + row.getBottom();
        // The first test rejects rows whose centre lies above the list's top. The second compares
        // the centre with the list's own height, because row coordinates are relative to the list.
        return selfViewSpaceTwoCen >= 0 && (row.getTop() + row.getBottom()) / 2 <= rv.getBottom() - rv.getTop();
    }


    //开始播放新的Item
    private void setNewDynamicItemViewPlayVideo(DynamicItemView newItemView) {
        if (PatchProxy.proxy(new Object[]{newItemView}, this, changeRedirect, false, 7006, new Class[]{DynamicItemView.class}, Void.class).isSupported) {
            return;
        }
        //确保没有播放的视频
        stopPlayingVideo();

        newItemView.photoListView.playVideo();
        // Recorded so that the next stopPlayingVideo, whether from a scroll update, a pause or an
        // event, resets this item.
        playingItemView = newItemView;
    }

    /**
     * 暂停播放视频
     */
    public void stopPlayingVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 7007, new Class[0], Void.class).isSupported) {
            return;
        }
        if (playingItemView != null) {
            // The video is reset before the field is cleared. Once the field is null, later calls
            // do nothing.
            playingItemView.photoListView.resetVideo();
            playingItemView = null;
        }

    }

    public void onEventMainThread(CountEvent countEvent) {
        if (PatchProxy.proxy(new Object[]{countEvent}, this, changeRedirect, false, 7008, new Class[]{CountEvent.class}, Void.class).isSupported) {
            return;
        }
        // A count of 1 or 3 resumes autoplay of a visible video, and any other count stops it.
        if (countEvent.count == 1 || countEvent.count == 3) {
            playVisibleVideo(this.recyclerView);
        } else {
            stopPlayingVideo();
        }

        // Because the check compares simple class names, only a view whose simple name matches
        // FollowDynamicView sends the tab-visit track event, and only on count 3.
        if (countEvent.count == 3 && TextUtils.equals(getClass().getSimpleName(), FollowDynamicView.class.getSimpleName())) {
            Trackers.getInstance().sendTrackData(new TrackFollowTabVisit());
        }
    }

    public int getLayoutId() {
        // Subclasses can override this to supply another layout. onInit inflates it and looks up
        // the refresh layout, empty label, progress view and list by id, so any replacement must
        // contain all of them.
        return R.layout.layout_dynamic_view;
    }

}
