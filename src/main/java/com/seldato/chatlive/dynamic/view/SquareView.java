/*
 * Shows a vertical feed of dynamic posts and keeps a confession header at its top, built from
 * guard wall data. onInit adds item spacing, creates the SquarePresenter, registers for EventBus
 * events and stamps the start of the viewing window. bindAdapter wires item and comment clicks to
 * the detail screen, and adds a scroll listener that hands the visible range and the previous
 * timestamp to the presenter. setFlags and loadGuardWallPage fetch the guard wall, replace the
 * header, and restart a countdown under countdownTag that calls reloadSilently while the view is
 * attached. Detaching or releasing unregisters from EventBus and cancels that countdown.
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
import com.seldato.chatlive.dynamic.presenter.SquarePresenter;
import com.seldato.chatlive.dynamic.model.ConfessionModel;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardWallModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SquareView extends DynamicBaseView implements ChatConfessionView.ConfessionClickListener {

    /**
     * Created in bindAdapter and read by reportVisibleItems, so scroll reports rely on bindAdapter
     * having run first.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The model now shown as the header, or null when there is none. Its wallBean is compared with
     * fresh data to decide whether the old header is kept.
     */
    private ConfessionModel confessionModel;
    /**
     * Start of the window that has just been reported, copied from lastTime before lastTime moves
     * forward.
     */
    private long previousTime;
    /**
     * Every CountdownManager call in this class uses this key, so a cancel here stops any timer
     * that was started here.
     */
    private String countdownTag = "CONFESSION";
    /**
     * Start of the current viewing window. It is set in onInit, resume and on each drag that
     * starts from rest.
     */
    private long lastTime;
    /**
     * Starts true, so the first drag after binding counts as starting from rest.
     */
    private boolean scrollIdle = true;
    /**
     * While true, a successful load still updates the header but does not start the countdown.
     */
    private boolean detached;

    public SquareView(Context context) {
        this(context, null);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();
        final HomeMaleRecView.ItemDecoration itemDecoration =
                new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3),
                        getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        recyclerView.addItemDecoration(itemDecoration);
        presenter = new SquarePresenter(this);
        // The check matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stamping here makes the first drag report cover the time since init.
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> object) {
                // Stays 0 for any other model type. Those clicks open nothing but are still
                // tracked with feed id "0".
                long feedId = 0;
                if (object instanceof DynamicItemModel) {
                    DynamicItemModel feedItemModel = (DynamicItemModel) object;

                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    feedId = feedItemModel.getData().feed_id;
                    intent.putExtra("FEED_ID", feedItemModel.getData().feed_id);
                    getContext().startActivity(intent);

                } else if (object instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel model = (DynamicPrivatePhotoItemModel) object;

                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    feedId = model.getData().feed_id;
                    bundle.putLong("FEED_ID", model.getData().feed_id);

                    intent.putExtras(bundle);
                    ((Activity) getContext()).startActivity(intent);

                } else if (object instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel model = (DynamicAppointmentItemModel) object;

                    Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", model.getMessageData().feed_id);
                    feedId = model.getMessageData().feed_id;
                    // ActivityUtils starts the intent from its own notion of the current activity,
                    // not from this view's context.
                    ActivityUtils.startActivity(intent);
                }
                TrackUgcTabFeedcilckNew tutfn = new TrackUgcTabFeedcilckNew();
                tutfn.feedid = "" + feedId;
                Trackers.getInstance().sendTrackData(tutfn);
            }
        });
        // Adds commentLayout as an extra click target on post items. Tapping it goes through
        // DynamicViewClickManager instead of the item click listener above.
        adapter.addItemBinder(new ItemBinder<DynamicItemModel.DynamicItemHolder>(DynamicItemModel.DynamicItemHolder.class) {
            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull DynamicItemModel.DynamicItemHolder holder) {
                return Arrays.asList(holder.commentLayout);
            }

            @Override
            public void onClick(@NonNull View view, @NonNull DynamicItemModel.DynamicItemHolder holder, int clickTag, @NonNull CementModel model) {
                if (model instanceof DynamicItemModel) {
                    DynamicItemModel feedItemModel = (DynamicItemModel) model;
                    DynamicViewClickManager.getInstance().openDynamicDetail(getContext(), feedItemModel.getData());
                }
            }
        });
        // The same comment-area handling for private photo items. Appointment items get no binder,
        // so only the whole-item click applies to them.
        adapter.addItemBinder(new ItemBinder<DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder>
                (DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class) {
            @Override
            public void onClick(@NonNull View view, @NonNull DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder holder, int clickTag, @NonNull CementModel model) {
                if (model instanceof DynamicPrivatePhotoItemModel) {
                    DynamicViewClickManager.getInstance().openDynamicDetail(getContext(), ((DynamicPrivatePhotoItemModel) model).getData());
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
                // A drag starting from rest reports the items shown since the last report
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollIdle) {
                    previousTime = lastTime;
                    lastTime = System.currentTimeMillis();
                    reportVisibleItems(previousTime);
                }
                // Only IDLE re-arms the report. Example: a drag, then a fling (SETTLING), then a
                // new drag during the fling: scrollIdle is false, so no second report is sent.
                scrollIdle = (newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("暂时没有内容");
    }


    /**
     * Passes the first and last visible adapter positions, together with the window start, to the
     * presenter. The positions can be RecyclerView.NO_POSITION when nothing is laid out.
     */
    private void reportVisibleItems(long lastAccessTime) {
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        presenter.notifyItemsChangedById(firstVisibleItemPosition, lastVisibleItemPosition, lastAccessTime);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag lets the next successful load start the countdown again.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // presenter is only assigned in onInit, hence the null check.
        if (presenter != null) {
            presenter.hideLoading();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        detached = true;
        // Stops a pending reloadSilently from firing after the view has left the window.
        CountdownManager.getInstance().cancelCountdown(countdownTag);
    }

    @Override
    public void onRelease() {
        // Repeats the detach teardown. The isRegistered checks make running both methods harmless.
        super.onRelease();
        detached = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        CountdownManager.getInstance().cancelCountdown(countdownTag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_square_view;
    }

    /**
     * Forwards the pair unchanged as (first, second) to presenter.notifyItemsChanged.
     */
    public void onEventMainThread(IntPair intPair) {
        presenter.notifyItemsChanged(intPair.first, intPair.second);
    }

    public void onEventMainThread(GlobalMessageEvent messageEvent) {
        // Uses guarded_uid from the message as the lastId argument of the guard wall fetch.
        loadGuardWallPage(messageEvent.globalMessage.data.guarded_uid);
    }

    @Override
    public void onIdClicked(long otherUid) {
        setFlags(true, false, true);
    }

    public void reloadSilently() {
        // Used by the countdown: no toast, clears the header on error code 181004, and always
        // replaces it on success.
        setFlags(false, true, true);
    }

    @Override
    public void setFlags(boolean needToast, boolean canLoadMore, boolean isSelf) {
        GuardApi.fetchGuardWall(0).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The stream emits plain Objects, so each item is cast to the expected response
                // type here.
                handleResponse((ObjectResponser<GuardWallModel>) o);
            }

            public void handleResponse(ObjectResponser<GuardWallModel> response) {
                GuardWallModel model = response.getEntity();
                if (response.isSuccess && model != null) {
                    GuardWallModel.GuardWallBean wallBean = model.data;
                    // Keeps the current header when it lists the logged-in uid but the fresh wall
                    // does not. Both callers in this class pass isSelf true, so from them the old
                    // header is never kept. When the header is kept, the countdown is not
                    // restarted either.
                    if (presenter.getAdapter().getHeaders().size() > 0 && confessionModel != null && !isSelf
                            && !wallBean.isContain(LoginManager.getInstance().getUid())
                            && confessionModel.wallBean.isContain(LoginManager.getInstance().getUid())) {
                        return;
                    }
                    confessionModel = new ConfessionModel();
                    confessionModel.setWallBean(wallBean);
                    confessionModel.setClickListener(SquareView.this);

                    // Clearing before adding keeps at most one header in the adapter.
                    presenter.getAdapter().removeAllHeaders();
                    presenter.getAdapter().addHeader(confessionModel);
                    presenter.getAdapter().notifyDataSetChanged();

                    // Cancel before starting so that only one countdown runs under this tag. Each
                    // successful load while attached restarts the 60 second timer.
                    if (detached) {
                        return;
                    }
                    CountdownManager.getInstance().cancelCountdown(countdownTag);
                    CountdownManager.getInstance().startCountdown(countdownTag, 60, 60, TimeUnit.SECONDS);
                    CountdownManager.getInstance().addListener(countdownTag, new CountdownManager.CountdownListener() {
                        @Override
                        public void onCountdown() {
                            // Cancels its own timer before reloading. Only a successful reload
                            // starts the next one, so a failed reload ends the refresh chain.
                            CountdownManager.getInstance().cancelCountdown(countdownTag);
                            reloadSilently();
                        }
                    });
                } else {
                    // Only error code 181004 is acted on. Other failures leave the header as it is
                    // and start no new timer.
                    if (response.getErrorCode() == 181004) {
                        if (needToast) {
                            ToastUtil.show(response.errorMessage);
                        }
                        if (canLoadMore) {
                            // When canLoadMore is false, as from onIdClicked, the header stays
                            // even on this error.
                            presenter.getAdapter().removeAllHeaders();
                            // Nulling the model makes the next successful load skip the
                            // keep-old-header rule.
                            confessionModel = null;
                        }
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("chatConfession"));
    }

    /**
     * Same flow as setFlags, with a caller-chosen lastId. It has no toast and no isSelf bypass,
     * and it always clears the header on error code 181004.
     */
    public void loadGuardWallPage(int lastId) {
        GuardApi.fetchGuardWall(lastId).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleResponse((ObjectResponser<GuardWallModel>) o);
            }

            public void handleResponse(ObjectResponser<GuardWallModel> response) {
                GuardWallModel model = response.getEntity();
                if (response.isSuccess && model != null) {
                    GuardWallModel.GuardWallBean wallBean = model.data;
                    // Same keep rule as in setFlags, but it applies whenever a header exists,
                    // because there is no isSelf flag here.
                    if (presenter.getAdapter().getHeaders().size() > 0 && confessionModel != null
                            && !wallBean.isContain(LoginManager.getInstance().getUid())
                            && confessionModel.wallBean.isContain(LoginManager.getInstance().getUid())) {
                        return;
                    }
                    confessionModel = new ConfessionModel();
                    confessionModel.setWallBean(wallBean);
                    confessionModel.setClickListener(SquareView.this);

                    presenter.getAdapter().removeAllHeaders();
                    presenter.getAdapter().addHeader(confessionModel);
                    presenter.getAdapter().notifyDataSetChanged();

                    // Without this check, a load that finishes after detach would restart a timer
                    // that onDetachedFromWindow had already cancelled.
                    if (detached) {
                        return;
                    }
                    CountdownManager.getInstance().cancelCountdown(countdownTag);
                    CountdownManager.getInstance().startCountdown(countdownTag, 60, 60, TimeUnit.SECONDS);
                    CountdownManager.getInstance().addListener(countdownTag, new CountdownManager.CountdownListener() {
                        @Override
                        public void onCountdown() {
                            CountdownManager.getInstance().cancelCountdown(countdownTag);
                            reloadSilently();
                        }
                    });
                } else {
                    if (response.getErrorCode() == 181004) {
                        presenter.getAdapter().removeAllHeaders();
                        confessionModel = null;
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("chatConfession"));
    }

    @Override
    public void resume() {
        super.resume();
        // Restamping means time spent paused is not counted in the next scroll report window.
        lastTime = System.currentTimeMillis();
    }
}
