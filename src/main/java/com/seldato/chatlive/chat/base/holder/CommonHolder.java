/*
 * Binds a contact row from a ChatContactInfo, showing it only when it is an IMChatCommonEntity.
 * That entity is kept so the click handlers set in the constructor can pass it to the ChatBaseView
 * with the adapter position and contact type. create inflates item_chat_contact, and summary turns
 * a last message into preview text.
 */
package com.seldato.chatlive.chat.base.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContentLastMsg;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.chat.utils.DateFormatter;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * A contact row: avatar, nick, last message, time, unread count and the pinned mark. Clicks go
 * to the list view with the contact type as type.
 */
public class CommonHolder extends BaseRecycleViewHolder<ChatContactInfo> {
    protected final ChatBaseView listener;
    protected final int style;
    protected SimpleDraweeView avatarView;
    protected TextView nickView;
    protected TextView messageView;
    protected TextView timeView;
    protected TextView unreadView;
    protected View topView;
    protected IMChatCommonEntity entity;

    public static CommonHolder create(Context context, ViewGroup parent, int style, ChatBaseView listener) {
        return new CommonHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_contact, parent, false), style, listener);
    }

    protected CommonHolder(View itemView, int style, ChatBaseView listener) {
        super(itemView);
        this.style = style;
        this.listener = listener;
        avatarView = itemView.findViewById(R.id.chat_contact_avatar);
        nickView = itemView.findViewById(R.id.chat_contact_nick);
        messageView = itemView.findViewById(R.id.chat_contact_message);
        timeView = itemView.findViewById(R.id.chat_contact_time);
        unreadView = itemView.findViewById(R.id.chat_contact_unread);
        topView = itemView.findViewById(R.id.chat_contact_top);
        // The handler reads entity when clicked, so it follows rebinding; before a bind, or after
        // a bind with other data, a click does nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null && entity != null) {
                listener.onItemClick(v, entity, getAdapterPosition(), entity.getContact_type());
            }
        });
        // Whether the long press is consumed is the listener's answer; with no listener or entity
        // it is false.
        itemView.setOnLongClickListener(v -> listener != null && entity != null
                && listener.onItemLongClick(v, entity, getAdapterPosition(), entity.getContact_type()));
    }

    @Override
    public void bindData(ChatContactInfo data, int position) {
        // Any other data type clears the entity, so both click handlers stop reacting.
        entity = data instanceof IMChatCommonEntity ? (IMChatCommonEntity) data : null;
        if (entity == null) {
            return;
        }
        IMChatUserEntity user = entity.getChat_user_bean();
        if (avatarView != null) {
            // A missing user or portrait sets an empty URI.
            avatarView.setImageURI(user == null || TextUtils.isEmpty(user.portrait) ? "" : user.portrait);
        }
        // Without a nick, the peer id is shown as text.
        nickView.setText(user == null || TextUtils.isEmpty(user.nick) ? String.valueOf(entity.getPeer_id()) : user.nick);
        IMChatContentLastMsg lastMsg = entity.getLast_msg_bean();
        messageView.setText(summary(lastMsg));
        // The last message's time is used when positive, otherwise the entity's update time. If
        // lastMsgTime is 0, the update time is shown; if both are zero or less, the time is blank.
        long time = lastMsg != null && lastMsg.getLastMsgTime() > 0 ? lastMsg.getLastMsgTime() : entity.getUpdate_time();
        timeView.setText(time > 0 ? DateFormatter.format(DateFormatter.fromTimestamp(time), DateFormatter.Template.TIME) : "");
        showUnread(entity.getUnread_count());
        if (topView != null) {
            // The pinned mark shows only when the user entity exists and is_im_top is set.
            topView.setVisibility(user != null && user.is_im_top ? View.VISIBLE : View.GONE);
        }
    }

    protected void showUnread(int count) {
        if (count > 0) {
            unreadView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text: 100 shows "99+" and 99 shows "99".
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    /**
     * The text of a last message, or a tag for the kinds that have none.
     */
    public static String summary(IMChatContentLastMsg lastMsg) {
        // A null message or content gives an empty preview.
        IMChatContent content = lastMsg == null ? null : lastMsg.getIMChatContent();
        if (content == null) {
            return "";
        }
        // The checks run in order: non-empty text wins, then the image tag, then the audio tag,
        // then the tips text, else "". Text content with an empty string falls through to the
        // later checks.
        if (content.text_content != null && !TextUtils.isEmpty(content.text_content.content)) {
            return content.text_content.content;
        }
        if (content.image_content != null) {
            return "[图片]";
        }
        if (content.audio_content != null) {
            return "[语音]";
        }
        return TextUtils.isEmpty(content.getTips()) ? "" : content.getTips();
    }
}
