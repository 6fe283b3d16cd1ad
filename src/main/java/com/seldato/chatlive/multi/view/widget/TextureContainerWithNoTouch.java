/*
 * Hosts a TextureView as its first child and sizes and offsets it so that video of a given size
 * fills a target area, clips drawing to a rounded rectangle, and never consumes touches itself.
 * setDisplayInfo stores the show type, the target size and the video size, then requests layout.
 * onLayout rebuilds the clip path from the measured size and, when child 0 is a TextureView, runs
 * layoutTextureView. That method stops if any size is zero, and reports the current size at offset
 * zero when the aspect already matches. Otherwise it computes a new size in adjustSize, applies it
 * as layout params, positions the child by show type and reports the result to the
 * LayoutCompleteListener. containerWidth and containerHeight are shared across these steps and are
 * overwritten by adjustSize.
 */
package com.seldato.chatlive.multi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextureContainerWithNoTouch extends FrameLayout {
    /**
     * Static redirect checked by the PatchProxy.proxy guards; when it reports a call as supported,
     * the guarded method returns without running its body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "TextureContainerWithNoTouch";

    private LayoutCompleteListener layoutListener;
    /**
     * Target size for the texture view. It is set by setDisplayInfo and then replaced by
     * adjustSize with the child's final size, so a later layout pass without a new setDisplayInfo
     * starts from the adjusted values.
     */
    private float containerWidth, containerHeight;
    private int videoTopMargin = 0;
    /**
     * showType selects the positioning branch in layoutVideoPosition and decides whether
     * adjustSize may widen the child (never for 3). videoWidth and videoHeight give the ratio
     * height over width.
     */
    private int showType, videoWidth, videoHeight;

    /**
     * Reused on every layout to hold this view's measured bounds for the clip path.
     */
    private RectF rect = new RectF();
    /**
     * Corner radius in pixels; 0 turns clipping off in draw.
     */
    private int roundRadius = 0;

    private Path clipPath;

    public TextureContainerWithNoTouch(Context context) {
        super(context);
        init();
    }

    public TextureContainerWithNoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnLayoutCompleteListener(LayoutCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeRedirect, false, 4470, new Class[]{LayoutCompleteListener.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.debug("setOnLayoutCompleteListener isNull? " + (listener == null));
        this.layoutListener = listener;
    }

    /**
     * Identity hash plus a space, used to tell instances apart in log lines.
     */
    private String getObjectString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4471, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return hashCode() + " ";
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4472, new Class[0], Void.class).isSupported) {
            return;
        }
        // A ViewGroup skips its own drawing by default; turning that off makes draw run, so the
        // rounded clip is applied.
        setWillNotDraw(false);
        IkLogger.debug("init: " + getObjectString());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeRedirect, false, 4473, new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);

        // The clip path is rebuilt on every layout from the measured size and the current radius,
        // so it follows both size changes and radius changes.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        clipPath = new Path();
        clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);

        // Only the first child is managed, and only when it is a TextureView; any other child
        // keeps FrameLayout's own placement.
        if (getChildCount() < 1) {
            return;
        }
        View textureVideoView = getChildAt(0);
        if (!(textureVideoView instanceof TextureView)) {
            return;
        }
        layoutTextureView((TextureView) textureVideoView);
    }

    /**
     * Used only for the vertical offset in layoutVideoPosition, and no layout is requested, so the
     * new value applies on the next layout pass.
     */
    public void setVideoTopMargin(int videoTopMargin) {
        this.videoTopMargin = videoTopMargin;
    }

    /**
     * Hands in the show type, the target size for the texture view and the video size; they take
     * effect on the layout pass this requests.
     */
    public void setDisplayInfo(int showType, int w, int h, int videoWidth, int videoHeight) {
        this.showType = showType;
        containerWidth = w;
        containerHeight = h;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    private void layoutTextureView(TextureView textureVideoView) {
        if (PatchProxy.proxy(new Object[]{textureVideoView}, this, changeRedirect, false, 4476, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        if (isInvalidLayout(textureVideoView)) {
            return;
        }

        // have been stretch the content
        if (isAspectMatched(textureVideoView, getVideoRatio())) {
            notifyLayoutCompleteAtOrigin();
            return;
        }

        /* stretch when:
         *  1. the video ratio is beyond MAGIC_RATIO : 1.6.  ( > 1.6 )
         *  2. the stretched height < the container height
         *  3. showType is not 3
         * */
        adjustSize(getVideoRatio(), textureVideoView);
        // Order matters: adjustSize rewrites containerWidth and containerHeight, and both the
        // layout params and the offsets then read those new values.
        applyLayoutParams(textureVideoView);
        layoutVideoPosition(textureVideoView);
    }

    private boolean isInvalidLayout(TextureView textureVideoView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textureVideoView}, this, changeRedirect, false, 4477, new Class[]{TextureView.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Rejects a layout before the first measure or before setDisplayInfo, and keeps the ratio
        // computations from dividing by zero.
        boolean isIllegal = textureVideoView == null
                || getMeasuredWidth() == 0
                || getMeasuredHeight() == 0
                || videoHeight == 0
                || videoWidth == 0
                || containerWidth == 0
                || containerHeight == 0;
        IkLogger.debug("isIllegal? " + isIllegal);
        return isIllegal;
    }

    /**
     * check whether the videoView have been stretched
     *
     * @param realRatio mVideoHeight / mVideoWidth
     */
    private boolean isAspectMatched(TextureView textureVideoView, float realRatio) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textureVideoView, new Float(realRatio)}, this, changeRedirect, false, 4478, new Class[]{TextureView.class, Float.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Counts as matched when the video ratio is within 0.05 of the target's height over width
        // and the child already measures exactly the video size. For example, a 720x1280 video
        // (ratio 1.778) and a 1080x1920 target (1.778) match only if the child measures 720x1280.
        final double tolerance = 0.05;
        return Math.abs(realRatio - containerHeight / containerWidth) < tolerance
                && textureVideoView.getMeasuredWidth() == videoWidth
                && textureVideoView.getMeasuredHeight() == videoHeight;
    }

    // stretch the content
    private void adjustSize(float realRatio, TextureView player) {
        // A zero ratio would give a zero-height target, so the sizes are left as they are.
        if (realRatio == 0) {
            return;
        }
        // By default the target width is kept and the height is derived from the video ratio. For
        // example, with a 1080 wide target and a 720x1280 video, the height is 1.778 * 1080 =
        // 1920.
        float finalContainerHeight = realRatio * containerWidth;
        float finalContainerWidth = containerWidth;

        final double MAGIC_RATIO = 1.6;
        boolean shouldStretch = realRatio > MAGIC_RATIO;
        // Only tall videos (ratio above 1.6) with a show type other than 3 can be widened. When
        // the derived height falls short of the target height, the height is pinned to the target
        // and the width grows to keep the ratio. For example, with a 1080x2340 target and a
        // 720x1280 video, 1920 < 2340, so the size becomes about 1316x2340 and overflows
        // horizontally.
        if (showType != 3 && shouldStretch) {
            if (finalContainerHeight < containerHeight) {
                finalContainerWidth = containerHeight / realRatio;
                finalContainerHeight = containerHeight;
            }
        }

        // From here on these fields hold the child's final size, not the size passed to
        // setDisplayInfo.
        containerWidth = finalContainerWidth;
        containerHeight = finalContainerHeight;
    }

    private void applyLayoutParams(TextureView player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeRedirect, false, 4479, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        // The float sizes are truncated to whole pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) containerWidth, (int) containerHeight);
        player.setLayoutParams(layoutParams);
    }

    private void layoutVideoPosition(TextureView player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeRedirect, false, 4480, new Class[]{TextureView.class}, Void.class).isSupported) {
            return;
        }
        // Each offset is half the child's excess over this view's measured size, and moveY also
        // adds videoTopMargin. For example, a child 1316 wide in a 1080 wide view gives moveX =
        // 118, so its left edge sits at -118 and the overflow is split evenly.
        final int moveX = (int) ((containerWidth - getMeasuredWidth()) / 2f);
        final int moveY = (int) ((containerHeight - getMeasuredHeight()) / 2f) + videoTopMargin;
        // Type 3 places the child at the origin. Type 1 centres it horizontally only. Type 2
        // doubles both offsets, which lines its right edge up with this view's right edge and its
        // bottom with this view's bottom less twice videoTopMargin. Any other type centres the
        // child both ways and lifts it by videoTopMargin.
        if (showType == 3) {
            player.layout(0, 0, (int) containerWidth, (int) containerHeight);
            notifyLayoutComplete((int) containerWidth, (int) containerHeight, 0, 0, videoHeight);
        } else if (showType == 1) {
            player.layout(-moveX, 0, (int) containerWidth - moveX, (int) containerHeight);
            notifyLayoutComplete((int) containerWidth, (int) containerHeight, -moveX, 0, videoHeight);
        } else if (showType == 2) {
            player.layout(-moveX * 2, -moveY * 2, (int) containerWidth - moveX * 2, (int) containerHeight - moveY * 2);
            notifyLayoutComplete((int) containerWidth, (int) containerHeight, -moveX * 2, -moveY * 2, videoHeight);
        } else {
            player.layout(-moveX, -moveY, (int) containerWidth - moveX, (int) containerHeight - moveY);
            notifyLayoutComplete((int) containerWidth, (int) containerHeight, -moveX, -moveY, videoHeight);
        }
    }

    /**
     * call back this when reusing the origin layout
     */
    private void notifyLayoutCompleteAtOrigin() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4481, new Class[0], Void.class).isSupported) {
            return;
        }
        // Reports the current target size at offset zero without moving the child.
        notifyLayoutComplete((int) containerWidth, (int) containerHeight, 0, 0, videoHeight);
    }

    @NonNull
    private String getRatioDebugArgs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4484, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "hwRatio--" + getVideoRatio();
    }

    @NonNull
    private String getShowTypeDebugArgs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4485, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "--showType--" + showType;
    }

    private float getVideoRatio() {
        // Float division of height by width; for example, 720x1280 gives about 1.778. Callers run
        // after isInvalidLayout has rejected zero sizes.
        return (float) videoHeight / videoWidth;
    }

    @NonNull
    private String getVideoWHDebugArgs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4486, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "--mVideoWidth--" + videoWidth + "--mVideoHeight--" + videoHeight;
    }

    @NonNull
    private String getSelfWHDebugArgs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4487, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "--width--" + getMeasuredWidth() + "--height--" + getMeasuredHeight();
    }

    @NonNull
    private String getPlayerParentWHDebugArgs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4488, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "--mPlayerParentWidth--" + containerWidth + "--mPlayerParentHeight--" + containerHeight;
    }

    /**
     * The listener may be null, in which case only the log line is written.
     */
    private void notifyLayoutComplete(final int playerWidth, final int playerHeight, final int offsetLeft, final int offsetTop, final int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerWidth), new Integer(playerHeight), new Integer(offsetLeft), new Integer(offsetTop), new Integer(videoHeight)}, this, changeRedirect, false, 4489, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.debug(getObjectString() + ": onLayoutComplete: " + offsetLeft + " " + offsetTop + "listener isNull?: " + (this.layoutListener == null));
        if (this.layoutListener != null) {
            this.layoutListener.onLayoutComplete(playerWidth, playerHeight, offsetLeft, offsetTop, videoHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeRedirect, false, 4490, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // Clips only when a radius is set and onLayout has built the path. Clipping before
        // super.draw confines the background, the children and the texture content to the rounded
        // rectangle. An exception from clipPath is printed, and drawing continues unclipped.
        if (roundRadius > 0 && clipPath != null) {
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
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeRedirect, false, 4491, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.setVisibility(visibility);
    }

    /**
     * The radius takes effect on the next layout, where the clip path is rebuilt, which is why
     * layout is requested here.
     */
    public void setRoundLayoutRadius(int roundRadius) {
        if (PatchProxy.proxy(new Object[]{new Integer(roundRadius)}, this, changeRedirect, false, 4492, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.roundRadius = roundRadius;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always returns false, so this container never consumes a touch itself and the event goes
        // back to its parent.
        return false;
    }

    @NonNull
    private String getMethodTag() {
        return "initPlayer:" + "---> ";
    }

    /**
     * Receives the child's final size, its left and top offset inside this view, and the video
     * height, after each layout that passes the size checks.
     */
    public interface LayoutCompleteListener {
        void onLayoutComplete(int playerWidth, int playerHeight, int offsetLeft, int offsetTop, int videoHeight);
    }
}
