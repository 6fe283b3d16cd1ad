/*
 * Builds a tab bar from an adapter and keeps it in step with a pager's scroll events. setAdapter
 * calls build, which recreates a scroll view holding an indicator layer beneath a row of titles
 * and then marks the current title selected. Each layout pass records every title's bounds into a
 * shared list that the indicator receives and scrollToTitle reads, so scroll syncing needs at
 * least one layout first. Scroll, selection and state events come in from outside, update the
 * titles and the indicator, and are then passed on to an optional listener.
 */
package com.seldato.chatlive.base.ui.topbar.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tab titles with an indicator layer under them. Without adjust mode the row scrolls and
 * keeps the current title centred; in adjust mode the titles share the width equally.
 */
public class CommonNavigator extends FrameLayout {
    /**
     * Callbacks for the three pager events; the navigator calls each one after it has updated its
     * own titles and indicator.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private HorizontalScrollView scrollView;
    /**
     * Null until build finds an adapter; every other method treats null as nothing built.
     */
    public LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private NavigatorAdapter adapter;
    private OnPageChangeListener onPageChangeListener;
    private boolean adjustMode;
    /**
     * Set only by onPageSelected; build resets it to 0 when it falls outside the new title count.
     */
    private int currentIndex;
    /**
     * Bounds of each title child, relative to the title row, refilled on every layout; the
     * indicator is handed this same list instance, so it also sees later refills.
     */
    private final List<IPagerIndicator.PositionData> positionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only build reads this, so it takes effect on the next setAdapter call.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Each call rebuilds the whole view tree, even for the same adapter; null leaves the navigator
     * empty.
     */
    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    protected void build() {
        // Discards the previous views, bounds and indicator so that a rebuild starts from nothing.
        removeAllViews();
        positionDataList.clear();
        indicator = null;
        titleContainer = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In adjust mode the content matches the scroll view's width so weighted titles can split
        // it; otherwise it wraps the titles and may be wider, which is what lets the row scroll.
        scrollView.addView(content, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.getTitleView(context, i);
            // Titles that are not Views are skipped, so only titles that are also Views become
            // children.
            if (title instanceof View) {
                // Zero width with weight 1 gives each title an equal share, e.g. 4 titles in a 400
                // px row get 100 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection in range when the new adapter has fewer titles, e.g. index 5 with 3
        // titles becomes 0.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        selectTitles(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Bounds are read again on every layout pass because children can change size, e.g. when a
        // selected title switches text size.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            IPagerIndicator.PositionData data = new IPagerIndicator.PositionData();
            data.left = child.getLeft();
            data.top = child.getTop();
            data.right = child.getRight();
            data.bottom = child.getBottom();
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            // Places the indicator on the current page with zero offset, so it is drawn before any
            // scroll event arrives.
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
        scrollToTitle(currentIndex, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The title at position leaves as the offset grows, the next one enters, and every other
        // title is held fully left. E.g. position 1, offset 0.25: title 1 gets leave 0.25, title 2
        // gets enter 0.25, and the rest get leave 1.
        for (int i = 0; i < count; i++) {
            // The cast holds because build adds only titles that are both PagerTitleView and View.
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Stored so that later rebuilds and layouts restore this page.
        currentIndex = position;
        selectTitles(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void selectTitles(int position) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * Scrolls the row so that the title under the pager (between position and the next one)
     * sits in the middle.
     */
    private void scrollToTitle(int position, float offset) {
        // Adjust mode never scrolls because all titles fit; before the first layout the bounds
        // list is empty, so this returns.
        if (adjustMode || scrollView == null || position < 0 || position >= positionDataList.size()) {
            return;
        }
        float center = positionDataList.get(position).horizontalCenter();
        if (position + 1 < positionDataList.size()) {
            // Moves toward the next title's centre by the offset, e.g. centres 50 and 150 at
            // offset 0.4 give 90.
            center += (positionDataList.get(position + 1).horizontalCenter() - center) * offset;
        }
        // Subtracts half the viewport so the centre lands mid-row, e.g. centre 300 in a 400 px
        // view scrolls to 100; HorizontalScrollView clamps values outside its range.
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
