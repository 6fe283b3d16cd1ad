/*
 * Shows a full-screen popup of beauty tabs. It builds the tabs from the features that videoManager
 * reports, with a filter tab for isSupport(2) and an advanced tab for isSupport(4), and pages
 * between them under a title navigator. A PanelConfig is read once from configStore. The panel
 * uses its saved tab to choose the opening page, and each page change writes the new tab back.
 * Page changes resume the newly shown tab and pause the previous one. Dismissal notifies the
 * caller's listener and then releases every tab. Each method first offers its call to PatchProxy
 * and returns the supported result instead of running its own body.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator;
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.multi.widget.beauty.BeautyConfigStore;
import com.seldato.chatlive.multi.widget.beauty.config.PanelConfig;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.meelivevideo.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:美颜窗口主体
 */
public class BeautyPanel extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; the anonymous and nested classes each
     * declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    private Activity activity;
    private final VideoManager videoManager;
    private final BeautyConfigStore configStore;
    /**
     * Holds the caller's listener, because the constructor gives PopupWindow's own listener slot
     * to this panel.
     */
    private OnDismissListener dismissListener = null;

    private WrapViewPager viewPager;
    /**
     * Pager positions equal list positions here; createTabs fills it, and the navigator adapter
     * and page listener both index into it.
     */
    private final List<BaseTab> tabs = new ArrayList<>();
    private PanelConfig config;
    /**
     * Pager position of the resumed tab; it starts at -1 so that the first real selection never
     * counts as a reselection.
     */
    private int currentTab = -1;

    public BeautyPanel(Activity activity, VideoManager videoManager, BeautyConfigStore configStore) {
        super(activity);
        this.setAnimationStyle(R.style.mv_lib_dialog_animation);

        this.activity = activity;
        this.videoManager = videoManager;
        this.configStore = configStore;
        // Loads the config before initView reads its saved tab.
        getConfig();

        setClippingEnabled(true);
        setFocusable(true);  //设置PopupWindow可获得焦点
        // Goes to super on purpose: PopupWindow then calls onDismiss here, while the overridden
        // setter only stores the caller's listener.
        super.setOnDismissListener(this);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 4769, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // The layout is inflated with no parent, so the screen-sized layout params are set by hand
        // on the next lines.
        @SuppressLint("InflateParams") ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_pre_live_beauty_window, null);
        int width = DensityUtils.getScreenWidth(activity.getApplicationContext());
        int height = DensityUtils.getScreenHeight(activity.getApplicationContext());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setContentView(contentView); // 设置View
        final MagicIndicator indicator = contentView.findViewById(R.id.mv_lib_pre_live_beauty_indicator);
        viewPager = contentView.findViewById(R.id.mv_lib_pre_live_beauty_viewpager);

        // A click on the root container itself dismisses the panel.
        contentView.setOnClickListener(this::onOutsideClick);
        this.viewPager.setCanScrollHorizontally(false);
        // 根据设备创建Tabs
        createTabs();
        final int normal = AppContext.getInstance().getResources().getColor(R.color.inke_color_127);
        final int selected = AppContext.getInstance().getResources().getColor(R.color.inke_color_100);
        // With no supported feature there are no tabs, so the method stops before the navigator
        // and adapter exist; this also keeps the division below from dividing by zero.
        if (tabs.size() == 0) {
            return;
        }
        // Gives each title an equal share of the screen, e.g. 1080 px wide with two tabs gives 540
        // px per title.
        final int titleWidth = DensityUtils.getScreenWidth(AppContext.getInstance()) / tabs.size();
        //导航栏
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new NavigatorAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            private AlonePagerIndicator pagerIndicator;

            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 4806, new Class[]{}, Integer.class);
                if (result.isSupported) {
                    return ((Number) result.result).intValue();
                }
                return tabs.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, int index) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(index)}, this, patchRedirect, false, 4807, new Class[]{Context.class, Integer.class}, PagerTitleView.class);
                if (result.isSupported) {
                    return (PagerTitleView) result.result;
                }
                // The colored title text sits inside a badge wrapper, and clicks are handled on
                // the wrapper.
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabs.get(index).title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setNormalColor(normal);
                titleView.setSelectedColor(selected);
                badgeTitleView.setOnClickListener(v -> onTitleClick(index, badgeTitleView, v));
                badgeTitleView.attachInnerTitleView(titleView, titleWidth, -1);
                badgeTitleView.setAutoCancelBadge(true);
                return badgeTitleView;
            }

            private void onTitleClick(int index, BadgePagerTitleView clickedTitleView, View v) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), clickedTitleView, v}, this, patchRedirect, false, 4809, new Class[]{Integer.class, BadgePagerTitleView.class, View.class}, Void.class).isSupported) {
                    return;
                }
                // Only switches pages when the title differs from the current page, so no
                // redundant page change fires.
                if (!(index == viewPager.getCurrentItem())) {
                    viewPager.setCurrentItem(index);
                }
                // After each click the clicked title's badge view is replaced with null.
                clickedTitleView.attachBadgeView((View) null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 4808, new Class[]{Context.class}, IPagerIndicator.class);
                if (result.isSupported) {
                    return (IPagerIndicator) result.result;
                }
                // Built only once and then reused on later getIndicator calls.
                if (pagerIndicator == null) {
                    // unitPx is 2 dp, so the line is 4 dp high and 30 dp wide, with a 2 dp radius
                    // and a 2 dp vertical offset.
                    int unitPx = DensityUtils.dpToPx(activity.getApplicationContext(), 2);
                    pagerIndicator = new AlonePagerIndicator(context);
                    pagerIndicator.setLineHeight((float) (unitPx * 2));
                    pagerIndicator.setLineWidth((float) (unitPx * 15));
                    pagerIndicator.setRoundRadius((float) unitPx);
                    pagerIndicator.setYOffset((float) (unitPx * 1));
                    pagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                    pagerIndicator.setEndInterpolator(new DecelerateInterpolator(2));
                    pagerIndicator.setMode(AlonePagerIndicator.MODE_EXACTLY);
                    pagerIndicator.setColors(createIndicatorColors());
                }
                // A View can have only one parent, so the reused indicator is detached before the
                // navigator adds it again; otherwise addView throws IllegalStateException.
                ViewParent parent = pagerIndicator.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(pagerIndicator);
                }
                return pagerIndicator;
            }
        });

        indicator.setNavigator(navigator);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4778, new Class[]{Integer.class}, Void.class).isSupported) {
                    return;
                }
                // Reselecting the page already in currentTab does nothing, so it causes no pause,
                // resume or save.
                if (viewPager == null || currentTab == position) {
                    return;
                }
                // Only the selected tab resumes and only the previously current tab pauses. tab
                // keeps 0 if the selected entry is null.
                int tab = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    BaseTab baseTab = tabs.get(i);
                    if (baseTab != null) {
                        if (i == position) {
                            baseTab.resume();
                            tab = baseTab.tabIndex;
                        } else if (i == currentTab) {
                            baseTab.pause();
                        }
                    }
                }
                // tabModel records only the tab values 1 and 2, while tab records whatever value
                // was selected.
                if (tab == 1 || tab == 2) {
                    getConfig().tabModel = tab;
                }
                getConfig().tab = tab;
                currentTab = position;
                // Saves the config after every real page change.
                saveConfig();
            }
        });
        // The adapter receives a copy of the tab list.
        this.viewPager.setAdapter(new MyAdapter(tabs));
        MagicIndicatorHelper.bind(indicator, this.viewPager);

        // The saved tab is matched against each tab's tabIndex to find its pager position. A value
        // that matches no tab falls back to the position of the first tab whose tabIndex is 1.
        int savedTab = getConfig().tab;
        // Example: with a saved tab of 3 and tabs whose tabIndex values are 1 and 2, nothing
        // matches, and the fallback stops at position 0.
        int tabIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tabIndex == savedTab) {
                tabIndex = i;
                break;
            }
        }
        if (tabIndex == -1) {
            tabIndex = 0;
            for (BaseTab tab2 : tabs) {
                if (tab2.tabIndex == 1) {
                    break;
                }
                tabIndex++;
            }
        }
        // With a target of 0, the pager is already on item 0 after setAdapter, so this call fires
        // no onPageSelected.
        viewPager.setCurrentItem(tabIndex, false);
        // So in that case the panel records currentTab and resumes tab 0 itself; this path saves
        // no config.
        if (tabIndex == 0) {
            this.currentTab = tabIndex;
            tabs.get(tabIndex).resume();
        }
    }

    /**
     * Any Throwable thrown by dismiss is caught and dropped.
     */
    private void onOutsideClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4775, new Class[]{View.class}, Void.class).isSupported) {
            return;
        } else {
            try {
                dismiss();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Builds two identical gradient color pairs for the indicator.
     */
    private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4770, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AlonePagerIndicator.GradientColors> indicatorColors = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            indicatorColors.add(new AlonePagerIndicator.GradientColors(Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
        }
        return indicatorColors;
    }

    /**
     * Clears the list first, so a repeated call does not add duplicates; the filter tab, when
     * present, always comes before the advanced tab.
     */
    private void createTabs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4771, new Class[0], Void.class).isSupported) {
            return;
        }
        tabs.clear();
        if (videoManager.isSupport(2)) {
            FilterTab tab = new FilterTab(activity, this, configStore, videoManager);
            tabs.add(tab);
        }

        if (videoManager.isSupport(4)) {
            AdvancedTab tab = new AdvancedTab(activity, this, configStore, videoManager);
            tabs.add(tab);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4772, new Class[0], Void.class).isSupported) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        for (int i = 0; i < tabs.size(); i++) {
            BaseTab baseTab = tabs.get(i);
            if (baseTab != null) {
                baseTab.onRelease();
            }
        }
    }

    /**
     * Reads from the store on the first call only and then returns the cached instance, so changes
     * to its fields persist until saveConfig writes them.
     */
    public PanelConfig getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4773, new Class[0], PanelConfig.class);
        if (result.isSupported) {
            return (PanelConfig) result.result;
        }
        if (this.config == null) {
            this.config = configStore.getPanelConfig();
        }
        return this.config;
    }

    /**
     * Writes the whole cached config object back to the store.
     */
    private void saveConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4774, new Class[0], Void.class).isSupported) {
            return;
        }
        this.configStore.savePanelConfig(getConfig());
    }

    /**
     * Each page object is the tab view itself, which is why isViewFromObject compares identity.
     */
    static class MyAdapter extends WrapViewPager.WarpPagerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * A private copy, so a later clear of the panel's list does not change the pages.
         */
        private final List<BaseTab> tabs = new ArrayList<>();

        MyAdapter(List<BaseTab> tabs) {
            this.tabs.addAll(tabs);
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4800, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            }
            return this.tabs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object
                object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 4801, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            } else {
                container.removeView((View) object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 4802, new Class[]{ViewGroup.class, Integer.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            BaseTab tab = this.tabs.get(position);
            // Detaches the tab from the container before adding it, so a view that is still
            // attached is never added twice.
            container.removeView(tab);
            // Pages fill the pager's width, and their height wraps the tab's content.
            container.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tab;
        }
    }
}
