/*
 * A LinearLayout-based entry bar that starts the publish flows. Taps on the two menu layouts go
 * straight to reqIssuePreload, which asks IssueApi for publish parameters and then navigates by
 * issue type. A tap on the publish image first loads the logged-in user's info and decides whether
 * publishing is allowed. Males are checked through setPermitted; everyone else needs real-avatar
 * certification and grade 2 or more. Only then does it run the same preload with type 1. The
 * user-info callback writes userInfo and permitted, and reads them back straight away in the same
 * callback.
 */
package com.seldato.chatlive.issue.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.seldato.chatlive.R
import com.seldato.chatlive.base.utils.ClickListenerHooker
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.network.ObjectResponser
import com.seldato.chatlive.common.track.TrackUgcPublishClick
import com.seldato.chatlive.common.track.TrackUgcPublishdetailsClick
import com.seldato.chatlive.issue.api.IssueApi
import com.seldato.chatlive.issue.entity.IssuePreloadResult
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.fragment.DynamicFragment
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.userinfo.api.UserInfoApi
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.seldato.chatlive.userinfo.entity.UserInfoEntity
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
import com.quavatro.ingkee.base.utils.android.ClickUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.tracker.Trackers

import rx.functions.Action1

class IssueEnterView : CustomBaseViewLinear, View.OnClickListener {
    private var toolsLayout: LinearLayout? = null
    private var publishImage: ImageView? = null
    private var dynamicLayout: LinearLayout? = null
    private var appmentsLayout: LinearLayout? = null

