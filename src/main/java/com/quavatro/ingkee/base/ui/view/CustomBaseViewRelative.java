package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout built from a layout: each constructor inflates getLayoutId() into this view, then
 * calls initView().
 */
public abstract class CustomBaseViewRelative extends RelativeLayout {
    public CustomBaseViewRelative(Context context) {
        super(context);
        init();
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs, int defStyleAttr) {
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
