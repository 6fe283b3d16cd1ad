/*
 * Shows the device's local images in a three-column grid inside a tab view. onInit reads the
 * IssueParams, builds the grid and adapter, then starts loadImageData, which scans images on an IO
 * thread and hands the list to the adapter on the main thread. Attaching registers for
 * IssueAlbumRefreshEvent, which clears all selections, and detaching cancels a pending load and
 * drops the registration.
 */
package com.seldato.chatlive.issue.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.issue.adapter.IssueAlbumAdapter
import com.seldato.chatlive.issue.event.IssueAlbumRefreshEvent
import com.seldato.chatlive.issue.param.IssueParams
import com.seldato.chatlive.issue.utils.ImageScanner
import com.seldato.chatlive.main.widget.BaseTabView
import com.seldato.chatlive.userinfo.BigPhotoActivity
import com.quavatro.ingkee.base.ui.display.DensityUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import com.quavatro.ingkee.network.http.DefaultSubscriber
import de.greenrobot.event.EventBus
import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

open class IssueAlbumView(
    context: Context
) : BaseTabView(context), ImageScanner.ImageListener {

    private var params: IssueParams? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    private lateinit var galleryAdapter: IssueAlbumAdapter

    private val mediaItems = ArrayList<IssueMediaItem>()

    private val subscriptions = CompositeSubscription()

    override fun onInit() {
        super.onInit()
        // The cast accepts a missing param, and the adapter receives it as it is, null included.
        params = viewParam.data as IssueParams?
        setContentView(R.layout.activity_issue_album_layout)
        emptyView = findViewById(R.id.album_empty_view)
        recyclerView = findViewById(R.id.album_recycle_view)
        val manager = SafeGridLayoutManager(context, 3)
        manager.setSmoothScrollbarEnabled(true)
        recyclerView.setLayoutManager(manager)
        galleryAdapter = IssueAlbumAdapter(context, params, false)
        // The adapter starts on the empty mediaItems list; loadImageData replaces it once scanning
        // finishes.
        galleryAdapter.setData(mediaItems)
        recyclerView.setAdapter(galleryAdapter)
        recyclerView.setItemAnimator(null)
        recyclerView.addItemDecoration(
            Decoration(
                galleryAdapter,
                context
            )
        )
        galleryAdapter.setOnItemClickListener(object : IssueAlbumAdapter.OnItemClickListener {
            // Opens the image full screen as a local picture; a null item sends a null url.
            override fun onItemClick(position: Int, item: IssueMediaItem?) {
                val intent = Intent(this@IssueAlbumView.context, BigPhotoActivity::class.java)
                intent.putExtra("url", item?.picUrl)
                intent.putExtra("isLocalPic", true)
                this@IssueAlbumView.context.startActivity(intent)
            }
        })
        loadImageData()
    }

    // Loads the local images and shows them in the grid, or the empty view if there are none
    private fun loadImageData() {
        // setListener yields the ImageScanner that map calls loadImages on, so the scan runs on
        // the IO scheduler and only the result handling moves to the main thread.
        val subscription = Observable.just(ImageScanner().setListener(this))
            .observeOn(rx.schedulers.Schedulers.io())
            .map(ImageScanner::loadImages)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(object : Action1<Any?> {
                override fun call(o: Any?) {
                    showImages(o as List<IssueMediaItem>?)
                }

                fun showImages(list: List<IssueMediaItem>?) {
                    val isEmpty = CollectionUtils.isEmpty(list)
                    // On an empty or null result the adapter keeps its current data and only the
                    // empty view is shown.
                    if (!isEmpty) {
                        galleryAdapter.setData(list)
                        galleryAdapter.notifyDataSetChanged()
                        emptyView.setVisibility(View.GONE)
                    } else {
                        emptyView.setVisibility(View.VISIBLE)
                    }
                }
            })
            .subscribe(DefaultSubscriber<Any?>("IssueAlbumView load image Data"))
        // Kept so onDetachedFromWindow can cancel a scan still in progress.
        subscriptions.add(subscription)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guarded because EventBus throws if the same subscriber is registered twice, and a view
        // can be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear unsubscribes the pending load but leaves the composite usable for later additions.
        subscriptions.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; nothing changes when no
     * item is selected.
     */
    fun onEventMainThread(event: IssueAlbumRefreshEvent) {
        //重置选中状态
        if (!CollectionUtils.isEmpty(galleryAdapter.getSelectedItems())) {
            val allData = galleryAdapter.data as List<IssueMediaItem>
            for (data in allData) {
                data.isSelected = false
            }
            galleryAdapter.getSelectedItems().clear()
            galleryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Single items are ignored here; the full list arrives through loadImages instead.
     */
    override fun onImageFound(item: IssueMediaItem?) {}

    // Spacing between the cells of the three-column grid
    protected class Decoration(adapter: IssueAlbumAdapter?, context: Context) :
        RecyclerView.ItemDecoration() {
        private val itemSpacing: Int
        private val adapter: IssueAlbumAdapter?

        init {
            this.adapter = adapter
            // Half a dp, called s below.
            itemSpacing = DensityUtils.dpToPx(context, 0.5f)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (adapter == null) {
                return
            }
            // NO_POSITION (-1) and positions past the adapter's end get no offsets.
            val position = parent.getChildAdapterPosition(view)
            if (position < 0 || position >= adapter.getItemCount()) return
            // Each column takes 2s of horizontal inset in total, so cells stay equal width, and
            // every gap is 3s: column 0 right 2s plus column 1 left s, column 1 right s plus
            // column 2 left 2s. Position 7 gives 7 % 3 = 1, the middle column.
            when (position % 3) {
                0 -> {
                    outRect.left = 0
                    outRect.right = itemSpacing * 2
                }
                1 -> {
                    outRect.left = itemSpacing
                    outRect.right = itemSpacing
                }
                2 -> {
                    outRect.left = itemSpacing * 2
                    outRect.right = 0
                }
            }
            // Top and bottom insets add up, so rows sit 4s apart.
            outRect.top = itemSpacing * 2
            outRect.bottom = itemSpacing * 2
        }
    }
}
