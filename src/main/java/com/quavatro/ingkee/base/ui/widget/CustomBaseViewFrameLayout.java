package com.quavatro.ingkee.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A FrameLayout built from a layout: each constructor inflates getLayoutId() into this view, then
 * calls initView().
 */
public abstract class CustomBaseViewFrameLayout extends FrameLayout {
    public CustomBaseViewFrameLayout(Context context) {
        super(context);
        init();
    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
