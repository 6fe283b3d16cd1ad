/*
 * Shows one row of two profile attributes, each text in its own color, next to a marker view.
 * ProfileCardIMView creates one row per pair of base_info entries and calls setData right after
 * construction.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.entity.ProfileInfoContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProfileCardTermView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View pointsView;
    private TextView leftText, rightText;

    public ProfileCardTermView(Context context) {
        this(context, null);
    }

    public ProfileCardTermView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileCardTermView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_profile_card_trem, this, true);
        pointsView = findViewById(R.id.points);
        leftText = findViewById(R.id.left_text);
        rightText = findViewById(R.id.right_text);

        // The marker's solid fill is built in code, and the row lays out its children
        // horizontally.
        pointsView.setBackground(ShapeDrawables.createSolidDrawable(Color.parseColor("#FF4497")));

        setOrientation(HORIZONTAL);
    }


    /**
     * Reads exactly the first two entries, so the list must hold at least two. Each color string
     * goes through Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * parse.
     */
    public void setData(List<ProfileInfoContent.BaseInfo> data) {

        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11157,
                new Class[]{List.class}, Void.class).isSupported) {
            return ;
        }

        leftText.setText(data.get(0).content);
        leftText.setTextColor(Color.parseColor(data.get(0).color));
        rightText.setText(data.get(1).content);
        rightText.setTextColor(Color.parseColor(data.get(1).color));
    }
}
