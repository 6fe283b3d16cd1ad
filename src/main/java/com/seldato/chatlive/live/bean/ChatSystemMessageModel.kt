package com.seldato.chatlive.live.bean

import androidx.annotation.Keep
import com.seldato.chatlive.base.entity.ContentConfigInfo
import com.seldato.chatlive.live.message.LivePubMarker

/**
 * 系统消息
 */
@Keep
class ChatSystemMessageModel(
    val content: ContentConfigInfo? = null,
    val userInfo: LivePubUserInfo? = null
) : LivePubMarker {
}
