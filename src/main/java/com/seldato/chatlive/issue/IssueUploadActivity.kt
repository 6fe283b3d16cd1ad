/*
 * Screen where the user picks photos or videos to upload. It reads an IssueParams extra, whose
 * contentType decides whether one tab or both tabs are shown. The titles and pages lists are
 * filled together at matching indices, and the storage permission is checked before those lists
 * feed the pager and the tab navigator. If the permission has to be requested, the pager is built
 * later in onPermissionsGranted. EventBus main-thread handlers keep a right-hand "done" button in
 * step with the album selection, and either forward the selection or close the screen depending on
 * params.fromPage.
 */
package com.seldato.chatlive.issue

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.issue.event.IssueAlbumEvent
import com.seldato.chatlive.issue.event.IssueAlbumSureEvent
import com.seldato.chatlive.issue.event.IssueDynamicSuccessEvent
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.issue.view.IssueAlbumView
import com.seldato.chatlive.issue.view.IssueVideoView
import com.seldato.chatlive.main.bean.KeyValueBean
import com.seldato.chatlive.main.fragment.DynamicFragment
import com.seldato.chatlive.main.widget.BadgePagerTitleView
import com.seldato.chatlive.main.widget.BoundaryViewPager
import com.seldato.chatlive.main.widget.TabPagerAdapter
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper
import com.quavatro.ingkee.base.ui.suit.ViewParam
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.AppContext
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.base.utils.mechanism.permission.PermissionCheckSwitch
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.mechanism.permission.PermissionHelper
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_issue_upload_layout.*

class IssueUploadActivity : ChatBaseActivity(), InkePermission.PermissionCallbacks {

    override fun getLayoutId() = R.layout.activity_issue_upload_layout


    // Tab labels (key) and ids (value), kept index-aligned with pages; both lateinit lists must be
    // filled in applyImmerse before initPagerAndNavigator reads them.
    private lateinit var titles: ArrayList<KeyValueBean>

    private lateinit var pages: ArrayList<TabPagerAdapter.TabInfo>

    private lateinit var commonNavigator: CommonNavigator

    private lateinit var mAdapter: TabPagerAdapter

    // Stays null when the intent carries no extra; the null case falls through to the two-tab
    // layout.
    private var params: IssueParams? = null


    // Hands the raw result to InkePermission with this activity as the callback target, so a grant
    // ends up in onPermissionsGranted.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun initViews() {

