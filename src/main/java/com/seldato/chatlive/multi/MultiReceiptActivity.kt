/*
 * Runs the order-receiving screen. ReceiptPresenter feeds it through the BaseListView callbacks:
 * setAdapter, showData and onEmpty fill the summary texts and a load-more list. Tapping the
 * receipt area asks MultiPresenter to start receiving, and its answer arrives in
 * showReceiptResult. That result either shows the goddess popup, or checks camera and recording
 * permissions through MultiControlImpl before opening the ready screen with the last shown
 * ReceiptEntity. resultData carries that answer across the permission round trip. Both presenters
 * are created in applyImmerse, so every later callback and onDestroy depend on it having run.
 */
package com.seldato.chatlive.multi

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView
import com.seldato.chatlive.common.conn.message.PublicMessage
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackGoddeesPopupShow
import com.seldato.chatlive.common.track.TrackOrderreceiveButtonClick
import com.seldato.chatlive.common.track.TrackOrderreceiveMiniPopupClick
import com.seldato.chatlive.common.track.TrackOrderreceiveMiniPopupShow
import com.seldato.chatlive.common.track.TrackOrderreceiveShow
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel
import com.seldato.chatlive.homehall.view.callback.BaseListView
import com.seldato.chatlive.main.widget.InvateFriendsDialog
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.entity.MultiReadyEvent
import com.seldato.chatlive.multi.entity.ReceiptEntity
import com.seldato.chatlive.multi.entity.ReceiptResultEntity
import com.seldato.chatlive.multi.event.ShareEvent
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.multi.presenter.MultiPresenter
import com.seldato.chatlive.multi.presenter.ReceiptPresenter
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.multi.view.MultiControlImpl
import com.seldato.chatlive.userinfo.popup.ReceiptTip
import com.seldato.chatlive.userinfo.tools.CertStatusHelper
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs
import com.quavatro.ingkee.base.utils.permission.InkePermission
import com.quavatro.ingkee.tracker.Trackers
import java.text.SimpleDateFormat
import java.util.Date

class MultiReceiptActivity : ChatBaseActivity(), BaseListView<ReceiptEntity>, LiveViewCallback, InkePermission.PermissionCallbacks {

    /**
     * Assigned in applyImmerse; the load-more listener, the income event handler and onDestroy all
     * use it afterwards.
     */
    private lateinit var receiptPresenter: ReceiptPresenter
    private lateinit var multiPresenter: MultiPresenter
    override fun getLayoutId(): Int = R.layout.activity_multi_receipt_layout

    /**
     * Created in initViews and released in onDestroy.
     */
    private var multiControl: MultiControlImpl? = null
    /**
     * Starts as a fresh entity so the data null checks in the event handler and openReceiptMessage
     * can run before the first showData; each showData replaces it.
     */
    private var receiptEntity = ReceiptEntity()
    /**
     * Holds the latest start result, even null, so onPermissionsGranted can open the ready screen
     * with it once permissions arrive.
     */
    private var resultData: ReceiptResultEntity.DataBean? = null

