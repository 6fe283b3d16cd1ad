/*
 * Places RecyclerView items left to right in rows, wrapping to a new row when the next item would
 * pass the view's width. onLayoutChildren scraps the attached views and then adds, measures and
 * positions every adapter item in one pass. Each row is as tall as its tallest item, and the next
 * row starts right below it.
 */
package com.seldato.chatlive.userinfo.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LabelLayoutManager extends RecyclerView.LayoutManager {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8200, new Class[0], RecyclerView.LayoutParams.class);
        if (result.isSupported) {
            return (RecyclerView.LayoutParams) result.result;
        }
        // Children get wrap-content params, so each item is measured at its natural size.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, patchRedirect, false, 8201, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.class).isSupported) {
            return;
        }
        // Scrapping first lets getViewForPosition reuse the earlier views and keeps each relayout
        // from adding duplicates.
        detachAndScrapAttachedViews(recycler);

        int displayWidth = getWidth();

        // tempWidth is the right edge reached on the current row, rowTop is that row's top, and
        // tempHeight is the tallest item seen on it.
        int tempWidth = 0;
        int rowTop = 0;
        int tempHeight = 0;

        int viewLeft = 0;
        int viewRight = 0;
        int viewTop = 0;
        int viewBottom = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);

            int height = getDecoratedMeasuredHeight(view);

            // Example with a 300 px wide view and items 120, 100 and 110 wide, all 40 high: the
            // first two end at 120 and 220 and stay on row one, while the third would reach 330,
            // so it goes to a new row at top 40 spanning 0 to 110.
            tempWidth = tempWidth + width;

            if (tempWidth <= displayWidth) {
                viewLeft = tempWidth - width;
                viewRight = tempWidth;
                viewTop = rowTop;
                viewBottom = rowTop + height;

                tempHeight = Math.max(tempHeight, height);
            } else {
                // the row is full: start a new row below the tallest item of the current one
                if (tempHeight == 0) {
                    // tempHeight is still 0 when the first item is already wider than the view;
                    // that item's own height is then used as the step, so it lands one item-height
                    // below the top.
                    tempHeight = height;
                }
                rowTop += tempHeight;
                viewLeft = 0;
                viewRight = width;
                viewTop = rowTop;
                viewBottom = viewTop + height;

                // The wrapped item starts the new row, so the running width and height restart
                // from its size; an item wider than the view gets a row to itself and extends past
                // the right edge.
                tempWidth = width;
                tempHeight = height;
            }

            layoutDecorated(view, viewLeft, viewTop, viewRight, viewBottom);
        }
    }
}
