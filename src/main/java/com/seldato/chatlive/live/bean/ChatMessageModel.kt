/*
 * Model for one live-room chat row: a type string plus optional content and sender info. As a
 * LivePubMarker it can sit in ChatListAdapter, where ChatMessageDelegate draws it whatever its
 * type.
 */
package com.seldato.chatlive.live.bean

import androidx.annotation.Keep
import com.seldato.chatlive.base.entity.ContentConfigInfo
import com.seldato.chatlive.live.message.LivePubMarker

/**
 * 直播间消息
 * （1）enter_room 进入房间
 * （2）chat 直播间消息
 * （3）gift 礼物消息
 */
@Keep
class ChatMessageModel(
    val type: String,
    val content: ContentConfigInfo? = null,
    val userInfo: LivePubUserInfo? = null
) : LivePubMarker {

    /**
     * The constructor takes any string; these are the known values for type.
     */
    companion object {
        /**
         * 进入房间卡片消息
         */
        const val TYPE_ENTER_ROOM: String = "enter_room"

        /**
         * 聊天消息
         */
        const val TYPE_CHAT: String = "chat"

        /**
         * 礼物消息
         */
        const val TYPE_GIF: String = "gift"
    }
}