    /**
     * Written only in the selectUserInfo callback, just before checkCertification reads it in that
     * same callback.
     */
    private var userInfo: UserInfoDetailEntity? = null   //当前用户的信息
    /**
     * Starts false and is only ever set to true here, so once it is granted, later publish taps
     * reach the preload even when the checks show a dialog.
     */
    private var permitted: Boolean = false  //是否可以发布动态

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.issue_enter_view_layout
    }

    override fun initView() {
        // The casts allow null, but the !! calls below throw if the inflated layout lacks any of
        // the three clickable ids.
        toolsLayout = findViewById(R.id.issue_enter_tools_llyt) as LinearLayout?
        publishImage = findViewById(R.id.issue_enter_publish_iv) as ImageView?
        dynamicLayout = findViewById(R.id.issue_enter_dynamic_llyt) as LinearLayout?
        appmentsLayout = findViewById(R.id.issue_enter_appments_llyt) as LinearLayout?

        publishImage!!.setOnClickListener(this)
        dynamicLayout!!.setOnClickListener(this)
        appmentsLayout!!.setOnClickListener(this)

        // Only the publish image goes through the hooker; the two menu layouts keep the plain
        // listener set above.
        ClickListenerHooker.hookClickListener(publishImage)
    }

    /**
     * Hides the tools row and restores the unselected default icon; this class never shows the row
     * or selects the image itself, so callers own that state.
     */
    fun resetPublishButton() {
        toolsLayout?.visibility = View.GONE
        publishImage?.setImageResource(R.mipmap.issue_enter_publish_icon)
        publishImage?.isSelected = false
    }

    override fun onClick(v: View) {
        // A fast repeat tap is dropped before any request or tracking event is sent.
        if (ClickUtils.isFastDoubleClick(v)) {
            return
        }
        when (v.id) {
            R.id.issue_enter_appments_llyt //发布约牌
            -> {

                // Type 2 is routed to the appointment screen in handlePreloadResult when data
                // comes back.
                reqIssuePreload(2, v)

                val click = TrackUgcPublishdetailsClick()
                click.ugctype = "date"
                Trackers.getInstance().sendTrackData(click)
            }
            R.id.issue_enter_dynamic_llyt //发布文字
            -> {
                // Type 1 has no branch of its own there, so a successful preload ends in
                // openIssuePage.
                reqIssuePreload(1, v)

                val click = TrackUgcPublishdetailsClick()
                click.ugctype = "content"
                Trackers.getInstance().sendTrackData(click)
            }
            R.id.issue_enter_publish_iv -> onPublishClick(v)
        }
    }

    //跳转到相应的发动态界面
    private fun openIssuePage(menuType: Int, v: View?) {
        // An Int tag on the tapped view is sent as the position to the upload screen, together
        // with the DynamicFragment simple name. For example, tag 4 gives IssueParams(0, menuType,
        // 4, that name). A missing or non-Int tag opens the plain issue screen with cost 0.
        if (v != null && v.tag != null && v.tag is Int) {
            val position = v.tag as Int
            ActivityNavigator.openIssueUpload(
                context as Activity,
                IssueParams(
                    0,
                    menuType,
                    position,
                    DynamicFragment::class.java.simpleName
                )
            )
        } else {
            ActivityNavigator.openIssue(context as Activity, IssueParams(0, menuType))
        }
    }

    //点击发布字样
    fun onPublishClick(v: View) {
        // A uid of 0 means no user request is made, but the publish click is still tracked below.
        if (LoginManager.getInstance().uid != 0) {
            //获取用户信息后进行判断
            UserInfoApi.selectUserInfo(context, LoginManager.getInstance().uid, LoginManager.getInstance().uid)
                .doOnNext(object : Action1<Any> {
                    // The cast is unchecked, so only the raw HttpResponse type is verified at
                    // runtime.
                    override fun call(o: Any) {
                        handleUserInfo(o as HttpResponse<UserInfoEntity>)
                    }

                    //请求用户信息结果
                    private fun handleUserInfo(response: HttpResponse<UserInfoEntity>) {
                        if (response.isSuccess) {
                            if (response.resultEntity != null && response.resultEntity.data != null) {
                                //设置用户信息
                                userInfo = response.resultEntity.data.profile
                                // Males are decided by setPermitted; all others go through
                                // checkCertification, which may show a dialog or a toast instead
                                // of granting.
                                if (LoginManager.getInstance().isMale) { //男性是否是VIP
                                    setPermitted(response.resultEntity.data.is_vip)
                                } else { //是否认证
                                    checkCertification()
                                }

                                //跳转到相应的发动态界面
                                if (permitted) {
                                    // The publish image is passed as v, so its tag decides how
                                    // openIssuePage routes if the preload reaches it.
                                    reqIssuePreload(1, v)

                                    val click = TrackUgcPublishdetailsClick()
                                    click.ugctype = "content"
                                    Trackers.getInstance().sendTrackData(click)
                                }
                            }
                        }
                    }
                })
                .subscribe(DefaultSubscriber("IssueEnterView-----------selectUserInfo"))
        }

        // Sent on every tap, before the user info arrives and also when the uid is 0.
        val click = TrackUgcPublishClick()
        Trackers.getInstance().sendTrackData(click)
    }

    //请求发布相关的参数
    private fun reqIssuePreload(isueType: Int, v: View) {
        IssueApi.preloadIssue(isueType).doOnNext(object : Action1<Any> {
            override fun call(o: Any) {
                handlePreloadResult(o as ObjectResponser<IssuePreloadResult>)
            }

            //请求结果后处理
            fun handlePreloadResult(response: ObjectResponser<IssuePreloadResult>) {
                if (response.isSuccess) {
                    if (response.entity != null) {
                        if (response.entity.data != null) { //请求成功获取到数据
                            // When data is present, types 3 and 2 open their screens with the
                            // server's cost and return. Type 1, and any type whose data is null,
                            // falls through to openIssuePage, which does not use cost. If entity
                            // itself is null, nothing opens.
                            if (isueType == 3) {
                                val issueParams = IssueParams(response.entity.data!!.cost, isueType)
                                ActivityNavigator.openIssue(context as Activity, issueParams)
                                return
                            } else if (isueType == 2) { //约牌操作
                                val issueParams = IssueParams(response.entity.data!!.cost, isueType)
                                ActivityNavigator.openIssueAppointment(context as Activity, issueParams)
                                return
                            }
                        }
                        openIssuePage(isueType, v)
                    }
                } else {
                    // 600 opens the real-person certification and 604 the real-name certification
                    // page. The error message is toasted on every failure.
                    if (response.errorCode == 600) {
                        OnlineStatusStyler().startCertification(context)
                    } else if (response.errorCode == 604) {
                        OnlineStatusStyler().showMoneyCertification(context)
                        ToastUtil.show(response.errorMessage)
                    }
                    ToastUtil.show(response.errorMessage)
                }
            }
        }).subscribe(DefaultSubscriber("IssueEnterView------reqIssuePreload"))
    }

    //设置是否可以发布动态
    private fun setPermitted(permitted: Boolean) {
        this.permitted = true
    }

    //检测是否可以发布
    private fun checkCertification() {
        // isReal is null whenever userInfo is null.
        val isReal = if(userInfo != null) userInfo!!.is_real_cert else null
        // Any value other than 1, including null, counts as uncertified: the dialog is shown and
        // permitted is left as it was.
        if (isReal == null || isReal != 1) { //未认证
            DialogHelper.createCommonDialog(context,
                "提示",
                "通过真实头像认证才能调用此功能", false,
                "取消", "去认证", Color.parseColor("#727E99"),
                Color.parseColor("#355CFE"), object : InkeCommonDialog.ButtonClickListener {
                    override fun onCancel(dialog: InkeCommonDialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }

                    override fun onConfirm(dialog: InkeCommonDialog?) {
                        // Confirm opens the certification screen with the current is_real_cert
                        // value; with a null value it only dismisses.
                        if (isReal != null) {
                            ActivityNavigator.openRealCertification(context, isReal)
                        }
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                })
        } else { //已认证
            if (userInfo != null) {
                // For example, a certified user at grade 1 gets the toast and permitted stays
                // unchanged.
                if (userInfo!!.grade >= 2) { //等级
                    permitted = true
                } else {
                    ToastUtil.show("暂时不能使用此功能")
                }
            }
        }
    }
}
