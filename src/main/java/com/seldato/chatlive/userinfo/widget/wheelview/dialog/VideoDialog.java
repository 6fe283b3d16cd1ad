/*
 * Bottom sheet offering an audio option and a video option, each a clickable layout.
 * setClickListener installs one listener on both layouts, so that listener must tell them apart by
 * the clicked view. The views are looked up in the constructor, so setClickListener works at any
 * time after construction. The window takes full width and a quarter of the screen height.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    private LinearLayout audioLayout;
    private LinearLayout videoLayout;

    private TextView audioChargeText;
    private TextView videoChargeText;


    public void setClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 8092, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // Both options share the same listener instance, which can tell them apart with v.getId().
        audioLayout.setOnClickListener(listener);
        videoLayout.setOnClickListener(listener);
    }

    public VideoDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8093, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.user_home_dialog_video);
        audioLayout = findViewById(R.id.user_home_audio_llyt);
        videoLayout = findViewById(R.id.user_home_vudio_llyt);

        audioChargeText = findViewById(R.id.tv_audio_charge);
        videoChargeText = findViewById(R.id.tv_video_charge);
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8094, new Class[0], Void.class).isSupported) {
            super.show();
        }
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8095, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A quarter of the screen height anchored at the bottom, so a 2400 px screen gives a 600
        // px dialog.
        attributes.height = DensityUtils.getScreenHeight(AppContext.getContext()) / 4;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8096, new Class[0], Void.class).isSupported) {
            try {
                // Exceptions thrown while closing are swallowed, so dismiss never throws to
                // callers.
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
