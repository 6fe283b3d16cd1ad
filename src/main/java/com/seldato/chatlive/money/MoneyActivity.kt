/*
 * Shows the user's wallet screen with two balances, diamond income and a cash red-packet balance,
 * and starts withdrawals from either one. Each onResume fires two MoneyApi requests, caches the
 * results in diamondData and countingData, and binds them into the views; both subscriptions sit
 * in one CompositeSubscription that is cleared in onDestroy. All taps go through onClick, where
 * either withdraw button runs a chain of checks before an amount dialog appears. That dialog hands
 * the chosen sum to MoneyWalletPresenter, which answers through onWallet or onWalletFailure, and
 * both of these close the dialog.
 */
package com.seldato.chatlive.money

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.utils.select.choose
import com.seldato.chatlive.chat.chatcontact.ui.MoneyBannerViewView
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.homehall.widget.HomeUserRollView
import com.seldato.chatlive.login.BindPhoneActivity
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.main.widget.InvateFriendsDialog
import com.seldato.chatlive.main.widget.RecommendNewUserDialog
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.money.api.MoneyApi
import com.seldato.chatlive.money.callback.WalletCallback
import com.seldato.chatlive.money.entity.MoneyEntity
import com.seldato.chatlive.money.entity.MoneyWalletEntity
import com.seldato.chatlive.money.presenter.MoneyWalletPresenter
import com.seldato.chatlive.money.widget.MoneyWithDraweDialog
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog
import com.seldato.chatlive.webkit.entity.WebEntity
import com.wellara.core.framework.IKFramework2
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.HttpResponse

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Acts as the click listener for every tappable view and as the presenter's result callback, so
 * one instance joins UI events to withdrawal results.
 */
class MoneyActivity : ChatBaseActivity(), View.OnClickListener, WalletCallback {

    /**
     * Created in applyImmerse, and every use goes through a safe call, so a withdrawal request
     * made while it is null does nothing.
     */
    private var withdrawPresenter: MoneyWalletPresenter? = null

    /**
     * Holds the last successful "diamond" response and stays null until one arrives; withdraw, the
     * payout-account row and the diamond rule icon all read it.
     */
    private var diamondData: MoneyEntity.DataBean? = null
    /**
     * Holds the last successful "counting" response; only the red-packet withdraw button reads it.
     */
    private var countingData: MoneyEntity.DataBean? = null

    /**
     * Read from the "is_realname" extra. A value of "0" or "1" sends withdraw to certification,
     * onActivityResult sets "2" after success, and a null value skips that check.
     */
    private var realNameStatus: String? = null

    /**
     * Kept so that onWallet and onWalletFailure can cancel the amount dialog once the presenter
     * answers; each new dialog replaces it.
     */
    private var withdrawDialog: MoneyWithDraweDialog? = null

    /**
     * Holds both info requests so onDestroy can drop them in one call.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Passed to startCertification and matched again in onActivityResult.
     */
    private val realNameRequestCode = 17

    override fun getLayoutId(): Int {

        return R.layout.layout_money_activity
    }

    override fun initViews() {

        val titleBar = findViewById<GlobalTitleBar>(R.id.titlebar)
        titleBar?.let {
            titleBar.setTitle("钱包")
            titleBar.setSubTitle("收益明细")
            titleBar.setOnClick(object : GlobalTitleBar.OnBackListener {
                override fun onBack() {
                    finish()
                }
            })
            // The subtitle opens the income detail screen.
            titleBar.setOnSubTitleClick(object : GlobalTitleBar.OnSubTitleClickListener {
                override fun click() {
                    ActivityNavigator.openMoneyDetail(this@MoneyActivity)
                }
            })
        }

        // 钻石提现按钮
        findViewById<Button>(R.id.money_total_btn).setOnClickListener(this)
        // 提现记录
        findViewById<RelativeLayout>(R.id.money_receive_rlyt).setOnClickListener(this)
        // 提现规则点击事件
        findViewById<TextView>(R.id.tv_user_pay_protocol).setOnClickListener(this)
        // 现金红包提现按钮
        findViewById<Button>(R.id.stamps_total_btn).setOnClickListener(this)
        // 现金红包图标说明
        findViewById<ImageView>(R.id.stamps_icon_iv).setOnClickListener(this)
        // 钻石提现图标说明
        findViewById<ImageView>(R.id.money_icon_iv).setOnClickListener(this)
        // 支付宝绑定/修改事件
        findViewById<LinearLayout>(R.id.money_alipay_llyt).setOnClickListener(this)
        //查看速提记录
        findViewById<RelativeLayout>(R.id.money_receive_short_time).setOnClickListener(this)
        //钻石客服连接
        findViewById<TextView>(R.id.kefu_link).setOnClickListener(this)
        findViewById<TextView>(R.id.kefu_link).paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // 初始化顶部图标
        initTopTipsView()
    }

