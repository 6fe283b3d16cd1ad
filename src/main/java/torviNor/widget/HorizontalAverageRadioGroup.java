/*
 * RadioGroup that spreads a fixed number of items evenly across the screen width by giving
 * children margins computed once from styled attributes.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import torviNor.util.DensityUtil;

import com.quavatro.meelivevideo.R;

public class HorizontalAverageRadioGroup extends RadioGroup {
    private int spacing;
    private float sideMargin;
    private float itemWidth;
    private int itemCount;
    private int startMargin;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = typedArray.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        sideMargin = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0f);
        itemWidth = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0f);
        typedArray.recycle();

        int deviceWidth = DensityUtil.getScreenWidth(context);

        // Leftover width split into the gaps between items; for example, if dp2px turns lrMargin
        // 20 into 60 and itemWidth 60 into 180 on a 1080 px screen with itemCount 5, this gives
        // (1080 - 60 - 5 * 180) / 4 = 30 px.
        spacing = (int) (((float) deviceWidth - DensityUtil.dp2px(context, sideMargin) - (float) itemCount * DensityUtil.dp2px(context, itemWidth)) / (itemCount - 1));
        // Half of the side margin goes before the first item.
        startMargin = DensityUtil.dp2px(context, sideMargin) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams layoutParams = (LayoutParams) params;
        // Every child except the one added when itemCount - 1 children already exist gets the gap
        // on its right; the first child also gets the start margin.
        if (getChildCount() != itemCount - 1) layoutParams.rightMargin = spacing;
        if (getChildCount() == 0) layoutParams.leftMargin = startMargin;

        super.addView(child, index, layoutParams);
    }
}
