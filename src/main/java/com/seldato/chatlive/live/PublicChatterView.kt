/*
 * Shows a room's public chat in a RecyclerView and passes incoming chat events to a presenter,
 * which calls back with messages to append. While the view is attached, EventBus delivers single
 * messages and history batches, and each is dropped unless its liveId matches the id given to
 * setRoomLiveId. On every insert, an adapter observer either scrolls to the bottom or shows a
 * new-message tip, and a scroll listener hides the tip once the last item is visible. start opens
 * the presenter, and initPaint and detaching close it.
 */
package com.seldato.chatlive.live

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldato.chatlive.R
import com.seldato.chatlive.base.event.LiveMessageEvent
import com.seldato.chatlive.base.event.LiveModelsEvent
import com.seldato.chatlive.base.view.EdgeTransparentLayout
import com.seldato.chatlive.live.adapter.ChatListAdapter
import com.seldato.chatlive.live.bean.BaseLivePubModel
import com.seldato.chatlive.live.bean.ChatMessageModel
import com.seldato.chatlive.live.bean.ChatSystemMessageModel
import com.seldato.chatlive.live.bean.LivePubHisMsgModel
import com.seldato.chatlive.live.callback.ChatMessageCallbacks
import com.seldato.chatlive.live.message.LivePubMarker
import com.seldato.chatlive.live.message.LivePubMessagePresenter
import com.seldato.chatlive.live.listener.ThrottledClickListener
import com.quavatro.ingkee.logger.IkLogger
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.widget_chat_area_view.view.*

/**
 * 公聊展示区域
 */
class PublicChatterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : EdgeTransparentLayout(context, attrs, defStyleAttr), ChatMessageCallbacks.ChatDataCallback {
    // Stays empty until setRoomLiveId is called, and both event handlers ignore every event while
    // it is empty.
    private var roomLiveId: String = ""
    // Created on first access, which happens in setupRecyclerView during init.
    private val adapter: ChatListAdapter by lazy { ChatListAdapter(context) }

    init {
        // The layout must be inflated before setupRecyclerView, because that method reaches
        // recyclerView and txtNewMsgTips through the synthetic view accessors.
        View.inflate(context, R.layout.widget_chat_area_view, this)
        setupRecyclerView()
    }

    //presenter
    private val presenter: ChatMessageCallbacks.RoomActionCallback = LivePubMessagePresenter(this);

    /**
     * 设置房间id
     */
    fun setRoomLiveId(roomLiveId: String) {
        this.roomLiveId = roomLiveId
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView.adapter
        // Closing the presenter here pairs with onOpened in start.
        presenter.onClosed()
        // The isRegistered guards keep repeated attach and detach cycles from registering the view
        // twice or unregistering it when it is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 单个消息来源回调
     */
    fun onEventMainThread(event: LiveMessageEvent?) {
        if (null == event) {
            return
        }

        // Example: with roomLiveId "" or "a", an event for "b" is ignored, and only an event for
        // "a" reaches the presenter.
        if (TextUtils.isEmpty(roomLiveId) || event.liveId != roomLiveId) {
            return
        }

        if (presenter is LivePubMessagePresenter) {
            (presenter as LivePubMessagePresenter).dispatchMessage(event.liveId, event.type, event.model)
        }
    }

    /**
     * 房间相关初始化
     */
    fun initPaint() {
        // Closes the presenter first and then clears the adapter, so the list starts empty for the
        // new room.
        presenter.onClosed()
        refreshAdapter()
    }

    private fun refreshAdapter() {
        adapter.clearItems()
    }

    /**
     * 历史消息来源回调
     */
    fun onEventMainThread(models: LiveModelsEvent?) {
        if (models == null) {
            return
        }

        if (TextUtils.isEmpty(roomLiveId) || models.liveId != roomLiveId) {
            return
        }

        if (presenter is LivePubMessagePresenter) {
            // History is always tagged with LivePubHisMsgModel.getType(), whatever the event carried.
            sendModels(roomLiveId, LivePubHisMsgModel.getType(), models.models)
        }
    }

    /**
     * 发送实体，写入数据源
     */
    fun sendModel(liveId: String, tp: String, model: LivePubMarker) {
        if (presenter is LivePubMessagePresenter) {
            (presenter as LivePubMessagePresenter).postToView(model, tp)
        }
    }

    /**
     * 发送多个实体信息
     */
    fun sendModels(liveId: String, tp: String, models: ArrayList<BaseLivePubModel>) {
        if (presenter is LivePubMessagePresenter) {
            (presenter as LivePubMessagePresenter).postHistory(liveId, tp, models)
        }
    }

    /**
     * 聊天数据回调处理
     */
    override fun onChatMessages(msgs: List<ChatMessageModel>?) {
        // A null list returns before touching the adapter.
        adapter.addItems(msgs ?: return)
    }

    /**
     * 系统数据回调
     */
    override fun onSystemMessages(msg: ArrayList<ChatSystemMessageModel>?) {
        adapter.addItems(msg ?: return)
    }

    // Casts the presenter without a type check and passes isAnchor to setFilterOwnMessages.
    fun setIsAnchor(isAnchor: Boolean) {
        (presenter as LivePubMessagePresenter).setFilterOwnMessages(isAnchor)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any size change, for example when the keyboard resizes the layout, re-pins the list to
        // the bottom.
        IkLogger.debug("PublicChatterView", "width: " + this.measuredWidth + " + height: " + this.measuredHeight)
        scrollToBottom()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        // 新消息插入时，若停留在底部附近则自动滚到底部，否则显示新消息提示
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Holds the item count after the previous insert and starts at 0, so the first insert
            // always scrolls.
            private var preItemCount: Int = 0

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val currentCount = adapter.itemCount
                val lastPosition = linearLayoutManager.findLastVisibleItemPosition()

                android.util.Log.d("chatlist", "preItemCount: " + preItemCount + ", currentCount: " + currentCount + ", lastPosition: " + lastPosition)

                // While a fling is settling, the fling is stopped and the list jumps to the
                // bottom, skipping the tip check.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 正在惯性滚动时先停止，再滚到底部
                    recyclerView.stopScroll()
                    scrollToBottom()
                    preItemCount = adapter.itemCount
                    return
                }

                // Example: with preItemCount 20, lastPosition 10 is below 16, so the tip shows;
                // with lastPosition 17 the list scrolls to the bottom.
                if (preItemCount > 0 && lastPosition < preItemCount - 4) {
                    txtNewMsgTips?.let {
                        it.visibility = View.VISIBLE
                    }
                } else {
                    scrollToBottom()
                }
                preItemCount = adapter.itemCount
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                // The tip hides only when the last visible position reaches the final item, for
                // example 19 of 20 items.
                if (lastPosition >= adapter.itemCount - 1) {
                    txtNewMsgTips?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        })
        // Tapping the tip scrolls to the bottom, and the scroll listener then hides it.
        txtNewMsgTips.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                scrollToBottom()
            }
        })
    }


    private fun scrollToBottom() {
        recyclerView?.run {
            val layoutManager = this.layoutManager as LinearLayoutManager
            // For an empty list, itemCount − 1 is −1, and max clamps the target to 0.
            smoothScrollToPosition(Math.max(layoutManager.itemCount - 1, 0))
        }
    }

    // Opens the presenter; initPaint and detaching later close it.
    fun start() {
        presenter.onOpened();
    }

}
