/*
 * A vertical item that shows one icon above a description, both taken from XML attributes. The
 * constructor reads the attributes, sets its own layout params and inflates item_member_right into
 * itself. bindViews then pushes the stored text and drawable into the inflated views.
 */
package com.seldato.chatlive.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemberRightItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MemberRightItemView(Context context) {
        this(context, null);
    }

    public MemberRightItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberRightItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 and 1 are positions in the R.styleable.MemberRightItemView array, so
        // reordering that declaration changes what is read here. The array is recycled right after
        // reading, as TypedArray requires.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MemberRightItemView);
        desc = ta.getString(0);
        icon = ta.getDrawable(1);
        ta.recycle();
        // Sets an 85dp-wide, wrap-content LinearLayout.LayoutParams on this view.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 85), LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_member_right, this, true);
        // bindViews must follow the inflate, because the ids it looks up exist only once
        // item_member_right is attached to this layout.
        bindViews();
    }

    private ImageView iconView;
    private TextView descView;
    private String desc;
    private Drawable icon;

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4097, new Class[0], Void.class).isSupported) {
            return;
        }

        iconView = findViewById(R.id.member_right_img);
        descView = findViewById(R.id.member_right_desc);
        descView.setText(desc);
        iconView.setImageDrawable(icon);
    }
}
