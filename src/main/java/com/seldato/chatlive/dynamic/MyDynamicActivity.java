/*
 * Hosts a two-tab pager screen with a message page and the user's own posts page, plus a floating
 * publish entry, a dimming mask and a red-dot badge on the message tab title. initViews finds the
 * views first. It then calls initTabsAndPager, which fills tabItems and pageItems, and then
 * initNavigator, which builds the TabPagerAdapter from them and binds the tab strip to the pager.
 * Page changes flow from PageChangeListener into the adapter's prepareTab and selectTab. EventBus
 * main-thread handlers toggle the mask, the publish entry and the badge. Most methods start with a
 * PatchProxy.proxy check and return early when it reports the call as handled.
 */
package com.seldato.chatlive.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator;
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackNewsFeedComment;
import com.seldato.chatlive.common.track.TrackUgcMyShow;
import com.seldato.chatlive.dynamic.holder.ImMessageHolder;
import com.seldato.chatlive.dynamic.view.DynamicMessageView;
import com.seldato.chatlive.dynamic.view.MyDynamicView;
import com.seldato.chatlive.issue.event.IssueEnterDynamicEvent;
import com.seldato.chatlive.issue.event.IssueEnterMyDynamicEvent;
import com.seldato.chatlive.issue.event.IssueMaskEvent;
import com.seldato.chatlive.issue.event.IssuePublishEvent;
import com.seldato.chatlive.issue.view.IssueEnterView;
import com.seldato.chatlive.main.bean.KeyValueBean;
import com.seldato.chatlive.main.event.FlagEvent;
import com.seldato.chatlive.main.event.PositionEvent;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.BoundaryViewPager;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@StatusBarStyle
public class MyDynamicActivity extends ChatBaseActivity implements View.OnClickListener {
    /**
     * Handed to the PatchProxy.proxy check at the top of this class's methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    private IssueEnterView issueEnterView;
    /**
     * Panel holding the picture and video publish buttons; toggleIssueEnterMenu flips its
     * visibility.
     */
    private View issueEnterItem;
    private View statusBarView;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<KeyValueBean> tabItems;
    private ArrayList<TabPagerAdapter.TabInfo> pageItems;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private BoundaryViewPager viewPager;
    public RelativeLayout rootView;
    private View maskView;
    /**
     * Last page index seen by PageChangeListener.onPageSelected; it starts at 0, so a first
     * selection of page 0 counts as no change once prepareTab has run.
     */
    private int currentNavIndex;
    /**
     * Page to preselect in the adapter during initNavigator; -1 means none, and then fallbackPage
     * is tried instead.
     */
    private int pendingPage;
    private int fallbackPage;

