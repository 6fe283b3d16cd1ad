/*
 * Runs the login screen, which offers one-key phone login through OneKeyLoginManager and WeChat
 * login through LoginPresenter, and links to the agreement pages. Both login buttons refuse to
 * start while the agreement checkbox is off. LoginPresenter reports login results to showLogin,
 * which stores the LoginEntity, binds uid and sid in LoginManager and asks UserInfoPresenter for
 * the profile. onUserInfoLoaded then saves the session, dispatches a login event and routes by
 * gender and guide progress to a profile form, a guide step or MainActivity, and finishLogin
 * closes the activity stack. onDestroy releases both presenters, the animation, and the SDK's
 * listeners and theme.
 */
package com.seldato.chatlive.login

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.seldato.chatlive.ChatLiveApplication
import com.seldato.chatlive.MainActivity
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.tools.ActivityStack
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig
import com.seldato.chatlive.common.legacy.online.OnLineManager
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.storage.Pickles
import com.seldato.chatlive.login.entity.LoginCheckboxEntity
import com.seldato.chatlive.login.entity.LoginEntity
import com.seldato.chatlive.login.entity.LoginOnlineEntity
import com.seldato.chatlive.login.presenter.LoginPresenter
import com.seldato.chatlive.login.view.LoginView
import com.seldato.chatlive.main.model.OnLineModel
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.registguide.activity.GuideStepThreeActivity
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity
import com.seldato.chatlive.registguide.cache.GuildProgressCache
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean
import com.seldato.chatlive.registguide.viewmodel.GuildProgressViewModel
import com.seldato.chatlive.userinfo.entity.UserInfoEntity
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter
import com.seldato.chatlive.userinfo.view.UserInfoCallback
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.webkit.entity.WebEntity
import com.wellara.core.framework.IKFramework2
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle
import com.quavatro.ingkee.base.utils.async.value.ValueEmitter
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.json.GsonUtils
import com.quavatro.ingkee.logger.IkLogger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.layout_login.*
import org.json.JSONException
import org.json.JSONObject
import rx.functions.Action1

/**
 * Implements LoginView for LoginPresenter and UserInfoCallback for UserInfoPresenter, so both
 * presenters call back into this activity; initViews creates them and onDestroy releases them.
 */
@StatusBarStyle
class LoginActivity : ChatBaseActivity(), View.OnClickListener, LoginView, UserInfoCallback {

    /**
     * Set to true only on the WeChat path and to false on one-key success; showLogin reads it to
     * pass 2 to uploadBlackBox when true and 1 otherwise.
     */
    private var oneKeyLogin = false
    /**
     * Held from showLogin until onUserInfoLoaded, so the loaded profile can be merged into it
     * before it is saved.
     */
    private var loginEntity: LoginEntity? = null
    private var animView: SVGAImageView? = null

    /**
     * Set when onUserInfoLoaded starts an asynchronous guide-progress fetch, and then keeps it
     * from finishing immediately.
     */
    private var guideRequired = false
    /**
     * Starts true to match the preselected checkbox; taps toggle it and showCheckbox overwrites it
     * with the server's default.
     */
    private var agreeProtocol = true

    private var presenter: LoginPresenter? = null
    private var userInfoPresenter: UserInfoPresenter? = null

    override fun initViews() {
        // Sets the application's first-login flag each time this screen builds its views.
        ChatLiveApplication.instance.setFirstLogin(true)
        presenter = LoginPresenter(this)
        userInfoPresenter = UserInfoPresenter(this)
        login_phone_llyt?.setOnClickListener(this)
        login_wx_llyt?.setOnClickListener(this)
        login_user_proto_tv?.setOnClickListener(this)
        // Assigning flags sets the paint's flag bits to exactly UNDERLINE_TEXT_FLAG, so the
        // agreement links draw underlined.
        login_user_proto_tv?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        login_privacy_proto_tv?.setOnClickListener(this)
        login_privacy_proto_tv?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        login_platform_proto_tv.setOnClickListener(this)
        login_platform_proto_tv?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        // Preselected so the checkbox matches agreeProtocol's initial true.
        login_checkbox?.isSelected = true
        login_checkbox_parent?.setOnClickListener(this)
        adjustLogoSize()
    }

    /**
     * Fixes the logo width at 160dp and keeps the image's measured aspect ratio; the work is
     * posted so width and height are read after layout. Example: a 200x100 px logo with 160dp
     * converting to 320 px gets height 100 / 200 * 320 = 160 px.
     */
    private fun adjustLogoSize() {
        logo_icon_img.post {
            val w = logo_icon_img.width
            val h = logo_icon_img.height
            val viewWidth = DensityUtils.dpToPx(this, 160F)
            val realHeight: Float = h.toFloat() / w * viewWidth
            Log.e("devtag", "realHeight = $realHeight")
            logo_icon_img.layoutParams.width = viewWidth.toInt()
            logo_icon_img.layoutParams.height = realHeight.toInt()
        }
    }

