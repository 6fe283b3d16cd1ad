/*
 * Adapts a list of TabInfo class/param pairs to a ViewPager. Each page is built lazily through
 * BaseTabView.createView and cached in a SparseArray keyed by position. instantiateItem detaches a
 * cached view from any old parent before adding it, so the same instance moves back into the
 * pager, and destroyItem only removes it from the container. shownPosition tracks which tab last
 * received onShow and starts at -1. The first page attached at currentPosition is shown
 * automatically, and releaseAllTabs calls onRelease on every cached view and empties the cache.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.ui.suit.ViewParam;

import java.util.List;

/**
 * Pager of tab views. Each tab is a {@link BaseTabView} built from its class on first use and
 * kept for the adapter's life; page titles are drawn by the caller's navigator.
 * onTabSelected/prepareTab only mark the page; onTabSettled/selectTab, once the pager is idle,
 * show it and pause the one shown before.
 */
public class TabPagerAdapter extends PagerAdapter {

    private final List<TabInfo> tabs;
    private final List<?> titles;
    private final SparseArray<BaseTabView> tabViews = new SparseArray<>();
    private float pageOffset;
    private PositionListener scrollListener;
    private int currentPosition;
    private int shownPosition = -1;

    /** the pager's context, from its first page on */
    private Context host;

    public TabPagerAdapter(List<TabInfo> tabs, List<?> titles) {
        this.tabs = tabs;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Builds the tab's view on first call; a view that cannot be built gives null.
     */
    public BaseTabView getTabView(int position) {
        BaseTabView view = tabViews.get(position);
        // Only positions 0 through getCount()-1 are built; an out-of-range position returns null
        // without touching the cache. A failed build is not cached, so the next call tries again.
        if (view == null && position >= 0 && position < getCount()) {
            TabInfo info = tabs.get(position);
            view = BaseTabView.createView(host != null ? host : hostContext(), info.viewClass, info.viewParam);
            if (view != null) {
                // Adds pageOffset to the existing top padding, truncated to int: an offset of 44.7
                // adds 44 px. Only views built after setPageOffset receive it.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + (int) pageOffset,
                        view.getPaddingRight(), view.getPaddingBottom());
                if (view instanceof HomeBaseView) {
                    ((HomeBaseView) view).setTabInfo(position, scrollListener);
                }
                tabViews.put(position, view);
            }
        }
        return view;
    }

    /**
     * Tabs are built on the pager's own context once it has asked for a page; before that, on the
     * activity in front, or before any activity, on the application.
     */
    private static Context hostContext() {
        ChatLiveApplication app = ChatLiveApplication.getApplication();
        if (app != null && !app.activityList.isEmpty()) {
            return app.activityList.get(app.activityList.size() - 1);
        }
        return AppContext.getContext();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Recorded before getTabView, so views built from this point on use the pager's context
        // instead of hostContext().
        host = container.getContext();
        BaseTabView view = getTabView(position);
        // A tab that could not be built gets a blank placeholder View. isViewFromObject still
        // matches it because it is the returned object.
        if (view == null) {
            View empty = new View(container.getContext());
            container.addView(empty);
            return empty;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Shows the current tab when its page is first attached and nothing is shown yet. Once
        // shownPosition is set, later attaches leave activation to selectTab.
        if (position == currentPosition && shownPosition == -1) {
            selectTab(position);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.size() ? null : String.valueOf(titles.get(position));
    }

    public void setPageOffset(float pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setScrollListener(PositionListener scrollListener) {
        this.scrollListener = scrollListener;
        // Pushes the new listener to HomeBaseView tabs that are already cached, since getTabView
        // passes it only at build time.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.valueAt(i) instanceof HomeBaseView) {
                ((HomeBaseView) tabViews.valueAt(i)).setTabInfo(tabViews.keyAt(i), scrollListener);
            }
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void onTabSelected(int position) {
        prepareTab(position);
    }

    public void prepareTab(int position) {
        currentPosition = position;
        getTabView(position);
    }

    public void onTabSettled(int position) {
        selectTab(position);
    }

    public void selectTab(int position) {
        currentPosition = position;
        // Reselecting the shown tab only updates currentPosition; onPause and onShow are not
        // repeated.
        if (shownPosition == position) {
            return;
        }
        // While shownPosition is -1, get returns null, so nothing is paused on the first
        // selection.
        BaseTabView last = tabViews.get(shownPosition);
        if (last != null) {
            last.active = false;
            last.onPause();
        }
        shownPosition = position;
        BaseTabView view = getTabView(position);
        if (view != null) {
            view.active = true;
            view.onShow();
        }
    }

    public void releaseAllTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            // Each view is released before the cache is cleared. Resetting shownPosition to -1
            // lets the next instantiateItem at currentPosition show a tab again.
            tabViews.valueAt(i).onRelease();
        }
        tabViews.clear();
        shownPosition = -1;
    }

    public interface PositionListener {
        void onPositionChanged(int tabIndex, int scrollY);
    }

    public static class TabInfo {
        public Class<?> viewClass;
        public ViewParam viewParam;

        public TabInfo(Class<?> viewClass, ViewParam viewParam) {
            this.viewClass = viewClass;
            this.viewParam = viewParam;
        }
    }
}
