/*
 * Shows a chat card listing up to three contact channels (phone, WeChat id, QQ number) plus a
 * description line. An XML attribute picks a left or right bubble background at construction. Each
 * channel row is a ContactWayItem whose title comes from its own layout attribute; setData gives
 * each row its value or hides it.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContactWayContent;

public class ContactWayView extends LinearLayout {

    private ContactWayItem phoneItem;
    private ContactWayItem wxItem;
    private ContactWayItem qqItem;
    private TextView contentText;
    /**
     * 0 selects the left bubble background, 1 the right; any other value sets no background.
     */
    private int mode;

    public ContactWayView(Context context) {
        this(context, null);
    }

    public ContactWayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactWayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ContactWayView);
        mode = a.getInt(0, 0);
        a.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_contact_way, this, true);
        initViews();
    }

    private void initViews() {
        switch (mode) {
            case 0:
                setBackgroundResource(R.drawable.bg_chat_true_word_left);
                break;
            case 1:
                setBackgroundResource(R.drawable.bg_chat_true_word_right);
                break;
        }
        // The three rows and the description are looked up after inflation, so they exist before
        // setData is first called.
        phoneItem = findViewById(R.id.phone_item);
        wxItem = findViewById(R.id.wx_item);
        qqItem = findViewById(R.id.qq_item);
        contentText = findViewById(R.id.describe_tv);
    }

    /**
     * Each row is shown only when its value is non-empty and hidden otherwise, so a value from an
     * earlier setData call never stays visible.
     */
    public void setData(IMChatContactWayContent content) {
        if (!TextUtils.isEmpty(content.phone)) {
            phoneItem.setVisibility(View.VISIBLE);
            phoneItem.setData(content.phone);
        } else {
            phoneItem.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.wechat_id)) {
            wxItem.setVisibility(View.VISIBLE);
            wxItem.setData(content.wechat_id);
        } else {
            wxItem.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.qq_num)) {
            qqItem.setVisibility(View.VISIBLE);
            qqItem.setData(content.qq_num);
        } else {
            qqItem.setVisibility(View.GONE);
        }
        // The description is set in every case, whether or not any channel row is visible.
        contentText.setText(content.content);
    }


}
