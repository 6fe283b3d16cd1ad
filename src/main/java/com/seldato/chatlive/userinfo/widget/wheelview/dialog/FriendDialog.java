/*
 * Shows a friend-purpose wheel in a bottom-anchored dialog and publishes the choice. The wheel
 * callback stores each selection in purpose. The title bar's confirm label posts that value as a
 * FriendWheelView.Holder on the default EventBus and then dismisses the dialog. setPurpose
 * positions the wheel and depends on initView having already run in the constructor.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.wheelview.FriendWheelView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;
public class FriendDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts as an empty string, so confirming before any wheel callback posts "" rather than
     * null.
     */
    private String purpose = "";
    private FriendWheelView wheelView;
    private GlobalTitleBar titleBar;

    public FriendDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        initView();
    }

    public void setPurpose(String purpose) {
        if (PatchProxy.proxy(new Object[]{purpose}, this, patchRedirect, false, 8068, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Only moves the wheel; the purpose field changes only when the wheel callback fires.
        wheelView.setDatePurpose(purpose);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8069, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_friend);
        wheelView = findViewById(R.id.friend_wheel);
        // Each reported selection replaces the previous one.
        wheelView.setFriendCallBack(s -> {
            onPurposeSelected(s);
        });
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("\u9009\u62e9\u4ea4\u53cb\u76ee\u7684");
        titleBar.setStyle(5);
        titleBar.setOnSubTitleClick(() -> {
            submitPurpose();
        });
        titleBar.setSubTitle("确认");
        titleBar.getRightSubTitle().setTextColor(Color.parseColor("#FF4B96"));
        // Cancel is hidden, so confirm is the only title bar action left.
        titleBar.getCancel().setVisibility(View.GONE);
    }

    private void onPurposeSelected(String purpose) {
        this.purpose = purpose;
    }

    private void submitPurpose() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8072, new Class[0], Void.class).isSupported) {
            return;
        }
        // Posts the value current at click time, then closes the dialog.
        EventBus.getDefault().post(new FriendWheelView.Holder(purpose));
        dismiss();
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8070, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog takes full width and one third of the screen height at the bottom, so a 1920
        // px screen gives 640 px.
        attributes.height = DensityUtils.getScreenHeight(AppContext.getContext()) / 3;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8071, new Class[0], Void.class).isSupported) {
            try {
                // Exceptions thrown while closing are swallowed.
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
