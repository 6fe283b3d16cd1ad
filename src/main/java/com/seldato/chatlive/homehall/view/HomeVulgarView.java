/*
 * Shows a three-column grid of recommended users, opens a user's home page on tap, and manages a
 * real-avatar certification prompt. On each resume it asks HomeCertManager for the certification
 * status; a weakly held callback then shows or hides the tip and stores the returned data on the
 * tip's button. That data later decides where the button leads. While the view is attached, a
 * timer posts an exposure check to the UI thread every five seconds. Visible grid positions are
 * handed to the presenter for exposure tracking. Attach and detach pair timer creation and
 * cancellation with EventBus registration, and a PlaceholderView event re-runs the certification
 * check.
 */
package com.seldato.chatlive.homehall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHighQualityTabClick;
import com.seldato.chatlive.common.track.TrackTabHighqualityShow;
import com.seldato.chatlive.homehall.cert.HomeCertManager;
import com.seldato.chatlive.homehall.model.HomeFemalRecItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeVulgarPresenter;
import com.seldato.chatlive.homehall.view.callback.HomeViewListener;
import com.seldato.chatlive.homehall.widget.CoverDialog;
import com.seldato.chatlive.main.widget.PlaceholderView;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.tracker.Trackers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * 大厅页 - 优质
 */
public class HomeVulgarView extends HomeBaseView<HomeVulgarPresenter> implements View.OnClickListener,HomeViewListener {
    private Button realCertButton;
    private View certTipView;
    private View certButton;

    private View certListCover;

    //声明计时器
    private Timer refreshTimer;

    //声明GridLayoutManager
    private SafeGridLayoutManager gridLayoutManager;

    /**
     * The view is held weakly so a pending status check does not keep a detached view alive; a
     * callback arriving after the view is collected does nothing.
     */
    private static class CertStatusListener implements HomeCertManager.CertStatusCallback {
        private WeakReference<HomeVulgarView> viewRef;

