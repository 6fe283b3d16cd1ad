/*
 * Runs a membership purchase screen with a tab strip, a pager of MemberChargeView pages and one
 * shared buy button; male users (per LoginManager) get two tabs, everyone else one. applyImmerse
 * must fill tabs and tabItems before it builds the adapter and indicator, and it relies on the
 * views bound in initViews. PageChangeListener stores currentPosition, switches the header image,
 * relabels the button from the selected page's presenter and rebinds its click to that page's
 * submitOrder. The two event handlers read currentPosition to refresh the button text or resize a
 * header image. The back button and the back key both go through tryExitWithDialog, which keeps a
 * per-uid timestamp before building a stay prompt.
 */
package com.seldato.chatlive.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator2;
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.common.track.TrackExitstayPopupShow;
import com.seldato.chatlive.common.track.TrackPayMemberPageClick;
import com.seldato.chatlive.common.track.TrackSvipPageBuyClick;
import com.seldato.chatlive.common.track.TrackSvipPageShow;
import com.seldato.chatlive.common.track.TrackVipPageShow;
import com.seldato.chatlive.finance.presenter.MemberChargePresenter;
import com.seldato.chatlive.finance.event.GetPrivilegeEvent;
import com.seldato.chatlive.finance.event.PrivilegeExpendStatusEvent;
import com.seldato.chatlive.finance.view.MemberChargeView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.KeyValueBean;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.BoundaryViewPager;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

@StatusBarStyle
public class MemberChargeActivity extends ChatBaseActivity {

    private ImageView topBgView;
    private ImageView svipTopBgView;
    /**
     * Tab titles (key) and codes (value), built in initTabData; its size drives the navigator
     * count, the indicator colors and the default page.
     */
    private ArrayList<KeyValueBean> tabs;
    private BoundaryViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private AlonePagerIndicator alonePagerIndicator;
    private MagicIndicator magicIndicator;
    /**
     * One TabInfo per tab, in the same order as tabs, each with a ViewParam.index equal to its
     * position.
     */
    private ArrayList<TabPagerAdapter.TabInfo> tabItems;
    private CommonNavigator2 navigator;
    /**
     * Last page passed to onPageSelected; it stays 0 until a selection happens, and both event
     * handlers use it to pick a page.
     */
    private int currentPosition;

    /**
     * Last isArrowOpen received from PrivilegeExpendStatusEvent while page 0 was current;
     * svipArrowOpen holds the value for the other page.
     */
    private boolean vipArrowOpen;
    private boolean svipArrowOpen;
    private TextView playButton;

    @Override
    public int getLayoutId() {
        return R.layout.layout_member_charge_v3;
    }

    @Override
    public void initViews() {
        playButton = (TextView) findViewById(R.id.play_button);
        // The on-screen back control takes the same exit path as the hardware back key.
        findViewById(R.id.back_container).setOnClickListener(this::onBackContainerClick);
        topBgView = (ImageView) findViewById(R.id.top_bg);
        svipTopBgView = (ImageView) findViewById(R.id.svip_top_bg);
        magicIndicator = (MagicIndicator) findViewById(R.id.privilege_indicator);
        magicIndicator = (MagicIndicator) findViewById(R.id.privilege_indicator);
        viewPager = (BoundaryViewPager) findViewById(R.id.privilege_viewpager);
        // With at most two tabs, a limit of 2 keeps every page attached while it is off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnSlideBoundaryListener(MemberChargeActivity::onSlideBoundary);

    }


    private void onBackContainerClick(View v) {
        tryExitWithDialog();
    }

