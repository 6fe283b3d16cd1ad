/*
 * One Matrix holds the whole zoom and pan. Each gesture changes it with postScale or
 * postTranslate, keepInside then pulls the edges back over the view, and onDraw applies the matrix
 * to the canvas before the drawee draws. onTouchEvent hands every event to the scale detector and
 * then to the gesture detector. Tap positions within the photo come from mapping the fitted image
 * bounds through the same matrix.
 */
package com.quavatro.ingkee.base.ui.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image that can be pinched (between 1 and the maximum scale), dragged while zoomed and
 * double-tapped (1, medium, maximum, back to 1). update(w, h) tells it the loaded image's size.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    /**
     * The size stays -1 until update sets it. Until then getDisplayRect returns null and no photo
     * taps are reported.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped between 1 and maximumScale: 2.5 times a factor of 1.5
                // gives 3.75, which is held at 3.
                float target = Math.max(1f, Math.min(getScale() * detector.getScaleFactor(), maximumScale));
                setScale(target, detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // The scroll distance is the previous position minus the current one, so it is
                    // negated to move the image with the finger.
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Steps up one level per double tap: with the defaults, 1 goes to 1.75, 1.75 to 3,
                // and 3 back to 1.
                float next = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : 1f;
                setScale(next, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = getDisplayRect();
                if (photoTapListener != null && shown != null && shown.contains(e.getX(), e.getY())) {
                    // The position is reported as a fraction of the shown image: with left 0 and
                    // width 1080, a tap at x 540 gives 0.5.
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, (e.getX() - shown.left) / shown.width(), (e.getY() - shown.top) / shown.height());
                }
                // Sent for every confirmed single tap, whether or not it lands inside the photo.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read; the code always scales x and y by the same factor.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around (focusX, focusY); animate is accepted, the change is immediate. */
    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        // Scales relative to the current value: going from 1.75 to 3 posts a factor of about 1.714
        // around the focus point.
        float factor = scale / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        invalidate();
    }

    /** The loaded image's size; the zoom starts over at 1. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        invalidate();
    }

    /** Where the image is drawn now, in view pixels, or null before its size is known. */
    private RectF getDisplayRect() {
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // Fit-centre placement: a 1080x1920 view and a 2000x1000 image give fit 0.54, so the rect
        // is 1080x540 starting 690 from the top, and the matrix then maps it.
        float fit = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        float w = imageWidth * fit;
        float h = imageHeight * fit;
        RectF rect = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Maps the view's own bounds through the matrix and shifts them back so they cover the view:
     * at scale 2 with the left edge at 100, dx is -100. At scale 1 the mapped bounds equal the
     * view, so nothing moves.
     */
    private void keepInside() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the parent may not intercept, so drags pan the image; at scale 1 the
            // parent can take them.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keep the matrix on this view's drawing only.
        int saved = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
