/*
 * Listener contracts for a live chat room: one is told when the room opens and closes, the other
 * is handed batches of system messages and chat messages, either of which may be null.
 */
package com.seldato.chatlive.live.callback

import com.seldato.chatlive.live.bean.ChatMessageModel
import com.seldato.chatlive.live.bean.ChatSystemMessageModel

import java.util.ArrayList

/**
 * 直播间消息监听
 */
interface ChatMessageCallbacks {

    interface RoomActionCallback {
        fun onOpened()

        fun onClosed()

    }

    interface ChatDataCallback {

        fun onSystemMessages(messages: ArrayList<ChatSystemMessageModel>?)

        /**
         * 处理消息
         */
        fun onChatMessages(messages: List<ChatMessageModel>?)

    }
}
