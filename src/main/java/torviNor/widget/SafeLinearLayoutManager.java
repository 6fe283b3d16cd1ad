/*
 * LinearLayoutManager that catches exceptions from layout and vertical scrolling instead of
 * letting them propagate, and turns off predictive item animations.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    private double scrollScale = 1d;

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception leaves this layout pass unfinished without any report.
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int _scrollBy = super.scrollVerticallyBy(dy, recycler, state);

            // With scrollScale 1 this compares against dy: if dy is 10 and the super call consumes
            // 4, it returns 4; if it consumes 10, it returns dy, which is also 10.
            if (_scrollBy != (int) (scrollScale * dy)) {
                return _scrollBy;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning zero tells RecyclerView that nothing was scrolled.
            return 0;
        }

        return dy;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
