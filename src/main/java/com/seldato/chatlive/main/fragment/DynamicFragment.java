/*
 * Builds a screen with three swipeable tabs (dynamic square, video and follow feeds), a title
 * strip linked to the pager, and a floating publish menu. onCreateView inflates the layout, shows
 * a one-time publish tip, then builds the tab lists in initTabData before setupTabNavigator wires
 * the TabPagerAdapter, CommonNavigator and MagicIndicator to the BoundaryViewPager. The fragment
 * is registered on EventBus from onCreate to onDestroy; it posts CountEvent values on lifecycle
 * changes and takes FlagEvent and BooleanEvent to add or remove red badges on tab titles. A second
 * tap within one second on the title strip or the first tab refreshes that page, and
 * PageChangeListener selects a page's tab only once scrolling is idle.
 */
package com.seldato.chatlive.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.chatbottle.event.BottleCountEvent;
import com.seldato.chatlive.common.track.TrackCommunityTopCilck;
import com.seldato.chatlive.common.track.TrackDynamicvideoTabShow;
import com.seldato.chatlive.common.track.TrackUgcSquareShow;
import com.seldato.chatlive.main.event.EmptyEventB;
import com.seldato.chatlive.dynamic.view.DynamicVideoView;
import com.seldato.chatlive.dynamic.view.FollowDynamicView;
import com.seldato.chatlive.dynamic.view.SquareView;
import com.seldato.chatlive.issue.view.IssueEnterView;
import com.seldato.chatlive.main.bean.KeyValueBean;
import com.seldato.chatlive.main.event.BooleanEvent;
import com.seldato.chatlive.main.event.CountEvent;
import com.seldato.chatlive.main.event.FlagEvent;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.BoundaryViewPager;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.seldato.chatlive.multi.widget.TipPopupWindow;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarCompat;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页，包含动态、视频、关注三个 tab
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Patch hook: whenever PatchProxy.proxy reports isSupported, a method returns at once (with
     * the patched result where it has one) instead of running its own body; every method below
     * opens with this guard.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    private View statusBarView;
    private TextView selectBtn;
    private LinearLayout tabLayout;
    private IssueEnterView issueEnterView;
    private View issueEnterItem;

    /**
     * Parallel to tabInfos: entry i gives the title (key) and type (value) of pager page i, so
     * both lists must keep the same order.
     */
    private ArrayList<KeyValueBean> tabItems;
    private ArrayList<TabPagerAdapter.TabInfo> tabInfos;
    private BoundaryViewPager viewPager; // 容器
    private TabPagerAdapter pagerAdapter;
    private MagicIndicator indicator;

    /**
     * Starts at 0, the first page; onPageSelected compares against it to ignore repeated
     * selections, and trackTabShow reads it.
     */
    private int selectedIndex; // 当前选中的
    /**
     * Both positions are compared with -1 in setupTabNavigator, but nothing in this class assigns
     * them, so they hold the int default 0.
     */
    private int defaultPosition;
    private int initialPosition;
    private CommonNavigator navigator;
    /**
     * Shared by onTitleClick, the title-strip touch listener and onClick, so a tap through any of
     * these paths opens or continues the same one-second double-tap window.
     */
    private long lastClickTime;//上次点击时间
    /**
     * Kept so the event handlers can attach or remove badges; they are set only when getTitleView
     * builds a tab whose value matches.
     */
    private BadgePagerTitleView myDynamicTitle;
    private BadgePagerTitleView followDynamicTitle;

    /**
     * Created only on the first-use path of showFirstPublishTip; onDestroy dismisses it if still
     * showing.
     */
    private TipPopupWindow publishTipPopup;
    /**
     * Built once and reused each time the navigator asks for an indicator.
     */
    private AlonePagerIndicator lineIndicator;

    /**
     * Kept as a field because initTabData looks up the pager and indicator from it after
     * onCreateView assigns it.
     */
    private View inflatedView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8560, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The isRegistered check means the register call is skipped if this fragment is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Boolean(hidden)}, this, patchRedirect, false, 8561, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Posts 2 when the fragment is hidden and 1 when it is shown; onResume and onPause post 3
        // and 4 on the same event type.
        EventBus.getDefault().post(new CountEvent(hidden ? 2 : 1));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8562, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unregistering first stops event handlers from touching title views while the navigator
        // adapter is cleared and the adapter releases its tab views; the popup is dismissed before
        // super so its window does not outlive the fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        navigator.setAdapter(null);
        pagerAdapter.releaseAllTabs();
        if (publishTipPopup != null && publishTipPopup.isShowing()) {
            publishTipPopup.dismiss();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8563, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The root is inflated without attaching to container, and the views are looked up before
        // any setup step because showFirstPublishTip and initTabData both read them.
        inflatedView = inflater.inflate(R.layout.layout_dynamic, container, false);
        rootView = inflatedView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        selectBtn = rootView.findViewById(R.id.select_btn);
        tabLayout = rootView.findViewById(R.id.lin_tab);
        issueEnterItem = rootView.findViewById(R.id.dynamic_issue_enter_item);
        issueEnterView = rootView.findViewById(R.id.dynamic_issue_enter_view);
        showFirstPublishTip();
        // initTabData must run before setupTabNavigator, which needs tabItems, tabInfos, viewPager
        // and indicator from it; indicator also gets its click listener only after that.
        initTabData();
        setupTabNavigator();
        setupStatusBar();
        selectBtn.setOnClickListener(this);
        tabLayout.setOnClickListener(this);
        indicator.setOnClickListener(this);
        issueEnterView.setOnClickListener(this);

        View picturesView = rootView.findViewById(R.id.dynamic_send_pictures);
        View videoView = rootView.findViewById(R.id.dynamic_send_video);
        picturesView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        issueEnterView.findViewById(R.id.issue_enter_publish_iv).setOnClickListener(this);

        // The two publish buttons are tagged 0 and 1; onClick passes the tapped view itself to
        // onPublishClick.
        picturesView.setTag(0);
        videoView.setTag(1);
        return inflatedView;
    }

    /**
     * 第一次使用该页显示tip
     */
    private void showFirstPublishTip() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8564, new Class[0], Void.class).isSupported) {
            return;
        }
        View enterView = rootView.findViewById(R.id.dynamic_issue_enter_view);
        // The preference defaults to true and is set to false right after the tip is scheduled, so
        // the tip is scheduled only while the stored flag is still true.
        if (SharedPrefs.booleanPref("first_publish_tip", true).get()) {
            publishTipPopup = TipPopupWindow.create((Activity) getContext(), R.layout.layout_dynamic_publish_tip_pop, true, view -> {
            });
            publishTipPopup.setFocusable(true);
            publishTipPopup.setBackgroundDrawable(new ColorDrawable());
            // The 500 ms delay gives the entry view time to be laid out, so its screen location
            // and size are known when the tip is placed.
            enterView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8599, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    int[] location = new int[2];
                    enterView.getLocationOnScreen(location);
                    // Scales a 60-unit gap against a 667-unit screen height: on a 1334 px tall
                    // screen the offset is 60 * 1334 / 667 = 120 px.
                    int offset = (60 * DensityUtils.getScreenHeight(enterView.getContext())) / 667;
                    // x is the entry view's right edge minus the popup width; with x = 900, view
                    // width 120 and popup width 400 it is 900 - 400 + 120 = 620. y is the view's
                    // top minus the popup height and the offset.
                    publishTipPopup.showBelowView(enterView, (location[0] - publishTipPopup.getWidth()) + enterView.getWidth(), (location[1] - publishTipPopup.getHeight()) - offset);
                }
            }, 500);
            SharedPrefs.booleanPref("first_publish_tip", true).set(false);
        }
    }

    /**
     * 设置状态栏占位背景
     */
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8565, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cutout handling runs before the placeholder is sized so the window layout flags are
        // already set when the status bar view is fitted.
        setupDisplayCutout();
        StatusBarUtils.fitStatusBarView(getActivity(), statusBarView);
    }

    /**
     * 让页面延伸到刘海屏
     */
    private void setupDisplayCutout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8566, new Class[0], Void.class).isSupported) {
            return;
        }
        // The fullscreen flags are applied on every API level; only the cutout mode below depends
        // on the version.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        // layoutInDisplayCutoutMode exists only from API 28, so older devices stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, and a device without a cutout gives no
        // cutout; in both cases the window attributes stay unchanged.
        if (windowInsets == null || windowInsets.getDisplayCutout() == null) {
            return;
        }

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 设置 标签容器
     */
    private void setupTabNavigator() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8567, new Class[0], Void.class).isSupported) {
            return;
        }
        // 将容器和页面适配器绑定起来
        if (pagerAdapter == null) {
            // On the first call the adapter is created from the lists built by initTabData; a
            // later call only tells the existing adapter its data changed.
            pagerAdapter = new TabPagerAdapter(tabInfos, tabItems);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        //计算ViewPager需要的滑动偏移像素
        float offset = getResources().getDimension(R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(getContext());
        pagerAdapter.setPageOffset(offset);
        viewPager.setAdapter(pagerAdapter);
        // initialPosition wins over defaultPosition and -1 means unset; with both at 0 the first
        // branch runs and page 0 is made current.
        if (initialPosition != -1) {
            pagerAdapter.setCurrentPosition(initialPosition);
        } else if (defaultPosition != -1) {
            pagerAdapter.setCurrentPosition(defaultPosition);
        }
        // 标签容器
        navigator = new CommonNavigator(getActivity());
        // 页面变化监听器
        navigator.setOnPageChangeListener(new PageChangeListener());
        navigator.setAdjustMode(false);
        navigator.setAdapter(new NavigatorAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8594, new Class[0], Integer.class);
                if (result.isSupported) {
                    return ((Number) result.result).intValue();
                }
                // The title count follows tabItems, three entries after initTabData, and is 0 if
                // the list was never built.
                return tabItems != null ? tabItems.size() : 0;
            }

            @Override
            public PagerTitleView getTitleView(Context context, int index) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(index)}, this, patchRedirect, false, 8595, new Class[]{Context.class, Integer.class}, PagerTitleView.class);
                if (result.isSupported) {
                    return (PagerTitleView) result.result;
                }
                // Each title is a colour-changing text view wrapped in a badge container, and the
                // badge container is the view the navigator receives.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                KeyValueBean keyValue = tabItems.get(index);
                colorTransitionPagerTitleView.setText(keyValue == null ? "" : keyValue.key);

                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The normal colour uses alpha 0x48 (about 28%) over the same dark grey as the
                // selected colour, so unselected titles look faded.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#48121212"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#121212"));
                colorTransitionPagerTitleView.setGravity(Gravity.BOTTOM);
                // The title for the pager's current item goes through onEnter and every other
                // title through onLeave, each with fraction 1, so a newly built title matches the
                // current selection before any scroll.
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == index) {
                        colorTransitionPagerTitleView.onEnter(index, viewPager.getChildCount(), 1, false);
                    } else {
                        colorTransitionPagerTitleView.onLeave(index, viewPager.getChildCount(), 1, false);
                    }
                }
                // The lambda captures this title's index, so each title routes its taps to
                // onTitleClick with its own position.
                badgePagerTitleView.setOnClickListener(view -> onTitleClick(index, view));
                if (keyValue != null) {
                    colorTransitionPagerTitleView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                } else {
                    colorTransitionPagerTitleView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
                    badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                }
                // Badges on every title clear themselves by default; the two titles kept below
                // switch this off so only the event handlers remove their badges.
                badgePagerTitleView.setAutoCancelBadge(true);

                if (TextUtils.equals(keyValue.value, "my_dynamic")) {
                    myDynamicTitle = badgePagerTitleView;
                    myDynamicTitle.setAutoCancelBadge(false);
                }
                if (TextUtils.equals(keyValue.value, "FOLLOW_DYNAMIC")) {
                    followDynamicTitle = badgePagerTitleView;
                    followDynamicTitle.setAutoCancelBadge(false);
                }
                return badgePagerTitleView;
            }

            /**
             * 标签点击 滑动视图，当前首个标签快速连点时刷新
             */
            private void onTitleClick(int index, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), view}, this, patchRedirect, false, 8597, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
                    return;
                }
                // Tapping another title just switches page. Tapping the current title stamps the
                // time if more than 1000 ms passed; e.g. taps at 0 and 600 ms on tab 0 refresh it,
                // but the refresh does not restamp, so a third tap at 900 ms refreshes again.
                if (index == viewPager.getCurrentItem()) {
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (index == 0) {
                        refreshTab(index);
                    }
                } else {
                    viewPager.setCurrentItem(index);
                }
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8596, new Class[]{Context.class}, PagerIndicator.class);
                if (result.isSupported) {
                    return (PagerIndicator) result.result;
                }
                // The shared indicator is detached from any former parent before being returned,
                // since a view can only have one parent.
                prepareLineIndicator(context);

                return lineIndicator;
            }
        });
        // 标签容器设置标签适配器
        indicator.setNavigator(navigator);
        // Returning false leaves the touch unconsumed, so the strip still scrolls and titles still
        // get their clicks; only ACTION_DOWN feeds the double-tap window here.
        navigator.titleContainer.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 8609, new Class[]{View.class, MotionEvent.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastClickTime > 1000L) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (viewPager.getCurrentItem() == 0) {
                        refreshTab(viewPager.getCurrentItem());
                    }
                }
                return false;
            }
        });
        // 标签容器和页面容器联动
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    private void prepareLineIndicator(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8568, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        if (lineIndicator == null) {
            // Sizes are multiples of a 2 dp unit: 4 dp high, 20 dp wide, 2 dp corner radius and 4
            // dp y-offset; at density 3 the unit is 6 px, giving a 12 x 60 px line.
            int xUnit = DensityUtils.dp2px(AppContext.get(), 2);
            lineIndicator = new AlonePagerIndicator(context);
            lineIndicator.setLineHeight(2 * xUnit);
            lineIndicator.setLineWidth(10 * xUnit);
            lineIndicator.setRoundRadius(xUnit);
            lineIndicator.setYOffset(2 * xUnit);
            lineIndicator.setMode(AlonePagerIndicator.MODE_EXACTLY);
            lineIndicator.setStartInterpolator(new AccelerateInterpolator());
            lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            lineIndicator.setColors(createIndicatorColors());
        }
        // Without this, handing the same indicator to a rebuilt navigator would fail, because
        // Android throws when a view that already has a parent is added again.
        ViewParent parent = lineIndicator.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(lineIndicator);
        }
    }

    /**
     * 刷新当前页
     *
     * @param index
     */
    public void refreshTab(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 8569, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The adapter may not have built a view for this index yet; then nothing is refreshed.
        BaseTabView tabView = pagerAdapter.getTabView(index);
        if (tabView != null) {
            tabView.refresh();
        }
    }

    private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8570, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // One gradient per tab, all with the same two pink colours, so the list length matches
        // tabItems (three entries).
        List<AlonePagerIndicator.GradientColors> gradientList = new ArrayList<>(tabItems.size());
        for (int i = 0; i < tabItems.size(); ++i) {
            AlonePagerIndicator.GradientColors colors = new AlonePagerIndicator.GradientColors(Color.parseColor("#FF7377"), Color.parseColor("#FF4B96"));
            gradientList.add(colors);
        }
        return gradientList;
    }

    /**
     * 初始化tab 数据类和 tab 容器
     */
    private void initTabData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8571, new Class[0], Void.class).isSupported) {
            return;
        }
        //##  1.初始化tab标签数组
        String[] titles = {"动态", "视频", "关注"};
        // titles and types are read by the same index, so both arrays must stay the same length
        // and order as the views added to tabInfos below.
        String[] types = {"dynamic", "dynamic_video", "FOLLOW_DYNAMIC"};
        // tab 标签项目
        tabItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            KeyValueBean keyValue = new KeyValueBean();
            keyValue.key = titles[i];
            keyValue.value = types[i];
            tabItems.add(keyValue);
        }
        //## 2.初始化分页加载数组
        tabInfos = new ArrayList<>();
        // ViewParam 传递参数
        ViewParam viewParam = new ViewParam();
        // All three tabs share one ViewParam instance, and page i gets the view class at position
        // i: square, video, then follow.
        tabInfos.add(new TabPagerAdapter.TabInfo(SquareView.class, viewParam));
        tabInfos.add(new TabPagerAdapter.TabInfo(DynamicVideoView.class, viewParam));
        tabInfos.add(new TabPagerAdapter.TabInfo(FollowDynamicView.class, viewParam));
        //## 3.初始化大的容器 和小的容器
        viewPager = inflatedView.findViewById(R.id.pager);
        // With a limit of 1, the pages on each side of the current one are kept alive.
        viewPager.setOffscreenPageLimit(1);
        indicator = inflatedView.findViewById(R.id.indicator);
        viewPager.setOnSlideBoundaryListener(new BoundaryViewPager.BoundarySlideListener() {
            @Override
            public void onRightBoundarySlide() {

            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8572, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The status bar style is reapplied on every resume, skipped when the fragment is no
            // longer attached to an activity.
            StatusBarCompat.applyStatusBarStyle(activity);
        }
        EventBus.getDefault().post(new CountEvent(3));
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8573, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        EventBus.getDefault().post(new CountEvent(4));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8574, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Taps are routed by view id; the indicator and the tab layout share one branch, as do the
        // issue entry and its publish icon, and the two send buttons share another.
        switch (v.getId()) {
            case R.id.select_btn://更多的选项
                EventBus.getDefault().post(new EmptyEventB());
                break;
            case R.id.indicator:
            case R.id.lin_tab:
                // 更新
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                } else if (viewPager.getCurrentItem() == 0) {
                    Trackers.getInstance().sendTrackData(new TrackCommunityTopCilck());
                    refreshTab(viewPager.getCurrentItem());
                }
                break;
            case R.id.dynamic_issue_enter_view:
            case R.id.issue_enter_publish_iv:
                toggleIssueEnterItem();
                break;
            case R.id.dynamic_send_pictures:
            case R.id.dynamic_send_video:
                // The tapped send button (tag 0 or 1) is handed to the issue view first, then the
                // menu is toggled, which hides it again if it is showing.
                issueEnterView.onPublishClick(v);
                toggleIssueEnterItem();
                break;
        }
    }

    /**
     * 切换取消发布动态按钮显示状态
     */
    private void toggleIssueEnterItem() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8575, new Class[0], Void.class).isSupported) {
            return;
        }
        // The menu item is made INVISIBLE rather than GONE, so it keeps its layout space, while
        // the close icon is removed entirely.
        if (issueEnterItem.getVisibility() == View.VISIBLE) {
            issueEnterItem.setVisibility(View.INVISIBLE);
            issueEnterView.findViewById(R.id.close_issue_enter_publish_iv).setVisibility(View.GONE);
        } else {
            issueEnterItem.setVisibility(View.VISIBLE);
            issueEnterView.findViewById(R.id.close_issue_enter_publish_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上报当前选中 tab 的曝光埋点
     */
    public void trackTabShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8576, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only pages 0 and 1 send a show event; the follow page at index 2 sends nothing.
        if (selectedIndex == 0) {
            Trackers.getInstance().sendTrackData(new TrackUgcSquareShow());
        } else if (selectedIndex == 1) {
            Trackers.getInstance().sendTrackData(new TrackDynamicvideoTabShow());
        }
    }

    public void onEventMainThread(FlagEvent mFollowing) {
        if (PatchProxy.proxy(new Object[]{mFollowing}, this, patchRedirect, false, 8577, new Class[]{FlagEvent.class}, Void.class).isSupported) {
            return;
        }
        // Without a stored "my_dynamic" title there is nothing to badge, so the event is dropped.
        if (myDynamicTitle == null) return;
        if (mFollowing.active && getContext() != null) {
            // A true flag with a live context attaches a new 8 x 8 dp solid red view as the badge;
            // a false flag, or a true one with no context, removes the badge.
            View badgeRedView = new View(getContext());
            badgeRedView.setBackground(ShapeDrawables.createSolidDrawable(Color.RED));
            myDynamicTitle.attachBadgeView(badgeRedView, DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 8));
        } else {
            myDynamicTitle.removeBadgeView();
        }
    }

    public void onEventMainThread(BooleanEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 8578, new Class[]{BooleanEvent.class}, Void.class).isSupported) {
            return;
        }
        // Same badge rule as the FlagEvent handler, applied to the follow tab's title.
        if (event.flag && getContext() != null) {
            View badgeRedView = new View(getContext());
            badgeRedView.setBackground(ShapeDrawables.createSolidDrawable(Color.RED));
            followDynamicTitle.attachBadgeView(badgeRedView, DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 8));
        } else {
            followDynamicTitle.removeBadgeView();
        }
    }

    public void onEventMainThread(BottleCountEvent event) {
    }

    public class PageChangeListener implements CommonNavigator.OnPageChangeListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Holds the last state from onPageScrollStateChanged, so onPageSelected can tell a settled
         * selection from one made mid-swipe.
         */
        private int scrollState; // 页码滑动状态
        /**
         * The page selected when scrolling last became idle; a new idle state selects a tab only
         * if the page has changed since.
         */
        private int lastPosition;

        public PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 8605, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            if (pagerAdapter != null) {
                // The target page is prepared even when it is already selected, before the repeat
                // check returns.
                pagerAdapter.prepareTab(position);
            }
            if (selectedIndex == position) return;

            selectedIndex = position;
            // When no scroll is in progress the tab is selected at once; during a swipe this waits
            // for onPageScrollStateChanged to report idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && pagerAdapter != null) {
                pagerAdapter.selectTab(viewPager.getCurrentItem());
            }
            trackTabShow();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 8606, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            scrollState = state;

            // On each idle state the current page is compared with lastPosition, so a swipe that
            // returns to the same page selects nothing.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && pagerAdapter != null) {
                int curPosition = viewPager.getCurrentItem();
                if (lastPosition != curPosition) {
                    pagerAdapter.selectTab(curPosition);
                }
                lastPosition = curPosition;
            }
        }
    }
}
