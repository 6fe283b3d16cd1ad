/*
 * Draws a square countdown dial made of a filled disc, a full ring, a progress arc that grows
 * clockwise from the top, and the remaining time as centred text. startAnimation drives a linear
 * ValueAnimator from 0 up to the countdown length in milliseconds. Each update stores the value in
 * elapsedTime and invalidates the view, and onDraw derives both the arc angle and the shown
 * seconds from elapsedTime and totalTime. When the animated value reaches the countdown length,
 * the FinishListener is told. Colours, ring width and text size come from the TimerCircle
 * styleable attributes, which the constructor reads once.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimerCircle extends View {
    /**
     * Static redirect slot that the PatchProxy.proxy guards at the top of the methods below pass
     * on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int fillColor; // 圆形内部填充颜色
    private int ringColor; //圆环颜色
    private int strokeWidth; //圆环宽度
    private int textColor; //字体颜色
    private int textSize; //字体大小
    private int progressColor; //当前进度条颜色

    private Paint ringPaint; //圆环画笔
    private Paint fillPaint; //圆环内部填充画笔
    private Paint textPaint; //字体画笔
    private float sweepAngle; //当前进度的角度

    private ValueAnimator animator; //属性动画
    private float duration; // 总时间
    /**
     * Milliseconds of the countdown already animated. The animator listener writes it and both
     * drawing steps read it. It starts at 0, so the first draw shows an empty arc and the full
     * time.
     */
    private int elapsedTime;  //已被消耗的时间
    /**
     * Countdown length in milliseconds, 10 s until startAnimation replaces it. It divides the arc
     * angle and the remaining time, so it must not be zero.
     */
    private int totalTime = 10 * 1000;  //倒计时总长值
    private int remainingSeconds;  //剩余秒数
    private FinishListener finishListener;

    public TimerCircle(Context context) {
        this(context, null);
    }

    public TimerCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the TimerCircle styleable array, so these
        // indices must follow the declared attribute order. Missing attributes fall back to the
        // defaults given here, and dimensions come back in pixels.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TimerCircle);
        fillColor = attributes.getColor(0, Color.BLUE);
        ringColor = attributes.getInteger(3, 0);
        strokeWidth = (int) attributes.getDimension(6, 10);
        textColor = attributes.getColor(2, Color.RED);
        textSize = (int) attributes.getDimension(5, 10);
        progressColor = attributes.getColor(2, Color.RED);
        attributes.recycle();

        // The paints copy the colours just read, so they are built only after the attributes are
        // parsed.
        initPaints();
    }

    /**
     * 初始化画笔工具
     */
    private void initPaints() {
        // When the PatchProxy call reports the invocation as supported, the redirect has handled
        // it and the body below is skipped. The same guard opens the other methods.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11011, new Class[0], Void.class).isSupported) {
            return;
        }
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
    }

    /**
     * 尺寸限制
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 11012, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // The measure-spec modes are ignored, and the view becomes a square whose side is the
        // smallest of the offered width, the offered height and the screen size. For example,
        // specs of 300 by 500 on a 1080 by 1920 screen give 300 by 300.
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;

        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        int tempWidth = Math.min(widthVal, deviceWidth);
        int tempHeight = Math.min(heightVal, deviceHeight);
        int size = Math.min(tempHeight, tempWidth);

        setMeasuredDimension(size, size);
    }

    /**
     * view绘制逻辑
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 11013, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // This relies on the square size from onMeasure: the radius leaves room for the stroke on
        // both sides, and center serves as both x and y. With a 200 px width and a 10 px stroke,
        // the radius is (200-20)/2 = 90 and center is 200-90-10 = 100.
        int radius = (getWidth() - strokeWidth * 2) / 2; //圆的半径
        int center = getWidth() - radius - strokeWidth;  //圆心

        //绘制圆环和文字
        drawRing(canvas, radius, center);
        // The text is drawn after the ring so that it sits on top of the filled disc.
        drawTime(canvas, center);
    }

    private void drawRing(Canvas canvas, int radius, int center) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(radius), new Integer(center)}, this, changeQuickRedirect, false, 11014, new Class[]{Canvas.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        //绘制圆圈背景
        canvas.drawCircle(center, center, radius, fillPaint);
        //绘制圆环
        ringPaint.setStyle(Paint.Style.STROKE);
        // Style, width and colour are set again on every draw, because the same paint is changed
        // below for the progress arc.
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringColor);
        canvas.drawCircle(center, center, radius, ringPaint);
        //根据进度绘制圆弧
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        // The value is computed in float so that small fractions survive: 2500 ms of 10000 gives
        // 90 degrees.
        sweepAngle = 1f * elapsedTime * 360 / totalTime;
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(progressColor);
        // Starting at -90 degrees puts the arc's origin at the top, and it sweeps clockwise.
        // Passing useCenter false draws only the arc, not a wedge.
        canvas.drawArc(oval, -90, sweepAngle, false, ringPaint);
    }

    /**
     * 开始倒计时动画
     */
    public void startAnimation(int time, final int pong) { // time 执行的时间
        if (PatchProxy.proxy(new Object[]{new Integer(time), new Integer(pong)}, this, changeQuickRedirect, false, 11015, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // pong is the countdown length and time is how long the animation takes, both in
        // milliseconds. If they differ, the displayed seconds run faster or slower than real time.
        totalTime = pong;
        duration = time;
        // A later call cancels the running animator and restarts the same instance with the new
        // duration, so only one update listener is ever attached.
        if (animator != null) {
            animator.cancel();
        } else {
            animator = ValueAnimator.ofInt(0, pong);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10930, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                        return;
                    }
                    // The value arrives boxed as an Integer because the animator was built with
                    // ofInt.
                    elapsedTime = (int) animation.getAnimatedValue();
                    // The last frame of the animation delivers exactly the end value, so this
                    // fires when the countdown completes. The listener must be set by then,
                    // because it is called without a null check.
                    if (elapsedTime == (pong)) {
                        finishListener.onFinish();
                    }
                    // Triggers onDraw so the arc and the text pick up the new elapsedTime.
                    invalidate();
                }
            });
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.setDuration(time);
        animator.start();
    }

    /**
     * 绘制时间文字
     *
     * @param canvas
     * @param center
     */
    private void drawTime(Canvas canvas, int center) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(center)}, this, changeQuickRedirect, false, 11016, new Class[]{Canvas.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        //需要倒计时间剩余的值
        remainingSeconds = (totalTime - elapsedTime) / 1000;
        String text = "";
        // Up to 60 seconds the plain number is shown, so 60 stays "60". From 61 to 599 the minutes
        // are zero-padded, so 125 gives "02:05". From 600 upward the minutes are unpadded, so 605
        // gives "10:05".
        if (remainingSeconds < 10) {
            text = remainingSeconds + "";
        } else if (remainingSeconds >= 10 && remainingSeconds <= 60) {
            text = remainingSeconds + "";
        } else if (remainingSeconds > 60 && remainingSeconds < 600) {
            int fen = remainingSeconds / 60;
            int miao = remainingSeconds % 60;
            if (miao < 10) {
                text = "0" + fen + ":" + "0" + miao;
            } else {
                text = "0" + fen + ":" + miao;
            }
        } else {
            int fen = remainingSeconds / 60;
            int miao = remainingSeconds % 60;
            if (miao < 10) {
                text = fen + ":" + "0" + miao;
            } else {
                text = fen + ":" + miao;
            }
        }
        //绘制时间文字
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0);
        textPaint.clearShadowLayer();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // top is negative and bottom positive relative to the baseline, so half their sum is the
        // baseline's distance from the glyphs' middle. Subtracting it centres the text vertically
        // on center.
        int offset = (fontMetricsInt.bottom + fontMetricsInt.top) / 2;
        canvas.drawText(text, center, center - offset, textPaint);
    }

    public void setFinishListenter(FinishListener finishListenter) {
        this.finishListener = finishListenter;
    }

    /**
     * 倒计时结束要做的事情
     */
    public interface FinishListener {
        /**
         * Called from the animator's update listener on the frame where the animated value equals
         * the countdown length.
         */
        void onFinish();
    }
}
