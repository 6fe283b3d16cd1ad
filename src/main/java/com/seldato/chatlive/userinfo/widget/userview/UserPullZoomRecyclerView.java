/*
 * Hosts a RecyclerView inside PullZoomBaseView so that pulling at the list edge stretches the zoom
 * view and moves this view down, then springs it back when released. The base class calls
 * createPullableView to get the list, canPull to decide whether a drag starts a pull, onPull with
 * the drag distance and onRelease at the end. headerHeight, taken lazily from the zoom view's
 * measured height, is the rest height that both the stretch and the spring-back are measured
 * against. A single RestoreRunnable animates the return over 300 ms by re-posting itself; onPull
 * stops it and cancelRestore removes its pending posts.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.view.okpullzoom.PullZoomBaseView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserPullZoomRecyclerView extends PullZoomBaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero until the zoom view has a positive measured height. After that it is never updated, so
     * later changes to the zoom view's size are ignored.
     */
    private int headerHeight;
    private Interpolator zoomInterpolator;
    /**
     * One reusable animator. Its finished flag is the only thing that tells a queued frame to stop
     * changing the layout.
     */
    private RestoreRunnable restorer;

    public UserPullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public UserPullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8273, new Class[0], Void.class).isSupported) {
            return;
        }
        headerHeight = 0;
        zoomInterpolator = createInterpolator();
        restorer = new RestoreRunnable();
    }

    private Interpolator createInterpolator() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8274, new Class[0],
                Interpolator.class);
        if (result.isSupported) {
            return (Interpolator) result.result;
        }
        // With factor 2 the curve is 1-(1-t)^4: most of the shrink happens early and it slows near
        // the end.
        DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f);
        return interpolator;
    }

    @Override
    public View createPullableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 8275,
                new Class[]{Context.class, AttributeSet.class}, RecyclerView.class);
        if (result.isSupported) {
            return (RecyclerView) result.result;
        }
        RecyclerView scrollView = new RecyclerView(context, attrs);
        scrollView.setId(Integer.MIN_VALUE);
        return scrollView;
    }

    @Override
    public boolean canPull() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8276, new Class[0],
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Pull mode 0 pulls from the top and mode 1 from the bottom; any other mode never starts a
        // pull.
        if (pullMode == 0) {
            return isTopReached();
        } else if (pullMode == 1) {
            return isBottomReached();
        }
        return false;
    }

    @Override
    public int getPullType() {
        return 0;
    }

    /**
     * 下拉的回调方法
     *
     * @param distance
     */
    @Override
    public void onPull(float distance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 8277,
                new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        // 首先停止恢复
        if (restorer != null && !restorer.isFinished()) {
            restorer.markFinished();
        }

        if (zoomView != null) {
            ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
            // The zoom view grows by the absolute distance and this view moves down by the same
            // amount. With headerHeight 600 and distance -120, the height becomes 720 and
            // translationY 120.
            layoutParams.height = (int) (Math.abs(distance) + headerHeight);
            zoomView.setLayoutParams(layoutParams);
            setTranslationY((int) Math.abs(distance));
        }
        // When pulling from the bottom, the list is kept scrolled to its last item as the view
        // stretches; this needs an adapter to be set.
        if (pullMode == 1) {
            ((RecyclerView) pullableView).scrollToPosition(((RecyclerView) pullableView).getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8278, new Class[0], Void.class).isSupported) {
            return;
        }
        // Starts a 300 ms spring-back from whatever height the pull left.
        restorer.start(300);
    }

    // 得到RecyclerView
    public RecyclerView getRecyclerView() {
        // Valid only after the base class has created the pullable view.
        return ((RecyclerView) pullableView);
    }

    // Recycler调用这个方法,传递一个适配器
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 8279,
                new Class[]{RecyclerView.Adapter.class}, Void.class).isSupported) {
            return;
        }
        ((RecyclerView) pullableView).setAdapter(adapter);
    }

    // Recycler调用这个方法,传递一个LayoutManager
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 8280,
                new Class[]{RecyclerView.LayoutManager.class}, Void.class).isSupported) {
            return;
        }
        ((RecyclerView) pullableView).setLayoutManager(layout);
    }

    // 判断布局是否已经顶部
    private boolean isTopReached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8281, new Class[0],
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // An empty or missing adapter counts as not at the top, so an empty list never zooms from
        // the top.
        boolean flag = false;

        if (pullableView != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) pullableView).getAdapter();
            RecyclerView.LayoutManager layout = ((RecyclerView) pullableView).getLayoutManager();
            if (adapter == null || adapter.getItemCount() == 0) {
                // 如果没有Item的时候
                flag = false;
            } else if (layout != null && layout.getItemCount() != 0) {
                // Needs a layout manager that holds items; otherwise the result stays false.
                flag = this.isFirstChildAtTop(layout);
            } else {
                flag = false;
            }

        }

        return flag;
    }

    // 判断是否是顶部的孩子
    private boolean isFirstChildAtTop(RecyclerView.LayoutManager layout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 8282,
                new Class[]{RecyclerView.LayoutManager.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean flag = false;

        // True only when the first laid-out child is adapter position 0 and its top is not above
        // the RecyclerView's own top value, which means the list is fully scrolled up.
        if (layout.getChildCount() > 0 && layout.getChildAt(0) != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getChildAt(0).getLayoutParams();
            if (lp.getViewPosition() == 0) {
                View topView = ((RecyclerView) pullableView).getChildAt(0);
                if (topView != null) {
                    int top = topView.getTop();
                    if (top >= ((RecyclerView) pullableView).getTop()) {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    private boolean isBottomReached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8283, new Class[0],
                Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unlike isTopReached, an empty or missing adapter counts as reached, so bottom pulls work
        // on an empty list.
        boolean bBottomReached = false;

        if (pullableView != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) pullableView).getAdapter();
            RecyclerView.LayoutManager layout = ((RecyclerView) pullableView).getLayoutManager();
            if (adapter == null || adapter.getItemCount() == 0) {
                // 如果没有Item的时候
                bBottomReached = true;
            } else if (layout != null && layout.getItemCount() != 0) {
                bBottomReached = this.isLastChildAtBottom(layout);
            } else {
                bBottomReached = false;
            }

        }
        return bBottomReached;
    }

    // 判断是否是底部的孩子
    private boolean isLastChildAtBottom(RecyclerView.LayoutManager layout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 8284,
                new Class[]{RecyclerView.LayoutManager.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean flag = false;
        // Looks at the last laid-out child, which must be the adapter's last position to count.
        int index = layout.getChildCount() - 1;
        if (index < layout.getChildCount() &&
            layout.getChildAt(index) != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getChildAt(index).getLayoutParams();
            if (lp.getViewPosition() == layout.getItemCount() - 1) {
                View topView = ((RecyclerView) pullableView).getChildAt(index);
                if (topView != null) {
                    int bottom = topView.getBottom();
                    // Besides answering the question, this also fills in headerHeight if onLayout
                    // has not yet done so.
                    if (zoomView != null && headerHeight <= 0) {
                        headerHeight = zoomView.getMeasuredHeight();
                    }

                    // Reached when the last item's bottom is not below the RecyclerView's own
                    // bottom value.
                    if (bottom <= ((RecyclerView) pullableView).getBottom()) {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    @Override
    public void onLayout(boolean bChanged, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Boolean(bChanged), new Integer(l), new Integer(t), new Integer(r),
                new Integer(b)}, this, changeQuickRedirect, false, 8285,
                new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class},
                Void.class).isSupported) {
            return;
        }
        super.onLayout(bChanged, l, t, r, b);

        // headerHeight is captured here only once, from the first layout that gives a positive
        // measured height.
        if (zoomView != null && headerHeight <= 0) {
            headerHeight = zoomView.getMeasuredHeight();
        }
    }

    // 将缩放视图动画恢复到原始高度
    private class RestoreRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts out true so an idle restorer is never marked finished or animated.
         */
        protected boolean finished = true;
        protected long startTime;
        protected long duration;
        /**
         * Ratio of the zoom view's height at release to headerHeight; 900 over 600 gives 1.5.
         */
        protected float startScale;

        public RestoreRunnable() {
        }

        public void markFinished() {
            finished = true;
        }

        public boolean isFinished() {
            return this.finished;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8339, new Class[0], Void.class).isSupported) {
                return;
            }
            // No frame is drawn unless the view was actually stretched (scale above 1), so
            // releasing at rest does nothing.
            if (headerView != null &&
                finished == false &&
                startScale > 1.0f) {

                // Fraction of the duration already elapsed; above 1 means the 300 ms are over.
                float normalized = (float) (System.currentTimeMillis() - startTime) / (float) duration;
                ViewGroup.LayoutParams layout = zoomView.getLayoutParams();

                // Past the end, the height snaps exactly to headerHeight and the translation to 0,
                // removing any rounding left by earlier frames.
                if (normalized > 1.0f) {
                    layout.height = headerHeight;
                    zoomView.setLayoutParams(layout);
                    setTranslationY(0);
                    finished = true;
                } else {

                    // The height moves from startScale times headerHeight toward headerHeight
                    // along the curve. With scale 1.5, headerHeight 600 and t 0.5, the curve gives
                    // 0.9375, so the height is (1.5-0.5×0.9375)×600 = 618 and translationY is 18.
                    layout.height = (int) ((startScale - (startScale - 1.0f) * zoomInterpolator.getInterpolation(normalized)) *
                                           headerHeight);
                    zoomView.setLayoutParams(layout);
                    setTranslationY(layout.height - headerHeight);

                    // Queues the next frame on this view's message queue; the loop ends only
                    // through the finished flag or cancelRestore.
                    post(this);
                }

            }
        }

        /**
         * The start time and scale are taken now, so a later call restarts the animation from the
         * current height.
         */
        public void start(long duration) {
            if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 8340,
                    new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            if (headerView != null) {
                this.startTime = System.currentTimeMillis();
                this.duration = duration;
                this.startScale = (float) zoomView.getHeight() / headerHeight;
                this.finished = false;
                post(this);
            }
        }
    }

    /**
     * Stops a running spring-back; the next release starts a new one.
     */
    public void cancelRestore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8286, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only pending posts are removed and finished stays false, so the next onPull still marks
        // the restorer finished before stretching.
        if (restorer != null) {
            this.removeCallbacks(restorer);
        }
    }

}
