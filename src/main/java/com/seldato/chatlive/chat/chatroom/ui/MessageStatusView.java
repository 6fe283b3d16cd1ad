/*
 * Shows the send state next to a chat message. It uses a progress spinner for one status, a fail
 * icon for another, and hides itself otherwise. The constructors inflate the two child views
 * through initViews. updateStatus then maps the message's UI status code to the visibility of this
 * view, its children and an optional card view supplied by the caller. It also records whether the
 * indicator is showing, which isStatusVisible reports.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.ChatMessage2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义消息发送状态view
 */

public class MessageStatusView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView failIcon;
    private ProgressBar sendingProgress;
    /**
     * Holds the outcome of the last updateStatus call that had a non-null message; it stays false
     * until such a call.
     */
    private boolean statusVisible = false;

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MessageStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MessageStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10999,new Class[0],Void.class).isSupported){return;}
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_status_layout, this, true);
        failIcon = (ImageView) view.findViewById(R.id.msg_fail);
        sendingProgress = (ProgressBar) view.findViewById(R.id.msg_sending);
    }

    public void updateStatus(@Nullable ChatMessage2 message, LinearLayout cardView) {
        if (PatchProxy.proxy(new Object[]{message, cardView}, this, changeQuickRedirect, false, 11001,new Class[]{ChatMessage2.class, LinearLayout.class},Void.class).isSupported){return;}
        // A null message leaves every view and statusVisible exactly as they were.
        if (message == null) return;
        switch (message.getMsgUiStatus()) {
            // Status 0 hides the indicator. The card is shown only when the message's extend type
            // is 1 and a card was passed; otherwise the card's visibility is left untouched.
            case 0:
                setVisibility(GONE);
                if (message.getMsgExtendType() == 1 && cardView != null) {
                    cardView.setVisibility(View.VISIBLE);
                }
                statusVisible = false;
                break;
            // Status 4 hides the card and shows the spinner without the fail icon.
            case 4:
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
                failIcon.setVisibility(GONE);
                sendingProgress.setVisibility(View.VISIBLE);
                statusVisible = true;
                break;
            // Status 5 hides the card and shows the fail icon instead of the spinner.
            case 5:
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
                setVisibility(VISIBLE);
                failIcon.setVisibility(View.VISIBLE);
                sendingProgress.setVisibility(View.GONE);
                statusVisible = true;
                break;
            // Any other status hides both the indicator and the card.
            default:
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
                setVisibility(GONE);
                statusVisible = false;
                break;
        }
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }
}
