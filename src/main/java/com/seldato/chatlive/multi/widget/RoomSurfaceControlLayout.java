/*
 * Hosts a video TextureView, sizes and positions it to match the video's aspect ratio, and clips
 * its own drawing to a rounded rectangle. setDisplayInfo stores the target size, the video size
 * and a display mode, then requests layout. On each layout the clip path is rebuilt, and if the
 * first child is a TextureView the code runs these checks in order: it drops out on any zero size,
 * reports the current size if the ratio already fits, and otherwise computes a new size, applies
 * it as layout params and positions the view. The final size and offset go to the optional
 * OnLayoutCompleteListener.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomSurfaceControlLayout extends FrameLayout {

    /**
     * Redirect that every PatchProxy check here consults; a loaded Robust patch runs in place of
     * the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "RoomSurfaceControlLayout";
    private OnLayoutCompleteListener onLayoutCompleteListener;

    /**
     * Receives the video view's final width and height, its offset from this layout's top-left
     * corner (zero or negative when the video overflows), and the source video height.
     */
    public interface OnLayoutCompleteListener {
        public void onLayoutComplete(int contentViewWidth, int contentViewHeight,
                                     int offsetX, int offsetY, int videoHeight);
    }

    /**
     * Optional override for the video view size: it returns {width, height} in pixels, or null to
     * fall back to the built-in ratio rule.
     */
    public interface SizeCalculator {
        int[] calculateSize(int videoWidth, int videoHeight);
    }

    private int mVideoHeight;
    private int mVideoWidth;

    /**
     * The target size passed to setDisplayInfo, which computeLayoutSize then overwrites with the
     * computed video view size. A later layout pass therefore starts from the computed size unless
     * setDisplayInfo runs again.
     */
    protected float mPlayerParentWidth;
    protected float mPlayerParentHeight;

    private Path clipPath;
    /**
     * Display mode: 1 centres horizontally and aligns to the top, 2 aligns the right and bottom
     * edges, 3 places at the top-left and skips the tall-video fill rule, and any other value
     * centres on both axes.
     */
    private int showType;
    private RectF contentRect = new RectF();
    /**
     * Corner radius in pixels; 0 turns off clipping in draw.
     */
    private int roundLayoutRadius = 0;

    private SizeCalculator sizeCalculator;

    public RoomSurfaceControlLayout(Context context) {
        super(context);
        initView();
    }

    public RoomSurfaceControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener listener) {
        this.onLayoutCompleteListener = listener;
    }

    public void setSizeCalculator(SizeCalculator calculator) {
        sizeCalculator = calculator;
    }

    private String getObjectString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4643, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.hashCode() + " ";
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4644, new Class[0], Void.class).isSupported) {
            return;
        }
        // ViewGroups skip draw() by default, and draw() has to run for the rounded clip to be
        // applied.
        setWillNotDraw(false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 4645, new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // The clip path is rebuilt only here, from the measured size and the current radius, so
        // changing either one needs a new layout pass.
        contentRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath = new Path();
        clipPath.addRoundRect(contentRect, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);

        if (getChildCount() >= 1) { // 只处理有一个顶层view的情况
            View topView = getChildAt(0);
            if (topView instanceof TextureView) {
                adjustVideoView((TextureView) topView);
            }
        }
    }

    public void setParentSize(int w, int h, int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, 4646, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Mode 0 falls into the default branch of layoutVideoView, which centres the video on both
        // axes.
        setDisplayInfo(0, w, h, videoWidth, videoHeight);
    }

    public void setDisplayInfo(int showType, int w, int h, int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType), new Integer(w), new Integer(h), new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, 4647, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        this.showType = showType;
        mPlayerParentWidth = w;
        mPlayerParentHeight = h;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        // The new values take effect on the next onLayout; nothing is resized straight away.
        requestLayout();
    }

    private void adjustVideoView(TextureView videoView) {
        if (PatchProxy.proxy(new Object[]{videoView}, this, patchRedirect, false, 4648, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        if (isInvalidLayout(videoView)) {
            return;
        }

        // When the ratio already fits and the view is already at video size, no params change: the
        // stored size is reported with zero offsets.
        if (isRatioMatched(videoView, getVideoRatio())) {
            notifyLayoutChanged();
            return;
        }
        // Order matters: the size is computed first, then set as layout params, and
        // layoutVideoView reads the same updated fields to centre or anchor the view.
        computeLayoutSize(getVideoRatio(), videoView);
        applyLayoutParams(videoView);
        layoutVideoView(videoView);
    }

    private boolean isInvalidLayout(TextureView videoView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView}, this, patchRedirect, false, 4649, new Class[]{TextureView.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any zero here would give a zero or infinite ratio or a degenerate layout, so
        // adjustVideoView stops before touching the view.
        return (videoView == null
                || getMeasuredWidth() == 0
                || getMeasuredHeight() == 0
                || mVideoHeight == 0
                || mVideoWidth == 0
                || mPlayerParentWidth == 0
                || mPlayerParentHeight == 0);
    }

    private boolean isRatioMatched(TextureView videoView, float needRatio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView, new Float(needRatio)}, this, patchRedirect, false, 4650, new Class[]{TextureView.class, Float.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Compares height/width ratios within 0.05. For example, a 720x1280 video (1.778) in a
        // 1080x1920 target (1.778) matches only if the TextureView is also measured at exactly
        // 720x1280.
        return Math.abs(needRatio - mPlayerParentHeight / mPlayerParentWidth) < 0.05
                && videoView.getMeasuredWidth() == mVideoWidth
                && videoView.getMeasuredHeight() == mVideoHeight;
    }

    private void computeLayoutSize(float hwRatio, TextureView videoView) {
        if (PatchProxy.proxy(new Object[]{new Float(hwRatio), videoView}, this, patchRedirect, false, 4651, new Class[]{Float.class, TextureView.class}, Void.class).isSupported) {
            return;
        }

        if (sizeCalculator != null) {
            int[] size = sizeCalculator.calculateSize(mVideoWidth, mVideoHeight);
            // The returned array must hold at least two entries; only a null result falls through
            // to the ratio rule.
            if (size != null) {
                mPlayerParentWidth = size[0];
                mPlayerParentHeight = size[1];
                return;
            }
        }

        if (hwRatio == 0) {
            return;
        }

        // By default the video fills the target width. Example: a 1280x720 video (ratio 0.5625) in
        // a 1080-wide target gives 1080x607.5.
        float newHeight = mPlayerParentWidth * hwRatio;
        float newWidth = mPlayerParentWidth;

        boolean ratioBigThanParentLayout_N = hwRatio > 1.6; //如果是长视频，超过较大值
        // Tall videos (ratio above 1.6) that come out shorter than the target are scaled to fill
        // its height instead, so they overflow sideways. Example: a 720x1280 video (ratio 1.778)
        // in a 1080x2340 target first gives height 1920, which is below 2340, so the size becomes
        // 2340 high and 2340/1.778 ≈ 1316 wide.
        if (showType != 3 && ratioBigThanParentLayout_N && newHeight < mPlayerParentHeight) {
            newHeight = mPlayerParentHeight;
            newWidth = mPlayerParentHeight / hwRatio;
        }
        mPlayerParentHeight = newHeight;
        mPlayerParentWidth = newWidth;
    }

    private void applyLayoutParams(TextureView videoView) {
        if (PatchProxy.proxy(new Object[]{videoView}, this, patchRedirect, false, 4652, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        // Float sizes are truncated to whole pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) mPlayerParentWidth, (int) mPlayerParentHeight);
        videoView.setLayoutParams(lp);
    }

    public void layoutVideoView(TextureView videoView) {
        if (PatchProxy.proxy(new Object[]{videoView}, this, patchRedirect, false, 4653, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        // Half the overflow past this layout's measured size. Example: a 1316-wide video in a
        // 1080-wide layout gives moveLeft = 118, so the centred view is laid out from -118 to
        // 1198.
        int moveLeft = (int) ((mPlayerParentWidth - getMeasuredWidth()) / 2);
        int moveTop = (int) ((mPlayerParentHeight - getMeasuredHeight()) / 2);

        if (showType == 3) {
            videoView.layout(0, 0, (int) mPlayerParentWidth, (int) mPlayerParentHeight);
            notifyLayoutComplete((int) mPlayerParentWidth, (int) mPlayerParentHeight, 0,
                    0, mVideoHeight);
        } else if (showType == 1) {
            videoView.layout(-moveLeft, 0, (int) mPlayerParentWidth - moveLeft, (int) mPlayerParentHeight);
            notifyLayoutComplete((int) mPlayerParentWidth, (int) mPlayerParentHeight, -moveLeft,
                    0, mVideoHeight);
        } else if (showType == 2) {
            // Doubling the shift gives left = -(W - M) and right = M, where W is the video width
            // and M the measured width, so the video's right edge, and likewise its bottom edge,
            // lines up with this layout.
            videoView.layout(-moveLeft * 2, -moveTop * 2, (int) mPlayerParentWidth - moveLeft * 2,
                    (int) mPlayerParentHeight - moveTop * 2);
            notifyLayoutComplete((int) mPlayerParentWidth, (int) mPlayerParentHeight, -moveLeft * 2,
                    -moveTop * 2, mVideoHeight);
        } else {
            videoView.layout(-moveLeft, -moveTop, (int) mPlayerParentWidth - moveLeft,
                    (int) mPlayerParentHeight - moveTop);
            notifyLayoutComplete((int) mPlayerParentWidth, (int) mPlayerParentHeight, -moveLeft,
                    -moveTop, mVideoHeight);
        }
    }

    private void notifyLayoutChanged() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4654, new Class[0], Void.class).isSupported) {
            return;
        }
        // Used on the already-matched path, so the offsets are reported as zero whatever showType
        // says.
        int contentViewWidth = (int) mPlayerParentWidth;
        int contentViewHeight = (int) mPlayerParentHeight;
        int offsetX = 0;
        int offsetY = 0;
        notifyLayoutComplete(contentViewWidth, contentViewHeight, offsetX, offsetY, mVideoHeight);
    }

    @NonNull
    private String getRatioDebugArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4656, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "hwRatio--" + getVideoRatio();
    }

    @NonNull
    private String getShowTypeDebugArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4657, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "--showType--" + showType;
    }

    private float getVideoRatio() {
        // The 1.f forces float division. adjustVideoView calls this only after isInvalidLayout has
        // ruled out a zero video width.
        return mVideoHeight * 1.f / mVideoWidth;
    }

    @NonNull
    private String getVideoWHDebugArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4658, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "--mVideoWidth--" + mVideoWidth + "--mVideoHeight--" + mVideoHeight;
    }

    @NonNull
    private String getSelfWHDebugArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4659, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "--width--" + getMeasuredWidth() + "--height--" + getMeasuredHeight();
    }

    @NonNull
    private String getPlayerParentWHDebugArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4660, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "--mPlayerParentWidth--" + mPlayerParentWidth + "--mPlayerParentHeight--" + mPlayerParentHeight;
    }

    private void notifyLayoutComplete(int contentViewWidth, int contentViewHeight,
                                      int offsetX, int offsetY, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(contentViewWidth), new Integer(contentViewHeight), new Integer(offsetX), new Integer(offsetY), new Integer(videoHeight)}, this, patchRedirect, false, 4661, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete(contentViewWidth, contentViewHeight,
                    offsetX, offsetY, videoHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 4662, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // The clip path exists only after the first onLayout. If clipPath throws, the exception is
        // printed and the content is drawn without clipping.
        if (roundLayoutRadius > 0 && clipPath != null) {
            try {
                canvas.clipPath(clipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 4663, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.setVisibility(visibility);
    }

    public void setRoundLayoutRadius(int radius) {
        if (PatchProxy.proxy(new Object[]{new Integer(radius)}, this, patchRedirect, false, 4664, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        roundLayoutRadius = radius;
        // The clip path is rebuilt only in onLayout, so a new radius needs a layout pass before it
        // shows.
        requestLayout();
    }
}
