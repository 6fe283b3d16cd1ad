/*
 * Shows a dialog from dialog_cover_layout with a cancel view and a cover view, each forwarding its
 * click to a listener the caller supplies. The constructor inflates the layout and sizes the
 * window. The setters may be called at any time after that, because the click handlers read the
 * fields when a click happens.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.screen.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoverDialog extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener coverClickListener;

    public CoverDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6508, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_cover_layout);
        findViewById(R.id.dialog_iv_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6316, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // With no listener set, a cancel click does nothing, and this handler never
                // dismisses the dialog itself.
                if(cancelClickListener != null){
                    cancelClickListener.onClick(v);
                }
            }
        });
        findViewById(R.id.dialog_tv_cover).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6350, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The cover click likewise goes only to coverClickListener and is dropped while
                // that field is null.
                if(coverClickListener != null){
                    coverClickListener.onClick(v);
                }
            }
        });
        setupWindowWidth();
    }

    private void setupWindowWidth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6509, new Class[0], Void.class).isSupported) {
            return;
        }
        // initWindow runs first, so the screen width written below replaces whatever width it
        // set.
        super.initWindow(getContext());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // params is the attribute object returned by getAttributes, and its width is set to the
        // screen width reported by ScreenUtils.
        params.width = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Passing null removes the listener, since the handler checks for null on each click.
     */
    public void setCancelOnClickListener(View.OnClickListener listener){
        this.cancelClickListener = listener;
    }

    public void setCoverOnClickListener(View.OnClickListener listener){
        this.coverClickListener = listener;
    }
}
