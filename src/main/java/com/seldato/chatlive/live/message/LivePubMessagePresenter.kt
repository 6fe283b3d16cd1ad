/*
 * Routes incoming live-room pub messages to a chat view. dispatchMessage drops the logged-in
 * user's own chat messages and posts history and system types at once. It queues every other type
 * in a TypedHolder with a 500 delay; DelayedCallback later hands each queued model back to
 * postToView. postToView copies content_config and user_info into a new model through createModel.
 * It wraps that model in a one-item list and runs a Runnable on the UI thread that calls
 * onSystemMessages or onChatMessages. onOpened builds a fresh queue and callback, and onClosed
 * stops the queue and nulls the callback, so delayed messages are queued only while both exist.
 */
package com.seldato.chatlive.live.message

import android.util.Log
import com.seldato.chatlive.base.TypedHolder
import com.seldato.chatlive.base.callback.Callback2
import com.seldato.chatlive.base.entity.DelayedItem
import com.seldato.chatlive.live.bean.*
import com.seldato.chatlive.live.callback.ChatMessageCallbacks
import com.seldato.chatlive.login.LoginManager
import com.serenegiant.utils.UIThreadHelper

class LivePubMessagePresenter constructor(
    view: ChatMessageCallbacks.ChatDataCallback,
    filterOwnMessages: Boolean = false
) : ChatMessageCallbacks.RoomActionCallback {

    private val view = view
    private var filterOwnMessages = filterOwnMessages
    /**
     * Starts non-null, so messages can be queued before the first onOpened; onOpened replaces it
     * and onClosed stops it.
     */
    private var delayQueue: TypedHolder<BaseLivePubModel>? = TypedHolder()
    /**
     * Nulled by onClosed; dispatchMessage checks it, so after close any non-immediate message is
     * dropped instead of queued.
     */
    private var callback: DelayedCallback? = DelayedCallback()

    fun setFilterOwnMessages(filterOwnMessages: Boolean) {
        this.filterOwnMessages = filterOwnMessages
    }

    override fun onOpened() {
        Log.e("livechat", "---registerListeners")
        // A new holder is built rather than restarting the one stopped by onClosed.
        delayQueue = TypedHolder()
        callback = DelayedCallback()
    }

    override fun onClosed() {
        Log.e("livechat", "---unRegisterListeners")
        delayQueue?.stop()
        callback = null
    }

    /**
     * liveId is not read here. Example: a gift topic goes into the delay queue, while a system
     * topic goes straight to postToView.
     */
    fun dispatchMessage(liveId: String, tp: String, marker: LivePubMarker) {
        with(marker) {
            // createModel casts the marker to BaseLivePubModel, so other marker kinds must stop
            // here.
            if (marker !is BaseLivePubModel) {
                return
            }
            // Chat messages sent by the logged-in user are not shown again
            if (tp == LivePubChatMsgModel.getType()) {
                val userInfo = marker.user_info
                // A chat message with null user_info is not filtered and goes on to be queued.
                if (userInfo != null && userInfo.uid == LoginManager.getInstance().uid) {
                    return
                }
            }
            if (tp == LivePubHisMsgModel.getType() || tp == LivePubChatSystemMsgModel.getType()) {
                postToView(marker, tp)
            } else {
                if (callback != null) {
                    callback!!.setMsgType(tp)
                    // The marker is wrapped in a DelayedItem; TypedHolder later passes it to
                    // callback.accept, which calls postToView with the stored type.
                    delayQueue?.enqueue(DelayedItem(marker), callback, 500)
                }
            }
        }
    }

    /**
     * A null marker is ignored. Only the system type and the seven chat-list types below lead to a
     * view call; any other topic posts nothing.
     */
    fun postToView(marker: LivePubMarker?, tp: String) {
        with(marker) {
            if (marker == null) {
                return
            }
            val model = createModel(tp, marker)
            val isSystemMessage = tp == LivePubChatSystemMsgModel.getType()
            if (isSystemMessage) {
                val messages = ArrayList<ChatSystemMessageModel>()
                messages.add(
                    ChatSystemMessageModel(
                        model?.content_config,
                        model?.user_info
                    )
                )
                // The list is built on the calling thread; the Runnable only delivers it, so the
                // view is called on the UI thread.
                UIThreadHelper.runOnUiThread(SystemMessageTask(messages, this@LivePubMessagePresenter, tp, marker))
            } else if (tp == LivePubChatMsgModel.getType() ||
                tp == LivePubJoinRoomMsgModel.getType() ||
                tp == LivePubAttentionMsgModel.getType() ||
                tp == LivePubGiftMsgModel.getType() ||
                tp == LivePubNoticeMsgModel.getType() ||
                tp == LivePubGuardSyncMsgModel.getType() ||
                tp == LivePubLoveSyncMsgModel.getType()
            ) {
                val chatType = resolveChatType(tp)
                val messages = ArrayList<ChatMessageModel>()
                messages.add(ChatMessageModel(chatType, model?.content_config, model?.user_info))
                UIThreadHelper.runOnUiThread(ChatMessageTask(messages, this@LivePubMessagePresenter, tp, marker))
            }
        }
    }

    /**
     * Acts only for the history type, turning each model into a "chat" ChatMessageModel. With a
     * null list the view is not called, but an empty list still sends onChatMessages with no
     * items.
     */
    fun postHistory(
        liveId: String, tp: String,
        models: ArrayList<BaseLivePubModel>?
    ) {
        with(arrayOf(liveId, tp, models)) {
            if (tp == LivePubHisMsgModel.getType()) {
                val messages = ArrayList<ChatMessageModel>()
                if (models != null) {
                    for (model in models) {
                        messages.add(
                            ChatMessageModel("chat", model.content_config, model.user_info)
                        )
                    }
                }
                UIThreadHelper.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (models != null) {
                            view.onChatMessages(messages)
                        }
                    }
                })
            }
        }
    }


    private fun resolveChatType(topic: String): String {
        return with(topic) {
            if (topic == LivePubChatMsgModel.getType()) {
                return@with "chat"
            }
            return "chat"
        }
    }

    /**
     * Nested rather than inner, so it holds the presenter explicitly; run reads only messages and
     * passes them to onSystemMessages.
     */
    private class SystemMessageTask constructor(
        messages: ArrayList<ChatSystemMessageModel>,
        presenter: LivePubMessagePresenter,
        tp: String,
        marker: LivePubMarker
    ) : Runnable {
        private val messages = messages
        private val presenter = presenter
        private val tp = tp
        private val marker = marker
        override fun run() {
            presenter.view.onSystemMessages(messages)
        }

    }

    /**
     * Same shape as SystemMessageTask, but run delivers the list to onChatMessages.
     */
    private class ChatMessageTask constructor(
        messages: ArrayList<ChatMessageModel>,
        presenter: LivePubMessagePresenter,
        tp: String,
        marker: LivePubMarker
    ) : Runnable {
        private val messages = messages
        private val presenter = presenter
        private val tp = tp
        private val marker = marker

        override fun run() {
            presenter.view.onChatMessages(messages)
        }

    }

    /**
     * An inner class, so accept can reach the outer postToView; it turns models leaving the delay
     * queue back into view posts, using the type last given to setMsgType.
     */
    inner class DelayedCallback : Callback2<BaseLivePubModel> {

        private var msgType = ""

        fun setMsgType(msgType: String) {
            this.msgType = msgType
        }

        override fun accept(model: BaseLivePubModel) {
            postToView(model, msgType)
        }
    }


    /**
     * For the seven chat-list types it returns a LivePubChatMsgModel, and for the system type a
     * LivePubChatSystemMsgModel. Each holds only the marker's content_config and user_info; any
     * other type gives null. A marker that is not a BaseLivePubModel makes the cast throw
     * ClassCastException.
     */
    private fun createModel(tp: String, marker: LivePubMarker?): BaseLivePubModel? {
        if (tp == LivePubChatMsgModel.getType() ||
            tp == LivePubJoinRoomMsgModel.getType() ||
            tp == LivePubAttentionMsgModel.getType() ||
            tp == LivePubGiftMsgModel.getType() ||
            tp == LivePubNoticeMsgModel.getType() ||
            tp == LivePubGuardSyncMsgModel.getType() ||
            tp == LivePubLoveSyncMsgModel.getType()
        ) {
            return LivePubChatMsgModel().apply {
                this.content_config = (marker as BaseLivePubModel).content_config
                this.user_info = (marker as BaseLivePubModel).user_info
            };
        } else if (tp == LivePubChatSystemMsgModel.getType()) {
            return LivePubChatSystemMsgModel().apply {
                this.content_config = (marker as BaseLivePubModel).content_config
                this.user_info = (marker as BaseLivePubModel).user_info
            };
        }
        return null;
    }

}
