/*
 * Compound tip view that inflates the tip layout into itself and keeps references to its title,
 * jump and next text views and its arrow image.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.R;

public class BeautyTipView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView arrowView;

    private TextView jumpView;

    private TextView nextView;

    private TextView titleView;

    public BeautyTipView(Context context) {
        super(context);
        initViews(context);
    }

    public BeautyTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Passing this as root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, this);

        // These lookups depend on the inflate above having run first.
        titleView = (TextView) findViewById(R.id.tv_tip_title);
        jumpView = (TextView) findViewById(R.id.tv_tip_jump);
        nextView = (TextView) findViewById(R.id.tv_tip_next);
        arrowView = (ImageView) findViewById(R.id.iv_triangle);
    }

    /**
     * Click handling is empty, so clicks delivered here have no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
