/*
 * Keeps a list of chat messages with the newest at index 0 and shows each one as either a tip row
 * or a bubble row. getItemViewType packs a content kind from kindOf and an outgoing bit into one
 * view type. onCreateViewHolder unpacks that value to pick the tip layout or the incoming or
 * outgoing layout, and to build the body view for the kind once per holder. onBindViewHolder wires
 * click and long-click callbacks that read the listener fields at tap time, then lets the holder
 * fill its views. The add, update and delete methods change the list and send the matching notify
 * call so the list view stays in step.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.domain.listener.RecyclerScrollMoreListener;
import com.seldato.chatlive.chat.chatroom.domain.style.MessageStyle;
import com.seldato.chatlive.chat.chatroom.entity.AudioMessageBody;
import com.seldato.chatlive.chat.chatroom.entity.AudioMsgContent;
import com.seldato.chatlive.chat.chatroom.entity.ChatMessage2;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.MessageInfo;
import com.seldato.chatlive.chat.utils.DateFormatter;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.guard.api.GuardApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat bubbles, newest first (the list lays out reversed, so the newest is at the bottom). A row is
 * incoming or outgoing by its sender id; its body view follows the message content.
 */
public class MessagesListAdapter<MESSAGE extends ChatMessage2> extends RecyclerView.Adapter<ViewHolder<MESSAGE>>
        implements RecyclerScrollMoreListener.LoadMoreListener {

    /**
     * Content kinds. A view type is kind * 2, plus 1 when the message is outgoing, and tips always
     * use KIND_TIP * 2.
     */
    static final int KIND_TEXT = 0;
    static final int KIND_IMAGE = 1;
    static final int KIND_VOICE = 2;
    static final int KIND_FIRE = 3;
    static final int KIND_PRIVATE_PHOTO = 4;
    static final int KIND_LOCATION = 5;
    static final int KIND_TRUE_WORDS = 6;
    static final int KIND_CONTACT_WAY = 7;
    static final int KIND_TIP = 8;
    static final int KIND_GIFT = 9;
    static final int KIND_ASK_GUARD = 10;

    /**
     * Compared with each message's user id to decide which side the bubble goes on.
     */
    private final String senderId;
    /**
     * Index 0 holds the newest message, and older pages are appended at the end.
     */
    private final List<MESSAGE> items = new ArrayList<>();
    /**
     * Optional. When it is unset, addToStart still inserts but does not scroll.
     */
    private LinearLayoutManager layoutManager;
    private MessageStyle style;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> clickListener;
    private OnMessageLongClickListener<MESSAGE> longClickListener;

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE> {
        void onMessageClick(View view, MESSAGE message);
    }

    public interface OnMessageLongClickListener<MESSAGE> {
        void onMessageLongClick(View view, MESSAGE message);
    }

    /**
     * @param senderId id of the user of this app: messages from it are outgoing
     */
    public MessagesListAdapter(String senderId) {
        this.senderId = senderId;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setStyle(MessageStyle style) {
        this.style = style;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemCount) {
        // Called by the scroll listener when older messages are needed. The request is dropped
        // when no listener is set.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Adds the newest message; with scroll the list moves to it.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        // Inserting at 0 moves every existing position up by one, and notifyItemInserted(0)
        // reports that in one step.
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages, given oldest last.
     */
    public void addToEnd(List<MESSAGE> messages) {
        // The old size is the first new position: with 20 items and 10 added, positions 20 to 29
        // are reported.
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /**
     * Replaces the message equal to the given one; false when it is not in the list.
     */
    public boolean update(MESSAGE message) {
        // Only the first message for which isEquals holds is replaced.
        int index = indexOf(message);
        if (index < 0) {
            return false;
        }
        items.set(index, message);
        notifyItemChanged(index);
        return true;
    }

    public void upsert(MESSAGE message) {
        // A message not yet in the list is treated as new and added at the start, with scrolling.
        if (!update(message)) {
            addToStart(message, true);
        }
    }

    public void delete(MESSAGE message) {
        int index = indexOf(message);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Matches on getMsgUiId with TextUtils.equals, so a null id matches a message whose id is also
     * null. Only the first match is removed, and returning at once keeps the loop from running on
     * shifted indexes.
     */
    public void deleteById(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getMsgUiId(), id)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void clear() {
        items.clear();
        // A full refresh, since every position is gone.
        notifyDataSetChanged();
    }

    public List<MESSAGE> getMessages() {
        // Returns the backing list itself, so changes made through it bypass the notify calls that
        // the other methods send.
        return items;
    }

    private int indexOf(MESSAGE message) {
        for (int i = 0; i < items.size(); i++) {
            // Matching uses isEquals rather than equals, so the rule comes from the message class.
            if (items.get(i).isEquals(message)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MESSAGE message = items.get(position);
        int kind = kindOf(message.getIMChatContent());
        // Tips have no side, so they get one view type whatever the sender.
        if (kind == KIND_TIP) {
            return KIND_TIP * 2;
        }
        // A message with no user is shown as incoming. Example: an outgoing voice message gives 2
        // * 2 + 1 = 5.
        boolean outgoing = message.getMsgUiUser() != null && TextUtils.equals(senderId, message.getMsgUiUser().getId());
        return kind * 2 + (outgoing ? 1 : 0);
    }

    static int kindOf(IMChatContent content) {
        // The checks run in a fixed order and the first field present wins, so content with both
        // ephemeral and image_content is a burn photo. No content at all shows as text.
        if (content == null) {
            return KIND_TEXT;
        }
        if (content.ephemeral != null) {
            return KIND_FIRE;
        }
        if (content.private_photo != null) {
            return KIND_PRIVATE_PHOTO;
        }
        if (content.image_content != null) {
            return KIND_IMAGE;
        }
        if (content.audio_content != null) {
            return KIND_VOICE;
        }
        if (content.location_content != null) {
            return KIND_LOCATION;
        }
        if (content.true_words_content != null) {
            return KIND_TRUE_WORDS;
        }
        if (content.contact_content != null) {
            return KIND_CONTACT_WAY;
        }
        // A given gift and an asked-for gift share one kind, and onBind tells them apart by
        // ask_gift.
        if (content.gift_content != null || content.ask_gift != null) {
            return KIND_GIFT;
        }
        if (content.ask_guard != null) {
            return KIND_ASK_GUARD;
        }
        // A tip only when there is no text body and either the tips string is non-empty or a
        // system tip is present. Otherwise the message falls through to text.
        if (content.text_content == null && (!TextUtils.isEmpty(content.tips) || content.sys_tips_content != null)) {
            return KIND_TIP;
        }
        return KIND_TEXT;
    }

    @Override
    public ViewHolder<MESSAGE> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Decodes getItemViewType's value. 16 is a tip; otherwise an odd value is outgoing and
        // viewType / 2 is the kind, so 5 gives an outgoing voice bubble.
        if (viewType == KIND_TIP * 2) {
            return new TipHolder<>(inflater.inflate(R.layout.item_chat_msg_tip, parent, false));
        }
        boolean outgoing = viewType % 2 == 1;
        View row = inflater.inflate(outgoing ? R.layout.item_chat_msg_outcoming : R.layout.item_chat_msg_incoming, parent, false);
        return new BubbleHolder<>(row, viewType / 2, outgoing);
    }

    @Override
    public void onBindViewHolder(ViewHolder<MESSAGE> holder, int position) {
        final MESSAGE message = items.get(position);
        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set after binding still gets the tap. The lambda captures this position's message.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMessageClick(v, message);
            }
        });
        // The long-click handler returns true even with no listener set, so the long press is
        // always consumed.
        holder.onBind(message, v -> {
            if (longClickListener != null) {
                longClickListener.onMessageLongClick(v, message);
            }
            return true;
        });
    }

    /**
     * A system line in the middle of the list.
     */
    static class TipHolder<MESSAGE extends ChatMessage2> extends ViewHolder<MESSAGE> {
        private final TextView tipView;

        TipHolder(View view) {
            super(view);
            tipView = view.findViewById(R.id.messageTip);
        }

        @Override
        public void onBind(MESSAGE message, View.OnLongClickListener longClickListener) {
            String tips = message.getTipsMsg();
            // Falls back to the message's plain text when it has no tips string.
            tipView.setText(TextUtils.isEmpty(tips) ? message.getMsgUiText() : tips);
        }
    }

    /**
     * Avatar, time and a body view picked by the message kind.
     */
    static class BubbleHolder<MESSAGE extends ChatMessage2> extends ViewHolder<MESSAGE> {
        /**
         * Fixed for the holder's life, since a holder is only reused for the same view type.
         */
        private final int kind;
        private final boolean outgoing;
        private final SimpleDraweeView avatarView;
        private final TextView timeView;
        private final TextView textView;
        private final TextView errorView;
        private final SimpleDraweeView iconView;
        private final FrameLayout bubble;
        private final MessageStatusView statusView;
        /**
         * Null for kinds with no special body (text, gift, ask guard), which show in textView
         * instead.
         */
        private View bodyView;

        BubbleHolder(View view, int kind, boolean outgoing) {
            super(view);
            this.kind = kind;
            this.outgoing = outgoing;
            avatarView = view.findViewById(R.id.messageUserAvatar);
            timeView = view.findViewById(R.id.messageTime);
            textView = view.findViewById(R.id.messageText);
            errorView = view.findViewById(R.id.messageError);
            iconView = view.findViewById(R.id.messageIcon);
            bubble = view.findViewById(R.id.bubble);
            statusView = view.findViewById(R.id.messageStatus);
            bodyView = createBody(view);
            // When a body exists, it takes the place of the text view inside the bubble. It is
            // added once here, so binding only refreshes it.
            if (bodyView != null) {
                textView.setVisibility(View.GONE);
                bubble.addView(bodyView);
            }
        }

        private View createBody(View row) {
            switch (kind) {
                case KIND_IMAGE:
                    SimpleDraweeView image = new SimpleDraweeView(row.getContext());
                    // A square image, with one dimension resource used for both sides.
                    int size = row.getResources().getDimensionPixelSize(R.dimen.chat_message_image_size);
                    image.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                    return image;
                case KIND_VOICE:
                    // Voice gets a left or right variant to match the bubble side.
                    return outgoing ? new IMChatVoiceRightView(row.getContext()) : new IMChatVoiceLeftView(row.getContext());
                case KIND_FIRE:
                    return new FireImageView(row.getContext());
                case KIND_PRIVATE_PHOTO:
                    return new PrivatePhotoView(row.getContext());
                case KIND_LOCATION:
                    return new LocationMapView(row.getContext());
                case KIND_TRUE_WORDS:
                    return new TrueWordsView(row.getContext());
                case KIND_CONTACT_WAY:
                    return new ContactWayView(row.getContext());
                default:
                    return null;
            }
        }

        @Override
        public void onBind(MESSAGE message, View.OnLongClickListener longClickListener) {
            // The avatar view may be absent from the layout. A null avatar url is passed as an
            // empty string.
            if (message.getMsgUiUser() != null && avatarView != null) {
                String avatar = message.getMsgUiUser().getAvatar();
                avatarView.setImageURI(avatar == null ? "" : avatar);
            }
            timeView.setText(message.getMsgUiCreatedAt() == null ? ""
                    : DateFormatter.format(message.getMsgUiCreatedAt(), DateFormatter.Template.TIME));
            String error = message.getMsgUiErrorMsg();
            // Errors show only on the user's own messages. setText still runs every time, so a
            // recycled holder always carries the current text.
            errorView.setVisibility(outgoing && !TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setText(error);
            // Only layouts that contain a status view are updated.
            if (statusView != null) {
                statusView.updateStatus(message, null);
            }
            IMChatContent content = message.getIMChatContent();
            // Set on each bind because the same holder is reused for other messages.
            bubble.setOnLongClickListener(longClickListener);
            if (kind == KIND_GIFT) {
                // a gift given, or asked for: the gift's name; the asked one is given with a tap
                boolean ask = content.ask_gift != null;
                textView.setText(textView.getContext().getString(ask ? R.string.call_ask_gift : R.string.call_gift)
                        + " " + (ask ? content.ask_gift.title : content.gift_content.name));
                // Only an incoming ask can be tapped. Other rows get null, so a reused holder
                // drops the listener from its previous message. The tap parses the sender's id as
                // an int and subscribes to the send request with a DefaultSubscriber.
                textView.setOnClickListener(ask && !outgoing ? v -> GiftWallApi.sendAskGiftDefault(v.getContext(),
                        Integer.parseInt(message.getMsgUiUser().getId()), content.ask_gift.id, content.ask_gift.ask_num, "chat")
                        .subscribe(new DefaultSubscriber<>("MessagesListAdapter ask gift")) : null);
                // Gift rows end here, so none of the text or body binding below runs for them.
                return;
            }
            if (kind == KIND_ASK_GUARD) {
                // an ask to guard the sender: what the guard costs; the peer guards with a tap
                textView.setText(textView.getContext().getString(R.string.chat_ask_guard) + " " + content.ask_guard.title);
                // As with gifts, only incoming rows get a tap, and outgoing ones are reset to
                // null. The sender's id is parsed as an int for the request.
                textView.setOnClickListener(outgoing ? null : v -> GuardApi.startGuardAsk(Integer.parseInt(message.getMsgUiUser().getId()),
                        content.ask_guard.ask_num).subscribe(new DefaultSubscriber<>("MessagesListAdapter ask guard")));
                return;
            }
            // Text rows are bound by MessageViewBinder, with the outgoing flag passed along and
            // false as the last argument.
            if (bodyView == null) {
                MessageViewBinder.bindMessage(bubble, textView, iconView, message, longClickListener, outgoing, false);
                return;
            }
            // Set on the body as well, so a long press on the body reaches the same handler as one
            // on the bubble.
            bodyView.setOnLongClickListener(longClickListener);
            switch (kind) {
                case KIND_IMAGE:
                    String url = content.image_content.url;
                    if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(content.image_content.localUrl)) {
                        url = "file://" + content.image_content.localUrl;
                    }
                    ((SimpleDraweeView) bodyView).setImageURI(url == null ? "" : url);
                    break;
                case KIND_VOICE:
                    // The voice view takes a MessageInfo, so the content is repackaged. The link
                    // is the remote url, or the local path when that is empty; duration is copied,
                    // and isSend is 1 for outgoing.
                    AudioMessageBody body = new AudioMessageBody();
                    body.content = new AudioMsgContent();
                    body.content.link = TextUtils.isEmpty(content.audio_content.url) ? content.audio_content.localurl : content.audio_content.url;
                    body.content.duration = content.audio_content.duration;
                    MessageInfo info = new MessageInfo();
                    info.isSend = outgoing ? 1 : 0;
                    info.messageBody = body;
                    ((IMChatVoiceBaseView) bodyView).setMessageInfo(info);
                    break;
                // The burn photo view is given the sender's id as an int before setData receives
                // the content.
                case KIND_FIRE:
                    ((FireImageView) bodyView).uid = Integer.parseInt(message.getMsgUiUser().getId());
                    ((FireImageView) bodyView).setData(content.ephemeral);
                    break;
                case KIND_PRIVATE_PHOTO:
                    ((PrivatePhotoView) bodyView).setData(content.private_photo);
                    break;
                case KIND_LOCATION:
                    ((LocationMapView) bodyView).setData(content.location_content);
                    break;
                case KIND_TRUE_WORDS:
                    ((TrueWordsView) bodyView).setData(content.true_words_content);
                    break;
                case KIND_CONTACT_WAY:
                    ((ContactWayView) bodyView).setData(content.contact_content);
                    break;
                default:
                    break;
            }
        }
    }
}
