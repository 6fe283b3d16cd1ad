/*
 * Shows a screen of swipeable tabs for visitors, followers and, for users who are not male,
 * likers, with a top navigator whose first tab carries a red-count badge. applyImmerse builds
 * index-aligned lists of titles, tags and pages, then setupViewPager attaches a TabPagerAdapter to
 * the BoundaryViewPager and binds a CommonNavigator to it through MagicIndicatorHelper. Page
 * changes go through NavigatorPageListener, which sends a tracking event and asks the adapter to
 * select a tab only when the scroll state stored in HomeHallFragment.scrollState is 0.
 * onEventMainThread redraws the badge, saves the count per uid and vibrates when the count rises.
 * redCount must be read from the intent before the first title view is built, because that view
 * replays it as an event.
 */
package com.seldato.chatlive.discover

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView
import com.seldato.chatlive.chat.chatcontact.event.LoveMeRedChangeEvent
import com.seldato.chatlive.common.track.TrackWhoLikeMe
import com.seldato.chatlive.discover.view.FollowMeView
import com.seldato.chatlive.discover.view.LikeMeView
import com.seldato.chatlive.discover.view.VisitorMeView
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.bean.KeyValueBean
import com.seldato.chatlive.main.fragment.HomeHallFragment
import com.seldato.chatlive.main.widget.BadgePagerTitleView
import com.seldato.chatlive.main.widget.BaseTabView
import com.seldato.chatlive.main.widget.BoundaryViewPager
import com.seldato.chatlive.main.widget.TabPagerAdapter
import com.seldato.chatlive.update.prefs.UpdatePreferences
import com.seldato.chatlive.userinfo.tools.ShakeVibrator
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper
import com.quavatro.ingkee.base.ui.suit.ViewParam
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.tracker.Trackers

class VisitorActivity : ChatBaseActivity() {

    /**
     * Display titles, index-aligned with titles and pages: two entries for male users, three
     * otherwise. The listener uses them to name the tab in tracking events.
     */
    lateinit var TAB_TITLE_ARRAY: Array<String>
    private lateinit var adapter: TabPagerAdapter
    private lateinit var commonNavigator: CommonNavigator
    private lateinit var titles: ArrayList<KeyValueBean>
    private lateinit var pages: ArrayList<TabPagerAdapter.TabInfo>
    private lateinit var indicator: AlonePagerIndicator
    /**
     * Position last handled by onPageSelected. It starts at 0, so selecting the first tab again
     * sends no tracking event.
     */
    private var selectedIndex = 0

    /**
     * Position that last got selectTab once the scroll state went back to 0.
     */
    private var lastSelectedIndex = 0
    /**
     * Title view of tab 0. It stays null until the navigator builds that view, and until then the
     * ?. calls in onEventMainThread leave the badge untouched.
     */
    private var badgeTitleView: BadgePagerTitleView? = null
    private var redCount = 0
    /**
     * Stays false until the first onEventMainThread call finishes, so that first call never calls
     * onShow.
     */
    private var initialized = false

    private val followMeTag = "follow_me"
    private val likeMeTag = "like_me"
    private val visitorMeTag = "visitor_me"
    /**
     * Last saved badge count. The key is "VISITOR_USER_COUNT" plus the uid, so each account keeps
     * its own value, defaulting to 0. A new count above it triggers a vibration.
     */
    private var visitorCount: Int = UpdatePreferences.getInstance()
        .getInt("VISITOR_USER_COUNT" + LoginManager.getInstance().uid, 0)

    companion object

