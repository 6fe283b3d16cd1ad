/*
 * Shows a vertical list of video-call items and starts a video call when an item's video button is
 * tapped. onInit adds item spacing and creates the presenter. bindAdapter registers the click
 * binder, attaches a linear layout manager and sets the empty-list text. On detach the presenter
 * is released and the adapter's items are cleared.
 */
package com.seldato.chatlive.homehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.listener.ItemBinder;
import com.seldato.chatlive.common.track.TrackTabVideoCallCilck;
import com.seldato.chatlive.homehall.model.HomeVideoItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeVideoPresenter;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.Arrays;
import java.util.List;

public class HomeVideoView extends HomeBaseView {
    public HomeVideoView(Context context) {
        this(context, null);
    }

    public HomeVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();

        // Reuses HomeMaleRecView's decoration with 0 and a 6dip dimension; that class decides how
        // the two values become item offsets.
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        recyclerView.addItemDecoration(itemDecoration);

        // The presenter is only assigned here, which is why onDetachedFromWindow null-checks it
        // before releasing.
        presenter = new HomeVideoPresenter(this, getContext());
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        // The binder is keyed to HomeVideoItemHolder, so only those holders get this click
        // handling, and only through the views returned by getClickViews.
        adapter.addItemBinder(new ItemBinder<HomeVideoItemModel.HomeVideoItemHolder>(HomeVideoItemModel.HomeVideoItemHolder.class) {

            /**
             * 点击当前的Item触发的事件
             */
            @Override
            public void onClick(@NonNull View v,
                          @NonNull HomeVideoItemModel.HomeVideoItemHolder viewHolder,
                          int position,
                          @NonNull CementModel t) {
                // Other model types bound to the same holder are ignored before tracking, so only
                // video items are counted.
                if (!(t instanceof HomeVideoItemModel)) {
                    return;
                }

                // Tracking is sent before the user-info check, so a click is counted even when no
                // call is started.
                Trackers.getInstance().sendTrackData(new TrackTabVideoCallCilck());
                HomeVideoItemModel model = (HomeVideoItemModel) t;
                //启动视频通话
                UserInfoDetailEntity detail = model.userBean.user_info;
                // Without user info there is no one to call, so the click ends after tracking.
                if(detail == null) {
                    return;
                }
                UserInfoApi.multiCanChatDefault(getContext(), 2, detail, 4);
            }

            /**
             * 设置点击时间监听到具体的View位置
             */
            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HomeVideoItemModel.HomeVideoItemHolder viewHolder) {
                // Only the video button fires onClick; taps elsewhere on the row do nothing here.
                return Arrays.asList(viewHolder.videoButton);
            }
        });
        // The layout manager is set here rather than in onInit, so the list is not laid out until
        // an adapter is bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("暂时没有内容");
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(presenter != null) {
            presenter.release();
        }
        // Clearing the adapter means a reattached view starts empty instead of showing stale
        // items.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((SimpleCementAdapter)recyclerView.getAdapter()).clear();
        }
    }
}
