/*
 * A tab that shows the device's videos in a three-column grid for picking. onInit reads
 * IssueParams from viewParam and builds the grid around IssueAlbumAdapter, then starts the load.
 * The load runs VideoProvider.loadVideos on the io scheduler and hands the result to the adapter
 * on the main thread, toggling the empty view. On detach the pending load is cancelled and the
 * EventBus registration is removed. An IssueVideoRefreshEvent clears every current selection. The
 * nested Decoration spaces the cells by column.
 */
package com.seldato.chatlive.issue.view

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.seldato.chatlive.R
import com.seldato.chatlive.issue.adapter.IssueAlbumAdapter
import com.seldato.chatlive.issue.event.IssueVideoRefreshEvent
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.issue.utils.VideoProvider
import com.seldato.chatlive.main.widget.BaseTabView
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import com.quavatro.ingkee.network.http.DefaultSubscriber

import de.greenrobot.event.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class IssueVideoView(context: Context) : BaseTabView(context), VideoProvider.VideoListener {
    private lateinit var albumRecycleView: RecyclerView
    private lateinit var albumEmptyView: View

    private lateinit var galleryAdapter: IssueAlbumAdapter
    private var issueParams: IssueParams? = null

    /**
     * Empty list the adapter starts with; the loaded list later replaces it through setData.
     */
    private val mediaItems = ArrayList<IssueMediaItem>()
    /**
     * Holds the load subscription so onDetachedFromWindow can cancel it; clear() leaves the
     * container usable for later adds.
     */
    private val subscriptions = CompositeSubscription()

    override fun onInit() {
        super.onInit()
        // Nullable cast; a null value is passed on to the adapter as is.
        issueParams = viewParam.data as IssueParams?

        setContentView(R.layout.activity_issue_album_layout)
        albumEmptyView = findViewById<View>(R.id.album_empty_view)
        albumRecycleView = findViewById<View>(R.id.album_recycle_view) as RecyclerView
        val manager = SafeGridLayoutManager(context, 3)
        manager.isSmoothScrollbarEnabled = true
        albumRecycleView.layoutManager = manager
        galleryAdapter = IssueAlbumAdapter(context, issueParams, true)
        galleryAdapter.setData(mediaItems)
        albumRecycleView.adapter = galleryAdapter
        // No item animator, so notifyDataSetChanged redraws cells without change animations.
        albumRecycleView.itemAnimator = null
        albumRecycleView.addItemDecoration(Decoration(galleryAdapter, context))

        loadImageData()
    }

    private fun loadImageData() {
        // The provider is built on the calling thread. The first observeOn moves loadVideos onto
        // io, and the second brings its result back to the main thread before any view is touched.
        val subscription = Observable.just(VideoProvider(context).setListener(this@IssueVideoView))
            .observeOn(Schedulers.io())
            .map(VideoProvider::loadVideos)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Action1<Any?> {
                override fun call(o: Any?) {
                    onVideoListLoaded(o as List<IssueMediaItem>?)
                }

                //加载结果后刷新列表
                private fun onVideoListLoaded(list: List<IssueMediaItem>?) {
                    // A null or empty result only shows the empty view and leaves the adapter's
                    // data unchanged.
                    if (!CollectionUtils.isEmpty(list)) {
                        galleryAdapter.setData(list)
                        galleryAdapter.notifyDataSetChanged()
                        albumEmptyView.visibility = View.GONE
                    } else {
                        albumEmptyView.visibility = View.VISIBLE
                    }
                }
            })
            .subscribe(DefaultSubscriber("IssueVideoView load image Data"))
        subscriptions.add(subscription)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard avoids a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unsubscribes a load that is still running, so its callback cannot update views after
        // detach.
        subscriptions.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called on the main thread by EventBus because of its method name. It acts only when
     * something is selected, and then resets every item's flag and empties the adapter's
     * selection.
     */
    fun onEventMainThread(event: IssueVideoRefreshEvent) {
        if (!CollectionUtils.isEmpty(galleryAdapter.selectedItems)) {
            val list = galleryAdapter.data as List<IssueMediaItem>
            for (item in list) {
                item.isSelected = false
            }
            galleryAdapter.selectedItems.clear()
            galleryAdapter.notifyDataSetChanged()
        }
    }

    protected class Decoration(private val adapter: IssueAlbumAdapter?, context: Context) : RecyclerView.ItemDecoration() {
        private val spacing: Int = DensityUtils.dp2px(context, 0.5f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (adapter == null) return
            val itemPos = parent.getChildAdapterPosition(view)
            // NO_POSITION (-1), used for a view being removed, and positions past the adapter's
            // count get no offsets.
            if (itemPos < 0 || itemPos >= adapter.itemCount) {
                return
            }

            // With s = spacing: the left column gets 0 and 2s, the middle gets s and s, and the
            // right gets 2s and 0. Each cell loses 2s of width, so all three stay equal.
            // Neighbouring cells end up 3s apart, for example 3px when s is 1px.
            when (itemPos % 3) {
                0 -> {
                    outRect.left = 0
                    outRect.right = spacing * 2
                }
                1 -> {
                    outRect.left = spacing
                    outRect.right = spacing
                }
                2 -> {
                    outRect.left = spacing * 2
                    outRect.right = 0
                }
                else -> {}
            }
            // Every row gets 2s above and below, so rows sit 4s apart and the first row has 2s at
            // the top.
            outRect.top = spacing * 2
            outRect.bottom = spacing * 2
        }
    }
}
