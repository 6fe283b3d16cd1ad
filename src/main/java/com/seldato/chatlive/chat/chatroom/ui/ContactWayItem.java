/*
 * Shows one labelled contact value with a copy action. The label comes from an XML attribute read
 * before inflation, setData changes only the value, and tapping the copy text puts the shown value
 * on the system clipboard and shows a toast.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.widget.ToastUtil;

/**
 * @说明 联系方式item
 */

public class ContactWayItem extends LinearLayout {

    private TextView titleText;
    private TextView valueText;
    private TextView copyText;
    /**
     * Read in the constructor before initViews runs, so the title text can be set as soon as the
     * children are found.
     */
    private String title;


    public ContactWayItem(Context context) {
        this(context, null);
    }

    public ContactWayItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactWayItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ContactWayItem);
        // When the attribute is absent getString returns null, and the title text then shows
        // nothing.
        title = a.getString(0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_contact_way_item, this, true);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.title);
        valueText = findViewById(R.id.contact_value);
        copyText = findViewById(R.id.tv_copy);

        titleText.setText(title);
        copyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the value text at click time, so the latest setData content is what gets
                // copied, as a plain-text clip labelled "Label".
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", valueText.getText().toString());
                cm.setPrimaryClip(clipData);
                ToastUtil.show("");
            }
        });
    }

    public void setData(String content) {
        valueText.setText(content);
    }
}
