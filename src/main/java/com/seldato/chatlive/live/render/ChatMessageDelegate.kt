/*
 * Renders every ChatMessageModel, whatever its type string, by passing the whole model to the
 * ChatMsgItemView that serves as the row view of item_chat_list_user_with_text.
 */
package com.seldato.chatlive.live.render

import com.seldato.chatlive.R
import com.seldato.chatlive.base.adapter.ViewHolder
import com.seldato.chatlive.live.bean.ChatMessageModel
import com.seldato.chatlive.live.message.LivePubMarker
import com.seldato.chatlive.live.view.ChatMsgItemView

/**
 * 登录type,礼物type是聊天消息的样式，渲染方式一样，视觉一样，同属一个渲染器
 */
class ChatMessageDelegate : BaseTextDelegate<LivePubMarker>() {
    /**
     * The match is by class only, so the type field never picks a different layout.
     */
    override fun isForViewType(item: LivePubMarker?, position: Int): Boolean {
        return item is ChatMessageModel
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_list_user_with_text
    }

    /**
     * If the holder is null or the row view is not a ChatMsgItemView, the row is left as it is
     * without an error.
     */
    override fun convert(holder: ViewHolder?, item: LivePubMarker?, position: Int) {
        if (holder != null && item is ChatMessageModel && holder.itemView is ChatMsgItemView) {
            (holder.itemView as ChatMsgItemView).setData(item)
        }
    }
}
