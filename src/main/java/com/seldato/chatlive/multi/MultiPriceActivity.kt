/*
 * Shows a pricing screen fed by two separate sources. A MultiPriceViewModel's LiveData fills a
 * MultiPriceAdapter in ask_price_recycler_view. A MultiPricePresenter supplies a
 * SimpleCementAdapter for a LoadMoreRecyclerView, plus the profile data that gates price changes.
 * applyImmerse starts both loads. The view model path reloads its list after every successful
 * update, and the cement path calls presenter.refreshData after an accepted
 * MultiApi.updatePriceList. The profile lives in dataBean, which showData fills, and each list's
 * height is set to its item count times 60 dp.
 */
package com.seldato.chatlive.multi

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView
import com.seldato.chatlive.base.viewmodel.GetPriceListWithAskContactReqBean
import com.seldato.chatlive.base.viewmodel.MultiPriceViewModel
import com.seldato.chatlive.base.viewmodel.SetPriceListWithAskContactReqBean
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackContactchargeClick
import com.seldato.chatlive.common.track.TrackSetupcoinShow
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel
import com.seldato.chatlive.homehall.view.callback.BaseListView
import com.seldato.chatlive.main.widget.ToastUtil
import com.seldato.chatlive.multi.adapter.MultiPriceAdapter
import com.seldato.chatlive.multi.api.MultiApi
import com.seldato.chatlive.multi.entity.AskContactBean
import com.seldato.chatlive.multi.entity.PriceListResultEntity
import com.seldato.chatlive.multi.model.MultiPriceItemModel
import com.seldato.chatlive.multi.presenter.MultiPricePresenter
import com.seldato.chatlive.multi.view.LiveViewCallback
import com.seldato.chatlive.userinfo.tools.CertStatusHelper
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog
import com.quavatro.ingkee.base.ui.toast.CommonToast
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar
import com.quavatro.ingkee.base.utils.android.ClickUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.tracker.Trackers

class MultiPriceActivity : ChatBaseActivity(), BaseListView<PriceListResultEntity>, LiveViewCallback {
    override fun showAskContact(info: AskContactBean.AskContactInfo?) {
        TODO("not implemented")
    }

    /**
     * Failures with any code other than 8120 are dropped here without any message to the user.
     */
    override fun onRequestFailed(msg: String?, code: Int) {
        // Error code 8120 is handed to the certification status helper
        if (code == 8120) {
            CertStatusHelper().requestCertStatusSimple(this, code, msg)
        }
    }

    /**
     * Assigned only in initViewModel, so every call made through it with ?. before applyImmerse
     * does nothing.
     */
    private var viewModel: MultiPriceViewModel? = null

    /**
     * Set in initViews; the getPriceListData observer and onEmpty both read these lateinit fields,
     * so initViews must have run before data or an empty callback arrives.
     */
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: MultiPriceAdapter

    /**
     * Created in applyImmerse; onDestroy and the cement click path use it and would throw if it
     * were never initialized.
     */
    private lateinit var presenter: MultiPricePresenter

    /**
     * Holds the profile consulted when a cement item is clicked; until showData delivers a
     * non-null entity, it stays a default-constructed DataBean.
     */
    private var dataBean = PriceListResultEntity.DataBean()
    override fun getLayoutId(): Int {
        return R.layout.activity_multi_price_layout
    }

    /**
     * Wires the title bar's back action to finish the activity and attaches click handling to the
     * view model's price list.
     */
    override fun initViews() {
        findViewById<GlobalTitleBar>(R.id.title_bar)
                .setTitle("计费设置")
        findViewById<GlobalTitleBar>(R.id.title_bar).setOnClick(object : GlobalTitleBar.OnBackListener {
            override fun onBack() {
                this@MultiPriceActivity.finish()
            }
        })

        recyclerView = findViewById(R.id.ask_price_recycler_view) as RecyclerView
        adapter = MultiPriceAdapter()
        recyclerView.adapter = adapter
        adapter.setItemClickListener(object : MultiPriceAdapter.ItemClickListener {
            override fun onItemClick(bean: GetPriceListWithAskContactReqBean.PriceListBean) {
                // A locked item only shows its lock_reason in a dialog. An unlocked item sends its
                // ask_price to the view model, whose setPriceListData observer then reloads the
                // list.
                if (!bean.is_unlock) {
                    DialogHelper.showNewDialog(this@MultiPriceActivity, "提示", bean.lock_reason, "我知道了")
                } else {
                    viewModel?.updatePriceList(this@MultiPriceActivity, bean.ask_price)

                    // The tracking event records the chosen price as its type string.
                    val trackContactchargeClick = TrackContactchargeClick()
                    trackContactchargeClick.type = bean.ask_price.toString()
                    Trackers.getInstance().sendTrackData(trackContactchargeClick)
                }
            }
        })
    }

