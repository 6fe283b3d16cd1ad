/*
 * Shows the drift-bottle screen, with the remaining throw and pick counts, a VIP banner, and
 * buttons to throw or pick a bottle. The work goes to a BottleDriftPresenter, which reports back
 * through the BottleView methods here. initViews binds the views and creates the presenter, and
 * applyImmerse then wires the throw button and requests the counts. Picking plays a five-second
 * scan before the presenter's pullBottle, and a bottle that has an id opens BottleInfoDialog.
 * onDestroy cancels any pending scan callback before it unsubscribes the presenter.
 */
package com.seldato.chatlive.chatbottle;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.chatbottle.event.BottleCountEvent;
import com.seldato.chatlive.chatbottle.presenter.BottleDriftPresenter;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.bean.BottleInfoBean;
import com.seldato.chatlive.chatbottle.presenter.impl.BottlePresenterImpl;
import com.seldato.chatlive.chatbottle.view.BottleView;
import com.seldato.chatlive.main.GuideVideoActivity;
import com.seldato.chatlive.common.track.TrackFloaterIndexShow;
import com.seldato.chatlive.finance.FinanceUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;

import torviNor.util.DensityUtil;

@StatusBarStyle
@Deprecated
public class BottleDriftActivity extends ChatBaseActivity implements View.OnClickListener, BottleView {
    private View statusBarView;
    private SVGAImageView bottleSvga;
    private SVGAImageView scanSvga;
    private BottleDriftPresenter presenter;
    private View scanCover;
    private TextView pushBottle;
    private TextView pullBottle;
    private TextView pushCount;
    private TextView pullCount;
    private View backView;
    private View vipLayout;
    private TextView vipText;
    private TextView vipDesc;

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottle_drift;
    }

    @Override
    public void initViews() {
        statusBarView = findViewById(R.id.status_bar_view);
        StatusBarUtils.applyStatusBarPadding(this, statusBarView);
        pushBottle = findViewById(R.id.push_bottle);
        pullBottle = findViewById(R.id.pull_bottle);
        vipText = findViewById(R.id.tv_vip);
        bottleSvga = findViewById(R.id.img_bottle_svga);
        scanSvga = findViewById(R.id.img_scan_svga);
        vipLayout = findViewById(R.id.vip_layout);
        presenter = new BottlePresenterImpl(this);
        pushCount = findViewById(R.id.push_count);
        pullCount = findViewById(R.id.pull_count);
        backView = findViewById(R.id.back_view);
        scanCover = findViewById(R.id.scan_cover);
        vipDesc = findViewById(R.id.tv_vip_desc);
        // The scan overlay starts hidden and is shown only while navigateToPick's scan runs.
        scanCover.setVisibility(View.GONE);
        vipText.setBackground(ShapeDrawables.createRoundRect(DensityUtil.dpToPx(this, 12.0F), Color.parseColor("#FFC23D")));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottleSvga.getLayoutParams();
        // Sets the bottle animation's bottom margin by screen density. A density of 1.5 gives
        // 185dp. Exactly 2.0 fails the strict first test and gives 260dp. A density of 3.0 gives
        // 233dp. Each value is converted to pixels for that density.
        if (DensityUtil.getDensity(this) < 2.0F) {
            layoutParams.bottomMargin = DensityUtil.dpToPx(this, 185.0F);
        } else if (DensityUtil.getDensity(this) < 2.1) {
            layoutParams.bottomMargin = DensityUtil.dpToPx(this, 260.0F);
        } else {
            layoutParams.bottomMargin = DensityUtil.dpToPx(this, 233.0F);
        }
        bottleSvga.setLayoutParams(layoutParams);

        vipLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        pullBottle.setOnClickListener(this);
        // The throw button is not wired here, because applyImmerse sets its listener.
        scanCover.setOnClickListener(this);

        Trackers.getInstance().sendTrackData(new TrackFloaterIndexShow());
    }

    @Override
    public void applyImmerse() {
        // The throw button becomes clickable only here, and the first count request is also made
        // here rather than in initViews.
        pushBottle.setOnClickListener(this);
        presenter.loadBottleCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_bottle:
                presenter.throwBottle();
                break;
            case R.id.pull_bottle:
                presenter.pickBottle();
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.vip_layout:
                // The guide link comes from the presenter's cached count data, so tapping the
                // banner before that data exists does nothing.
                if (presenter.getCountData() != null &&
                        presenter.getCountData().extra != null) {
                    GuideVideoActivity.start(BottleDriftActivity.this, presenter.getCountData().extra.link);
                }
                break;
        }

    }

    /**
     * Shows the overlay and plays the scan for 5000 ms, then hides it and asks the presenter to
     * pull a bottle. The tag lets onDestroy cancel the callback so that pullBottle is not reached
     * after the screen is gone.
     */
    @Override
    public void navigateToPick() {
        scanCover.setVisibility(View.VISIBLE);
        scanSvga.startAnimation();
        MainThreadUtils.postDelayedWithTag("BottleDriftActivity", new Runnable() {
            @Override
            public void run() {
                scanCover.setVisibility(View.GONE);
                scanSvga.clearAnimation();
                presenter.pullBottle();
            }
        }, 5000L);
    }

    @Override
    public void showCountData(BottleCountBean.BottleCountData data) {
        // Appending "" turns each count into text, because a bare int passed to setText would be
        // read as a resource id.
        pushCount.setText(data.activeThrowTimes + "");
        pullCount.setText(data.activePickTimes + "");
    }

    @Override
    public void showVipExtra(boolean hasVip, BottleCountBean.ExtraBean extraBean) {
        // The banner is hidden for users who already have VIP, but its texts are still set.
        vipLayout.setVisibility(hasVip ? View.GONE : View.VISIBLE);
        vipDesc.setText(extraBean.text);
        vipText.setText(extraBean.button_text);
    }

    @Override
    public void showBottleInfo(BottleInfoBean.BottleInfoData bottleBean) {
        // Only a bottle with a non-empty id opens the dialog, because the dialog sends that id
        // with its abandon and reply requests.
        if (bottleBean != null && !TextUtils.isEmpty(bottleBean.id)) {
            BottleInfoDialog bottleInfoDialog = new BottleInfoDialog(this);
            bottleInfoDialog.bindBottleInfo(bottleBean);
            bottleInfoDialog.show();
        }
    }

    /**
     * Shows the pushed counts and also stores them in the presenter, so the VIP link read on click
     * matches what is on screen.
     */
    public void onEventMainThread(BottleCountEvent event) {
        this.showCountData(event.countData);
        this.presenter.setCountData(event.countData);
    }

    public void onEventMainThread(FinanceUtils event) {
        this.presenter.loadBottleCount();
    }

    @Override
    public void onDestroy() {
        // The pending scan callback is cancelled first so it cannot call the presenter after
        // unsubscribe.
        MainThreadUtils.cancelByTag("BottleDriftActivity");
        presenter.unsubscribe();
        super.onDestroy();
    }
}
