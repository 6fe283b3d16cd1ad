/*
 * Builds small tip popups from a layout resource, placed above or below an anchor view and able to
 * dismiss themselves after a delay. create inflates the layout and hands it once to a
 * ContentConfigurer so the caller can fill it, then sets the popup to be non-focusable and
 * wrap-content. getWidth and getHeight measure the content, so the placement methods can compute
 * coordinates before the popup is shown. Showing and timed dismissal catch exceptions and print
 * them instead of throwing.
 */
package com.seldato.chatlive.multi.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TipPopupWindow extends PopupWindow {

    /**
     * Redirect that every PatchProxy check here consults; a loaded Robust patch runs in place of
     * the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * One Handler is shared by all instances; it is bound to the Looper of the thread that first
     * loads this class, and the dismiss runnables run on that thread.
     */
    private static Handler handler = new Handler();

    @SuppressLint("InflateParams")
    private TipPopupWindow(Activity activity, int contentViewResId,
                           boolean outsideTouchable,
                           ContentConfigurer contentConfigurer) {
        super(activity);
        View contentView = activity.getLayoutInflater().inflate(
                contentViewResId, null);

        setContentView(contentView);
        // The configurer must be non-null; it runs once, on the inflated view, before any of the
        // popup settings below are applied.
        contentConfigurer.configure(getContentView());
        setAnimationStyle(R.style.popup_tip_animation);
        setClippingEnabled(true);
        setFocusable(false);
        // With WRAP_CONTENT the stored width and height are negative constants, which is why
        // getWidth and getHeight below measure the content instead.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.inke_color_29));
    }

    public static TipPopupWindow create(Activity activity,
                                        int contentViewResId,
                                        boolean outsideTouchable,
                                        ContentConfigurer contentConfigurer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(contentViewResId), new Boolean(outsideTouchable), contentConfigurer}, null, patchRedirect, true, 4669, new Class[]{Activity.class, Integer.class, Boolean.class, ContentConfigurer.class}, TipPopupWindow.class);
        if (result.isSupported) {
            return (TipPopupWindow) result.result;
        }
        return new TipPopupWindow(activity, contentViewResId,
                outsideTouchable, contentConfigurer);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, patchRedirect, false, 4670, new Class[]{View.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Exceptions from the window manager, such as a BadTokenException when the activity's
            // window is gone, are printed rather than passed to the caller.
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示在view之上
     *
     * @param yOffset y轴偏移量
     */
    public void showAboveView(View view, int yOffset) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(yOffset)}, this, patchRedirect, false, 4672, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // Screen coordinates are used because the popup is placed with NO_GRAVITY in absolute
        // window terms.
        final int[] windowLocation = new int[2];
        view.getLocationOnScreen(windowLocation);

        // yOffset is given in dp and converted here; a positive value moves the tip down toward
        // the view.
        int offset = DensityUtils.dp2px(view.getContext(), yOffset);

        //居中
        this.showAtLocation(view,
                Gravity.NO_GRAVITY,
                windowLocation[0] + view.getWidth() / 2 - this.getWidth() / 2,
                windowLocation[1] - this.getHeight() - DensityUtils.dp2px(view.getContext(), 5.0F) + offset
        );
    }

    //显示在view下方
    public void showBelowView(View view, int xOffset, int yOffset) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(xOffset), new Integer(yOffset)}, this, patchRedirect, false, 4675, new Class[]{View.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The view's own position is not used here: x is xOffset in pixels and y is the view's
        // height plus yOffset. The view must be non-null.
        this.showAtLocation(view,
                Gravity.NO_GRAVITY,
                xOffset, view.getHeight() + yOffset);
    }

    @Override
    public int getWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4676, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Measuring with UNSPECIFIED returns the content's natural size, which the placement maths
        // needs before the popup is on screen.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4677, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    public void dismissDelayed(int delay) {
        if (PatchProxy.proxy(new Object[]{new Integer(delay)}, this, patchRedirect, false, 4678, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The delay is in milliseconds; until the runnable runs, the shared handler keeps a
        // reference to this popup.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4642, new Class[0], Void.class).isSupported) {
                    return;
                }
                dismissSafely(TipPopupWindow.this);
                TipPopupWindow.this.dismiss();
            }
        }, delay);
    }

    private static void dismissSafely(PopupWindow window) {
        if (PatchProxy.proxy(new Object[]{window}, null, patchRedirect, true, 4679, new Class[]{PopupWindow.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Dismisses only a showing window and prints any exception, so a popup that was
            // already closed, or whose activity has gone, does not crash the delayed call.
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that fills in the inflated tip layout, for example by setting its text; it is
     * called once from the constructor.
     */
    public interface ContentConfigurer {
        void configure(View contentView);
    }
}
