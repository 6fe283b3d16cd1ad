/*
 * Shows the charge screen: a vertical list of charge items, and a bottom pay panel that slides in
 * over a cover view when an item is picked. ChargePresenterImpl does the data work: it loads
 * items, tracks the selected item, starts payment and owns a banner timer, and it hands its
 * adapter back through onAdapterReady. It is created in initViews, so applyImmerse, the click
 * handlers and onDestroy all rely on initViews having run first. Both back paths go through
 * showExitDialog, which uses a per-user daily timestamp, gender and the async-loaded userInfo to
 * choose between leaving and a stay dialog. Event handlers keyed on parameter type either reload
 * after payment or build a retry dialog.
 */
package com.seldato.chatlive.finance;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackBuyfailPopupClick;
import com.seldato.chatlive.common.track.TrackBuyfailPopupShow;
import com.seldato.chatlive.common.track.TrackCoinpayChoice;
import com.seldato.chatlive.common.track.TrackExitstayPopupClick;
import com.seldato.chatlive.common.track.TrackExitstayPopupShow;
import com.seldato.chatlive.finance.model.ChargeItemModel;
import com.seldato.chatlive.finance.presenter.ChargePresenter;
import com.seldato.chatlive.finance.presenter.impl.ChargePresenterImpl;
import com.seldato.chatlive.finance.view.AdapterReadyListener;
import com.seldato.chatlive.finance.view.ChargePayBottomView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