    object RightBoundaryListener : BoundaryViewPager.BoundarySlideListener {
        override fun onRightBoundarySlide() {
            // nothing happens when sliding past the last page
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visitor_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets the title and makes the back action finish the activity. It stores the intent's
     * red_count (0 if absent) for the badge on tab 0.
     */
    override fun initViews() {
        val titleBar: GlobalTitleBar = findViewById<GlobalTitleBar>(R.id.titlebar)
        titleBar.setTitle("喜欢我的人");
        titleBar.setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }
        })
        redCount = intent.getIntExtra("red_count", 0)

    }

    override fun applyImmerse() {

        val usr = LoginManager.getInstance()
        TAB_TITLE_ARRAY = if (!usr.isMale) {
            arrayOf("谁看过我", "谁关注我", "谁喜欢我")
        } else {
            arrayOf("谁看过我", "谁关注我")
        }
        // Must have the same length as TAB_TITLE_ARRAY because the loop below indexes both. Both
        // are chosen by the same isMale check.
        var tabTags: Array<String> = if (!usr.isMale) {
            arrayOf(visitorMeTag, followMeTag, likeMeTag)
        } else {
            arrayOf(visitorMeTag, followMeTag)
        }

        titles = ArrayList()
        for (index in TAB_TITLE_ARRAY.indices) {
            titles.add(KeyValueBean().apply {
                key = TAB_TITLE_ARRAY[index]
                value = tabTags[index]
            })
        }
        pages = ArrayList()
        // All pages share this one ViewParam instance.
        val param = ViewParam()
        pages.add(TabPagerAdapter.TabInfo(VisitorMeView::class.java, param))
        pages.add(TabPagerAdapter.TabInfo(FollowMeView::class.java, param))
        // LikeMeView is added under the same condition as the third title, so pages and titles
        // keep the same size.
        if (!LoginManager.getInstance().isMale) {
            pages.add(TabPagerAdapter.TabInfo(LikeMeView::class.java, param))
        }
        findViewById<BoundaryViewPager>(R.id.visitor_viewpager)
            .setOnSlideBoundaryListener(RightBoundaryListener)

        setupViewPager()
    }

    private fun setupViewPager() {
        adapter = TabPagerAdapter(pages, titles)
        // Sends one tracking event with a fixed type each time the pager is set up, whichever tab
        // is showing.
        val track = TrackWhoLikeMe()
        track.type = "谁关注我"
        Trackers.getInstance().sendTrackData(track)
        // The page offset is the top tab height plus the status bar height. For example, 48px plus
        // 24px gives 72f.
        val height =
            resources.getDimension(R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(AppContext.getContext())
        adapter.setPageOffset(height)
        val viewpager = findViewById<BoundaryViewPager>(R.id.visitor_viewpager)
        viewpager.adapter = adapter
        commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(false)
        commonNavigator.setOnPageChangeListener(NavigatorPageListener())
        commonNavigator.setAdapter(object : NavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val titleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index].key
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                simplePagerTitleView.setSelectTextBold(true)
                simplePagerTitleView.setNormalColor(Color.parseColor("#121212"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#121212"))
                simplePagerTitleView.setSelectTextSize(18)
                simplePagerTitleView.setNormalTextSize(14)
                simplePagerTitleView.gravity = Gravity.CENTER
                // Tapping the current tab rebuilds its view through refreshTab, and tapping
                // another tab switches the page. Any tab except the last one also clears the badge
                // on its own title view. With three tabs, taps on index 0 or 1 clear it; with two
                // tabs, only index 0 does.
                titleView.setOnClickListener {
                    if (index == viewpager.currentItem) {
                        refreshTab(index)
                    } else {
                        viewpager.currentItem = index
                    }
                    if (index != titles.size - 1) {
                        titleView.attachBadgeView(null, WRAP_CONTENT, WRAP_CONTENT)
                    }

                }
                val usr = LoginManager.getInstance()
                // Male users get two tabs and so wider side padding, 60dp against 31dp for three
                // tabs.
                if (usr.isMale) {
                    simplePagerTitleView.setPadding(
                        DensityUtils.dp2px(AppContext.getContext(), 60f),
                        0,
                        DensityUtils.dp2px(
                            AppContext.getContext(),
                            60f
                        ), 0
                    )
                } else {
                    simplePagerTitleView.setPadding(
                        DensityUtils.dp2px(AppContext.getContext(), 31f),
                        0,
                        DensityUtils.dp2px(
                            AppContext.getContext(),
                            31f
                        ), 0
                    )
                }
                titleView.setInnerPagerTitleView(simplePagerTitleView)
                titleView.setAutoCancelBadge(false)
                if (index == 0) {
                    // the first tab carries the red-count badge
                    badgeTitleView = titleView
                    // Replays the stored redCount so the badge shows as soon as tab 0's view
                    // exists. On this call initialized is normally still false.
                    onEventMainThread(LoveMeRedChangeEvent(redCount))
                }
                return titleView
            }

            // Builds a new indicator on each call and keeps it in the field.
            override fun getIndicator(context: Context): IPagerIndicator {
                setupIndicator(context)
                return indicator
            }
        })
        val magicIndicator = findViewById<MagicIndicator>(R.id.visitor_indicator)
        magicIndicator.setNavigator(commonNavigator)
        MagicIndicatorHelper.bind(magicIndicator, viewpager)

        viewpager.currentItem = 0
    }

    inner class NavigatorPageListener : CommonNavigator.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            // Runs on every selection, even when the position has not changed.
            adapter.prepareTab(position)
            if (selectedIndex == position) {
                return
            }

            val track = TrackWhoLikeMe()
            track.type = TAB_TITLE_ARRAY[position]
            Trackers.getInstance().sendTrackData(track)
            selectedIndex = position
            // State 0 is ViewPager's idle value. If a scroll is still running, selectTab is left
            // to onPageScrollStateChanged.
            if (0 == HomeHallFragment.scrollState) {
                adapter.selectTab(findViewById<BoundaryViewPager>(R.id.visitor_viewpager).currentItem)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {
            // Writes the static field shared with HomeHallFragment. Anything else reading
            // HomeHallFragment.scrollState sees this screen's state.
            HomeHallFragment.scrollState = state
            if (0 == HomeHallFragment.scrollState) {
                val position = findViewById<BoundaryViewPager>(R.id.visitor_viewpager).currentItem
                // Selects the tab only when the settled position differs from the one seen at the
                // last settle.
                if (lastSelectedIndex != position) {
                    adapter.selectTab(position)
                }
                lastSelectedIndex = position
            }
        }
    }

    /**
     * Handles a new badge count: vibrates if the count rose, saves it, then rebuilds or clears the
     * badge on tab 0.
     */
    fun onEventMainThread(data: LoveMeRedChangeEvent) {
        if (visitorCount < data.red_count) {
            ShakeVibrator.vibrateOnShake(this)
        }
        UpdatePreferences.getInstance()
            .putInt("VISITOR_USER_COUNT" + LoginManager.getInstance().uid, data.red_count)
        // Saves the putInt above so the count survives a restart and the next comparison starts
        // from it.
        UpdatePreferences.getInstance().apply()
        visitorCount = data.red_count

        val red_count = data.red_count
        if (red_count > 0) {
            val context = this
            val mCountTv = TextView(context)
            mCountTv.setTextColor(Color.parseColor("#ffffff"))
            mCountTv.textSize = 7.9f
            mCountTv.text = red_count.toString()
            mCountTv.gravity = Gravity.CENTER
            // Counts above 10 use the wider background. For example, 5 gets the single-digit tip,
            // 42 gets the wider one, and 150 gets the wider one with "99+" at 6.5f.
            mCountTv.setBackgroundResource(if (red_count > 10) R.drawable.simple_num_tip_bg else R.drawable.simple_single_num_tip_bg)
            if (red_count > 99) {
                mCountTv.text = "99+"
                mCountTv.textSize = 6.5f
            } else {
                mCountTv.text = "" + red_count
            }
            val params =
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.gravity = Gravity.TOP or Gravity.RIGHT
            params.topMargin = DensityUtils.dp2px(context, 1f)
            val user = LoginManager.getInstance()
            // The right margin is 15dp with three tabs and 45dp with two, to match the wider
            // padding on the two-tab layout.
            if (!user.isMale) {
                params.rightMargin = DensityUtils.dp2px(context, 15f)
            } else {
                params.rightMargin = DensityUtils.dp2px(context, 45f)
            }
            badgeTitleView?.attachBadgeViewWithParams(mCountTv, params)
        } else {
            // A count of zero or less removes any badge.
            badgeTitleView?.attachBadgeView(null, WRAP_CONTENT, WRAP_CONTENT)
        }
        // After the first call, an event without isNeedRefresh calls onShow on the last tab. That
        // is the like tab for non-male users and the follow tab otherwise. Nothing happens if the
        // adapter has no view for it.
        if (initialized && !data.isNeedRefresh) {
            adapter.getTabView(titles.size - 1)?.onShow()
        }
        initialized = true
        redCount = data.red_count
    }

    /**
     * Returns one identical pink gradient per title, so every tab's indicator looks the same.
     */
    private fun createIndicatorColors(): MutableList<AlonePagerIndicator.GradientColors?> {
        val colors =
            ArrayList<AlonePagerIndicator.GradientColors?>(
                titles.size
            )
        for (i in 0 until titles.size) {
            colors.add(
                AlonePagerIndicator.GradientColors(
                    Color.parseColor("#FF7377"),
                    Color.parseColor("#FF4B96")
                )
            )
        }
        return colors
    }

    /**
     * All sizes come from 2dp. For example, at density 3 that is 6px: line height 12, width 60,
     * radius 6, y offset 12.
     */
    private fun setupIndicator(context: Context) {
        val height: Float = 2f
        val itemWidth: Int = 5
        val dimension = DensityUtils.dp2px(AppContext.getContext(), height)
        indicator = AlonePagerIndicator(context)
        indicator.setLineHeight(dimension * 2.toFloat());
        indicator.setLineWidth((dimension * itemWidth * 2).toFloat())
        indicator.setRoundRadius(dimension.toFloat())
        indicator.setYOffset(2 * dimension.toFloat())
        indicator.setMode(AlonePagerIndicator.MODE_EXACTLY)
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(createIndicatorColors())
        // Detaches the indicator from any current parent so the navigator can add it again.
        indicator.parent?.let {
            if (it is ViewGroup) it.removeView(indicator)
        }
    }

    /**
     * Rebuilds the tab's view through initView. Nothing happens if the adapter has not created
     * that tab yet.
     */
    private fun refreshTab(index: Int) {
        val tab: BaseTabView? = adapter.getTabView(index)
        if (tab != null) {
            tab.initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
