/*
 * Dialog with a see-through, undimmed, title-less window that fills the screen when shown. The
 * constructor sets the window background, dim and title feature. Either show method then centres
 * the window, allows dismissal by touching outside, shows it, and only then sets width and height
 * to MATCH_PARENT. showWithLayout sets its own content first; showFullScreen shows whatever
 * content was set before it.
 */
package com.seldato.chatlive.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CurDialog extends Dialog {

    /**
     * Filled by configureWindow; it stays null until one of the show paths or an explicit
     * configureWindow call runs.
     */
    private Window window = null;
    public static ChangeQuickRedirect patchRedirect;

    public CurDialog(@NonNull Context context) {
        super(context);
        initWindow();
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2086, new Class[0], Void.class).isSupported) {
            return;
        }

        // 以下为全屏关键
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Removing the dim flag keeps what is behind the dialog at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before any content is added, which holds here because
        // this runs in the constructor ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2088, new Class[0], Void.class).isSupported) {
            return;
        }

        // No content is set here, so the caller must have set it before calling this.
        configureWindow();
        setCanceledOnTouchOutside(true);
        show();

        // 设置dialog全屏

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Size is written back after show(); both show methods use this order.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    public void showWithLayout(int layoutResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResId)}, this, patchRedirect, false, 2089, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // Content goes in before the window is configured and shown.
        setContentView(layoutResId);
        configureWindow();

        setCanceledOnTouchOutside(true);
        show();

        // 设置dialog全屏

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    public void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2090, new Class[0], Void.class).isSupported) {
            return;
        }

        window = getWindow();
        // Replaces the ColorDrawable(0) background set in initWindow with the transparent colour
        // resource.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}
