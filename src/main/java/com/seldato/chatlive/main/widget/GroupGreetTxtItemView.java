/*
 * Text variant of the group greeting item, which only supplies layout_group_txt_item and leaves
 * all binding to BaseGroupGreetItemView.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;

public class GroupGreetTxtItemView extends BaseGroupGreetItemView {

    public GroupGreetTxtItemView(Context context) {
        this(context, null);
    }

    public GroupGreetTxtItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupGreetTxtItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty because, unlike the voice variant, this item keeps no extra view references.
     */
    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_txt_item;
    }
}