    override fun onRequestSuccess() {
        ActivityNavigator.openActivity(this, MultiReceiptActivity::class.java)
    }

    /**
     * initViewModel must come before loadPriceList so the LiveData observers are registered when
     * results arrive. The activity is passed for both presenter constructor arguments. The spinner
     * stays up until onRetry, onEmpty or hideLoading clears it.
     */
    override fun applyImmerse() {
        initViewModel()
        viewModel?.loadPriceList(this)

        presenter = MultiPricePresenter(this, this)
        presenter.refreshData()
        showLoadingSpinner()

        Trackers.getInstance().sendTrackData(TrackSetupcoinShow())
    }

    private fun initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, and each observe
        // call is bound to its lifecycle, so callbacks stop once it is destroyed.
        viewModel = ViewModelProviders.of(this).get(MultiPriceViewModel::class.java)
        // Error messages from setting a price are shown as toasts.
        viewModel?.setPriceListError?.observe(this, object : Observer<String?> {
            override fun onChanged(message: String?) {
                CommonToast.show(message)
            }
        })
        viewModel?.setPriceListError?.observe(this, object : Observer<String?> {
            override fun onChanged(message: String?) {
                CommonToast.show(message)
            }
        })

        viewModel?.getPriceListData?.observe(this, object : Observer<GetPriceListWithAskContactReqBean?> {
            override fun onChanged(result: GetPriceListWithAskContactReqBean?) {
                val priceList = result?.data?.price_list
                adapter.setItems(priceList)
                // The empty view is only hidden here; this observer never shows it again when the
                // list comes back empty.
                if (adapter.itemCount > 0) {
                    hideEmptyView()
                }
                // Fixed height sized for 60 dp rows, e.g. 4 items give 240 dp converted to pixels,
                // so the list takes exactly its rows' space inside the page.
                var laP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                laP.height = adapter.itemCount * DensityUtils.dp2px(this@MultiPriceActivity, 60f);
                this@MultiPriceActivity.recyclerView.layoutParams = laP;
            }
        })
        // After a successful set, the list is fetched again so the adapter shows the new
        // selection, then a success toast appears.
        viewModel?.setPriceListData?.observe(this, object : Observer<SetPriceListWithAskContactReqBean?> {
            override fun onChanged(result: SetPriceListWithAskContactReqBean?) {
                viewModel?.loadPriceList(this@MultiPriceActivity)
                ToastUtil.show("更改成功")
            }
        })
    }

    /**
     * Gives the cement list a vertical layout manager, appends a load-more model and installs the
     * click gate, then attaches the adapter. A null adapter adds nothing, but it is still
     * attached.
     */
    override fun setAdapter(adapter: SimpleCementAdapter?) {

        var layoutManager = SafeLinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
            setLayoutManager(layoutManager)
        }

        // The load-more model is added after whatever models the adapter already holds.
        adapter?.addModel(CommonLoadMoreModel())
        adapter?.setOnItemClickListener(object : CementAdapter.OnItemClickListener {
            override fun onClick(view: View, holder: CementViewHolder, position: Int, model: CementModel<*>) {
                if (model is MultiPriceItemModel) {
                    // Clicks rejected by ClickUtils.isValidClick are ignored.
                    if (ClickUtils.isValidClick(view)) {
                        //点击
                        val priceDetail = model?.priceDetail ?: return
                        // If showData has not yet supplied a profile, the click does nothing.
                        val profile = dataBean?.profile ?: return
                        // Checks run in order: charisma, then real-avatar certification, then
                        // grade. For example, with an item needing 500 charisma and a profile
                        // holding 300, only the charisma dialog shows, and its top button opens
                        // MultiReceiptActivity.
                        if (priceDetail.charisma > profile.charisma) {
                            //提示
                            DialogHelper.createNewDialog(
                                    this@MultiPriceActivity,
                                    "提示",
                                    "魅力值需达到${priceDetail.charisma}才能解锁此价格\n快去匹配提升魅力值吧！",
                                    "去匹配",
                                    "取消",
                                    object : InkeNewCommonDialog.OnButtonClickListener {
                                        override fun onTopClick(dialog: InkeNewCommonDialog?) {
                                            ActivityNavigator.openActivity(this@MultiPriceActivity, MultiReceiptActivity::class.java)
                                            dialog?.dismiss()
                                        }

                                        override fun onBottomClick(dialog: InkeNewCommonDialog?) {
                                            dialog?.dismiss()
                                        }

                                    }
                            )
                        } else {
                            // Any is_real_cert value other than 1 blocks the change. The dialog's
                            // top button opens certification, passing the current status.
                            if (profile.is_real_cert != 1) {
                                //提示
                                DialogHelper.createNewDialog(
                                        this@MultiPriceActivity,
                                        "提示",
                                        "通过真实头像认证才能设置此价格",
                                        "去认证",
                                        "取消",
                                        object : InkeNewCommonDialog.OnButtonClickListener {
                                            override fun onTopClick(dialog_: InkeNewCommonDialog?) {
                                                ActivityNavigator.openRealCertification(this@MultiPriceActivity, profile.is_real_cert)
                                                dialog_?.dismiss()
                                            }

                                            override fun onBottomClick(dialog_: InkeNewCommonDialog?) {
                                                dialog_?.dismiss()
                                            }

                                        }
                                )
                            } else {
                                // Profiles at grade 2 or above submit the item's voice and video
                                // prices directly. The reply counts as success only with a
                                // non-null entity and isSuccess, which refreshes the presenter's
                                // data; otherwise its errorMessage is shown.
                                if (profile.grade >= 2) {
                                    // doOnNext handles the reply, and subscribing with
                                    // DefaultSubscriber starts the request.
                                    MultiApi.updatePriceList(model.priceDetail!!.voice_price, model.priceDetail!!.video_price).doOnNext(rx.functions.Action1 {
                                        if (it.entity != null && it.isSuccess) {
                                            ToastUtil.show("更改成功")
                                            presenter.refreshData()
                                        } else {
                                            ToastUtil.show(it.errorMessage)
                                        }
                                    }).subscribe(DefaultSubscriber("MultiPriceActivity--------------updatePriceParam"))
                                } else {
                                    // Below grade 2, a toast appears only for items whose is_set
                                    // is not 1; other items silently ignore the click.
                                    if (priceDetail.is_set != 1) {
                                        ToastUtil.show("您暂时不能调整计费价格")
                                    }
                                }
                            }
                        }
                    }
                }
            }

        })

        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
            setAdapter(adapter)
        }
    }

    /**
     * A null entity keeps the previous dataBean instead of clearing it.
     */
    override fun showData(entity: PriceListResultEntity?) {
        if (entity != null) {
            dataBean = entity.data
        }
    }

    /**
     * Clears the spinner and empty view and makes the cement list visible again.
     */
    override fun onRetry() {
        hideLoadingSpinner()
        hideEmptyView()
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }

    /**
     * The empty view appears only when the separate MultiPriceAdapter list is also empty; the
     * cement list is hidden either way.
     */
    override fun onEmpty() {
        hideLoadingSpinner()
        if (adapter.itemCount == 0){
            showEmptyView()
        }
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to refresh its list after the base teardown has run.
        presenter.refreshList()
    }

    /**
     * Resizes the cement list the same way as the price list, returning early if no adapter is
     * attached. The count includes every model, such as the load-more item added in setAdapter, so
     * 3 prices plus that item give 4 × 60 dp.
     */
    override fun hideLoading() {
        super.hideLoading()
        val adapter = findViewById<LoadMoreRecyclerView>(R.id.recyclerView).adapter ?: return
        val laP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        laP.height = adapter.getItemCount() * DensityUtils.dp2px(this, 60f)
        findViewById<LoadMoreRecyclerView>(R.id.recyclerView).layoutParams = laP
    }
}