    override fun initViews() {
        findViewById<GlobalTitleBar>(R.id.title_bar).setTitle("优质匹配")
        findViewById<GlobalTitleBar>(R.id.title_bar).setSubTitle("说明")
        findViewById<GlobalTitleBar>(R.id.title_bar).setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                this@MultiReceiptActivity.finish()
            }
        })

        findViewById<GlobalTitleBar>(R.id.title_bar).setOnSubTitleClick {
            //去赚钱页面>右上角说明
            ReceiptTip.showReceiptGuide(true)
        }

        multiControl = MultiControlImpl(this)
    }

    /**
     * needsLogin() true shows the "receiving" image, false shows the "go receive" image.
     */
    private fun refreshReceiptIcon() {
        if (ReceiptWindowManager.getInstance().needsLogin()) {
            //赚钱中
            findViewById<ImageView>(R.id.multi_receipt_tip_iv).setImageResource(R.mipmap.btn_receipted)
        } else {
            //去赚钱
            findViewById<ImageView>(R.id.multi_receipt_tip_iv).setImageResource(R.mipmap.btn_receipt)
        }
    }

    /**
     * Re-run on every resume so the icon matches the window manager state after returning from
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        refreshReceiptIcon()
    }

    override fun applyImmerse() {
        // Both presenters are built here rather than in initViews, and the first data load starts
        // right away.
        multiPresenter = MultiPresenter(this)
        receiptPresenter = ReceiptPresenter(this, this)
        receiptPresenter.refreshData()

        findViewById<LinearLayout>(R.id.multi_recepit_llyt).setOnClickListener {
            // The overlay is hidden on every tap, even when receiving is then blocked.
            DisturbOverlayManager.getInstance().hide()
            if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                return@setOnClickListener
            }
            // Its answer comes back through showReceiptResult or onRequestFailed.
            multiPresenter.requestReceiptStart(1)
        }
        Trackers.getInstance().sendTrackData(TrackOrderreceiveShow())
    }

    /**
     * The event's content is ignored; it only triggers the once-a-day invite check.
     */
    fun onEventMainThread(event: ShareEvent?) {

        checkShareDialog()
    }

    fun onEventMainThread(event: MultiReadyEvent?) {
        // Only the "today_income" type is handled; a null event or any other type does nothing.
        when (event?.publicMessage?.tp) {
            "today_income" -> {
                // A refresh happens when nothing has been shown yet, or when the pushed income is
                // higher than the shown one. For example, shown 30 and pushed 45 refreshes, while
                // pushed 30 does nothing.
                if (receiptEntity.data != null) {
                    if (event!!.publicMessage.income > receiptEntity.data.income) {
                        receiptPresenter.refreshData()
                    }
                } else {
                    receiptPresenter.refreshData()
                }
            }
        }
    }

    /**
     * Connects scrolling to receiptPresenter.loadMore and adds a CommonLoadMoreModel footer. With
     * a null adapter, the layout manager and listener are still set.
     */
    override fun setAdapter(adapter: SimpleCementAdapter?) {
        val linearLayoutManager = SafeLinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override
            fun loadMore() {
                receiptPresenter.loadMore()
            }
        })
        adapter?.setLoadMoreModel(CommonLoadMoreModel())
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    override fun showData(t: ReceiptEntity) {
        // Kept for the income comparison in onEventMainThread and for building the PublicMessage
        // in openReceiptMessage.
        receiptEntity = t
        // An empty detail list swaps in the empty view, but the summary texts below are still
        // filled.
        if (CollectionUtils.isEmpty(t.data.detail)) {
            onEmpty()
        }
        findViewById<TextView>(R.id.receipt_account_tv).text = t.data?.receipt_num?.toString()
        findViewById<TextView>(R.id.receipt_profit_tv).text = t.data?.income?.toString()
        findViewById<TextView>(R.id.receipt_tips_tv).text = t.data?.tip?.toString()
    }

    /**
     * Undoes onEmpty by showing the list again.
     */
    override fun onRetry() {
        findViewById<LinearLayout>(R.id.receipt_empy_view).visibility = View.GONE
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }

    override fun onRequestSuccess() {
    }

    override fun onEmpty() {
        findViewById<LinearLayout>(R.id.receipt_empy_view).visibility = View.VISIBLE
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        multiPresenter.dispose()
        receiptPresenter.refreshList()
        multiControl?.release()
    }

    override fun showAskContact(info: AskContactBean.AskContactInfo?) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    //每天只弹一次邀请好友弹窗
    private fun checkShareDialog() {
        // The stored value is the date of the last invite dialog. The first ShareEvent on a new
        // day stores today and shows the dialog, and later events that day are skipped.
        if (SharedPrefs.stringPref("lastShareTime", "").get() != initLoadingAnimation()) {
            SharedPrefs.stringPref("lastShareTime", "").set(initLoadingAnimation())
            InvateFriendsDialog.showWithInviteType(this, 1)
        }
    }

    //当天日期,格式 yyyy-MM-dd
    private fun initLoadingAnimation(): String {
        // Uses the device's default locale and time zone, so the daily boundary follows local
        // midnight.
        return SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis())).toString()
    }

    override fun showReceiptResult(bean: ReceiptResultEntity.DataBean?) {
        resultData = bean
        // A null result is still stored, so a later onPermissionsGranted opens with null tips.
        if (bean == null) {
            return
        }
        //判断goddess_label是否为true,确认是否弹出女神标识
        if (!bean.is_get_goddess_label) {
            OnlineStatusStyler().showGoddessPopup(this)
            Trackers.getInstance().sendTrackData(TrackGoddeesPopupShow())
            return
        }
        // Only return_code 1 goes on. If requestPermissions returns true, the screen opens at
        // once; otherwise opening waits for onPermissionsGranted.
        if (bean.return_code == 1) {
            if (multiControl?.requestPermissions()!!) {
                openReceiptMessage(bean)
                return
            }
        }
    }

    private fun openReceiptMessage(bean: ReceiptResultEntity.DataBean?) {
        // Nothing opens until showData has delivered data, even after permissions are granted.
        if (receiptEntity.data != null) {
            val message = PublicMessage()
            message.receiptEntity = receiptEntity
            message.tips = bean?.tips
            ActivityNavigator.openMultiReadyDefault(this, message)
            Trackers.getInstance().sendTrackData(TrackOrderreceiveButtonClick())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // One denied entry is enough: for example, [granted, denied] shows the settings message
        // and returns before InkePermission dispatches to onPermissionsGranted.
        for (element in grantResults) {
            if (element == PackageManager.PERMISSION_DENIED) {
                multiControl?.showPermissionMessage("在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用接单功能")
                return
            }
        }
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        openReceiptMessage(resultData)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
    }

    override fun onRequestFailed(msg: String?, code: Int) {
        // Code 8120 goes to the cert status helper; any other code only shows a toast when a
        // message exists.
        if (code == 8120) {
            CertStatusHelper().requestCertStatusSimple(this, code, msg)
        } else if (msg != null) {
            ToastUtil.show(msg)
        }
    }

    companion object {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 8 from a launched screen shows a tracked dialog whose button opens the chat
        // page through a deep link and then closes this screen.
        if (resultCode == 8) {
            Trackers.getInstance().sendTrackData(TrackOrderreceiveMiniPopupShow())
            DialogHelper.showSubDialogWithSubtitle(this, "提示", 0, "系统已经给帮你在后台继续接单\n您现在可以去回复消息赚钱", "去赚钱", true, object : InkeSubCommonDialog.OnBtnClickListener {
                override fun onBtnClick(dialog: InkeSubCommonDialog) {
                    dialog.dismiss()
                    Trackers.getInstance().sendTrackData(TrackOrderreceiveMiniPopupClick())
                    ActivityNavigator.handleDeepLink(this@MultiReceiptActivity, "chatright://pname=chatpage")
                    //关闭接单页,返回应用主界面
                    finish()
                }
            })

        }
    }
}
