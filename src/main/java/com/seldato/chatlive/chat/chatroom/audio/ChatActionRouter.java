/*
 * Routes a chat message's action URL by its "pname" query parameter. A gift-wall action posts a
 * gift event carrying the "gift_id" parameter, a follow action posts a ChatPayloadStub on the
 * default EventBus, and a reply action hands the whole action string to CallManager. Any other
 * pname, an empty action or a null view does nothing.
 */
package com.seldato.chatlive.chat.chatroom.audio;

import android.text.TextUtils;
import android.view.View;

import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.chatroom.domain.payload.ChatPayloadStub;
import com.seldato.chatlive.chat.chatroom.entity.IMChatActionTip;
import com.quavatro.ingkee.mechanism.url.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

/**
 * 聊天消息Action 分发器
 */
public class ChatActionRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatch(String action, View v, String content) {
        if (PatchProxy.proxy(new Object[]{action, v, content}, null, changeQuickRedirect, true, 10529, new Class[]{String.class, View.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The view is only checked for null here; none of the branches below use it.
        if (TextUtils.isEmpty(action) || v == null) {
            return;
        }
        // A missing parameter yields a value that matches none of the three names, so the action
        // is ignored.
        String query = UrlUtils.getQueryParam(action, "pname");
        if (TextUtils.equals(query, "chatgiftwall")) {
            //显示礼物墙,不需要跳转
            String giftId = UrlUtils.getQueryParam(action, "gift_id");
            EventBus.getDefault().post(new IMChatActionTip.OnShowGiftEvent(giftId));
        } else if (TextUtils.equals(query, "chatfollowuser")) {
            //关注用户,不需要跳转
            EventBus.getDefault().post(new ChatPayloadStub());
        } else if (TextUtils.equals(query, "replymsg")) {
            //回复消息交给CallManager处理
            CallManager.getInstance().dispatchMessage(action);
        }
    }
}
