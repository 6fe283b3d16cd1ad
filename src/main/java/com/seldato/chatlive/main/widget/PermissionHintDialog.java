/*
 * Short-lived banner dialog that sits at the top of the screen and closes itself. The constructor
 * sets the layout and then shapes the window, and setTitle and setSubtitle fill its two text
 * views. show schedules dismiss 3000 ms later under the tag PermissionHintDialog, and dismiss
 * calls cancelByTag with that tag after closing.
 */
package com.seldato.chatlive.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionHintDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Bound once to this instance, so the delayed call goes through the overridden dismiss below.
     */
    private Runnable dismissRunnable = this::dismiss;

    public PermissionHintDialog(@NonNull Context context) {
        super(context, R.style.inKe_msg_push_dialog);
        initView();
        initWindow();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8799, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.ui_permission_hint);
        titleView = findViewById(com.seldato.chatlive.R.id.title);
        subtitleView = findViewById(R.id.subtitle);
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8800, new Class[0], Void.class).isSupported) {
            return;
        }
        Window window = getWindow();

        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, content height, 20 dp below the top edge and horizontally
            // centred.
            params.width = DensityUtils.getScreenWidth(getContext());
            params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            params.y = DensityUtils.dp2px(getContext(), 20.0f);
            params.gravity = Gravity.TOP | Gravity.CENTER;

            // Not touch-modal: touches outside the dialog's window go to the windows behind it, so
            // the screen stays usable while the hint shows.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(params);
        }
    }

    /**
     * Overloads Dialog.setTitle rather than overriding it; a String argument selects this version,
     * which writes into the layout's title view instead of the window title.
     */
    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 8801, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        if (PatchProxy.proxy(new Object[]{subtitle}, this, changeQuickRedirect, false, 8802, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.subtitleView.setText(subtitle);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803, new Class[0], Void.class).isSupported) {
            return;
        }
        // Posted before the window is shown; every show schedules its own dismiss 3 s later.
        MainThreadUtils.postDelayedWithTag("PermissionHintDialog", dismissRunnable ,3000L);
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8804, new Class[0], Void.class).isSupported) {
            return;
        }
        // If super.dismiss throws, the exception is swallowed and the tag is not cancelled, since
        // cancelByTag comes after it in the try.
        try {
            super.dismiss();
            MainThreadUtils.cancelByTag("PermissionHintDialog");
        } catch (Exception ignored) {

        }
    }
}
