/*
 * Holds a single text label: the constructor inflates a small layout into this view and keeps its
 * text view, and setTitle replaces the label. MessageHelperBottomView creates one of these for
 * each cell of its bar.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageBottomItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;

    public MessageBottomItemView(Context context) {
        this(context, null);
    }

    public MessageBottomItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBottomItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a non-null root and no third argument, the inflated layout is attached directly to
        // this view.
        LayoutInflater.from(context).inflate(R.layout.layout_message_bottom_view, this);
        titleView = (TextView) findViewById(R.id.one_text);
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 11239, new Class[]{String.class}, Void.class).isSupported){return;}
        // titleView is always set by the constructor, so this can be called right after
        // construction.
        titleView.setText(title);
    }
}
