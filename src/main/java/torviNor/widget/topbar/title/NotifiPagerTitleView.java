/*
 * A text view whose onDraw paints the dot after the text, driven by a flag that setRedPoint
 * changes before it asks for a redraw.
 */
package torviNor.widget.topbar.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A page title that can show a red dot at its top right corner.
 */
public class NotifiPagerTitleView extends AppCompatTextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redPoint;

    public NotifiPagerTitleView(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
    }

    public void setRedPoint(Boolean show) {
        // A null Boolean counts as hidden.
        redPoint = show != null && show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redPoint) {
            // The radius is 3 dp: at density 2 it is 6 px, and centering the circle 6 px in from
            // the right and top edges makes it touch that corner.
            float radius = 3 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
