/*
 * Shows a centered guide that can't be cancelled, with four image pages in a banner, a sliding
 * indicator and a caption that follows the selected page. showBanner must be called after
 * construction. It builds the banner and hooks the caption to page changes. It also picks either
 * the full layout with an action button or a shorter one without it. The action button opens
 * MultiReceiptActivity from the owner activity and closes the guide; the close button only closes
 * it. dismiss stops the banner's loop and empties its container.
 */
package com.seldato.chatlive.multi.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.view.SlidingIndicator;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.MultiReceiptActivity;
import com.seldato.chatlive.userinfo.widget.userview.banner.UserLocalBannerView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class ReceiptGuideDialog extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button actionButton;
    private Button closeButton;
    private SlidingIndicator indicator;
    private LinearLayout container;
    private LinearLayout rootView;
    private TextView tipView;
    private UserLocalBannerView bannerView;

    public ReceiptGuideDialog(Context context) {
        super(context);
        // The banner and the action button use getOwnerActivity, which is set here only when the
        // context is an Activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        initView();
        setCancelable(false);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4810, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.receipt_dialog_layout);
        closeButton = (Button) findViewById(R.id.dialog_greet_close_tv);
        container = (LinearLayout) findViewById(R.id.receipt_dialog_container_ll);
        closeButton.setOnClickListener((v) -> onCloseClick(v));
        indicator = (SlidingIndicator) findViewById(R.id.receipt_dialog_indicator);
        actionButton = (Button) findViewById(R.id.receipt_dialog_btn);
        actionButton.setOnClickListener((v) -> onActionClick(v));
        // The root view is looked up by an id from the common library's resources; showBanner
        // resizes it.
        rootView = (LinearLayout) findViewById(com.quavatro.ingkee.common.R.id.root_view);
        tipView = (TextView) findViewById(R.id.receipt_tip_tv);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4815, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismiss();
    }

    private void onActionClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4814, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Opens the activity from the owner set in the constructor, then closes the guide on the
        // same click.
        ActivityNavigator.openActivity(getOwnerActivity(), MultiReceiptActivity.class);
        dismiss();
    }

    public void showBanner(boolean isFromLeader) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isFromLeader)}, this, changeQuickRedirect, false, 4811, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The banner view is created once and reused on later calls; the container is cleared
        // before the banner is added back, so it holds one child.
        if (bannerView == null) {
            bannerView = new UserLocalBannerView(getOwnerActivity());
        }
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.setIndicator(indicator);
        // Images and captions are matched by index: page 2 shows receipt_guide3 with the third
        // caption, so both lists must keep the same length and order.
        final List<Integer> ressList = Arrays.asList(new Integer[]{R.mipmap.receipt_guide1, R.mipmap.receipt_guide2, R.mipmap.receipt_guide3, R.mipmap.receipt_guide4});
        final List<String> titles = Arrays.asList(new String[]{"点击「去赚钱」开始接单", "等待匹配时可缩小到悬浮窗，去回复消息",
                "匹配成功，倒计时结束后自动接通", "通话收益计入今日收益"});
        bannerView.setData(ressList, true);
        // Each page change sets the caption from titles at the new position.
        bannerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4668, new Class[]{Integer.class}, Void.class).isSupported) {
                    return;
                }
                tipView.setText(titles.get(position));
            }
        });
        // Sets the caption for the page shown now, since no page change event has fired yet.
        tipView.setText(titles.get(bannerView.getViewPager().getCurrentItem()));
        // From the leader, the action button is hidden and the root view is fixed at 302 dp tall
        // (906 px at density 3); otherwise the button is shown and the height is left unchanged.
        if (isFromLeader) {
            actionButton.setVisibility(View.GONE);
            // The cast needs the root view's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            params.height = DensityUtils.dpToPx(getContext(), 302);
            rootView.setLayoutParams(params);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4812, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Centers the window after CommonDialog's setup, and skips this when there is no window.
        super.initWindow(context);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4813, new Class[0], Void.class).isSupported) {
            return;
        }
        // The dialog closes first, then the loop stops and the container is cleared; any exception
        // from those steps is caught and ignored, and a later showBanner adds the kept banner
        // back.
        super.dismiss();
        try {
            if (this.bannerView != null) {
                this.bannerView.stopLoop();
            }
            container.removeAllViews();
        } catch (Exception e) {
        }

    }
}
