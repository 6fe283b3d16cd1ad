/*
 * Adds a fixed right gap in pixels to each RecyclerView item except the one at position spanCount
 * - 1.
 */
package com.seldato.chatlive.base;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;

public class TopHomeSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept as float but cast to int when applied, so the int given to the constructor comes
     * through unchanged.
     */
    private float rightSpace;
    private int spanCount;

    public TopHomeSpacesItemDecoration(int rightSpace, int spanCount) {
        this.rightSpace = rightSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        TextView titleView = view.findViewById(R.id.title);
        // With spanCount 3 and rightSpace 12, positions 0 and 1 get right = 12, position 2 gets
        // none, and later positions get 12 again.
        if (parent.getChildPosition(view) != spanCount - 1) {
            outRect.right = (int) rightSpace;
        }
    }
}
