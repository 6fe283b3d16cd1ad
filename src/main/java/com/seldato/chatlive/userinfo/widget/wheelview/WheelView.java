/*
 * Picks one index from a WheelAdapter by rebuilding its child rows around the current item
 * whenever the item, the adapter or the adapter's data changes. setCurrentItem clamps and stores
 * the index, then rebuilds before telling listeners. Touch handling turns vertical drag distance
 * into whole-row steps and feeds them to setCurrentItem. A DataSetObserver ties the adapter's
 * change notices to the same clamp-and-rebuild path, and the view claims every touch for itself.
 */
package com.seldato.chatlive.userinfo.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.seldato.chatlive.userinfo.widget.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows VISIBLE_ITEMS rows from its adapter with the current item in the
 * middle; dragging moves the current item one row per row height. Rows past either end are the
 * adapter's empty views.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Listeners are called in the order added; adding one twice makes it hear each change twice.
     */
    private final List<WheelChangingListener> changingListeners = new ArrayList<>();
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into a row step; positive when the finger moves up.
     */
    private float dragged;

    /**
     * Either notice re-clamps currentItem against the new count and redraws, so a data set that
     * shrank below the current index moves the wheel to its last item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            rebuild();
        }

        @Override
        public void onInvalidated() {
            setCurrentItem(currentItem);
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // Detaching the observer first keeps the old adapter's change notices from rebuilding this
        // wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A shorter adapter keeps the current item in range.
        setCurrentItem(currentItem);
        rebuild();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter is clamped to its first or last item; the changing listeners
     * hear of a real change only.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getCount();
        // With 10 items, index 12 becomes 9 and -3 becomes 0; an empty or missing adapter pins the
        // index at 0.
        int target = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            rebuild();
            // Iterating over a copy lets a listener add or remove listeners from inside onChanged.
            for (WheelChangingListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, target);
            }
        }
    }

    /**
     * The wheel redraws at once, so animated moves the same way as setCurrentItem(index).
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(WheelChangingListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangingListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getCount();
        int half = VISIBLE_ITEMS / 2;
        // Builds VISIBLE_ITEMS rows from currentItem - 2 to currentItem + 2; at item 0 the first
        // two rows fall before the data and use empty views.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = (i >= 0 && i < count) ? viewAdapter.getView(i, null, this) : viewAdapter.getEmptyView(null, this);
            // When the adapter gives no empty view, a hidden copy of item 0 keeps the row as tall
            // as the others so the current item stays in the middle; with no data at all a bare
            // View is used.
            if (item == null && count > 0) {
                // a blank row as tall as a real one
                item = viewAdapter.getView(0, null, this);
                item.setVisibility(INVISIBLE);
            } else if (item == null) {
                item = new View(getContext());
            }
            // Only the middle row is fully opaque; the others are dimmed.
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int rowHeight() {
        // The middle child is the current row. Before layout its height is 0, so the wheel's own
        // height split into five rows is used instead, never less than 1 so the divisions in
        // onTouchEvent cannot divide by zero.
        int h = getChildCount() > 0 ? getChildAt(getChildCount() / 2).getHeight() : 0;
        return h > 0 ? h : Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every gesture for onTouchEvent, so child rows receive no touches at all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Keeps a scrolling parent from taking the gesture over while the wheel is
                // dragged; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero: with 100 px rows, a 250 px upward drag steps two
                // items forward and keeps 50 px, while 150 px downward steps one back and keeps
                // -50 px. The remainder carries into the next move.
                int rows = (int) (dragged / rowHeight());
                if (rows != 0) {
                    dragged -= rows * rowHeight();
                    // A step past either end is stopped there by the clamping in setCurrentItem.
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