    /**
     * 初始化顶部图标：按用户性别显示或隐藏
     */
    private fun initTopTipsView() {
        // Visibility is picked by choose from the login's male flag; the same view later receives
        // banners and opens the award rule page when tapped.
        findViewById<MoneyBannerViewView>(R.id.money_tips_icon).visibility = choose<Int>(View.GONE, View.VISIBLE) { LoginManager.getInstance().isMale }
        findViewById<MoneyBannerViewView>(R.id.money_tips_icon).setOnClickListener(this)
    }

    override fun applyImmerse() {

        // Whichever of the two info responses arrives first hides this spinner.
        showLoadingSpinner()

        withdrawPresenter = MoneyWalletPresenter(this)

        if (null == intent) {
            return
        }

        // Set once here; later changes come only from onActivityResult.
        realNameStatus = intent.getStringExtra("is_realname")
    }

    override fun onResume() {

        super.onResume()

        // Loading again on every resume refreshes balances and the payout account after the user
        // returns from the account, certification or detail screens.
        loadDiamondData()

        loadCountingData()
    }

    /**
     * 钻石收益
     * type  钻石：diamond  现金红包：counting
     */
    private fun loadDiamondData() {

        // All handling runs in doOnNext. Success needs isSuccess plus a non-null resultEntity and
        // data; otherwise the server message is toasted and the cached diamondData stays as it
        // was.
        val subscription = MoneyApi.getMoneyInfo("diamond")
                .doOnNext(object : Action1<HttpResponse<MoneyEntity>> {
                    override fun call(t: HttpResponse<MoneyEntity>) {
                        hideLoadingSpinner()
                        if (t.isSuccess && t.resultEntity != null && t.resultEntity.data != null) {
                            diamondData = t.resultEntity.data
                            showBanners(diamondData)
                            bindWalletInfo(diamondData)
                            showShareDialog(diamondData)
                            refreshRollView()
                            setShortTimeVisible(diamondData!!.withdraw_above)
                        } else {
                            ToastUtil.show(t.errorMessage)
                        }
                    }
                })
                .subscribe(DefaultSubscriber<HttpResponse<MoneyEntity>>("MoneyActivity-----reqDiamond"))

        subscriptions.add(subscription)
    }

    /**
     * 展示分享给新用户注册红包金额领取弹框
     */
    private fun showShareDialog(data: MoneyEntity.DataBean?) {
        // Shows only when share_toast is non-empty and the user is not male; since it runs on
        // every successful diamond load, it can appear again on each resume.
        if (!TextUtils.isEmpty(data?.share_toast)) {
            if (!LoginManager.getInstance().isMale) {
                RecommendNewUserDialog.show(this, data?.share_toast, data?.share_reward)
            }
        }

    }

    /**
     * 展示图片轮播图
     */
    private fun showBanners(diamondData: MoneyEntity.DataBean?) {
        val bannerView = findViewById<MoneyBannerViewView>(R.id.money_tips_icon)
        bannerView.bindBanners(diamondData?.banners, null)
    }

