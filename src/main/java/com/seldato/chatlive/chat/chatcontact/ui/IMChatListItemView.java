/*
 * A LinearLayout row that inflates item_view into itself and shows one string in its tv_str
 * TextView; IMChatListConfirmDialog creates one row per option and sets its text through setmStr.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * IM聊天列表dialog的item
 */

public class IMChatListItemView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    TextView textView;

    public IMChatListItemView(Context context) {
        this(context, null, 0);
    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMChatListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so textView is set before setmStr can be called.
        initView(context);
    }

    private void initView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9700, new Class[]{Context.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated content is added under this LinearLayout and the
        // returned view is this layout, so findViewById searches the new children.
        View view = inflater.inflate(R.layout.item_view, this, true);
        textView = (TextView) view.findViewById(R.id.tv_str);
    }


    public void setmStr(String aStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aStr}, this, changeQuickRedirect, false, 9701, new Class[]{String.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // Null or empty text is ignored, leaving whatever the TextView already shows.
        if (!TextUtils.isEmpty(aStr)) {
            textView.setText(aStr);
        }
    }

}