    /**
     * One slot per tab, filled by getTitleView at the tab's index, so it needs at least as many
     * slots as tabItems has entries, two here.
     */
    private ColorTransitionPagerTitleView[] titleViews = new ColorTransitionPagerTitleView[2];
    /**
     * Wrapper of the message tab title, kept so FlagEvent can attach the red dot and
     * ImMessageHolder can remove it.
     */
    private BadgePagerTitleView badgeTitleView;
    private AlonePagerIndicator aloneIndicator;
    /**
     * Makes TrackUgcMyShow go out only on the first selection of page 1 per activity instance.
     */
    private boolean firstMyShowTrack = true;


    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_my_dynamic_list;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7428, new Class[0], Void.class).isSupported) {
            return;
        }
        statusBarView = findViewById(com.seldato.chatlive.R.id.status_bar);
        rootView = findViewById(R.id.root_view);
        maskView = findViewById(com.seldato.chatlive.R.id.cover);
        issueEnterView = (IssueEnterView) findViewById(com.seldato.chatlive.R.id.dynamic_issue_enter_view);
        GlobalTitleBar titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("动态");
        // The title bar's click handler finishes the activity.
        titleBar.setOnClick(() -> closeActivity());
        // Order matters here: initTabsAndPager adjusts statusBarView, found above, and creates
        // tabItems, pageItems, viewPager and magicIndicator, and initNavigator reads all of them.
        initTabsAndPager();
        initNavigator();
        
        //埋点
        TrackNewsFeedComment trackNewsFeedComment = new TrackNewsFeedComment();
        Trackers.getInstance().sendTrackData(trackNewsFeedComment);

        issueEnterItem = findViewById(com.seldato.chatlive.R.id.dynamic_issue_enter_item);
        View picturesView = findViewById(com.seldato.chatlive.R.id.dynamic_send_pictures);
        View videoView = findViewById(com.seldato.chatlive.R.id.dynamic_send_video);
        picturesView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        issueEnterView.setOnClickListener(this);
        // The entry view and its publish icon share this listener, so tapping either one toggles
        // the menu.
        issueEnterView.findViewById(com.seldato.chatlive.R.id.issue_enter_publish_iv).setOnClickListener(this);
        // Tag 0 marks the picture button and tag 1 the video button; onClick passes the tapped
        // view to issueEnterView.onPublishClick.
        picturesView.setTag(0);
        videoView.setTag(1);
    }

    private void closeActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7446, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7429, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.dynamic_issue_enter_view:
            case com.seldato.chatlive.R.id.issue_enter_publish_iv: {
                toggleIssueEnterMenu();
                break;
            }
            case com.seldato.chatlive.R.id.dynamic_send_pictures:
            // Picture and video taps first forward the view to issueEnterView and then toggle,
            // which closes the menu that was open for the tap.
            case com.seldato.chatlive.R.id.dynamic_send_video: {
                issueEnterView.onPublishClick(v);
                toggleIssueEnterMenu();
                break;
            }
            default:
                break;

        }
    }

    /**
     * Switches the publish panel between VISIBLE and INVISIBLE and shows the entry view's close
     * icon only while the panel is open; INVISIBLE keeps the panel's layout space.
     */
    private void toggleIssueEnterMenu() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7430, new Class[0], Void.class).isSupported) {
            return;
        }
        if (issueEnterItem.getVisibility() == View.VISIBLE) {
            issueEnterItem.setVisibility(View.INVISIBLE);
            issueEnterView.findViewById(com.seldato.chatlive.R.id.close_issue_enter_publish_iv).setVisibility(View.GONE);
        } else {
            issueEnterItem.setVisibility(View.VISIBLE);
            issueEnterView.findViewById(com.seldato.chatlive.R.id.close_issue_enter_publish_iv).setVisibility(View.VISIBLE);
        }
    }

    private void initTabsAndPager() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7431, new Class[0], Void.class).isSupported) {
            return;
        }
        StatusBarUtils.adjustStatusBarView(this, statusBarView);
        // Titles and ids are paired by index, so tab i gets key array[i] and value arrayId[i];
        // getTitleView matches the value dynamic_message to choose the badge tab.
        String[] array = {"动态消息", "我的动态"};
        String[] arrayId = {"dynamic_message", "my_dynamic"};
        tabItems = new ArrayList<KeyValueBean>();
        for (int i = 0; i < array.length; i++) {
            KeyValueBean titleBean = new KeyValueBean();
            titleBean.key = array[i];
            titleBean.value = arrayId[i];
            tabItems.add(titleBean);
        }
        pageItems = new ArrayList<>();
        // Page order must match tabItems: index 0 is DynamicMessageView and index 1 is
        // MyDynamicView, and both share one ViewParam instance.
        ViewParam emptyParam = new ViewParam();
        pageItems.add(new TabPagerAdapter.TabInfo(DynamicMessageView.class, emptyParam));
        pageItems.add(new TabPagerAdapter.TabInfo(MyDynamicView.class, emptyParam));

        viewPager = (BoundaryViewPager) findViewById(com.seldato.chatlive.R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        magicIndicator = findViewById(com.seldato.chatlive.R.id.indicator);
        viewPager.setOnSlideBoundaryListener(new BoundaryViewPager.BoundarySlideListener() {
            @Override
            public void onRightBoundarySlide() {

            }
        });
    }


    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7432, new Class[0], Void.class).isSupported) {
            return;
        }
        if (null == getIntent()) {
            return;
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7433, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Posted after super.onResume on every resume; onPause posts PositionEvent(4) the same way
        // after super.onPause.
        EventBus.getDefault().post(new PositionEvent(3));
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7434, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        EventBus.getDefault().post(new PositionEvent(4));
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7435, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }


    private void initNavigator() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7436, new Class[0], Void.class).isSupported) {
            return;
        }
        // The first call builds the adapter from pageItems and tabItems; a repeat call keeps the
        // existing adapter and only notifies it.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(pageItems, tabItems);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        //顶部间距
        float pageTopOffset = getResources().getDimension(com.seldato.chatlive.R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(this);

        // Offset in pixels is the tab bar dimension plus the status bar height; for example, a 132
        // px dimension and a 72 px status bar give 204 px.
        pagerAdapter.setPageOffset(pageTopOffset);
        viewPager.setAdapter(pagerAdapter);
        // A pendingPage other than -1 wins over fallbackPage; with both at -1 the adapter keeps
        // its own position.
        if (pendingPage != -1) {
            pagerAdapter.setCurrentPosition(pendingPage);
        } else if (fallbackPage != -1) {
            pagerAdapter.setCurrentPosition(fallbackPage);
        }
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setOnPageChangeListener(new PageChangeListener());

        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            // Tab count follows tabItems and is 0 until initTabsAndPager has filled it.
            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6977, new Class[0],
                        Integer.class);
                if (result.isSupported) {
                    return ((Number) result.result).intValue();
                }
                return tabItems != null ? tabItems.size() : 0;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(index)}, this, patchRedirect, false, 6978,
                        new Class[]{Context.class, Integer.class}, PagerTitleView.class);
                if (result.isSupported) {
                    return (PagerTitleView) result.result;
                }
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                KeyValueBean titleBean = tabItems.get(index);
                colorTransitionPagerTitleView.setText(titleBean == null ? "" : titleBean.key);
                colorTransitionPagerTitleView.setNormalTextSize(14);
                colorTransitionPagerTitleView.setSelectTextSize(18);
                colorTransitionPagerTitleView.setSelectTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorTransitionPagerTitleView.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#121212"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#121212"));
                colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                // Indexed by tab, so a rebuilt strip overwrites the earlier views for the same
                // indexes.
                titleViews[index] = colorTransitionPagerTitleView;
                if (viewPager != null) {
                    // Puts a fresh title straight into its state: onEnter for the pager's current
                    // page and onLeave for every other page, so a newly built strip already shows
                    // the selected tab.
                    if (viewPager.getCurrentItem() == index) {
                        colorTransitionPagerTitleView.onEnter(index, viewPager.getChildCount(), 1, false);
                    } else {
                        colorTransitionPagerTitleView.onLeave(index, viewPager.getChildCount(), 1, false);
                    }
                }

                // The click listener sits on the outer badge wrapper rather than the inner text
                // view.
                badgePagerTitleView.setOnClickListener(v -> onTitleClick(index, v));
                if (titleBean != null) {
                    // Each title gets 60 dp of horizontal padding on both sides, converted to
                    // pixels with the app context.
                    colorTransitionPagerTitleView.setPadding(DensityUtils.dip2px(AppContext.getAppContext(), 60), 0, DensityUtils.dip2px(AppContext.getAppContext(), 60), 0);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                } else {
                    colorTransitionPagerTitleView.setPadding(DensityUtils.dip2px(AppContext.getAppContext(), 60), 0, DensityUtils.dip2px(AppContext.getAppContext(), 60), 0);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                }
                // Every tab's badge clears itself automatically except the message tab's, which
                // stays until an ImMessageHolder event with red_dot 0 removes it.
                badgePagerTitleView.setAutoCancelBadge(true);
                if (TextUtils.equals(titleBean.value, "dynamic_message")) {
                    badgeTitleView = badgePagerTitleView;
                    badgeTitleView.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            // Moves the pager only when a different tab is tapped; tapping the current tab does
            // nothing.
            private void onTitleClick(int index, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), view}, this, patchRedirect, false, 6980,
                        new Class[]{Integer.class, View.class}, Void.class).isSupported) {
                    return;
                }
                if (index != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(index);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 6979,
                        new Class[]{Context.class}, IPagerIndicator.class);
                if (result.isSupported) {
                    return (IPagerIndicator) result.result;
                }
                attachAloneIndicator(context);
                return aloneIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Turns page changes into adapter calls: prepareTab on each selection and selectTab once the
     * pager has settled on a new page. When a selection arrives outside the idle state, selectTab
     * waits for onPageScrollStateChanged to report idle. For example, a swipe from 0 to 1 reports
     * dragging, then onPageSelected(1) while not idle, so selectTab(1) runs only when the state
     * returns to idle and page 1 differs from lastSelectedPage.
     */
    public class PageChangeListener implements CommonNavigator.OnPageChangeListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Current page at the last idle state, starting at 0.
         */
        private int lastSelectedPage;
        /**
         * Latest state from onPageScrollStateChanged, starting at 0, which equals
         * ViewPager.SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 7285, new Class[]{Integer.class},
                    Void.class).isSupported) {
                return;
            }
            if (pagerAdapter != null) {
                // prepareTab runs before the duplicate check, so a repeated position still reaches
                // it.
                pagerAdapter.prepareTab(position);
            }
            if (currentNavIndex == position) {
                return;
            }
            currentNavIndex = position;
            // selectTab takes the pager's current item rather than the reported position.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                if (pagerAdapter != null) {
                    pagerAdapter.selectTab(viewPager.getCurrentItem());
                }
            }
            if (position == 1 && firstMyShowTrack) {
                TrackUgcMyShow trackUgcMyShow = new TrackUgcMyShow();
                Trackers.getInstance().sendTrackData(trackUgcMyShow);
                firstMyShowTrack = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 7286, new Class[]{Integer.class},
                    Void.class).isSupported) {
                return;
            }
            scrollState = state;
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                if (pagerAdapter != null) {
                    int currentPage = viewPager.getCurrentItem();
                    if (lastSelectedPage != currentPage) {
                        pagerAdapter.selectTab(currentPage);
                    }
                    lastSelectedPage = currentPage;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * Creates the indicator on the first call and reuses it afterwards. A view can have only one
     * parent, so each call detaches it from any earlier parent before getIndicator hands it out
     * again.
     */
    private void attachAloneIndicator(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 7437, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (aloneIndicator == null) {
            // twoDp is 2 dp in pixels, so the bar is 4 dp tall and 20 dp wide with a 2 dp corner
            // radius; at density 3 that is 12 px by 60 px with a 6 px radius.
            int twoDp = DensityUtils.dip2px(AppContext.getAppContext(), 2);
            aloneIndicator = new AlonePagerIndicator(context);
            aloneIndicator.setLineHeight(twoDp * 2);
            aloneIndicator.setLineWidth(twoDp * 10);
            aloneIndicator.setRoundRadius(twoDp);
            aloneIndicator.setMode(AlonePagerIndicator.MODE_EXACTLY);
            aloneIndicator.setStartInterpolator(new AccelerateInterpolator());
            aloneIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            // The colors are computed once, when the indicator is created, from the tab count at
            // that moment.
            aloneIndicator.setColors(createIndicatorColors());
        }
        ViewParent parent = aloneIndicator.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(aloneIndicator);
        }
    }

    /**
     * Returns one gradient per tab, each built from the same two colors, so the indicator looks
     * the same on every tab; the list has tabItems.size() entries, two here.
     */
    private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7438, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AlonePagerIndicator.GradientColors> colors = new ArrayList<>(tabItems.size());
        for (int i = 0; i < tabItems.size(); i++) {
            colors.add(new AlonePagerIndicator.GradientColors(
                    Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
        }
        return colors;
    }

    //红点数为0时清除小红点
    public void onEventMainThread(final ImMessageHolder event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 7439, new Class[]{ImMessageHolder.class},
                Void.class).isSupported) {
            return;
        }
        // A null event is ignored, and a nonzero red_dot leaves the badge as it is; FlagEvent is
        // what adds the dot.
        if (null != event && event.message.red_dot == 0) {
            badgeTitleView.removeBadgeView();
        }
    }

    /**
     * Latest publish-entry visibility requests from each page; both start null and keep their last
     * value once received.
     */
    private IssueEnterDynamicEvent enterDynamicEvent;
    private IssueEnterMyDynamicEvent enterMyDynamicEvent;

    public void onEventMainThread(IssueMaskEvent maskEvent) {
        if (PatchProxy.proxy(new Object[]{maskEvent}, this, patchRedirect, false, 7440, new Class[]{IssueMaskEvent.class},
                Void.class).isSupported) {
            return;
        }
        if (maskEvent.isShow) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(IssueEnterDynamicEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 7441, new Class[]{IssueEnterDynamicEvent.class},
                Void.class).isSupported) {
            return;
        }
        enterDynamicEvent = event;
        refreshIssueEnterVisibility();
    }

    public void onEventMainThread(IssueEnterMyDynamicEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 7442, new Class[]{IssueEnterMyDynamicEvent.class},
                Void.class).isSupported) {
            return;
        }
        enterMyDynamicEvent = event;
        refreshIssueEnterVisibility();
    }

    /**
     * Does nothing until both pages have reported. After that it shows the entry if either page
     * asks for it; when neither does, it resets the publish button and hides both the entry and
     * the mask. For example, a message page with isShow false and a posts page with isShow true
     * leave the entry visible.
     */
    private void refreshIssueEnterVisibility() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7443, new Class[0], Void.class).isSupported) {
            return;
        }
        if (null == enterMyDynamicEvent || null == enterDynamicEvent) {
            return;
        }
        if (enterMyDynamicEvent.isShow || enterDynamicEvent.isShow) {
            issueEnterView.setVisibility(View.VISIBLE);
        } else {
            issueEnterView.resetPublishButton();
            issueEnterView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(IssuePublishEvent publishEvent) {
        if (PatchProxy.proxy(new Object[]{publishEvent}, this, patchRedirect, false, 7444, new Class[]{IssuePublishEvent.class},
                Void.class).isSupported) {
            return;
        }
        // Hides the entry and mask after a publish regardless of the pages' last requests; the
        // next page event runs refreshIssueEnterVisibility again.
        issueEnterView.resetPublishButton();
        issueEnterView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    public void onEventMainThread(FlagEvent response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7445, new Class[]{FlagEvent.class},
                Void.class).isSupported) {
            return;
        }
        // An active flag attaches a new 8 dp by 8 dp solid red view to the message tab's top-right
        // corner, with a 4 dp top margin and a 30 dp right margin; an inactive flag changes
        // nothing here.
        if (response.active) {
            View red_view = new View(this);
            Drawable drawableRed = ShapeDrawables.createSolidDrawable(Color.RED);
            red_view.setBackground(drawableRed);
            FrameLayout.LayoutParams badgeViewLayoutTop =
                    new FrameLayout.LayoutParams(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8));
            badgeViewLayoutTop.gravity = Gravity.TOP | Gravity.RIGHT;
            badgeViewLayoutTop.topMargin = DensityUtils.dip2px(this, 4);
            badgeViewLayoutTop.rightMargin = DensityUtils.dip2px(this, 30);
            badgeTitleView.attachBadgeViewWithParams(red_view, badgeViewLayoutTop);
        }

    }
}