@StatusBarStyle
public class ChargeActivity extends ChatBaseActivity implements View.OnClickListener, AdapterReadyListener {
    private RecyclerView recyclerView;
    /**
     * The presenter, despite the field name; every list, selection, payment and timer call goes
     * through it.
     */
    private ChargePresenter cashierAdapter;
    private View emptyOverlay;
    private GlobalTitleBar titleBar;
    private ChargePayBottomView payBottomView;
    private View coverView;
    /**
     * Stays null until the user-info request succeeds; showExitDialog treats null the same as a
     * non-VIP user.
     */
    private UserInfoEntity.DataBean userInfo;

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.gridview_chargeinfos);
        emptyOverlay = findViewById(R.id.emptyview_overlay);
        // Pads the overlay by the status bar height so it starts below the status bar.
        StatusBarUtils.setStatusBarPadding(this, emptyOverlay);

        titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("充值");
        titleBar.setOnClick(() -> onTitleBarBack());
        // Left and right spacing 0, 10dp above each row; see ItemDecoration for how the offsets
        // are applied.
        ItemDecoration mItemDecoration = new ItemDecoration(0, DensityUtils.dp2px(this, 10.0F));
        recyclerView.addItemDecoration(mItemDecoration);
        // Created only after the list exists, and setupView runs last, once the pay panel and
        // cover have also been found.
        cashierAdapter = new ChargePresenterImpl(this);

        payBottomView = (ChargePayBottomView) findViewById(R.id.charge_bottom_view);
        coverView = findViewById(R.id.cover);
        coverView.setOnClickListener(this);

        cashierAdapter.setupView();
    }

    private void onTitleBarBack() {
        showExitDialog();
    }


    @Override
    public void applyImmerse() {
        // Runs after initViews, so the presenter already exists; the list and user info are
        // fetched in parallel.
        cashierAdapter.loadData();
        loadUserInfo();
        AnalyticsHelper.trackEvent(this, "pay_gold_page");
    }

    private void loadUserInfo() {
        // The logged-in uid is passed for both arguments, so this fetches the current user's own
        // profile; the result is applied in doOnNext before reaching the subscriber.
        UserInfoApi.selectUserInfo(this, LoginManager.getInstance().getUid(),
                LoginManager.getInstance().getUid())
                .doOnNext(response -> onUserInfoLoaded(response))
                .subscribe(new DefaultSubscriber("ChargeActivtiy----------selectUserInfo"));
    }

    private void onUserInfoLoaded(HttpResponse response) {
        // Keeps the last good value on failure, a null entity or null data, so a failed refresh
        // never clears userInfo.
        if (response.isSuccess() && response.getResultEntity() != null
                && ((UserInfoEntity) response.getResultEntity()).data != null) {
            userInfo = ((UserInfoEntity) response.getResultEntity()).data;
        }
    }

    /**
     * Event handler selected by parameter type: it closes the pay panel and reloads the items so
     * the list matches the new state.
     */
    public void onEventMainThread(FinanceUtils event) {
        hidePayPanel();
        cashierAdapter.loadData();
    }

    /**
     * Handler for the payment-failure event: it logs the popup and builds a retry dialog.
     */
    public void onEventMainThread(FinanceConstants event) {
        TrackBuyfailPopupShow trackBuyfailPopupShow = new TrackBuyfailPopupShow();
        trackBuyfailPopupShow.page = "charge";
        Trackers.getInstance().sendTrackData(trackBuyfailPopupShow);

        InkeNewCommonDialog dialog = DialogHelper.createNewDialog(this,
                "购买失败",
                "出现支付问题？可尝试重新支付",
                "重试",
                "确定",
                new InkeNewCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onTopClick(InkeNewCommonDialog dialog) {
                        TrackBuyfailPopupClick trackBuyfailPopupClick = new TrackBuyfailPopupClick();
                        trackBuyfailPopupClick.page = "charge";
                        Trackers.getInstance().sendTrackData(trackBuyfailPopupClick);

                        // Retries with whichever wallet is currently selected in the pay panel,
                        // using the presenter's stored item.
                        onPayConfirm();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBottomClick(InkeNewCommonDialog dialog) {
                        dialog.dismiss();
                    }
                });
        // Unlike the exit dialog, this one can be dismissed by tapping outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onPayFailDialogKey(dialogInterface, keyCode, keyEvent));
    }

    /**
     * Returns false, so key events keep their default dialog handling.
     */
    private static boolean onPayFailDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return false;
    }

    // Offers a stay dialog at most once per day before leaving the page
    private void showExitDialog() {
        // The preference key includes the uid, so each account on the device has its own daily
        // limit.
        final int uid = LoginManager.getInstance().getUid();
        long lastDiplayTime = SharedPrefs.pref("FINISH_DIALOG_CHARGE" + uid, 0L).get();
        // Compares against the time stored by the put below; if that was earlier today, the page
        // closes at once.
        if (PathUtils.isSameDay(System.currentTimeMillis(), lastDiplayTime)) {
            finish();
            return;
        }

        // Only male users can get the stay dialog; everyone else leaves directly.
        if (!LoginManager.getInstance().isMale()) {
            finish();
            return;
        }

        // VIP users leave directly; a null userInfo (still loading or failed) falls through to the
        // dialog path.
        if (userInfo != null && userInfo.is_vip) {
            finish();
            return;
        }
        // The stamp is written before the first-charge check, so today's one chance is used up
        // whichever branch follows.
        SharedPrefs.pref("FINISH_DIALOG_CHARGE" + uid, 0L).put(System.currentTimeMillis());
        if (!cashierAdapter.isFirstCharge()) {
            InkeNewCommonDialog dialog = DialogHelper.createNewDialog(this,
                    "提示",
                    "获取金币可接听女神来电，您不再考虑一下吗",
                    "再考虑下",
                    "不考虑",
                    new InkeNewCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onTopClick(InkeNewCommonDialog dialog) {
                            TrackExitstayPopupClick trackExitstayPopupClick = new TrackExitstayPopupClick();
                            trackExitstayPopupClick.page = "charge";
                            Trackers.getInstance().sendTrackData(trackExitstayPopupClick);

                            // Staying only dismisses the dialog; the page and any open pay panel
                            // are left as they are.
                            dialog.dismiss();
                        }

                        @Override
                        public void onBottomClick(InkeNewCommonDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            // Back key and outside taps cannot dismiss it, so the user must choose a button.
            dialog.setCancelable(false);
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialogInterface, keyCode, event));
        }

        // Sent whenever the day/gender/VIP checks pass, whether or not the first-charge branch
        // built a dialog.
        TrackExitstayPopupShow trackExitstayPopupShow = new TrackExitstayPopupShow();
        trackExitstayPopupShow.page = "charge";
        Trackers.getInstance().sendTrackData(trackExitstayPopupShow);
    }

    private static boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_charge;
    }

    @Override
    public void onAdapterReady(SimpleCementAdapter simpleCementAdapter) {
        // The presenter's adapter becomes the list's adapter here, with item clicks routed to
        // onItemClick.
        simpleCementAdapter.setOnItemClickListener((view, viewHolder, position, model) -> onItemClick(view, viewHolder, position, model));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(simpleCementAdapter);
    }

    private void onItemClick(View view, CementViewHolder viewHolder, int position, CementModel model) {
        if (model instanceof ChargeItemModel) {
            // Only ChargeItemModel rows react; selection continues in the callback that
            // checkMaleCerts runs.
            UserInfoApi.checkMaleCerts(this, () -> onChargeItemSelected(model));
        }
    }

    private void onChargeItemSelected(CementModel model) {
        Trackers.getInstance().sendTrackData(new TrackCoinpayChoice());
        ChargeItemModel chargeItemModel = (ChargeItemModel) model;
        // The panel gets the product before the presenter records the selection and before the
        // panel becomes visible.
        payBottomView.setData(chargeItemModel.getProduct());
        cashierAdapter.selectItem(chargeItemModel);
        showPayPanel();
    }

    /**
     * The cover is shown with the panel so that a tap outside the panel reaches onClick and closes
     * it.
     */
    private void showPayPanel() {
        payBottomView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(payBottomView.getContext(), R.anim.slide_in_from_bottom);
        // Overrides the resource duration so the slide-in matches the 400ms slide-out.
        animation.setDuration(400);
        payBottomView.clearAnimation();
        payBottomView.startAnimation(animation);
        payBottomView.setVisibility(View.VISIBLE);
    }

    private void onPayConfirm() {
        // WeChat Pay only when the panel says so; any other state uses Alipay.
        if (payBottomView.isWxPaySelected()) {
            cashierAdapter.payWithWeixin();
        } else {
            cashierAdapter.payWithAlipay();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cover) {
            hidePayPanel();
        }
    }

    /**
     * The panel is set GONE at once, but the cover is hidden only in onAnimationEnd, so it keeps
     * catching taps during the slide-out.
     */
    private void hidePayPanel() {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(payBottomView.getContext(), R.anim.slide_out_to_bottom);
        animation.setDuration(400);
        payBottomView.clearAnimation();
        payBottomView.startAnimation(animation);
        payBottomView.setVisibility(View.GONE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Restarts the same animation after the listener is attached, so onAnimationEnd fires for
        // this run.
        payBottomView.clearAnimation();
        payBottomView.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the page closes only through showExitDialog's finish branches or
        // the dialog's leave button.
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's banner timer before the base class tears down the activity.
        cashierAdapter.stopBannerTimer();
        super.onDestroy();
    }

    /**
     * Sets leftSpace on both sides and topSpace above each item, with nothing below; with (0,
     * 10dp) every row gets a 10dp gap above it and no side inset.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpace;
        private int leftSpace;

        public ItemDecoration(int leftSpace, int topSpace) {
            this.leftSpace = leftSpace;
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(leftSpace, topSpace, leftSpace, 0);
        }
    }

}
