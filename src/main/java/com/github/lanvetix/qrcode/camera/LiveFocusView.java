/*
 * A plain view that, when measured, works out a square 70% of its smaller side and stores two
 * corner points from it, and when drawn fills a rectangle between (0,0) and (100,100) in blue.
 */
package com.github.lanvetix.qrcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class LiveFocusView extends View {

    private final Paint paint = new Paint();
    private final Point rightTop = new Point();
    private final Point leftBottom = new Point();

    public LiveFocusView(Context context) {
        super(context);
        initPaint();
    }

    public LiveFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LiveFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * All three constructors call this, so the paint is set however the view is created or
     * inflated.
     */
    private void initPaint(){
        paint.setColor(Color.BLUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // A 1000x2000 spec gives square 700, leftX 150 and leftY 850; topX is 650, so rightTop
        // becomes (1350, 650).
        final int square = (int)(Math.min(width, height) * 0.7f);
        final int leftX = (width - square) /2;
        final int leftY = leftX + square;
        leftBottom.set(leftX, leftY);

        final int topX = (height - square) / 2;
        final int topY = topX;
        rightTop.set(topY+square, topX);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 100f, 100f, 0f, paint);
    }
}
