/*
 * Shows a two-tab guard screen: a pager holding MyGuardView and GuardMeView pages, with a tab
 * strip above it. applyImmerse fills the title and tab lists and then calls setupPager, which
 * hands them to a TabPagerAdapter and to a CommonNavigator whose title views and gradient
 * indicator are set on guard_indicator. Clicking the current tab re-runs that page's initView, and
 * clicking another tab moves the pager to it. PageChangeListener calls prepareTab on every
 * selection but calls selectTab only while scrolling is idle. It stores the scroll state in the
 * shared HomeHallFragment.scrollState field.
 */
package com.seldato.chatlive.guard

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView
import com.seldato.chatlive.guard.view.GuardMeView
import com.seldato.chatlive.guard.view.MyGuardView
import com.seldato.chatlive.main.bean.KeyValueBean
import com.seldato.chatlive.main.fragment.HomeHallFragment
import com.seldato.chatlive.main.widget.BadgePagerTitleView
import com.seldato.chatlive.main.widget.BoundaryViewPager
import com.seldato.chatlive.main.widget.TabPagerAdapter
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper
import com.quavatro.ingkee.base.ui.suit.ViewParam
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.AppContext
import kotlinx.android.synthetic.main.activity_guard_layout.*

/**
 *  desc   : 守护页面
 */
class GuardActivity : ChatBaseActivity() {
    // Each key is a visible tab title and each value is a per-tab identifier. It is filled in
    // applyImmerse before setupPager reads it.
    private lateinit var titleDatas: ArrayList<KeyValueBean>
    // Entry i is the page for titleDatas[i], so both lists must keep the same order and length.
    private lateinit var tabInfoList: ArrayList<TabPagerAdapter.TabInfo>
    private lateinit var adapter: TabPagerAdapter
    private lateinit var navigator: CommonNavigator
    // Starts at 0, so a selection of tab 0 right after launch returns early in onPageSelected
    // without calling selectTab.
    private var selectedIndex: Int = 0//选中位置
    // Holds the page current at the last idle scroll state, so a drag that settles back on the
    // same page does not select it again.
    private var lastPage: Int = 0//上次滑动到的位置
    // Replaced by a new instance each time the navigator asks for an indicator.
    private lateinit var indicator: AlonePagerIndicator

    override fun getLayoutId(): Int {
        return R.layout.activity_guard_layout
    }