        titlebar.setTitle("选择上传内容")
        titlebar.setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                finish()
            }
        })
    }

    override fun applyImmerse() {

        // The extra key is this class's simple name, and the cast allows null. A missing extra
        // therefore yields null rather than an exception.
        params = intent.getSerializableExtra(IssueUploadActivity::class.java.simpleName) as IssueParams?

        val titlesArray: Array<String>
        val values: Array<String>
        // contentType 0 gives a single photo tab, 1 gives a single video tab, and null params or
        // any other value gives both. For example, contentType 1 leaves titles as one entry with
        // value "issue_video".
        if (params != null && params?.contentType == 0) {

            titlesArray = arrayOf("照片")

            values = arrayOf("issue_album")

        } else if (params != null && params?.contentType == 1) {

            titlesArray = arrayOf("视频")

            values = arrayOf("issue_video")

        } else {

            titlesArray = arrayOf("照片", "视频")

            values = arrayOf("issue_album", "issue_video")
        }

        titles = ArrayList()

        run {

            for (i in titlesArray.indices) {

                val bean = KeyValueBean()

                bean.key = titlesArray[i]

                bean.value = values[i]

                titles!!.add(bean)
            }
        }

        pages = ArrayList()

        val param = ViewParam()

        param.data = params

        // Repeats the same three-way choice as above, so page i is always the view that matches
        // titles[i]; a change to one branch set must be mirrored in the other.
        if (params != null && params?.contentType == 0) {

            pages!!.add(TabPagerAdapter.TabInfo(IssueAlbumView::class.java, param))


        } else if (params != null && params?.contentType == 1) {

            pages!!.add(TabPagerAdapter.TabInfo(IssueVideoView::class.java, param))

        } else {


            pages!!.add(TabPagerAdapter.TabInfo(IssueAlbumView::class.java, param))


            pages!!.add(TabPagerAdapter.TabInfo(IssueVideoView::class.java, param))


        }

        run { issue_upload_viewpager.setOnSlideBoundaryListener(RightBoundaryListener) }

        // With the switch off, the pager is built at once. With it on and the permission missing,
        // this method returns early and the build is left to onPermissionsGranted.
        if (PermissionCheckSwitch.isEnabled()) {

            if (!checkStoragePermission()) {

                return
            }
        }

        initPagerAndNavigator()
    }

    /**
     * 检查存储权限，未授予时发起申请
     *
     * @return 是否已有存储权限
     */
    private fun checkStoragePermission(): Boolean {

        var bret = false

        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Returns false in both missing-permission paths. If the helper reports nothing left to
        // grant, no request is sent, so no grant callback follows.
        if (!InkePermission.hasPermissions(perms[0])) {

            val noGrantPerms = PermissionHelper.getNotGrantedPermissions(this, perms)

            if (noGrantPerms != null && noGrantPerms.isNotEmpty()) {

                // Request code 100 is what InkePermission reports back in the permission
                // callbacks.
                InkePermission.requestPermissions(this, "请开启存储权限后，重试",
                        100, *noGrantPerms)
            }

        } else {

            bret = true
        }

        return bret
    }

    private fun initPagerAndNavigator() {

        // Can run twice: once directly from applyImmerse and once from onPermissionsGranted. Each
        // run builds a new adapter and navigator.
        mAdapter = TabPagerAdapter(pages, titles)

        // Offset is the top-tab height plus the status bar height, both in pixels.
        val pageOffset = resources.getDimension(R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(AppContext.getContext())

        mAdapter!!.setPageOffset(pageOffset)

        issue_upload_viewpager.setAdapter(mAdapter)

        commonNavigator = CommonNavigator(this)

        commonNavigator!!.setAdjustMode(false)

        // The navigator pulls its title views and indicator from this adapter, so its count must
        // match pages.
        commonNavigator!!.setAdapter(object : NavigatorAdapter() {

            override fun getCount(): Int {

                return titles!!.size
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView? {

                val badge = BadgePagerTitleView(context)

                val innerTitle = ColorTransitionPagerTitleView(context)

                // Starts at 18 sp here. The selected size is 18 and the normal size is 14, both
                // with the same dark colour, so only the size and weight mark the current tab.
                innerTitle.setText(titles!![index].key)

                innerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                innerTitle.setSelectTextBold(true)

                innerTitle.setNormalColor(Color.parseColor("#121212"))

                innerTitle.setSelectedColor(Color.parseColor("#121212"))

                innerTitle.setSelectTextSize(18)

                innerTitle.setNormalTextSize(14)

                innerTitle.setGravity(Gravity.CENTER)

                badge.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View) {

                        val pager = issue_upload_viewpager

                        // Tapping a tab moves the pager to that tab's index, which is captured per
                        // title view.
                        pager.setCurrentItem(index)

                        badge.attachBadgeView(null, -2, -2)
                    }
                })

                // 67 dp of horizontal padding on each side sets the tab width, because adjust mode
                // is off.
                innerTitle.setPadding(DensityUtils.dp2px(AppContext.getContext(), 67f), 0, DensityUtils.dp2px(AppContext.getContext(), 67f), 0)

                badge.setInnerPagerTitleView(innerTitle)

                badge.setAutoCancelBadge(true)

                return badge
            }

            override fun getIndicator(context: Context): IPagerIndicator? {

                // A new indicator is created every time the navigator asks for one, and the field
                // then holds the latest instance.
                setupIndicator(context)

                return indicator
            }
        })

        issue_upload_indicator.setNavigator(commonNavigator)

        MagicIndicatorHelper.bind(issue_upload_indicator, issue_upload_viewpager)
    }

    /**
     * 指示条的颜色渐变
     *
     * @return 渐变颜色集合
     */
    private fun buildIndicatorColors(): List<AlonePagerIndicator.GradientColors> {

        // One gradient pair per title, all with the same start and end colours; two tabs give two
        // identical entries.
        val gradientColorsList = ArrayList<AlonePagerIndicator.GradientColors>(titles!!.size)

        for (i in titles!!.indices) {

            val startColor = Color.parseColor("#FF7377")

            val endColor = Color.parseColor("#FF4B96")

            gradientColorsList.add(AlonePagerIndicator.GradientColors(startColor, endColor))
        }

        return gradientColorsList
    }

    private lateinit var indicator: AlonePagerIndicator

    private fun setupIndicator(context: Context) {

        // Every indicator size derives from 2 dp. At density 3 this is 6 px, giving a line height
        // of 12, width 60, corner radius 6 and Y offset 12.
        val widthHeight = DensityUtils.dp2px(AppContext.getContext(), 2f)

        indicator = AlonePagerIndicator(context)

        indicator!!.setLineHeight(widthHeight*2.toFloat())

        indicator!!.setLineWidth((widthHeight *10).toFloat())

        indicator!!.setRoundRadius(widthHeight.toFloat())

        indicator!!.setYOffset(widthHeight*2f)

        indicator!!.setMode(AlonePagerIndicator.MODE_EXACTLY)

        indicator!!.setStartInterpolator(AccelerateInterpolator())

        indicator!!.setEndInterpolator(DecelerateInterpolator(2.0f))

        indicator!!.setColors(buildIndicatorColors())

        run {

            val parent = indicator!!.getParent()
            if (parent is ViewGroup) {
                val vg = parent
                vg.removeView(indicator)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

        initPagerAndNavigator()
    }

    // An empty or null selection hides the done button. Otherwise the label shows the selected
    // count, for example "完成(3)" for three items.
    fun onEventMainThread(event: IssueAlbumEvent?) {

        if (CollectionUtils.isEmpty(event?.selectAlbumNum)) {

            titlebar.rightSubTitle.visibility = View.GONE

        } else {

            val rightTitle = titlebar.rightSubTitle

            rightTitle.text = "完成(" + (event?.selectAlbumNum?.size ?: null) + ")"

            rightTitle.setTextColor(Color.parseColor("#355CFE"))

            rightTitle.visibility = View.VISIBLE

            // The click handler reads the event captured when the label was last updated, so it
            // always acts on the latest selection shown.
            rightTitle.setOnClickListener {

                // 来自动态页时带上所选媒体跳转，否则发送事件后关闭当前页
                if (params != null && DynamicFragment::class.java.simpleName == params!!.fromPage) {

                    // The copied params keep coin, type and contentType but not fromPage. In this
                    // branch the activity is not finished.
                    val newParams = IssueParams(params!!.coin, params!!.type, params!!.contentType)

                    ActivityNavigator.openIssueWithAlbumEvent(this@IssueUploadActivity, newParams, IssueAlbumSureEvent(event?.selectAlbumNum))

                } else {

                    // The selection is posted first and only then is the screen closed, so any
                    // listener still registered receives it.
                    EventBus.getDefault().post(IssueAlbumSureEvent(event?.selectAlbumNum))

                    finish()
                }
            }
        }
    }

    // Closes the screen only when it was opened from DynamicFragment; other callers keep it open.
    fun onEventMainThread(event: IssueDynamicSuccessEvent?) {

        if (params != null && DynamicFragment::class.java.simpleName == params!!.fromPage) {

            finish()
        }
    }

    // Single shared instance, installed on the pager in applyImmerse as its boundary-slide
    // listener.
    object RightBoundaryListener : BoundaryViewPager.BoundarySlideListener {

        override fun onRightBoundarySlide() {

        }
    }
}
