package com.quavatro.ingkee.base.ui.suit;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * An activity that shows one page full screen: onCreate sets a frame as the content, then
 * applyStatusBarToContent() styles the bar and opens the page into {@link #getPageContainer()};
 * pages made by {@link ViewFactory} are released with the activity.
 */
public abstract class OnePageSwipebackActivity extends IngKeeBaseActivity {
    protected IngKeeBaseView pageView;
    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        applyStatusBarToContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageView != null) {
            pageView.onViewResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageView != null) {
            pageView.onViewPause();
        }
    }

    public FrameLayout getPageContainer() {
        return container;
    }

    public abstract void applyStatusBarToContent();

    public abstract void openPage(Class<?> clazz, ViewParam param);
}
