/*
 * Shows a vertical feed whose items come from SquareFeedPresenter, and adds an optional guard-wall
 * header on top. Tapping a card opens the detail page and sends a click tracking event. Tapping a
 * card's comment area also opens the detail page, through DynamicViewClickManager. When a drag
 * begins from rest, the view passes the visible item range and the previous timestamp to the
 * presenter. loadGuardWall fetches the wall, replaces the header and starts a countdown under
 * confessionTag. Detaching or releasing the view unregisters it from EventBus and cancels that
 * countdown. onInit creates the presenter and bindAdapter creates layoutManager, so both must run
 * before any scroll reporting.
 */
package com.seldato.chatlive.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.binder.ItemBinder;
import com.seldato.chatlive.base.utils.CountdownManager;
import com.seldato.chatlive.chat.chatcontact.ui.ChatConfessionView;
import com.seldato.chatlive.chat.event.GlobalMessageEvent;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackUgcTabFeedcilckNew;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.dynamic.model.ConfessionModel;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.presenter.SquareFeedPresenter;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardWallModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DynamicVideoView extends DynamicBaseView implements ChatConfessionView.ConfessionClickListener {
    /**
     * Start of the current viewing span, set in onInit, in resume and on each drag that begins
     * from rest.
     */
    private long lastRefreshTime;
    /**
     * The value lastRefreshTime held before the latest drag from rest; this is what
     * reportVisibleItems sends.
     */
    private long previousRefreshTime;
    /**
     * Starts true so that the very first drag counts as beginning from rest.
     */
    private boolean scrollIdle = true;
    private LinearLayoutManager layoutManager;
    /**
     * The header model now shown, or null if none; loadGuardWall compares its wall with the newly
     * fetched one.
     */
    private ConfessionModel confessionModel;
    /**
     * Key shared by every CountdownManager start, listener and cancel call in this class.
     */
    private String confessionTag = "CONFESSION";

    public DynamicVideoView(Context context) {
        this(context, null);
    }

    public DynamicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFlags(boolean isClearOrForce, boolean isHandleCache, boolean isCall) {

    }


    @Override
    public void onInit() {
        super.onInit();
        // Adds a spacing decoration built from the 3dip and 6dip dimension resources.
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3),
                getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        recyclerView.addItemDecoration(itemDecoration);
        presenter = new SquareFeedPresenter(this);
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated onInit harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Opens the first viewing span, which the first drag from rest reports.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_square_view;
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        // Created here, so reportVisibleItems depends on bindAdapter having run.
        layoutManager = new LinearLayoutManager(getContext());
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model) {
                // Stays 0 when the model is none of the three handled types, so tracking then
                // still sends "0".
                long feedId = 0;
                if (model instanceof DynamicItemModel) {
                    DynamicItemModel dynamicItemModel = (DynamicItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    feedId = dynamicItemModel.getData().feed_id;
                    intent.putExtra("FEED_ID", dynamicItemModel.getData().feed_id);
                    getContext().startActivity(intent);
                } else if (model instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel printPhotoModel = (DynamicPrivatePhotoItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    feedId = printPhotoModel.getData().feed_id;
                    bundle.putLong("FEED_ID", printPhotoModel.getData().feed_id);
                    intent.putExtras(bundle);
                    ((Activity) getContext()).startActivity(intent);
                } else if (model instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel appointmentItemModel = (DynamicAppointmentItemModel) model;
                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", appointmentItemModel.getMessageData().feed_id);
                    feedId = appointmentItemModel.getMessageData().feed_id;
                    ActivityUtils.startActivity(intent);
                }
                // Runs after any navigation, so every item tap is tracked, even unmatched ones.
                TrackUgcTabFeedcilckNew item = new TrackUgcTabFeedcilckNew();
                item.feedid = feedId + "";
                Trackers.getInstance().sendTrackData(item);
            }
        });
        // Taps on commentLayout of a feed card open the detail page through
        // DynamicViewClickManager. This is separate from the whole-item listener above.
        adapter.addItemBinder(new ItemBinder<DynamicItemModel.DynamicItemHolder>(DynamicItemModel.DynamicItemHolder.class) {
            @Override
            public void onClick(@NonNull View view, @NonNull DynamicItemModel.DynamicItemHolder holder, int position, @NonNull CementModel model) {
                if (model instanceof DynamicItemModel) {
                    DynamicViewClickManager.getInstance().openDynamicDetail(DynamicVideoView.this.getContext(), ((DynamicItemModel) model).getData());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull DynamicItemModel.DynamicItemHolder holder) {
                // Only commentLayout is registered, so this onClick fires for that view alone and
                // not for the whole card.
                return Arrays.asList(holder.commentLayout);
            }
        });

        // Same comment-area handling as above, for private-photo cards.
        adapter.addItemBinder(new ItemBinder<DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder>(DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class) {
            @Override
            public void onClick(@NonNull View view, @NonNull DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder holder, int position, @NonNull CementModel model) {
                if (model instanceof DynamicPrivatePhotoItemModel) {
                    DynamicViewClickManager.getInstance().openDynamicDetail(DynamicVideoView.this.getContext(), ((DynamicPrivatePhotoItemModel) model).getData());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder holder) {
                return Arrays.asList(holder.commentLayout);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only on the first drag after rest, so a drag during a fling is ignored.
                // Example: init at t=1000, then a drag at t=5000 sets previous=1000 and last=5000,
                // and reports 1000.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollIdle) {
                    previousRefreshTime = lastRefreshTime;
                    lastRefreshTime = System.currentTimeMillis();
                    reportVisibleItems(previousRefreshTime);
                }
                // Updated after the check, so the check above still sees the state from before
                // this change.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        recyclerView.setAdapter(adapter);


        // Text shown when the adapter has no items.
        setEmptyViewResult("暂时没有内容");
    }

    private void reportVisibleItems(long visibleTrigger) {
        // With no visible items these can be RecyclerView.NO_POSITION (-1); they are passed on
        // unchanged.
        int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
        // The presenter receives the visible range plus the start of the span that just ended.
        presenter.notifyItemsChangedById(firstVisibleItemIndex, lastVisibleItemIndex, visibleTrigger);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides any loading indicator the presenter still shows once the view leaves the window.
        if (presenter != null) presenter.hideLoading();
        // Both detach and release unregister; the check lets whichever runs second skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the guard-wall countdown so its listener cannot fire for a detached view.
        CountdownManager.getInstance().cancelCountdown(confessionTag);
    }


    @Override
    public void onRelease() {
        super.onRelease();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Same cleanup as on detach, for the release path.
        CountdownManager.getInstance().cancelCountdown(confessionTag);

    }

    /**
     * EventBus delivers this on the main thread; the pair's first and second values go to the
     * presenter as a range.
     */
    public void onEventMainThread(IntPair intPair) {
        presenter.notifyItemsChanged(intPair.first, intPair.second);
    }

    /**
     * Forwards the guarded user id from a global message to onIdClicked.
     */
    public void onEventMainThread(GlobalMessageEvent event) {
        onIdClicked(event.globalMessage.data.guarded_uid);
    }

    @Override
    public void onIdClicked(long id) {
        setFlags(true, false, true);
    }

    public void refreshGuardWall() {
        setFlags(false, true, true);
    }

    public void loadGuardWall(int toId) {
        // The header work runs in doOnNext, before DefaultSubscriber (tagged "chatConfession")
        // receives the response.
        GuardApi.fetchGuardWall(toId).doOnNext(
                new Action1<ObjectResponser<GuardWallModel>>() {
                    @Override
                    public void call(ObjectResponser<GuardWallModel> objectResponser) {
                        handleGuardWall(objectResponser);
                    }

                    void handleGuardWall(ObjectResponser<GuardWallModel> response) {
                        GuardWallModel info = response.getEntity();
                        // Both a success flag and a non-null entity are required before bean is
                        // read.
                        if (response.isSuccess && info != null) {
                            GuardWallModel.GuardWallBean bean = info.data;
                            // Keep the shown wall when the current user drops out of the new one but was in the old one
                            if (presenter.getAdapter().getHeaders().size() > 0 && confessionModel != null &&
                                    !bean.isContain(LoginManager.getInstance().getUid()) &&
                                    confessionModel.wallBean.isContain(LoginManager.getInstance().getUid())) {
                                // Example: the old wall contains the user's uid and the new one
                                // does not, while a header is shown; the old header and its
                                // countdown then stay as they are.
                                return;
                            }
                            // Otherwise the header is replaced with a new model that routes clicks
                            // to this view.
                            confessionModel = new ConfessionModel();
                            confessionModel.setWallBean(bean);
                            confessionModel.setClickListener(DynamicVideoView.this);
                            // Clearing before adding keeps at most one guard-wall header.
                            presenter.getAdapter().removeAllHeaders();
                            presenter.getAdapter().addHeader(confessionModel);
                            presenter.getAdapter().notifyDataSetChanged();
                            // Cancelling first means a reload restarts the timer instead of
                            // running a second one under the same tag.
                            CountdownManager.getInstance().cancelCountdown(confessionTag);
                            CountdownManager.getInstance().startCountdown(confessionTag, 60, 60, TimeUnit.SECONDS);
                            CountdownManager.getInstance().addListener(confessionTag, new CountdownManager.CountdownListener() {
                                @Override
                                public void onCountdown() {
                                    // The listener cancels its own countdown before refreshing, so
                                    // it acts at most once per loaded wall.
                                    CountdownManager.getInstance().cancelCountdown(confessionTag);
                                    refreshGuardWall();
                                }
                            });

                        } else if (response.getErrorCode() == 181004) {
                            // On this error code the header is removed and confessionModel is
                            // cleared, so the next successful load is not held back by the
                            // membership check.
                            presenter.getAdapter().removeAllHeaders();
                            confessionModel = null;
                        }
                    }
                }
        ).subscribe(new DefaultSubscriber("chatConfession"));
    }

    @Override
    public void resume() {
        super.resume();
        // Starts a new viewing span on resume, so time spent away is not counted in the next
        // report.
        lastRefreshTime = System.currentTimeMillis();
    }
}
