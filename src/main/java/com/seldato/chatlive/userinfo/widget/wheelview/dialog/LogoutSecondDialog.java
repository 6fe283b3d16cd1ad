/*
 * Second confirmation step: shows the signed-in user's uid above two buttons. The listener passed
 * to the constructor is attached to the button with the cancel id, while the button with the sure
 * id only closes this dialog. initWindow centers the window.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogoutSecondDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Attached unchanged to cancelButton; this dialog never calls it itself.
     */
    private View.OnClickListener cancelListener;
    private TextView cancelButton;
    private TextView sureButton;
    private TextView uidText;


    public LogoutSecondDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.BottomShowDialog);
        this.cancelListener = listener;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8081, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.setting_dialog_second_layout);

        cancelButton = findViewById(R.id.setting_dialog_second_cancel_tv);
        sureButton = findViewById(R.id.setting_dialog_second_sure_tv);
        uidText = findViewById(R.id.dialog_second_uid_tv);
        // Read once from LoginManager at construction, so a later uid change does not show here.
        uidText.setText(String.valueOf(LoginManager.getInstance().getUid()));
        cancelButton.setOnClickListener(cancelListener);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8073, new Class[]{View.class}, Void.class).isSupported) {
                    // Only closes the dialog and invokes no listener.
                    dismiss();
                }
            }
        });
        // Writes the screen width into the window's layout attributes.
        getWindow().getAttributes().width = DensityUtils.getScreenWidth(getContext());
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8082, new Class[0], Void.class).isSupported) {
            try {
                // Exceptions thrown while closing are swallowed.
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8083, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        getWindow().setGravity(Gravity.CENTER);
    }
}
