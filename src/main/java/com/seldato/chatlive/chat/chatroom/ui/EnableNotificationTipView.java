package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;

/**
 * A banner asking to turn on notifications, with an open button and a close button.
 */
public class EnableNotificationTipView extends LinearLayout {
    private Listener listener;

    public interface Listener {
        void onClose();

        void onOpen();
    }

    public EnableNotificationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_enable_notification_chat, this, true);
        findViewById(R.id.top_tip_notification_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        findViewById(R.id.top_tip_open).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpen();
            }
        });
    }

    /**
     * Where the banner shows ("tab" on the message tab, "chat" in a chat room); picks its text.
     */
    public void setType(String type) {
        ((TextView) findViewById(R.id.top_tip_text)).setText("tab".equals(type) ? R.string.chat_notification_tip_tab : R.string.chat_notification_tip_chat);
    }

    public void setCallBackListener(Listener listener) {
        this.listener = listener;
    }
}
