/*
 * Plain serializable beans for a feed-message list response. The response's DataBean carries a
 * next_id and a list of FeedMsgBean entries. Each entry links the sender's UserInfoDetailEntity,
 * an optional attachment and a FeedMsgDetailBean for the post it refers to.
 */
package com.seldato.chatlive.dynamic.bean

import com.seldato.chatlive.base.model.BaseModel
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity
import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

/**
 *
 * 消息实体
 */
class DynamicMessageEntity : BaseModel() {

    /**
     * Stays null until a payload fills it, so callers must handle a missing data block.
     */
    var data: DataBean? = null

    class DataBean : ProguardKeep, Serializable {
        var next_id = 0
        var feed_msg: List<FeedMsgBean>? = null
    }

    class FeedMsgBean : ProguardKeep, Serializable {
        var feed_msg_type: Int? = null
        var to_nick: String? = null
        var comment_id: Int? = null
        var content: String? = null
        var is_del = false
        var attachment : DynamicGraphicContentData.AttachmentBean? = null
        var send_time: String? = null
        var user_info: UserInfoDetailEntity? = null
        var feed_info: FeedMsgDetailBean? = null
    }

    class FeedMsgDetailBean : ProguardKeep, Serializable {
        var id: Long = 0
        var feed_img: String? = null
        var feed_content: String? = null
    }

}
