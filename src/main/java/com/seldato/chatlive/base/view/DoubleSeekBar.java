/*
 * Draws a horizontal range selector: two draggable handle bitmaps sit over a gradient track, and
 * each handle's pixel position maps to an integer value between minValue and maxValue. onLayout
 * computes the track bounds that every conversion depends on. A touch-down picks a handle. Each
 * move then shifts that handle, recomputes its value, notifies the listener and requests a redraw.
 * onDraw paints the track, both handles and their labels from the shared position fields.
 * setValues works the other way, turning values into positions, and leaves that to onLayout when
 * the track has not been measured yet.
 */
package com.seldato.chatlive.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldato.chatlive.R;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class DoubleSeekBar extends View {

    /**
     * Receives the pair (leftValue, rightValue) after every drag move and after every accepted
     * setValues call, including calls made from code.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int minValue, int maxValue);
    }

    // 当前拖动的滑块：0 无，1 左边的按钮，2 右边的按钮
    private int touchedHandle = 0;

    /**
     * Handle positions as offsets from minValue, e.g. value 35 with minValue 10 gives index 25.
     */
    private int leftIndex;
    private int rightIndex;
    private float lastTouchX;
    /**
     * Left edges of the handle bitmaps in view pixels. At the extremes they sit at trackStartX and
     * trackEndX, which puts the bitmap centre on the visible track ends.
     */
    private float leftX;
    private float rightX;
    /**
     * Top edges used by the touch hit test and the bubble placement. They sit half a track height
     * above the bitmap top that the draw methods use.
     */
    private float leftY;
    private float rightY;
    /**
     * Fallback size in px for an AT_MOST measure spec, set to 100dp by 80dp in the constructor.
     */
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactiveTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float trackHeight;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap middleBitmap;
    /**
     * Range of the handle's left edge: paddingLeft and width minus paddingRight, each shifted left
     * by half a handle width, so distance along this range converts linearly to a value.
     */
    private float trackStartX;
    private float trackEndX;
    private int viewWidth;
    private int viewHeight;

    private OnValueChangedListener onChangedListener;
    /** the minimum allowed value */
    private int minValue;
    /** the maximum allowed value */
    private int maxValue;

    /**
     * Current selected values; the constructor starts them at the full range.
     */
    private int leftValue;
    private int rightValue;
    /**
     * Set on ACTION_DOWN and not reset anywhere in this class, so after any touch the labels are
     * drawn from the display values.
     */
    private boolean touching;
    private float paddingLeft;
    private float paddingRight;

    /**
     * Every place that changes leftValue or rightValue copies the new value here, so these hold
     * the same numbers as the values.
     */
    private int rightDisplayValue;
    private int leftDisplayValue;


    private Paint leftTextPaint, rightTextPaint;
    private int textMargin;

    /**
     * Distance from the handle's left edge to the finger at ACTION_DOWN. Moves subtract it so the
     * handle keeps its grab point instead of jumping its edge under the finger.
     */
    private float leftTouchOffset;
    private float rightTouchOffset;

    private float leftOffset;
    private float rightOffset;

    /**
     * Minimum pixel gap between the two handles, worth three value units; recomputed on every
     * move.
     */
    private float moveStep;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes are converted from dp or sp once here. Both handles are rasterized from the
        // same resource.
        trackHeight = DensityUtils.dpToPx(context,4.5f);
        leftBitmap = loadBitmap(R.mipmap.filter_handle_round);
        rightBitmap = loadBitmap(R.mipmap.filter_handle_round);
        middleBitmap = loadBitmap(R.mipmap.filter_txt_bg);
        paddingLeft = DensityUtils.dpToPx(context, 25);
        paddingRight = DensityUtils.dpToPx(context, 25);

        trackPaint.setColor(Color.parseColor("#FF7377"));

        inactiveTrackPaint.setColor(getResources().getColor(R.color.color_f3f3f3));

        // Default range 0 to 100 with the handles spanning all of it; the setters below change
        // only the bounds.
        this.minValue = 0;
        this.maxValue = 100;

        leftValue = minValue;
        rightValue = maxValue;
        rightDisplayValue = rightValue;
        leftDisplayValue = leftValue;

        defaultWidth = DensityUtils.dpToPx(context, 100);
        defaultHeight = DensityUtils.dpToPx(context, 80);

        textMargin = DensityUtils.dpToPx(context,10);

        leftTextPaint = new Paint();
        leftTextPaint.setTextAlign(Paint.Align.CENTER);
        leftTextPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        leftTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        leftTextPaint.setTextSize(DensityUtils.spToPx(context,14));

        rightTextPaint = new Paint();
        rightTextPaint.setTextAlign(Paint.Align.CENTER);
        rightTextPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        rightTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rightTextPaint.setTextSize(DensityUtils.spToPx(context,14));

        // The software layer lets the BlurMaskFilter used while a handle is dragged take effect,
        // since hardware acceleration does not support mask filters on older platform versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap. createBitmap rejects
     * non-positive sizes, so the drawable must report a positive intrinsic width and height.
     */
    private Bitmap loadBitmap(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        Canvas canvas = new Canvas();
        Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return b;
    }

    /**
     * Clamps negatives to 0 and stores the bound without recomputing the current values or handle
     * positions. The new range takes effect on the next setValues call or drag.
     */
    public void setMaxValue(int maxValue) {
        if (maxValue < 0) {
            maxValue = 0;
        }
        this.maxValue = maxValue;
    }

    /**
     * Same clamping as setMaxValue; the current values and handle positions are left as they are.
     */
    public void setMinValue(int minValue) {
        if (minValue < 0) {
            minValue = 0;
        }
        this.minValue = minValue;
    }

    /**
     * 数据状态发生变化的时候，调用此方法回调
     * @param onChangedListener
     */
    public void setOnChanged(OnValueChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full view width, so the track colour at a point depends on its x
        // position, not on where the handles are.
        float y = h / 2f;

        LinearGradient rightGradient = new LinearGradient(0, y, w, y, Color.parseColor("#FF7377"), Color.parseColor("#FF4B96"), Shader.TileMode.CLAMP);
        trackPaint.setShader(rightGradient);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True only when a handle was hit or moved, so the view keeps the gesture instead of
        // falling back to the default View handling.
        boolean canInterceptParentTouchEvent = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断是否点击到滑动推按钮
                if (onTouchDown(event)) {
                    canInterceptParentTouchEvent = true;
                    postInvalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (handleMove(event)) {
                    canInterceptParentTouchEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing clears the selected handle, so the next draw removes the bubble, the
                // blur and the highlight colour.
                touchedHandle = 0;
                postInvalidate();

                break;
            default:
                break;
        }
        return canInterceptParentTouchEvent || super.onTouchEvent(event);
    }

    private boolean onTouchDown(MotionEvent event) {
        float lastX = event.getX();
        float lastY = event.getY();
        touching = true;
        lastTouchX = event.getX();
        // Hit test against each bitmap rectangle with strict bounds, e.g. a 40px handle at leftX
        // 100 accepts x strictly between 100 and 140. The left handle is tested first, so it wins
        // where the two overlap.
        if (lastX < leftX + leftBitmap.getWidth() && lastX > leftX && lastY > leftY && lastY < leftY + leftBitmap.getHeight()) {
            touchedHandle = 1;
            leftTouchOffset = event.getX() - leftX;
            return true;
        } else if (lastX < rightX + rightBitmap.getWidth() && lastX > rightX && lastY > rightY && lastY < rightY + rightBitmap.getHeight()) {
            rightTouchOffset = event.getX() - rightX;
            touchedHandle = 2;
            return true;
        }
        // With touchedHandle at 0, later moves leave both handles in place.
        touchedHandle = 0;
        return false;
    }

    private boolean handleMove(MotionEvent event) {
        Log.d("DoubleSeekBar", "handleMoveEvent: start");
        float changeX = event.getX();
        // Three value units in pixels: with a range of 100 and a 600px track, moveStep is 0.03 ×
        // 600 = 18px.
        moveStep = (1f / (float) (maxValue - minValue)) * 3 * (trackEndX - trackStartX);

        if (touchedHandle == 1) {
            float left = (event.getX() - leftTouchOffset);
            // A move is applied only if the left handle stays past the track start and at least
            // moveStep left of the right handle. Otherwise the handle stays put, but its value is
            // still recomputed and reported.
            if (left < (rightX - moveStep) && left > trackStartX) {
                leftX = left;
            }
            calculateLeftValue(leftX, rightX);
        } else if (touchedHandle == 2) {
            valueSetInternally = false;
            float touchX = event.getX();
            // The resulting rightX must exceed leftX by more than moveStep, and may pass trackEndX
            // by up to 4dp.
            if (touchX > leftX + moveStep + rightTouchOffset && touchX <= trackEndX + rightTouchOffset + DensityUtils.dpToPx(getContext(), 4)) {
                rightX = touchX - rightTouchOffset;
            }
            calculateRightValue(leftX, rightX);
        }

        Log.d("pengpeng", "handleMoveEvent: left = " + leftX + " right = " + rightX);
        // Fires on every move event, even when the position was rejected and the values did not
        // change.
        if (onChangedListener != null) {
            onChangedListener.onValueChanged(leftValue, rightValue);
        }
        Log.d("DoubleSeekBar", "handleMoveEvent: start leftValue = " + leftValue + " rightValue = " + rightValue);
        postInvalidate();
        lastTouchX = changeX;
        return true;
    }

    private void calculateLeftValue(float left, float right) {
        leftOffset = left - trackStartX;
        // Linear mapping truncated toward zero: a 300px offset on a 600px track with range 100
        // gives index 50, and 305px gives 50.83, stored as 50.
        leftIndex = (int) (leftOffset / (trackEndX - trackStartX) * (maxValue - minValue));
        leftValue = minValue + leftIndex;

        leftDisplayValue = leftValue;
    }

    private void calculateRightValue(float left, float right) {
        rightOffset = right - trackStartX;
        rightIndex = (int) (rightOffset / (trackEndX - trackStartX) * (maxValue - minValue));
        rightValue = minValue + rightIndex;

        rightDisplayValue = rightValue;
    }

    boolean valueSetInternally;

    private boolean positionsPending;

    public void setValues(final int left, final int right) {
        // Values outside the current bounds return early, without notifying the listener or
        // redrawing.
        if (left < minValue | right > maxValue) {
            return;
        }
        valueSetInternally = true;
        leftValue = left;
        leftDisplayValue = leftValue;

        rightValue = right;
        rightDisplayValue = rightValue;

        leftIndex = left - minValue;
        rightIndex = right - minValue;

        // These depend on the track bounds set in onLayout. Before the first layout both bounds
        // are 0, so positionsPending has onLayout place the handles from the indexes.
        leftOffset = leftIndex / (float) (maxValue - minValue) * (trackEndX - trackStartX);
        rightOffset = rightIndex / (float) (maxValue - minValue) * (trackEndX - trackStartX);

        // Example: bounds 0 to 100, left 20, right 80 and a track from 10 to 610px give leftX 10 +
        // 0.2 × 600 = 130 and rightX 10 + 0.8 × 600 = 490.
        leftX = trackStartX + leftOffset;
        rightX = trackStartX + rightOffset;
        positionsPending = trackEndX <= trackStartX;

        // Values set from code reach the listener the same way drag results do.
        if (onChangedListener != null) {
            onChangedListener.onValueChanged(leftValue, rightValue);
        }
        Log.d("DoubleSeekBar", "caculateTwoButton: start leftValue = " + leftValue + " rightValue = " + rightValue);
        postInvalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("DoubleSeekBar", "onLayout: ");
        // The track bounds depend on the measured width, so they are computed here before any
        // conversion between positions and values.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // 设置自己的布局，布局方向左右两端滑动，布局中间显示文字以及自定义的bitmap
        trackStartX = 0f + paddingLeft - leftBitmap.getWidth() / 2f;

        // A zero edge means no position has been set yet, so the left handle starts at the track
        // start; the right handle is placed at the track end the same way below.
        if(leftX == 0) {
            leftX = trackStartX;
        }

        leftY = (viewHeight / 2f - trackHeight / 2f - leftBitmap.getHeight() / 2f);


        trackEndX = viewWidth - paddingRight - rightBitmap.getWidth() / 2f;

        if (rightX == 0) {
            rightX = trackEndX;
        }

        // Applies values that setValues received before the track had a size, using the same
        // mapping setValues uses.
        if (positionsPending) {
            positionsPending = false;
            leftX = trackStartX + leftIndex / (float) (maxValue - minValue) * (trackEndX - trackStartX);
            rightX = trackStartX + rightIndex / (float) (maxValue - minValue) * (trackEndX - trackStartX);
        }

        rightY = (viewHeight / 2f - trackHeight / 2f - rightBitmap.getHeight() / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.d("DoubleSeekBar", "onDraw: getWidth = " + viewWidth);

        // The track is painted first so the handles and labels land on top of it.
        drawTrack(canvas);
        drawLeftThumb(canvas);
        drawRightThumb(canvas);
    }

    private void drawTrack(Canvas canvas) {
        trackPaint.setAntiAlias(true);

        // 绘制左端
        float startX = 0f + paddingLeft;
        float endX = viewWidth - paddingRight;
        // The whole track is first painted in the gradient: a bar with round caps of radius
        // trackHeight / 2, centred on the padding edges.
        canvas.drawCircle(startX, viewHeight / 2, trackHeight / 2, trackPaint);

        // 绘制右端
        canvas.drawCircle(endX, viewHeight / 2, trackHeight / 2, trackPaint);

        // 绘制中间
        RectF rectF = new RectF(startX, viewHeight / 2 - trackHeight / 2, endX, viewHeight / 2 + trackHeight / 2);
        canvas.drawRect(rectF, trackPaint);

        // Handle centres, e.g. a 40px handle at leftX 130 is centred at 150. The track outside the
        // two centres is then overpainted in the inactive colour, leaving the gradient only
        // between the handles.
        int cLeft = (int) (leftX + leftBitmap.getWidth() / 2);
        int cRight = (int) (rightX + rightBitmap.getWidth() / 2);

        // 绘制中间进度条，为灰色
        if (cLeft > startX) {
            canvas.drawCircle(startX, viewHeight / 2, trackHeight / 2, inactiveTrackPaint);
            rectF = new RectF(startX, viewHeight / 2 - trackHeight / 2, cLeft, viewHeight / 2 + trackHeight / 2);
            canvas.drawRect(rectF, inactiveTrackPaint);
        }

        if (cRight < endX) {
            canvas.drawCircle(endX, viewHeight / 2, trackHeight / 2, inactiveTrackPaint);
            rectF = new RectF(cRight, viewHeight / 2 - trackHeight / 2, endX, viewHeight / 2 + trackHeight / 2);
            canvas.drawRect(rectF, inactiveTrackPaint);
        }
    }

    private void drawLeftThumb(Canvas canvas) {
        //减去滑块本身
        float left = ((float)viewHeight - leftBitmap.getHeight()) / 2;
        // The label baseline sits above the vertical centre by half of 14dp plus 15dp. For a
        // 240px-tall view at density 2 that is (240 − 28) / 2 − 30 = 76px.
        float leftTextY = ((float)viewHeight - DensityUtils.dpToPx(AppContext.getContext(), 14))//减去文字大小
                / 2
                - DensityUtils.dpToPx(AppContext.getContext(), 15);//减去滑块与文字的间距
        leftTextPaint.setColor(Color.parseColor("#333333"));

        // While this handle is dragged, it gets an inner blur and a bubble bitmap 30dp above
        // leftY. Its label is raised by another 10dp and drawn in the highlight colour.
        if (touchedHandle == 1) {
            bitmapPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER));
            // Shifting by half the width difference centres the bubble on the handle: a 100px
            // bubble over a 40px handle starts 30px to its left.
            float bubbleOffset = middleBitmap.getWidth()/2f - leftBitmap.getWidth()/2f;
            canvas.drawBitmap(middleBitmap, leftX - bubbleOffset, leftY - DensityUtils.dpToPx(AppContext.getContext(), 30), bitmapPaint);

            canvas.drawBitmap(leftBitmap, leftX, left, bitmapPaint);
            leftTextY -= DensityUtils.dpToPx(AppContext.getContext(),10);
            leftTextPaint.setColor(Color.parseColor("#FF506D"));
        } else {
            bitmapPaint.setMaskFilter(null);
            canvas.drawBitmap(leftBitmap, leftX, left, bitmapPaint);
        }

        // Before the first touch the label shows leftValue; after it, leftDisplayValue, which
        // holds the same number.
        if(!touching) {
            drawLeftValue(canvas, leftTextY);
        } else {
            drawLeftValue(canvas, leftTextY, leftDisplayValue);
        }
    }


    /**
     * A value of -1 selects this.leftValue instead. The centred label's x is the handle's left
     * edge plus 18dp plus half of 14sp.
     */
    private void drawLeftValue(Canvas canvas, float y, int value) {
        int leftValue = this.leftValue;
        int endX = (int) leftX;

        // Bitmap 宽度
        int bitmapWidth = leftBitmap.getWidth();
        int textWidth = DensityUtils.spToPx(AppContext.getContext(), 14);
        // 文字居中显示
        canvas.drawText(value == -1 ? (leftValue+"") : (value+""),
                endX + DensityUtils.dpToPx(AppContext.getContext(), 18)+textWidth / 2f, y, leftTextPaint);
    }

    private void drawLeftValue(Canvas canvas, float y) {
        drawLeftValue(canvas, y, -1);
    }




    private void drawRightThumb(Canvas canvas) {
        //减去滑块本身
        float top = ((float) viewHeight - rightBitmap.getHeight()) / 2;

        float rightTextY = ((float)viewHeight - DensityUtils.dpToPx(AppContext.getContext(), 14))//减去文字大小
                / 2
                - DensityUtils.dpToPx(AppContext.getContext(), 15);//减去滑块与文字的间距
        rightTextPaint.setColor(Color.parseColor("#333333"));

        Log.d("DoubleSeekBar", "drawLeftIcon: getWidht = " + viewWidth + " indexRightX= " + rightX + " indexRightY = " + rightY);

        if (touchedHandle == 2) {
            bitmapPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER));
            // The offset is computed from the left bitmap's width, which matches the right handle
            // because both come from the same resource.
            float bubbleOffset = middleBitmap.getWidth()/2f - leftBitmap.getWidth()/2f;
            canvas.drawBitmap(middleBitmap, rightX - bubbleOffset, rightY - DensityUtils.dpToPx(AppContext.getContext(), 30), bitmapPaint);

            canvas.drawBitmap(rightBitmap, rightX, top, bitmapPaint);
            rightTextY -= DensityUtils.dpToPx(AppContext.getContext(),10);
            rightTextPaint.setColor(Color.parseColor("#FF506D"));
        } else {
            bitmapPaint.setMaskFilter(null);
            canvas.drawBitmap(rightBitmap, rightX, top, bitmapPaint);
        }

        if(!touching) {
            drawRightValue(canvas, rightTextY);
        } else {
            drawRightValue(canvas, rightTextY, rightDisplayValue);
        }
    }

    /**
     * At the upper bound the label gets a "+" suffix, e.g. "100+" when maxValue is 100; other
     * values are shown plain.
     */
    private void drawRightValue(Canvas canvas, float y, int value) {
        int rightValue = this.rightValue;
        int endX = (int) rightX;

        int bitmapWidth = rightBitmap.getWidth();
        int textWidth = DensityUtils.spToPx(AppContext.getContext(), 14);
        // 文字居中显示
        canvas.drawText(value == -1 ? (rightValue == maxValue ? (rightValue + "+"): (rightValue + "")) : (value == maxValue ? (value+"+"): (value+"")),
                endX + DensityUtils.dpToPx(AppContext.getContext(), 18)+textWidth / 2f, y, rightTextPaint);
    }

    private void drawRightValue(Canvas canvas, float y) {
        drawRightValue(canvas, y, -1);
    }



    // 保存滑块位置
    public void saveState() {
        // Stores the handle pixel positions truncated to whole pixels rather than the values, so
        // what is saved depends on the view width at save time.
        UpdatePreferences.getInstance().putLong("KEY_STORE_INDEX_LEFT", (long) leftX);
        UpdatePreferences.getInstance().putLong("KEY_STORE_INDEX_RIGHT", (long) rightX);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When neither dimension is AT_MOST, the size from super.onMeasure stands. Otherwise each
        // AT_MOST dimension takes its default and the other takes its spec size, e.g. AT_MOST
        // width with an exact 200px height measures defaultWidth × 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        }
    }
}
