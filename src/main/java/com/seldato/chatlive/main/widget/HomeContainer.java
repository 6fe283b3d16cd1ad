/*
 * Plain FrameLayout used as a home container; each constructor calls init, which is empty, so the
 * view behaves exactly like a FrameLayout.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeContainer extends FrameLayout {

    public HomeContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so per-instance setup placed here runs however the view is
     * created.
     */
    private void init(Context context) {
    }
}
