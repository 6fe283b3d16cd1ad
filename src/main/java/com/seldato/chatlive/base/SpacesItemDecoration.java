/*
 * RecyclerView item decoration that sets each item's width to 15% of the screen width and its
 * title text size to 2.8% of the screen width, then adds a right gap after every item except the
 * one at position spanCount - 1. The gap is scaled from a 375-wide design to the real screen width
 * once, in the constructor.
 */
package com.seldato.chatlive.base;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.seldato.chatlive.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int rightSpace;
    private int spanCount;
    private float itemWidth;

    public SpacesItemDecoration(int rightSpace, int spanCount) {
        this.spanCount = spanCount;
        // On a 1080 px wide screen, a rightSpace of 10 becomes (int)(10 / 375 * 1080) = 28 px.
        rightSpace = (int) (rightSpace / 375f * DensityUtils.getScreenWidth(AppContext.getContext()));
        //设置Item的宽度是屏幕宽度的0.15倍
        itemWidth = DensityUtils.getScreenWidth(AppContext.getContext()) * 0.15f;
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        view.getLayoutParams().width = (int) itemWidth;
        TextView titleView = view.findViewById(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getScreenWidth(AppContext.getContext()) * 0.028f);
        // Only position spanCount - 1 is skipped, so with spanCount 4 the item at position 3 gets
        // no right gap while positions 0 to 2 and 4 onward do.
        if (parent.getChildPosition(view) != spanCount - 1) {
            outRect.right = rightSpace;
        }
    }
}
