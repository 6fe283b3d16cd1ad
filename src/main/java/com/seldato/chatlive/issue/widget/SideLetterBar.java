/*
 * Draws the letters A to Z as a vertical strip and turns a touch position into a letter. Touch
 * handling updates selectedIndex and touching, then calls invalidate so onDraw repaints the
 * selected letter in a deeper gray. The listener hears each newly entered letter, and the optional
 * overlay TextView shows it until the finger lifts. Each overridden method first defers to a
 * Robust patch when one is supported.
 */
package com.seldato.chatlive.issue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 字母索引
 */
public class SideLetterBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed 26 entries; slot i of the strip maps to letters[i] in both drawing and hit testing.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * While this is null, touches never change the selection or the overlay, though touching is
     * still set.
     */
    private OnLetterChangedListener listener;
    private TextView overlayView;
    /**
     * -1 means no letter is highlighted; ACTION_UP resets it, so pressing the same letter again
     * notifies the listener anew.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * True from ACTION_DOWN until ACTION_UP.
     */
    private boolean touching = false;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; when set, it shows the current letter during a touch and is hidden on ACTION_UP.
     */
    public void setOverlay(TextView overlayView2) {
        this.overlayView = overlayView2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3903, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if (this.touching) {
            canvas.drawColor(0);
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division gives equal slots; e.g. a height of 520 gives 20 px each, and any
        // remainder stays blank at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            this.paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            this.paint.setColor(getResources().getColor(R.color.cp_gray));
            this.paint.setAntiAlias(true);
            if (i == this.selectedIndex) {
                this.paint.setColor(getResources().getColor(R.color.cp_gray_deep));
            }
            // Text is centered horizontally, and its baseline sits at the bottom of slot i, so
            // with 20 px slots "C" (i = 2) has its baseline at y = 60.
            canvas.drawText(letters[i], (width / 2) - (this.paint.measureText(letters[i]) / 2.0f), (float) ((i * singleHeight) + singleHeight), this.paint);
            // The reset clears size, color and anti-aliasing, which is why all three are set again
            // at the top of each pass.
            this.paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3904, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = this.selectedIndex;
        OnLetterChangedListener letterListener = this.listener;
        // Maps touch y proportionally onto the 26 slots; e.g. y = 130 in a 520 px view gives 6.5,
        // truncated to 6, which is "G". Results outside 0 to 25 are filtered in each case below.
        int selected = (int) ((y / ((float) getHeight())) * ((float) letters.length));
        switch (action) {
            // The selection and overlay change only when a listener is set and the index differs
            // from the current one.
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                if (!(oldSelected == selected || letterListener == null || selected < 0 || selected >= letters.length)) {
                    letterListener.onLetterChanged(letters[selected]);
                    this.selectedIndex = selected;
                    invalidate();
                    if (this.overlayView != null) {
                        this.overlayView.setVisibility(View.VISIBLE);
                        this.overlayView.setText(letters[selected]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                this.selectedIndex = -1;
                invalidate();
                if (this.overlayView != null) {
                    // GONE hides the overlay and frees its space; VISIBLE above shows it.
                    this.overlayView.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging into a new slot notifies once for that letter; moving within one slot
                // does nothing.
                if (!(oldSelected == selected || letterListener == null || selected < 0 || selected >= letters.length)) {
                    letterListener.onLetterChanged(letters[selected]);
                    this.selectedIndex = selected;
                    invalidate();
                    if (this.overlayView != null) {
                        this.overlayView.setVisibility(View.VISIBLE);
                        this.overlayView.setText(letters[selected]);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view as the gesture's target, so later MOVE
        // and UP events keep arriving here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3905, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.listener = onLetterChangedListener;
    }
}