    override fun initViews() {
        titlebar.setTitle("守护")
        titlebar.setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }
        })
    }

    override fun applyImmerse() {
        val titles: Array<String> = arrayOf("我守护", "守护我")
        val values: Array<String> = arrayOf("me_guard", "guard_me")
        titleDatas = ArrayList()
        // Pairs titles and values by index. Both arrays hold two items, so two beans are built.
        for (i in titles.indices) {
            var bean: KeyValueBean = KeyValueBean()
            bean.key = titles[i]
            bean.value = values[i]
            titleDatas.add(bean)
        }

        tabInfoList = ArrayList()
        // Both tabs share this one ViewParam instance.
        val viewParam: ViewParam = ViewParam()
        tabInfoList.add(TabPagerAdapter.TabInfo(MyGuardView::class.java, viewParam))
        tabInfoList.add(TabPagerAdapter.TabInfo(GuardMeView::class.java, viewParam))

        guard_viewpager.setOnSlideBoundaryListener(object :
            BoundaryViewPager.BoundarySlideListener {
            override fun onRightBoundarySlide() {
            }

        })
        // Runs last because setupPager and the navigator callbacks read the lateinit lists. If it
        // ran earlier, they would throw UninitializedPropertyAccessException.
        setupPager()
    }

    private fun setupPager() {
        adapter = TabPagerAdapter(tabInfoList, titleDatas)
        // Both terms are pixels: the tab bar height from resources plus the status bar height. The
        // adapter gets their sum as the page offset.
        val top = resources.getDimension(com.seldato.chatlive.R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(
            AppContext.getAppContext()
        )
        adapter.setPageOffset(top)

        guard_viewpager.setAdapter(adapter)

        navigator = CommonNavigator(this)
        navigator.setAdjustMode(false)
        navigator.setOnPageChangeListener(PageChangeListener())
        navigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                // Taken from titleDatas, which has the same length as tabInfoList, so every title
                // has a page.
                return titleDatas.size
            }

            override fun getTitleView(context: Context, position: Int): PagerTitleView {
                // The badge wrapper is the view that is returned and that gets the click listener.
                // The colored title view sits inside it.
                var badgePagerTitleView: BadgePagerTitleView = BadgePagerTitleView(context)

                var colorTransitionPagerTitleView: ColorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setText(titleDatas[position].key)
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                colorTransitionPagerTitleView.isSelectTextBold = true//选中文字加粗
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#121212"))
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#121212"))
                colorTransitionPagerTitleView.selectTextSize = 18
                colorTransitionPagerTitleView.normalTextSize = 14
                colorTransitionPagerTitleView.gravity = Gravity.CENTER

                badgePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 点击当前标签时刷新，否则切换到该标签
                        if (position == guard_viewpager.currentItem) {
                            refreshTab(position)
                        } else {
                            guard_viewpager.currentItem = position
                        }
                        badgePagerTitleView.attachBadgeView(null, -2, -2)
                    }
                })


                // Adds 67dp of horizontal padding on each side, converted to pixels for the
                // current screen density.
                colorTransitionPagerTitleView.setPadding(
                    DensityUtils.dip2px(AppContext.getAppContext(), 67f),
                    0,
                    DensityUtils.dip2px(AppContext.getAppContext(), 67f),
                    0
                )
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView)
                badgePagerTitleView.setAutoCancelBadge(true)
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // Calls initIndicator, which builds a new indicator and stores it in the field
                // before it is returned.
                initIndicator(context)
                return indicator
            }
        }

        guard_indicator.setNavigator(navigator)

        MagicIndicatorHelper.bind(guard_indicator, guard_viewpager)

    }


    /**
     * 每个标签对应的指示器渐变色
     */
    private fun createIndicatorColors(): MutableList<AlonePagerIndicator.GradientColors> {
        // Adds one gradient per tab, all with the same two colors. The list size follows
        // titleDatas.
        val gradientColors: MutableList<AlonePagerIndicator.GradientColors> =
            ArrayList(titleDatas.size)
        for (i in titleDatas.indices) {
            gradientColors.add(
                AlonePagerIndicator.GradientColors(
                    Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")
                )
            )
        }
        return gradientColors
    }

    private fun initIndicator(context: Context) {
        // The base unit is 2dp in pixels. The other sizes are multiples of it: height ×2, width
        // ×10, radius ×1 and Y offset ×2. For example, if 2dp is 6px, the line is 12px tall and
        // 60px wide, with a 6px radius and a 12px offset.
        var minScaleValue =
            DensityUtils.dip2px(AppContext.getAppContext(), 2f)
        indicator = AlonePagerIndicator(context)
        indicator.setLineHeight((minScaleValue * 2).toFloat())
        indicator.setLineWidth((minScaleValue * 10).toFloat())
        indicator.setRoundRadius(minScaleValue.toFloat())
        indicator.setYOffset((minScaleValue * 2).toFloat())
        indicator.mode = 2
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.colors = createIndicatorColors()

        if (indicator.parent is ViewGroup) {
            (indicator.parent as ViewGroup).removeView(indicator)
        }
    }

    inner class PageChangeListener : CommonNavigator.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Runs on every selection, including a repeat of the current index, before the
            // duplicate check.
            adapter.prepareTab(position)
            if (selectedIndex == position) {
                return
            }
            selectedIndex = position
            // Selects at once only when no scroll is in progress. Otherwise
            // onPageScrollStateChanged selects the page when the pager comes to rest. In both
            // cases it uses the pager's current item, not the position it was given.
            if (HomeHallFragment.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                adapter.selectTab(guard_viewpager.getCurrentItem())
            }

        }

        override fun onPageScrollStateChanged(state: Int) {
            // Writes to a static field on HomeHallFragment, so any other user of that field sees
            // this pager's state. onPageSelected reads the same value.
            HomeHallFragment.scrollState = state
            if (HomeHallFragment.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                val index = guard_viewpager.getCurrentItem()
                // Skips selectTab when the pager comes to rest on the page it was on at the last
                // idle state.
                if (lastPage != index) {
                    adapter.selectTab(index)
                }
                lastPage = index
            }
        }
    }

    // Looks up the existing view for that tab. If the adapter returns null, nothing is refreshed.
    private fun refreshTab(position: Int) {
        val tabView = adapter.getTabView(position)
        tabView?.initView()
    }

}