        private CertStatusListener(HomeVulgarView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onCertStatus(boolean success, GetCertStatusReqBean bean) {
            if(viewRef == null) {
                return;
            }
            HomeVulgarView view = viewRef.get();
            if(view == null) {
                return;
            }
            // On success the tip is shown and bean.data is stored as realCertButton's tag, which
            // onCertButtonClick reads later; on failure the tip is hidden.
            if(success) {
                view.certTipView.setVisibility(VISIBLE);
                view.realCertButton.setTag(bean.data);
            } else {
                view.certTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hidden by the no-argument onItemClick from HomeViewListener.
     */
    public View certCover;

    public HomeVulgarView(Context context) {
        super(context);
    }

    public HomeVulgarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        super.onInit();

        HomeFemaleRecView.ItemDecoration itemDecoration = new HomeFemaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_16), getResources().getDimensionPixelSize(R.dimen.dimens_dip_8));
        recyclerView.addItemDecoration(itemDecoration);
        presenter = new HomeVulgarPresenter(this, getContext());

        certCover = findViewById(R.id.cert_cover);

        certButton = findViewById(R.id.cert_button);
        // Rounded background with a 19dp corner radius.
        certButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 19),Color.parseColor("#FF506D")));

        certListCover = findViewById(R.id.cert_list_cover);
        certListCover.setBackgroundColor(Color.parseColor("#f3f1ff"));
        certButton.setOnClickListener(this);

        certTipView = findViewById(R.id.root_view_vulgar_cert_tip);
        realCertButton = findViewById(R.id.real_cert_btn);
        realCertButton.setOnClickListener(this);
    }

    @Override
    public void resume() {
        super.resume();
        Trackers.getInstance().sendTrackData(new TrackTabHighqualityShow());
        hideTopBar();
    }

    /**
     * 查询真实头像认证状态，未完成时显示认证提示
     */
    public void hideTopBar() {
        // The check needs a FragmentActivity; in any other context nothing is queried and the tip
        // keeps its current visibility.
        Context context = getContext();
        FragmentActivity activity = null;
        if(context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        if(activity == null) {
            return;
        }
        // A new listener is made per call, so each resume and each PlaceholderView event starts
        // its own status check.
        CertStatusListener listener = new CertStatusListener(this);
        HomeCertManager.checkCertStatus(activity, listener);

    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);

        // 增加左右Padding
        recyclerView.setPadding(DensityUtils.dp2px(getContext(), 14), 0, DensityUtils.dp2px(getContext(), 14), 0);

        // 设置跳转事件
        adapter.setOnItemClickListener((view,holder,position,model)->{ this.onItemClick(view,holder,position,model);});

        // The span lookup comes from the adapter so models can take more than one column; the
        // adapter's span count must match the manager's 3.
        gridLayoutManager = new SafeGridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        adapter.setSpanCount(3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("这里什么都没有哦");
    }

    private void onItemClick(View view, CementViewHolder holder, int position, CementModel model) {
        if (model instanceof HomeFemalRecItemModel) {
            // Clicks rejected by ClickUtils.isValidClick are dropped before navigating.
            if (!ClickUtils.isValidClick(view)) return;
            HomeFemalRecItemModel itemModel = (HomeFemalRecItemModel) model;
            // The cast requires the view's context to be an Activity.
            ActivityNavigator.openUserHome((Activity) getContext(), itemModel.userBean.user_info);
        }
    }

    /**
     * 收集可视区域
     */
    @Override
    public void refreshVisibleItems(long tabFeedsId) {
        // Needs bindAdapter to have run first, since gridLayoutManager is only created there. If
        // nothing is visible, both positions can be RecyclerView.NO_POSITION, and they are passed
        // on unchanged.
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        presenter.trackExposure(firstVisibleItemPosition, lastVisibleItemPosition, tabFeedsId);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Every show triggers a fresh load from the presenter.
        presenter.refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The timer is stopped before the presenter is released, so no new exposure checks are
        // scheduled afterwards.
        onScrollHideTop();

        if(presenter != null) {
            presenter.release();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 停止定时器
     */
    private void onScrollHideTop() {
        // A cancelled Timer cannot be rescheduled, so the field is nulled and a new Timer is built
        // on each attach; repeated calls are no-ops.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels any timer left from an earlier attach so only one runs at a time.
        onScrollHideTop();

        // The first run comes after 5000 ms, then one every 5000 ms.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread; post moves the presenter call
                // onto the view's UI thread.
                post(() -> {
                    runExposureCheck();
                });

            }
            private void runExposureCheck() {
                presenter.scheduleExposureCheck();
            }
        }, 5 * 1000, 5 * 1000);
        // The guard keeps repeated attaches from registering the same subscriber twice, which
        // EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private CoverDialog coverDialog;

    @Override
    public void onItemClick() {
        certCover.setVisibility(GONE);
    }

    public void onScrollShowTop() {
        if(coverDialog != null) {
            coverDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the cert button and the dialog text request certification, while the dialog's
        // cancel icon only dismisses the dialog.
        if (id == R.id.cert_button || id == R.id.dialog_tv_cover) {
            presenter.requestRealCert();
        } else if (id == R.id.dialog_iv_cancel) {
            onScrollShowTop();
        } else if (id == R.id.real_cert_btn) {
            onCertButtonClick(v);
            // Tracking is sent even when the tag is missing and nothing opens.
            Trackers.getInstance().sendTrackData(new TrackHighQualityTabClick());
        }
    }

    private void onCertButtonClick(View view) {
        Object tag = view.getTag();
        Context context = view.getContext();
        // The tag exists only after a successful status check. Type 1 opens certification through
        // OnlineStatusStyler, type 2 follows the schema deep link and shows a toast, and any other
        // type does nothing.
        if(tag instanceof GetCertStatusReqBean.DataBean) {
            GetCertStatusReqBean.DataBean bean = (GetCertStatusReqBean.DataBean) tag;
            if(bean.type == 1){
                new OnlineStatusStyler().startCertification(context);
            }else if(bean.type == 2){
                // 这里通过后台返回的deeplink跳转到认证页面
                ActivityNavigator.handleDeepLink(context, bean.schema);
                ToastUtil.show("请先进行真实头像认证");
            }
        }
    }


    /**
     * EventBus delivers onEventMainThread on the main thread, so the certification check restarts
     * safely from UI code.
     */
    public void onEventMainThread(PlaceholderView view) {
        hideTopBar();
    }




    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every item only a bottom offset of spacing pixels; the left, top and right
            // offsets stay 0.
            outRect.set(0, 0, 0, spacing);
        }
    }
}
