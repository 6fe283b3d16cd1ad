package com.seldato.chatlive.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

/**
 * Horizontal strip of {@code count} items where {@code visibleCount} items and the gaps between
 * them fill {@code width} px exactly. The gap is given in dp; the last item has none.
 */
public class HorizonSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;
    private final int itemWidth;

    public HorizonSpacesItemDecoration(int spaceDp, int count, int visibleCount, float width) {
        this.space = DensityUtils.dp2px(AppContext.getContext(), spaceDp);
        this.count = count;
        int visible = Math.max(visibleCount, 1);
        this.itemWidth = (int) ((width - space * (visible - 1)) / visible);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        view.getLayoutParams().width = itemWidth;
        if (parent.getChildAdapterPosition(view) != count - 1) {
            outRect.right = space;
        }
    }
}
