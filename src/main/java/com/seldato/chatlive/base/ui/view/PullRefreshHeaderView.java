/*
 * Implements the PtrFrameLayout library's PtrUIHandler so the refresh layout can drive this header
 * through its callbacks. initView finds the image and builds one endless rotation. startAnimation
 * and stopAnimation reuse that single RotateAnimation, so initView must run before either is
 * called. onUIPositionChange records the pull progress in the public offset field as the header
 * moves.
 */
package com.seldato.chatlive.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header holding one image that spins from onUIRefreshPrepare() until onUIReset().
 */
public class PullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String className = PullRefreshHeaderView.class.getName();
    /**
     * Holds the indicator's getCurrentPercent value. It keeps its last value when a callback
     * arrives with a null indicator.
     */
    public float offset;// 当前下拉的偏位量

    private ImageView refreshImage;
    private RotateAnimation rotateAnimation;

    public PullRefreshHeaderView(Context context) {
        super(context);

    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2894, new Class[0], Void.class).isSupported)
            return;
        refreshImage = findViewById(R.id.pull_refresh_iv);
        initAnimation();
    }

    private void initAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2895, new Class[0], Void.class).isSupported)
            return;
        // Pivots at the image's centre. A turn of 0 to 360 degrees in 2000 ms with linear timing
        // and infinite repeats gives a steady 180 degrees per second, with no easing at the loop
        // seam.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if(PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 2896, new Class[]{PtrFrameLayout.class}, Void.class).isSupported)
            return;
        stopAnimation();
    }


    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if(PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 2897, new Class[]{PtrFrameLayout.class}, Void.class).isSupported)
            return;
        startAnimation();
    }

    /**
     * No-op: the spin started in onUIRefreshPrepare keeps running through refresh and completion
     * until onUIReset.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    public void startAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2898, new Class[0], Void.class).isSupported)
            return;
        refreshImage.startAnimation(rotateAnimation);
    }


    public void stopAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2899, new Class[0], Void.class).isSupported)
            return;
        // Removes the rotation, so the image is drawn at its unrotated angle again.
        refreshImage.clearAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if(PatchProxy.proxy(new Object[]{frame, isUnderTouch, status, ptrIndicator}, this, changeQuickRedirect, false, 2900, new Class[]{PtrFrameLayout.class, Boolean.class, Byte.class, PtrIndicator.class}, Void.class).isSupported)
            return;
        // A null indicator leaves offset unchanged.
        if (null == ptrIndicator)
            return;

        //当前下拉的偏位量
        offset = ptrIndicator.getCurrentPercent();

        // Only status 2 triggers a redraw. Other statuses just update offset.
        if (status == 2) {
            if (offset > 0.3f) {

            } else {

            }

            invalidate();
        }
    }

    public int getLayoutId() {
        // This layout must contain pull_refresh_iv, which initView looks up.
        return R.layout.layout_pull_refresh_header_view;
    }
}
