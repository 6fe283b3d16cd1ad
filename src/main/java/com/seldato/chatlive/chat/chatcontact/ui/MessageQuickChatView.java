package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;

/**
 * Header of the message list (female users): the quick-chat entrance with its message count and
 * expected income. A tap opens the quick-chat list.
 */
public class MessageQuickChatView extends RelativeLayout {
    private TextView countView;
    private TextView unreadView;
    private TextView incomeView;

    public MessageQuickChatView(Context context) {
        super(context);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_message_quick_chat, this, true);
        countView = findViewById(R.id.quick_chat_count);
        unreadView = findViewById(R.id.quick_chat_unread);
        incomeView = findViewById(R.id.quick_chat_income);
        setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), IMChatContactsQuickActivity.class)));
    }

    public void updateMessageCount(int itemCount, int unreadCount) {
        countView.setText(getContext().getString(R.string.chat_quick_count, itemCount));
        unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
    }

    /**
     * The counters of speed_msg_num: messages waiting and the income they would bring.
     */
    public void updateAuthorState(int speedMsgNum, int predictIncome) {
        countView.setText(getContext().getString(R.string.chat_quick_count, speedMsgNum));
        incomeView.setText(predictIncome > 0 ? getContext().getString(R.string.chat_quick_income, predictIncome) : "");
    }

    /**
     * The list config: the entrance shows only when the user agreed to quick chat; the unread
     * badge only when unread_btn is on.
     */
    public void updateAuthorState(boolean agreed, boolean showUnread) {
        setVisibility(agreed ? View.VISIBLE : View.GONE);
        if (!showUnread) {
            unreadView.setVisibility(View.GONE);
        }
    }
}
