/*
 * Shows the user's dynamic messages in a RecyclerView. onInit sets the layout manager and creates
 * a DynamicMessagePresenter. bindAdapter installs a click handler that opens the dynamic detail
 * screen for the clicked feed and comment, or shows a toast when the feed is marked deleted. While
 * attached to a window, the view is registered on the default EventBus, and an IssuePublishEvent
 * makes it run initView again. Every method first calls PatchProxy.proxy and runs its own body
 * only when the returned result is not supported.
 */
package com.seldato.chatlive.dynamic.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldato.chatlive.R
import com.seldato.chatlive.base.ui.adapter.CementAdapter
import com.seldato.chatlive.base.ui.adapter.CementModel
import com.seldato.chatlive.base.ui.adapter.CementViewHolder
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter
import com.seldato.chatlive.common.navigation.ActivityNavigator
import com.seldato.chatlive.dynamic.presenter.DynamicMessagePresenter
import com.seldato.chatlive.dynamic.model.DynamicMessageItemModel
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel
import com.seldato.chatlive.issue.event.IssuePublishEvent
import com.seldato.chatlive.common.track.TrackUgcMyReplyClick
import com.seldato.chatlive.main.widget.ToastUtil
import com.quavatro.ingkee.tracker.Trackers
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import de.greenrobot.event.EventBus

class DynamicMessageView : DynamicBaseView {
    constructor(context: Context) : super(context) {}

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_message_layout
    }

    override fun onInit() {
        // super.onInit runs first, then a LinearLayoutManager (vertical by default) is set and the
        // presenter is built from this view and its context.
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13104, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            super.onInit()
            val layoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager
            presenter = DynamicMessagePresenter(this, context)
        }
    }

    override fun bindAdapter(adapter: SimpleCementAdapter?) {
        // The click listener is attached before the adapter is set on the list. A null adapter
        // skips the listener and the load-more model but still sets a null adapter on the list.
        if (!PatchProxy.proxy(arrayOf<Any?>(adapter), this, changeQuickRedirect, false, 13105, arrayOf<Class<*>>(SimpleCementAdapter::class.java), Void::class.java).isSupported) {
            super.bindAdapter(adapter)
            adapter?.setOnItemClickListener(object : CementAdapter.OnItemClickListener {

                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun onClick(view: View, holder: CementViewHolder, position: Int, model: CementModel<*>) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(view, holder, Integer.valueOf(position), model), this, changeQuickRedirect, false, 13113, arrayOf<Class<*>>(View::class.java, CementViewHolder::class.java, Int::class.javaObjectType, CementModel::class.java), Void::class.java).isSupported) {
                        // The cast is unchecked, so a model of any other type throws
                        // ClassCastException.
                        val dynamicModel = model as DynamicMessageItemModel
                        val feedInfo = dynamicModel.feedMsg?.feed_info
                        // With no feed_info the click does nothing, not even tracking.
                        if (feedInfo != null) {
                            val feedId = feedInfo.id
                            // Tracking is sent before the comment and deletion checks, so clicks
                            // on deleted feeds are still tracked.
                            Trackers.getInstance().sendTrackData(TrackUgcMyReplyClick())
                            val commentId = dynamicModel.feedMsg?.comment_id?.toInt()
                            // A null comment_id ends the click with no navigation and no toast.
                            if (commentId != null) {
                                // feedMsg!! cannot fail here, because a non-null feed_info above
                                // already required a non-null feedMsg.
                                if (!dynamicModel.feedMsg!!.is_del) {
                                    ActivityNavigator.openDynamicDetailWithUser(getContext(), feedId, dynamicModel.feedMsg?.user_info, commentId)
                                } else {
                                    ToastUtil.show("该动态已被删除")
                                }
                            }
                        }
                    }
                }
            })
            recyclerView.adapter = adapter
            setEmptyViewResult("当前尚未收到动态消息")
            adapter?.setLoadMoreModel(CommonLoadMoreModel())
        }
    }

    public override fun onDetachedFromWindow() {
        // The unregister is guarded, like the register in onAttachedToWindow, so repeated attach
        // and detach never register twice or unregister an unregistered view. The presenter's
        // loading state is then hidden if a presenter exists.
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13106, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            super.onDetachedFromWindow()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            presenter?.hideLoading()
        }
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. Any IssuePublishEvent received
     * while the view is attached rebuilds the view through initView.
     */
    fun onEventMainThread(event: IssuePublishEvent) {
        if (!PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 13107, arrayOf<Class<*>>(IssuePublishEvent::class.java), Void::class.java).isSupported) {
            initView()
        }
    }

    public override fun onAttachedToWindow() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13108, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            super.onAttachedToWindow()
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onLoadEnd() {
        // Ends the list's load-more state so that a later load can start.
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13110, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            recyclerView.loadMoreComplete()
        }
    }
}