    /**
     * 根据 withdraw_above 显示或隐藏速提入口
     */
    private fun setShortTimeVisible(withDrawShortTime: Boolean) {
        // Shows the fast-withdraw entry only when withdraw_above is true.
        if (withDrawShortTime) {
            findViewById<RelativeLayout>(R.id.money_receive_short_time).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.money_receive_short_time).visibility = View.GONE
        }

    }


    /**
     * 加载现金红包数据
     * type  钻石：diamond  现金红包：counting
     */
    private fun loadCountingData() {

        val subscription = MoneyApi.getMoneyInfo("counting")
                .doOnNext(object : Action1<HttpResponse<MoneyEntity>> {
                    override fun call(t: HttpResponse<MoneyEntity>) {

                        hideLoadingSpinner()
                        // The same success test as the diamond load; a failure keeps the old
                        // countingData.
                        if (t.isSuccess && t.resultEntity != null && t.resultEntity.data != null) {
                            countingData = t.resultEntity.data
                            bindCountingInfo(countingData)
                        } else {
                            ToastUtil.show(t.errorMessage)
                        }
                    }
                })
                .subscribe(DefaultSubscriber<HttpResponse<MoneyEntity>>("MoneyActivity-----reqCounting"))

        subscriptions.add(subscription)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.kefu_link -> {

                // The help page key depends on gender: the male key or the female one.
                val link = IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue(if (LoginManager.getInstance().isMale) "CHATRIGHT_H5_QA" else "CHATRIGHT_H5_QA_FEMALE")

                ActivityNavigator.openWeb(this, WebEntity(link))

            }
            R.id.money_icon_iv -> {

                try {
                    // Super-agent users get the female rule page whatever their gender. Non-male
                    // users also get it when is_referee_super_agent_user is true, and everyone
                    // else gets the default page. If diamondData or a flag is null, the !! throws
                    // and the catch opens the default page.
                    val link = if (diamondData?.is_super_agent_user!!) {
                        IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_DIAMOND_RULE_FOR_FEMALE")
                    } else if (!LoginManager.getInstance().isMale) {
                        if (diamondData?.is_referee_super_agent_user!!) {
                            IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_DIAMOND_RULE_FOR_FEMALE")
                        } else {
                            IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_DIAMOND_RULE")
                        }
                    } else {
                        IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_DIAMOND_RULE")
                    }

                    ActivityNavigator.openWeb(this, WebEntity(link))
                } catch (e: Throwable) {
                    val link = IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_DIAMOND_RULE")

                    ActivityNavigator.openWeb(this, WebEntity(link))
                }

            }
            R.id.money_total_btn -> {

                withdraw("diamond", diamondData)
            }

            R.id.tv_user_pay_protocol -> {

                // Opens a fixed withdrawal-rule page, not a value looked up from ServiceInfoStore.
                ActivityNavigator.openWeb(this, WebEntity("https://h5.app.example/withdraw.html"))
            }
            R.id.stamps_icon_iv -> {

                val link = IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("CHATRIGHT_H5_CASH_RULE")

                ActivityNavigator.openWeb(this, WebEntity(link))
            }
            R.id.money_alipay_llyt -> {

                // Taps before the first diamond response are ignored, because the account screen
                // needs the loaded bean.
                val data = diamondData ?: return

                ActivityNavigator.openMoneyAlipay(this, data)
            }

            R.id.stamps_total_btn -> {
                withdraw("counting", countingData)
            }
            R.id.money_receive_rlyt -> {

                ActivityNavigator.openMoneyReceive(this)

            }
            R.id.money_receive_short_time -> {
                val intent = Intent()
                intent.setClass(this@MoneyActivity, WithDrawShortTimeActivity::class.java)
                startActivity(intent)
            }
            R.id.money_tips_icon -> {
                ActivityNavigator.openWeb(this@MoneyActivity, WebEntity("https://h5.app.example/innerapp/week-award-rule/index.html"))
            }


        }
    }

    /**
     * amount * 100 turns the dialog's amount back into the hundredths unit that can_withdraw and
     * base_withdraw are displayed divided by; for example, 50 becomes 5000.
     */
    internal class WithdrawAmountDialogListener(private val bean: MoneyEntity.DataBean, private val activity: MoneyActivity, private val type: String?) : MoneyWithDraweDialog.WithdrawListener {

        override fun onWithdraw(amount: Int) {
            activity.withdrawPresenter?.withdraw(type, amount * 100, "alipay", null, bean.alipay_account)
        }
    }

    /**
     * Confirm only opens the account screen and does not resume the withdrawal; the user taps
     * withdraw again after coming back, by which time onResume has reloaded the account.
     */
    internal class BindAlipayDialogListener(private val bean: MoneyEntity.DataBean, private val activity: MoneyActivity, private val type: String?) : InkeCommonDialog.ButtonClickListener {
        override fun onCancel(dialog: InkeCommonDialog) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: InkeCommonDialog) {
            ActivityNavigator.openMoneyAlipay(activity, bean)
            dialog.dismiss()
        }
    }

    /**
     * Confirming the guild notice opens the amount dialog with the same amount * 100 request as
     * WithdrawAmountDialogListener. It stores the dialog in withdrawDialog so the presenter
     * callbacks can cancel it.
     */
    internal class GuildPopDialogListener(private val bean: MoneyEntity.DataBean, private val activity: MoneyActivity, private val type: String?) : InkeCommonDialog.ButtonClickListener {
        override fun onCancel(dialog: InkeCommonDialog) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: InkeCommonDialog) {
            activity.withdrawDialog = MoneyWithDraweDialog(activity, bean, object : MoneyWithDraweDialog.WithdrawListener {
                override fun onWithdraw(amount: Int) {
                    activity.withdrawPresenter?.withdraw(type, amount * 100, "alipay", null, bean.alipay_account)
                }
            })

            activity.withdrawDialog?.show()
            dialog.dismiss()
        }
    }

    /**
     * The checks run in a fixed order and the first failure returns: zero balance, below minimum,
     * not certified, no payout account, then the guild notice. Both paths that reach the presenter
     * therefore have a saved alipay_account.
     */
    private fun withdraw(type: String?, data: MoneyEntity.DataBean?) {
        // With no loaded data the tap does nothing and shows no message.
        val bean = data ?: return
        // A zero balance shows a toast and then the invite dialog with type 2.
        if (bean.can_withdraw.toFloat().toDouble() / 100.0 == 0.0) {
            ToastUtil.show("您还没有收入，不能提现")
            InvateFriendsDialog.showWithInviteType(this@MoneyActivity, 2)
            return
        }

        // Example: can_withdraw 2500 and base_withdraw 3000 give 25.0 < 30, so the toast names 30
        // yuan and the invite dialog opens.
        if (bean.can_withdraw.toFloat().toDouble() / 100.0 < bean.base_withdraw / 100) {
            ToastUtil.show("可提现金额至少" + bean.base_withdraw / 100 + "元才可提现")
            InvateFriendsDialog.showWithInviteType(this@MoneyActivity, 2)
            return
        }
        //未实名认证 去实名
        if ("0" == realNameStatus || "1" == realNameStatus) {
            // The result comes back to onActivityResult under realNameRequestCode.
            OnlineStatusStyler().startCertification(this@MoneyActivity, realNameRequestCode)
            return
        }

        if (TextUtils.isEmpty(bean.alipay_account)) {
            // Confirming opens the account screen through BindAlipayDialogListener; cancelling
            // only dismisses the dialog.
            DialogHelper.createCommonDialog(this, "提示", "您还未保存您的支付宝账号哦", true, "稍后", "去完善", Color.parseColor("#727E99"), Color.parseColor("#355CFE"),  BindAlipayDialogListener(bean, this@MoneyActivity, type))
            return
        }

        if (!TextUtils.isEmpty(bean.guild_pop_msg)) {
            // A non-empty guild_pop_msg must be confirmed before the amount dialog opens.
            DialogHelper.createCommonDialog(this, "提示", bean.guild_pop_msg, true, "取消提现", "确认知晓", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), GuildPopDialogListener(bean, this@MoneyActivity, type))
            return
        }

        // 体现金额弹窗
        withdrawDialog = MoneyWithDraweDialog(this, bean, WithdrawAmountDialogListener(bean, this@MoneyActivity, type))
        withdrawDialog?.show()
    }

    /**
     * 钻石收益页
     */
    private fun bindWalletInfo(data: MoneyEntity.DataBean?) {
        data ?: return
        findViewById<TextView>(R.id.money_diamonds_tv)?.text = "当前可提现钻石 " + data.diamond
        // Example: base_withdraw 3000 shows a minimum of 30 yuan.
        findViewById<TextView>(R.id.money_min_total_tv)?.text = "最低提现金额：" + data.base_withdraw / 100 + "元"
        findViewById<TextView>(R.id.money_rate_tv)?.text = "兑换汇率：" + data.exchange_rate + "钻石=1元"

        if (!TextUtils.isEmpty(data.alipay_account)) {
            // bindCountingInfo writes the same two views, so whichever response arrives last sets
            // the account text.
            findViewById<TextView>(R.id.money_alipay_title_tv)?.text = data.alipay_account
            findViewById<TextView>(R.id.money_alipay_save_tv)?.text = "点击修改"
        } else {
            findViewById<TextView>(R.id.money_alipay_title_tv)?.text = "提现支付宝账号"
            findViewById<TextView>(R.id.money_alipay_save_tv)?.text = "点击保存"
        }

        // Divides by 100.0 for display, so 2500 shows as 25.0.
        findViewById<TextView>(R.id.money_total_tv)?.text = "" + data.can_withdraw.toFloat().toDouble() / 100.0

    }

    /**
     * 现金红包页
     */
    private fun bindCountingInfo(data: MoneyEntity.DataBean?) {
        data ?: return

        findViewById<TextView>(R.id.stamps_diamonds_tv)?.text = "当前现金红包金额 " + data.counting
        findViewById<TextView>(R.id.stamps_min_total_tv)?.text = "最低提现金额：" + data.base_withdraw / 100 + "元"
        findViewById<TextView>(R.id.online_counting_tv)?.text = "在途收益：" + data.online_counting + "元"

        if (!TextUtils.isEmpty(data.alipay_account)) {
            findViewById<TextView>(R.id.money_alipay_title_tv)?.text = data.alipay_account
            findViewById<TextView>(R.id.money_alipay_save_tv)?.text = "点击修改"
        } else {
            findViewById<TextView>(R.id.money_alipay_title_tv)?.text = "提现支付宝账号"
            findViewById<TextView>(R.id.money_alipay_save_tv)?.text = "点击保存"
        }

        findViewById<TextView>(R.id.stamps_total_tv)?.text = "" + data.can_withdraw.toFloat().toDouble() / 100.0

        // The listener is set again on every bind, so it always holds the newest data. An
        // online_counting of zero shows a toast; otherwise the income page opens with the user's
        // uid appended as a query.
        findViewById<TextView>(R.id.online_counting_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(data.online_counting ==0){
                    ToastUtil.show("暂无在途收益")
                    return
                }
                ActivityNavigator.openWeb(this@MoneyActivity, WebEntity(
                        IKFramework2.getInstance().getService(ServiceInfoStore::class.java).getValue("H5_LINK_ONLINE_INCOME_DETAIL") + "?uid=" + LoginManager.getInstance().uid))
            }
        })
    }

    /**
     * 轮播
     */
    private fun refreshRollView() {
        // Loads the round_robin list from the cached diamond data and starts rolling on every
        // successful diamond load.
        findViewById<HomeUserRollView>(R.id.roll_view)?.setRemindDataList(diamondData?.round_robin)
        findViewById<HomeUserRollView>(R.id.roll_view)?.startRolling()
    }

    override fun onWallet(entity: MoneyWalletEntity?) {

        // On success, the invite dialog opens, the amount dialog closes, and any contact text is
        // shown as a toast.
        InvateFriendsDialog.showWithInviteType(this@MoneyActivity, 2)

        withdrawDialog?.cancel()
        if (!TextUtils.isEmpty(entity?.data?.contact)) {
            ToastUtil.show(entity?.data?.contact)
        }
    }

    override fun onWalletFailure(code: Int, msg: String?) {

        // These two codes open BindPhoneActivity with TYPE 2. The message is still shown and the
        // dialog is still cancelled afterward.
        if (code == 100001 || code == 110004) {
            val intent = Intent(this, BindPhoneActivity::class.java)
            intent.putExtra("TYPE", 2)
            startActivity(intent)
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg)
        }
        withdrawDialog?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the presenter and both info requests keeps late responses from touching views
        // of a destroyed screen.
        withdrawPresenter?.unsubscribe()
        subscriptions.clear()

        findViewById<HomeUserRollView>(R.id.roll_view)?.stopRolling()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result whose intent carries isCertSuccess true marks the user certified; any
        // other result leaves the status as it was, so the next withdraw asks again.
        if (resultCode == Activity.RESULT_OK) {
            //实名认证
            if (requestCode == realNameRequestCode) {
                data?.let {
                    if (data.getBooleanExtra("isCertSuccess", false)) {
                        //实名认证成功
                        realNameStatus = "2"
                    }
                }
            }
        }
    }
}
