/*
 * Centered dialog that cannot be cancelled, built from dialog_guard_layout. The constructor stores
 * the context and then calls initViews, which looks up the tips, nickname, sub-nickname, avatar
 * and button views and then sets up the window. dismiss clears the stored context once dismissal
 * returns normally.
 */
package com.seldato.chatlive.guard.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuardDialog extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Button guardButton;
    private Button closeButton;
    private TextView tipsText;
    private TextView nameText;
    private TextView subNameText;
    private SimpleDraweeView guardAvatar;
    private SimpleDraweeView guardedAvatar;

    public GuardDialog(Context context) {
        super(context);
        this.context = context;

        // initViews runs after context is assigned, because setupWindow passes context to
        // initWindow.
        initViews();
        // Back presses and outside taps do not close the dialog; only dismiss does.
        setCancelable(false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12024, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_guard_layout);
        tipsText = findViewById(R.id.dialog_tips_tv);
        subNameText = findViewById(R.id.dialog_sub_nick_tv);
        closeButton = findViewById(R.id.dialog_close_btn);
        guardAvatar = findViewById(R.id.dialog_my_guard_avatar2_iv);
        nameText = findViewById(R.id.dialog_nick_tv);
        guardButton = findViewById(R.id.dialog_protect_now_btn);
        guardedAvatar = findViewById(R.id.dialog_my_guard_avatar_iv);
        setupWindow();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12026, new Class[0], Void.class).isSupported) {
            return;
        }
        // Exceptions from super.dismiss are swallowed. In that case context keeps its reference.
        try {
            super.dismiss();
            context = null;
        } catch (Exception e) {
        }
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12027, new Class[0], Void.class).isSupported) {
            return;
        }
        // After the base initWindow, only the gravity is changed here, to center. The bottom
        // dialog, by contrast, also sets width and height.
        super.initWindow(context);
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }
    }

}
