/*
 * Shows the user's dynamic-message list. DynamicMessagePresenter drives the data and calls back
 * into this activity through BaseListView. The presenter hands over an adapter via setAdapter,
 * where the activity adds item clicks, a vertical layout, load-more and a footer model. onResume
 * and pull-to-refresh both call presenter.showEmpty, and reaching the list end calls
 * presenter.refreshList. The presenter's result callbacks hide the spinner, finish the pull
 * header, toggle the empty view or settle the load-more footer. Each method first asks PatchProxy
 * with patchRedirect18 and returns early when it reports isSupported.
 */
package com.seldato.chatlive.dynamic

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ChatBaseActivity
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.common.track.TrackUgcMyReplyClick
import com.seldato.chatlive.common.track.TrackUgcMyReplyShow
import com.seldato.chatlive.dynamic.bean.DynamicMessageEntity
import com.seldato.chatlive.dynamic.model.DynamicMessageItemModel
import com.seldato.chatlive.dynamic.presenter.DynamicMessagePresenter
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel
import com.seldato.chatlive.homehall.view.callback.BaseListView
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh
import com.quavatro.ingkee.tracker.Trackers
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import `in`.srain.cube.views.ptr.PtrFrameLayout

class DynamicMessageActivity : ChatBaseActivity(), BaseListView<DynamicMessageEntity> {

    companion object {
        /**
         * Used by the activity's own methods. Each anonymous listener below carries its own
         * patchRedirect field instead.
         */
        var patchRedirect18: ChangeQuickRedirect? = null
    }

    /**
     * Null until applyImmerse runs. Every call through it uses ?. so earlier calls are skipped.
     */
    private var presenter: DynamicMessagePresenter? = null

    /**
     * Filled lazily by findCachedView, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Called with the presenter's adapter. The click listener and footer model are attached before
     * the adapter is set on the list.
     */
    override fun setAdapter(adapter: SimpleCementAdapter?) {
        if (PatchProxy.proxy(arrayOf<Any?>(adapter), this, patchRedirect18, false, 13114, arrayOf<Class<*>>(SimpleCementAdapter::class.java), Void::class.java).isSupported) {
            return
        }

        adapter?.setOnItemClickListener(object : CementAdapter.OnItemClickListener {

            var patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View, holder: CementViewHolder, position: Int, cementModel: CementModel<*>) {

                if (PatchProxy.proxy(arrayOf<Any>(view, holder, position, cementModel), this, patchRedirect, false, 13132, arrayOf<Class<*>>(View::class.java, CementViewHolder::class.java, Int::class.javaObjectType, CementModel::class.java), Void::class.java).isSupported) {
                    return
                }
                // The cast is unchecked, so every clickable model in this adapter must be a
                // DynamicMessageItemModel.
                val bean = (cementModel as DynamicMessageItemModel).feedMsg
                val feedId = bean?.feed_info?.id
                // If feedMsg, feed_info or id is null, the tap sends no track event and opens
                // nothing.
                feedId?.let {
                    Trackers.getInstance().sendTrackData(TrackUgcMyReplyClick())
                    ActivityNavigator.openDynamicDetail(this@DynamicMessageActivity, feedId)

                }

               
            }
        })

        // Vertical linear layout for the message list.
        val mLayoutManager = SafeLinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        (findCachedView(R.id.recyclerView) as LoadMoreRecyclerView).layoutManager = mLayoutManager

        (findCachedView(R.id.recyclerView) as LoadMoreRecyclerView).setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {

            var patchRedirect: ChangeQuickRedirect? = null

            override fun loadMore() {
                if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 13133, emptyArray<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                // Reaching the end of the list asks the presenter for more through refreshList.
                loadNextPage()
            }
        })

        // Gives the adapter a load-more footer model that finishLoadMore and loadMoreEnd act on.
        adapter?.setLoadMoreModel(CommonLoadMoreModel())

        (findCachedView(R.id.recyclerView) as LoadMoreRecyclerView).adapter = adapter
    }

    override fun applyImmerse() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13117, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Passes this activity as both constructor arguments.
        presenter = DynamicMessagePresenter(this, this)
    }

    override fun initViews() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13115, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }

        // Sets up pull-to-refresh before sending the show event.
        initPullRefresh()

        Trackers.getInstance().sendTrackData(TrackUgcMyReplyShow())

    }

    private fun initPullRefresh() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13116, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }

        // The same header view serves as the pull header and as a UI handler, so it receives the
        // frame's pull-state changes.
        val topHeaderView = PullRefreshHeaderView(this)

        (findCachedView(R.id.pull_refresh) as InkePullToRefresh).setHeaderView(topHeaderView)
        (findCachedView(R.id.pull_refresh) as InkePullToRefresh).addPtrUIHandler(topHeaderView)
        (findCachedView(R.id.pull_refresh) as InkePullToRefresh).setPtrHandler(object : TabAwareRefreshChecker(findCachedView(R.id.pull_refresh) as InkePullToRefresh, 0) {

            var patchRedirect: ChangeQuickRedirect? = null

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                if (PatchProxy.proxy(arrayOf<Any>(frame), this, patchRedirect, false, 13134, arrayOf<Class<*>>(PtrFrameLayout::class.java), Void::class.java).isSupported) {
                    return
                }

                // A pull goes through the same presenter call as onResume.
                presenter?.showEmpty()
            }
        })
    }

    override fun onResume() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13118, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }

        super.onResume()
        // The spinner is shown on every resume. hideLoading, onError, onEmpty and onRetry each
        // hide it again.
        showLoadingSpinner()

        presenter?.showEmpty()
    }

    private fun loadNextPage() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13119, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Load-more and pull-to-refresh use different presenter entry points: refreshList here and
        // showEmpty for a pull.
        presenter?.refreshList()
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13120, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Also calls refreshComplete so a pulled header springs back.
        hideLoadingSpinner()
        (findCachedView(R.id.pull_refresh) as InkePullToRefresh).refreshComplete()
    }

    override fun onError() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13121, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Does the same as hideLoading: hides the spinner and ends any pull refresh.
        hideLoadingSpinner()
        (findCachedView(R.id.pull_refresh) as InkePullToRefresh).refreshComplete()
    }

    override fun onEmpty() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13122, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Hides the spinner and shows the empty view. It does not call refreshComplete.
        hideLoadingSpinner()
        showEmptyView()
    }

    override fun onRetry() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13123, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Hides both the spinner and the empty view.
        hideLoadingSpinner()
        hideEmptyView()
    }

    /**
     * Ends the current load-more so the list can ask again.
     */
    override fun onLoadMore() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13124, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        (findCachedView(R.id.recyclerView) as LoadMoreRecyclerView).finishLoadMore()
    }

    /**
     * Calls loadMoreEnd on the list rather than finishLoadMore.
     */
    override fun onLoadMoreFailed() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13125, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        (findCachedView(R.id.recyclerView) as LoadMoreRecyclerView).loadMoreEnd()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect18, false, 13126, emptyArray<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The base class's destroy runs first, then the presenter is told to hide loading.
        super.onDestroy()
        presenter?.hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_message_layout
    }

    /**
     * Same caching as the view lookup elsewhere: found views are reused by id, and a missing id is
     * searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any>(id), this, patchRedirect18, false, 13127, arrayOf(Int::class.javaObjectType), View::class.java)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as View?
        }

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view != null) return view
        view = this.findViewById(id)
        viewCache!![id] = view
        return view
    }
}
