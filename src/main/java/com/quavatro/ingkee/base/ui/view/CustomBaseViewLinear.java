package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A LinearLayout built from a layout: each constructor inflates getLayoutId() into this view, then
 * calls initView().
 */
public abstract class CustomBaseViewLinear extends LinearLayout {
    public CustomBaseViewLinear(Context context) {
        super(context);
        init();
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    public abstract int getLayoutId();

    /** Finds the inflated views; by default runs initViews(). */
    public void initView() {
        initViews();
    }

    public void initViews() {
    }
}