    private void initPagerAndIndicator() {
        // Needs tabItems and tabs already filled by initTabData; if either were still null, the
        // adapter and the navigator count would have no data.
        pagerAdapter = new TabPagerAdapter(tabItems, tabs);
        // The page offset is the top tab height plus the status bar height, e.g. 132px of tab
        // height and 72px of status bar give 204px.
        float titleHeight = getResources().getDimension(R.dimen.hall_toptab_height)
                + StatusBarHelper.getStatusBarHeight(this);
        pagerAdapter.setPageOffset(titleHeight);
        viewPager.setAdapter(pagerAdapter);

        //注意：处理可变宽度MagicIndicatorNavigator的位置、点击
        navigator = new CommonNavigator2(this);
        navigator.setOnPageChangeListener(new PageChangeListener());
        navigator.setAdjustMode(false);
        navigator.setAllowMargin(true);
        navigator.setRightMargin(25);
        navigator.setLeftMargin(25);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // A null tabs list counts as no titles.
                return tabs != null ? tabs.size() : 0;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                KeyValueBean keyValueBean = tabs.get(index);
                // A null entry shows an empty title instead of throwing.
                simplePagerTitleView.setText(keyValueBean == null ? "" : keyValueBean.key);
                simplePagerTitleView.setNormalTextSize(18);
                simplePagerTitleView.setSelectTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#B3121212"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#121212"));
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // Sets the title's selected or unselected look right away, with a full fraction of
                // 1, so the current tab is shown as selected before any scroll happens.
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == index) {
                        simplePagerTitleView.onEnter(index, viewPager.getChildCount(), 1, false);
                    } else {
                        simplePagerTitleView.onLeave(index, viewPager.getChildCount(), 1, false);
                    }
                }
                badgePagerTitleView.setOnClickListener(v -> selectPage(index, v));
                badgePagerTitleView.setInnerPagerTitleViewForCenter(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            private void selectPage(int index, View view) {
                // Tapping the tab that is already current does nothing, so no extra page selection
                // is fired.
                if (index != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(index);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The one indicator instance is detached from any earlier parent before it is
                // returned, because Android views can have only one parent and adding an attached
                // view throws.
                prepareAlonePagerIndicator(context);
                // With a single tab, the underline is hidden.
                if (tabs.size() == 1) {
                    alonePagerIndicator.setVisibility(View.GONE);
                }
                return alonePagerIndicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        //设置默认
        if (LoginManager.getInstance().isMale()&&tabs.size()>1) {
            // Male users with two tabs open on the second page.
            viewPager.setCurrentItem(1);
        }
    }

    private void prepareAlonePagerIndicator(Context context) {
        if (alonePagerIndicator == null) {
            // lineHeight is 2dp in pixels, so the line is 4dp tall, 20dp wide and rounded by 2dp;
            // at density 3 that is 6px, giving 12px by 60px with a 6px radius.
            int lineHeight = DensityUtils.dp2px(AppContext.getContext(), 2);
            alonePagerIndicator = new AlonePagerIndicator(context);
            alonePagerIndicator.setLineHeight(lineHeight * 2);
            alonePagerIndicator.setLineWidth(lineHeight * 10);
            alonePagerIndicator.setRoundRadius(lineHeight);
            alonePagerIndicator.setMode(2);
            alonePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            alonePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2));
            // Colors are built only when the indicator is first created, sized to tabs at that
            // moment.
            alonePagerIndicator.setColors(createIndicatorColors());
        }
        ViewParent parent = alonePagerIndicator.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(alonePagerIndicator);
        }
    }

    private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
        // One identical gradient pair per tab.
        List<AlonePagerIndicator.GradientColors> colorList = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            colorList.add(new AlonePagerIndicator.GradientColors(Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
        }
        return colorList;
    }


    /**
     * Reacts to page changes from the navigator and handles the button, header and page selection
     * for the chosen page.
     */
    public class PageChangeListener implements CommonNavigator2.OnPageChangeListener {

        /**
         * Last state from onPageScrollStateChanged; it starts at 0, which equals
         * SCROLL_STATE_IDLE, so a selection made before any scroll selects the tab immediately.
         */
        private int scrollState;
        /**
         * Holds the page index last settled on. It is compared with getCurrentItem() below.
         */
        private int lastSettledPage;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (pagerAdapter != null) {
                // The page is prepared on every selection, even while a swipe is still moving.
                pagerAdapter.prepareTab(position);
            }

            currentPosition = position;

            // The tab is selected here only when no scroll is in progress; during a swipe,
            // onPageScrollStateChanged selects it when the pager comes to rest.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                if (pagerAdapter != null) {
                    pagerAdapter.selectTab(viewPager.getCurrentItem());
                }
            }


            // Page 0 shows topBgView, and any other page shows svipTopBgView, each sending its own
            // page-show track event.
            if (position==0){
                svipTopBgView.setVisibility(View.GONE);
                topBgView.setVisibility(View.VISIBLE);
                Trackers.getInstance().sendTrackData(new TrackVipPageShow());
            } else {
                svipTopBgView.setVisibility(View.VISIBLE);
                topBgView.setVisibility(View.GONE);
                Trackers.getInstance().sendTrackData(new TrackSvipPageShow());
            }

            // When there is no adapter or getTabView gives null, the button keeps its previous
            // text and click handler.
            MemberChargeView memberChargeView = (MemberChargeView) (pagerAdapter != null ? pagerAdapter.getTabView(position) : null);
            if (memberChargeView != null) {
                MemberChargePresenter presenter = memberChargeView.presenter;

                updatePlayButtonText(position, presenter);

                updateTopBackground(position);
                // The listener is replaced on each selection, so the button always acts on the
                // view and position of the page last selected.
                playButton.setOnClickListener(v -> {
                    // submitOrder and the buy-click tracking run only inside the callback passed
                    // to checkMaleCerts.
                    UserInfoApi.checkMaleCerts(MemberChargeActivity.this,()->{
                        memberChargeView.submitOrder();
                        if (position == 0) {
                            Trackers.getInstance().sendTrackData(new TrackPayMemberPageClick());
                        } else {
                            Trackers.getInstance().sendTrackData(new TrackSvipPageBuyClick());
                        }
                    });
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example: a swipe from page 0 to page 1 fires onPageSelected(1) while dragging, which
            // skips selectTab; on reaching idle, current is 1 and differs from lastSettledPage 0,
            // so selectTab(1) runs and 1 is stored.
            scrollState = state;
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && pagerAdapter != null) {
                int current = viewPager.getCurrentItem();
                if (lastSettledPage != current) {
                    pagerAdapter.selectTab(current);
                }
                lastSettledPage = current;
            }
        }
    }



    /**
     * Only topBgView's image changes, to the VIP or SVIP picture depending on whether the position
     * is 0.
     */
    private void updateTopBackground(int position) {
        if (position == 0) {
            topBgView.setImageResource(R.mipmap.icon_member_charge_bg);
        } else {
            topBgView.setImageResource(R.mipmap.icon_member_charge_svip_bg);
        }
    }

    /**
     * Refreshes the button text for the current page from its presenter; nothing happens if the
     * page view is not available.
     */
    public void onEventMainThread(GetPrivilegeEvent event) {
        MemberChargeView memberChargeView = (MemberChargeView) (pagerAdapter != null ? pagerAdapter.getTabView(currentPosition) : null);
        if (memberChargeView != null) {
            updatePlayButtonText(currentPosition, memberChargeView.presenter);
        }
    }


    /**
     * Resizes the header image of the current page, page 0's topBgView or otherwise svipTopBgView,
     * to 337dp when the arrow is open and to 190dp when it is closed.
     */
    public void onEventMainThread(PrivilegeExpendStatusEvent event) {
        if (currentPosition == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBgView.getLayoutParams();
            vipArrowOpen = event.isArrowOpen;
            if (vipArrowOpen) {
                params.height = DensityUtils.dp2px(this, 337);
            } else {
                params.height = DensityUtils.dp2px(this, 190);
            }
            topBgView.setLayoutParams(params);
        } else {
            svipArrowOpen = event.isArrowOpen;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svipTopBgView.getLayoutParams();
            if (svipArrowOpen) {
                params.height = DensityUtils.dp2px(this, 337);
            } else {
                params.height = DensityUtils.dp2px(this, 190);
            }
            svipTopBgView.setLayoutParams(params);
        }
    }

    /**
     * Page 0 checks isVip and any other page checks isSvip; the button shows renewal text when
     * that membership is held and purchase text when it is not.
     */
    private void updatePlayButtonText(int position, MemberChargePresenter presenter) {
        if (position == 0) {
            if (presenter.isVip()) {
                playButton.setText("续费会员");
            } else {
                playButton.setText("获取会员");
            }
        } else {
            if (presenter.isSvip()) {
                playButton.setText("续费会员");
            } else {
                playButton.setText("获取会员");
            }
        }
    }

    /**
     * The order matters, because initPagerAndIndicator reads the tabs and tabItems that
     * initTabData creates.
     */
    @Override
    public void applyImmerse() {
        initTabData();
        initPagerAndIndicator();
        AnalyticsHelper.trackEvent(MemberChargeActivity.this, "pay_member_page");
    }

    /**
     * Builds two tabs (VIP, SVIP) for male users and one VIP tab otherwise, each paired with a
     * MemberChargeView TabInfo whose index equals its position.
     */
    private void initTabData() {
        if (LoginManager.getInstance().isMale()) {
            String[] strings = {"VIP会员", "SVIP会员"};
            String[] values = {"VIP", "SVIP"};
            tabs = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.key = strings[i];
                keyValueBean.value = values[i];
                tabs.add(keyValueBean);
            }
            tabItems = new ArrayList<>();
            ViewParam param = new ViewParam();
            param.index = 0;
            tabItems.add(new TabPagerAdapter.TabInfo(MemberChargeView.class, param));
            ViewParam param1 = new ViewParam();
            param1.index = 1;
            tabItems.add(new TabPagerAdapter.TabInfo(MemberChargeView.class, param1));
        }else{
            String[] strings = {"VIP会员"};
            String[] values = {"VIP"};
            tabs = new ArrayList<>();
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.key = strings[0];
                keyValueBean.value = values[0];
                tabs.add(keyValueBean);

            tabItems = new ArrayList<>();
            ViewParam param = new ViewParam();
            param.index = 0;
            tabItems.add(new TabPagerAdapter.TabInfo(MemberChargeView.class, param));
        }

    }

    @Override
    public void onBackPressed() {
        tryExitWithDialog();
    }
    private static void onSlideBoundary() {

    }

    /**
     * The prompt is skipped, and the screen finishes, when the stored time is the same day or the
     * user is not male.
     */
    private void tryExitWithDialog() {
        //提示弹窗
        int uid = LoginManager.getInstance().getUid();
        // Stored per uid, with 0 when nothing has been saved yet.
        long lastShowTime = SharedPrefs.longPref("FINISH_DIALOG" + uid, 0L).get();

        if (PathUtils.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            finish();
            return;
        }

        if (!LoginManager.getInstance().isMale()){
            finish();
            return;
        }
        // The time is saved before the dialog is built, so a second back press on the same day
        // finishes straight away.
        SharedPrefs.longPref("FINISH_DIALOG" + uid, 0L).put(System.currentTimeMillis());
        InkeNewCommonDialog dialog = DialogHelper.createNewDialog(this,
                "提示",
                "开通会员送金币,考虑一下？",
                "再考虑下",
                "不考虑", new InkeNewCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onTopClick(InkeNewCommonDialog dialog) {
                        // The top button only dismisses the dialog and keeps the user on the
                        // screen; the bottom button dismisses it and finishes the activity.
                        dialog.dismiss();
                    }

                    @Override
                    public void onBottomClick(InkeNewCommonDialog dialog) {
                        dialog.dismiss();
                        MemberChargeActivity.this.finish();
                    }
                });
        // Back key and outside taps do not cancel it, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(MemberChargeActivity::onDialogKey);
        // The stay-popup track event is tagged with this page's name.
        TrackExitstayPopupShow show=new TrackExitstayPopupShow();
        show.page="memberCharge";
        Trackers.getInstance().sendTrackData(show);

    }

    private static boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        return false;
    }
}