    /**
     * Starts the background animation, then requests the online count and the server's default
     * checkbox state, which arrive in showOnlineNum and showCheckbox, and shows the forced-logout
     * dialog when needed.
     */
    override fun applyImmerse() {
        playLoginAnimation()
        presenter?.getLoginOnlineNum()
        presenter?.getLoginCheckBox()
        showKickedDialog()
    }

    /**
     * Replaces any earlier animation view with a fresh SVGAImageView that fills the container and
     * decodes the login.svga asset into it. The view is added right away, and playback begins only
     * when decoding completes.
     */
    private fun playLoginAnimation() {
        // Clearing first stops repeated calls from stacking animation views in the container.
        if (anim_container_ll.childCount >= 1) {
            anim_container_ll.removeAllViews()
        }
        animView = SVGAImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        val parser = SVGAParser(this)
        parser.decodeFromAssets("login.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                animView?.setImageDrawable(drawable)
                animView?.startAnimation()
            }

            override fun onError() {
                animView?.stopAnimation()
            }
        })
        anim_container_ll.addView(animView, params)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // One-key login: with the agreement off it shakes the tips and shows a toast.
            // Otherwise it shows the spinner, installs a custom title bar on the SDK's auth page
            // and opens that page.
            R.id.login_phone_llyt -> {
                if (!agreeProtocol) {
                    shakeTips()
                    ToastUtil.show("同意用户协议和隐私协议后才可登录")
                    return
                }
                showLoading()
                val uiConfig = ShanYanUIConfig.Builder()
                        .addCustomView(LayoutInflater.from(this).inflate(R.layout.shanyan_title_bar, null), false, true,
                                object : ShanYanCustomInterface {
                                    override fun onClick(context: Context?, customView: View?) {
                                        // The right-side text in the custom title bar opens
                                        // LoginCodeActivity.
                                        customView?.findViewById<TextView>(R.id.shanyan_right_tv)?.setOnClickListener(
                                                object : View.OnClickListener {
                                                    override fun onClick(v: View) {
                                                        //点击事件处理
                                                        ActivityNavigator.openActivity(this@LoginActivity,
                                                                LoginCodeActivity::class.java)
                                                    }
                                                })
                                    }
                                }
                        ).build()
                OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig)
                OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
                    override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                        // Any open status other than 1000 sends the user to LoginCodeActivity and
                        // closes the SDK's auth page.
                        if (code != 1000) {
                            ActivityNavigator.openActivity(this@LoginActivity, LoginCodeActivity::class.java)
                            OneKeyLoginManager.getInstance().finishAuthActivity()
                        }
                    }
                }, object : OneKeyLoginListener {
                    override fun getOneKeyLoginStatus(code: Int, result: String) {
                        // Reads the token field from the result JSON. If the result is not JSON or
                        // has no token, the JSONException is printed and loginByToken is not
                        // called.
                        fun parseLoginToken(s: String) {
                            try {
                                val jsonObject = JSONObject(s)
                                val token = jsonObject["token"] as String
                                loginByToken(token)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Code 1000 goes on with the token, 1011 does nothing, and every other
                        // code falls back to LoginCodeActivity.
                        when (code) {
                            1000 -> {
                                oneKeyLogin = false
                                parseLoginToken(result)
                            }
                            1011 -> {
                            }
                            else -> {
                                ActivityNavigator.openActivity(this@LoginActivity, LoginCodeActivity::class.java)
                                OneKeyLoginManager.getInstance().finishAuthActivity()
                            }
                        }
                    }
                })
            }
            // WeChat login uses the same agreement gate, then asks the presenter for authorization
            // with the spinner showing.
            R.id.login_wx_llyt -> {
                if (!agreeProtocol) {
                    ToastUtil.show("同意用户协议和隐私协议后才可登录")
                    shakeTips()
                    return
                }
                showLoading()
                oneKeyLogin = true
                presenter?.getWeChatAuth()
            }
            R.id.login_user_proto_tv -> {
                val userEntity = WebEntity()
                // Each agreement link opens its page in the app's web view through
                // ActivityNavigator.openWeb.
                userEntity.url = "https://support-b.example/about-us/index.html?appid=8#/answer?appId=8&id=1"
                ActivityNavigator.openWeb(this, userEntity)
            }
            R.id.login_privacy_proto_tv -> {
                val entity = WebEntity()
                entity.url = "https://support-b.example/about-us/index.html?appid=8#/answer?appId=8&id=2"
                ActivityNavigator.openWeb(this, entity)
            }
            R.id.login_platform_proto_tv -> {
                val entity = WebEntity()
                entity.url = "https://support-a.example/about-us/index.html?appid=8#answer?appId=8&id=17"
                ActivityNavigator.openWeb(this, entity)
            }
            R.id.login_checkbox_parent -> {
                // Only toggles local agreement state and mirrors it on the checkbox.
                agreeProtocol = !agreeProtocol
                login_checkbox?.isSelected = agreeProtocol
            }
        }
    }

    /**
     * Shakes the agreement tips row after a blocked login attempt, if the animation resource
     * loads.
     */
    private fun shakeTips() {
        val shake = AnimationUtils.loadAnimation(this, R.anim.hor_shake)
        shake?.let { login_tips.startAnimation(it) }
    }

    override fun showLoading() {
        showLoadingSpinner()
    }

    override fun hideLoading() {
        hideLoadingSpinner()
    }

    /**
     * Stores the entity before checking it; a null data payload shows a failure toast through
     * showError and stops. Otherwise it binds the session and requests the profile, which arrives
     * in onUserInfoLoaded, and the spinner stays up until then.
     */
    override fun showLogin(entity: LoginEntity) {
        loginEntity = entity
        if (entity.data == null) {
            showError("登录失败，请重试")
            return
        }
        IkLogger.info("LoginActivity", "loginsuccess")
        LoginManager.getInstance().loginEntity = entity
        LoginManager.getInstance().bindUidSid(entity.data.uid, entity.data.sid)
        // The uid is passed as both arguments, so the request is for the user's own profile.
        userInfoPresenter?.selectUserInfo(this, entity.data.uid, entity.data.uid)

        if (oneKeyLogin) {
            OnLineModel.uploadBlackBox(this, 2)
        } else {
            OnLineModel.uploadBlackBox(this, 1)
        }
    }

    /**
     * When data is missing, showError hides the spinner and the user stays on this screen.
     */
    override fun onUserInfoLoaded(entity: UserInfoEntity) {
        if (entity.data == null) {
            showError("登录失败，请重试")
            return
        }
        hideLoading()
        // Merges the fresh profile into the login entity, so the saved copy and the gender checks
        // below both see it.
        loginEntity?.data?.profile = entity.data.profile
        //更新登录状态标识
        SharedPrefs.booleanPref("login_status", false).set(true)
        SharedPrefs.booleanPref("login_kick", false).remove()
        loginEntity?.apply {
            // The entity is saved twice: as a Pickle object under login_status and as JSON in the
            // login_profile preference.
            Pickles.getDefaultPickle().put("login_status", this).commit()
            SharedPrefs.stringPref("login_profile", "")
                    .set(GsonUtils.toJson(loginEntity))
        }
        // Listeners for event_login_after are notified only after the session has been saved.
        IKFramework2.getInstance().dispatchEvent("event_login_after")
        when {
            // Gender 0 opens the simple profile form. Otherwise gender 2 follows the guide flow
            // and any other gender goes straight to MainActivity. For example, gender 2 with
            // cached progress 3 opens GuideStepThreeActivity without a network call.
            loginEntity != null && loginEntity?.data?.profile?.gender == 0 -> {
                ActivityNavigator.openSimpleUserInfo(this, loginEntity)
            }
            else -> {
                // Set on every branch except gender 0.
                SharedPrefs.booleanPref("user_info_update_status", false).set(true)
                val progress = GuildProgressCache.getProgress()
                when {
                    // A cached progress of -1 makes the server's cur_page decide the step. If
                    // cur_page is not 2, 3, 4 or 100, navigateGuideStep opens nothing and
                    // finishLogin still runs.
                    loginEntity?.data?.profile?.gender == 2 && progress == -1 -> {
                        this.guideRequired = true
                        GuildProgressViewModel.fetchGuildProgress(this).doOnNext(object : Action1<HttpResponse<GetGuildProgressReqBean>?> {
                            override fun call(response: HttpResponse<GetGuildProgressReqBean>?) {
                                if (response != null && response.isSuccess()) {
                                    val curPage = response.getResultEntity().data.cur_page
                                    navigateGuideStep(curPage)
                                    finishLogin()
                                } else {
                                    ActivityNavigator.openActivity(this@LoginActivity, MainActivity::class.java)
                                    finishLogin()
                                }
                            }
                        }).doOnError(Action1<Throwable> {
                            ActivityNavigator.openActivity(this@LoginActivity, MainActivity::class.java)
                            finishLogin()
                        }).subscribe(DefaultSubscriber("getGuildProgressRecData"))
                    }
                    // Any other cached progress is used directly, with the same rule that values
                    // outside 2, 3, 4 and 100 open nothing.
                    loginEntity?.data?.profile?.gender == 2 ->
                        navigateGuideStep(progress)
                    else ->
                        ActivityNavigator.openActivity(this, MainActivity::class.java)
                }
            }
        }
        // A guide-step fetch runs asynchronously, so finishing here would close this screen before
        // the step is known. In that case finishLogin runs only from the fetch callbacks, which
        // open MainActivity when the step cannot be fetched.
        if (!guideRequired) {
            finishLogin()
        }
    }


    /**
     * Failure path for both presenters: it always hides the spinner and shows a toast only for a
     * non-empty message.
     */
    override fun showError(err: String) {
        hideLoading()
        if (!TextUtils.isEmpty(err))
            ToastUtil.show(err)
    }

    /**
     * If the action gets a null entity or null data, Kotlin's toString on null puts the text null
     * in the view.
     */
    override fun showOnlineNum(entity: LoginOnlineEntity?) {
        ValueEmitter.of(entity).deliver(Action1 { onlineType: LoginOnlineEntity? ->
            login_online_tv.text = onlineType?.data.toString()
        })
    }

    /**
     * The server's default replaces both the checkbox state and agreeProtocol; any is_check other
     * than 1 unchecks them.
     */
    override fun showCheckbox(bean: LoginCheckboxEntity.DataBean) {
        login_checkbox?.isSelected = bean.is_check == 1
        agreeProtocol = bean.is_check == 1
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_login
    }

    /**
     * envType 0 picks one app id and every other value picks the other; the one-key token then
     * goes to the presenter.
     */
    private fun loginByToken(token: String) {
        val channelConfig = IKFramework2.getInstance().getService(ChannelConfig::class.java)
        if (channelConfig.envType == 0) {
            presenter?.loginFlashTest(this, "APP_ID_PLACEHOLDER_TEST", token)
        } else {
            presenter?.loginFlashTest(this, "APP_ID_PLACEHOLDER", token)
        }
    }

    /**
     * 强制下线提示
     */
    private fun showKickedDialog() {
        // Uses a built-in message when OnLineManager has no kick message.
        if (OnLineManager.getInstance().isKickedOut()) {
            val strMsg = OnLineManager.getInstance().getKickMessage() ?: "您的账号已在其他设备登录,\n 若非本人操作请注意账号安全!"
            DialogHelper.showNewDialog(this, "提示", strMsg, "我知道了")
        }
    }

    /**
     * When LoginManager's isLoginFlag is set, closes every activity except the main one, otherwise
     * every activity in the stack. It then clears the flag and closes the SDK's auth page.
     */
    private fun finishLogin() {
        if (LoginManager.getInstance().isLoginFlag) {
            ActivityStack.getInstance().finishAllExceptMain()
        } else {
            ActivityStack.getInstance().finishAll()
        }
        LoginManager.getInstance().isLoginFlag = false
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    /**
     * Steps 2 and 3 open their guide screens. Step 4 reports progress 4 to the server and opens
     * MainActivity without waiting for that request. Step 100 opens MainActivity, and any other
     * value opens nothing.
     */
    private fun navigateGuideStep(step: Int) {
        if (step == 2) {
            GuideStepTwoActivity.start(this)
        } else if (step == 3) {
            GuideStepThreeActivity.start(this)
        } else if (step == 4) {
            GuildProgressViewModel.fetchUpdateGuildProgress(this, 4).subscribe(DefaultSubscriber("updateGuildProgressRecData"))
            ActivityNavigator.openActivity(this, MainActivity::class.java)
        } else if (step == 100) {
            ActivityNavigator.openActivity(this, MainActivity::class.java)
        }
    }

    /**
     * Stops playback and drops the drawable before clearing the container, so the decoded
     * animation is let go when the activity is destroyed.
     */
    private fun initLoadingAnimation() {
        if (animView != null) {
            animView?.stopAnimation()
            animView?.setImageDrawable(null)
        }
        anim_container_ll.removeAllViews()
    }

    override fun onPause() {
        super.onPause()
        // Hides the spinner whenever this screen is paused, for example when the SDK's auth page
        // or another screen covers it.
        hideLoading()
    }

    /**
     * Removes the SDK's listeners and theme config because they capture this activity through
     * anonymous callbacks, and cancels the presenters' pending work.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        userInfoPresenter?.cancelRequests()
        initLoadingAnimation()
        OneKeyLoginManager.getInstance().removeAllListener()
        OneKeyLoginManager.getInstance().setAuthThemeConfig(null)
    }
}
