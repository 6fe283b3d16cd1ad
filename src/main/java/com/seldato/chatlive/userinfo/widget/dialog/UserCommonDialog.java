/*
 * Shows a bottom sheet with a wheel of string options and hands the chosen option to a
 * ResultListener when the title bar's subtitle action is tapped. The constructor stores its inputs
 * and then calls initViews, which binds the wheel to the options, preselects a row through
 * findSelectedIndex and wires up the title bar. The wheel callback keeps currentValue in step with
 * the visible row, and onConfirm passes that value to the listener before dismissing. initWindow
 * makes the window full width and one third of the screen high, pinned to the bottom.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.widget.wheelview.CommonWheelView;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserCommonDialog extends CommonDialog {
    /**
     * Robust patch hook that every PatchProxy.proxy call below checks. When a patch reports
     * isSupported, the method returns early, or returns the patched result, instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    /**
     * Value reported on confirm. It starts as the first option, so saving without scrolling still
     * returns something; findSelectedIndex and the wheel callback overwrite it.
     */
    private String currentValue;
    private String[] options;
    private ResultListener resultListener;
    private GlobalTitleBar titleBar;


    private CommonWheelView wheelView;
    /**
     * Caller's value to preselect; only findSelectedIndex reads it.
     */
    private String selectedValue;
    /**
     * Chooses the fallback in findSelectedIndex: 3 looks for a cm label, 4 for a kg label, and any
     * other value falls back to row 0.
     */
    private int itemType;

    public UserCommonDialog(Context context, String title, String[] options, String selectedValue, int itemType, ResultListener resultListener) {
        super(context, R.style.BottomShowDialog);
        this.selectedValue = selectedValue;
        this.title = title;
        this.options = options;
        this.resultListener = resultListener;
        // Requires at least one option. All fields must be assigned before initViews, because it
        // reads options, title, selectedValue and itemType.
        this.currentValue = options[0];
        this.itemType = itemType;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7945, new Class[0], Void.class).isSupported)
            return;
        setContentView(R.layout.user_common_dialog);
        wheelView = findViewById(R.id.common_wheel_view);
        // Each wheel change stores the new value, so onConfirm sees the row the user last stopped
        // on.
        wheelView.setCallBackAndValues(value -> {
            setCurrentValue(value);
        }, options);
        // findSelectedIndex may also set currentValue, so the preselected row is what a save
        // returns if the wheel is never moved.
        wheelView.setupWheel(findSelectedIndex());
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle(title);
        titleBar.setStyle(5);
        titleBar.setOnSubTitleClick(() -> {
            onConfirm();
        });
        titleBar.setSubTitle("保存");
        // With cancel hidden, the subtitle action is the only close control in the title bar.
        titleBar.getCancel().setVisibility(View.GONE);
    }

    private void setCurrentValue(String value) {
        currentValue = value;
    }

    private void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7949, new Class[0], Void.class).isSupported)
            return;
        // Passes the last wheel value, or the preselected or first option if the wheel never
        // moved.
        resultListener.setResult(currentValue);
        dismiss();
    }

    /**
     * Returns the row to preselect; an empty selectedValue gives 0. An exact match wins; otherwise
     * for itemType 3 and 4 the gender default row is used. With gender 1, options
     * ["160cm","170cm","180cm"] and selectedValue "180cm", this returns 2.
     */
    private int findSelectedIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7946, new Class[0], Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        // An empty selectedValue returns row 0 and leaves currentValue at the first option.
        if (options == null || TextUtils.isEmpty(selectedValue)) return 0;
        for (int i = 0; i < options.length; i++) {
            if (selectedValue.equals(options[i])) {
                this.currentValue = options[i];
                return i;
            }
        }
        // This fallback runs only when there is no exact match, and it scans for a fixed label. If
        // that label is absent from the options, the result is 0. Example: itemType 4, gender 2,
        // options ["45kg","50kg"] and selectedValue "52kg" give 1.
        for (int i = 0; i < options.length; i++) {
            if (3 == itemType) {
                if (LoginManager.getInstance().getGender() == 1 && "170cm".equals(options[i]))
                {
                    currentValue = options[i];
                    return i;
                }
                if (LoginManager.getInstance().getGender() == 2 && "160cm".equals(options[i]))
                {
                    currentValue = options[i];
                    return i;
                }
            } else if (4 == itemType) {
                if (LoginManager.getInstance().getGender() == 1 && "60kg".equals(options[i]))
                {
                    currentValue = options[i];
                    return i;
                }
                if (LoginManager.getInstance().getGender() == 2 && "50kg".equals(options[i]))
                {
                    currentValue = options[i];
                    return i;
                }
            }
        }

        // Also reached when the gender is neither 1 nor 2, or itemType is neither 3 nor 4.
        return 0;
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7947, new Class[]{Context.class}, Void.class).isSupported)
            return;
        super.initWindow(context);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height comes from the application context's screen height; for example, a 2400 px screen
        // gives an 800 px dialog.
        lp.height = DensityUtils.getScreenHeight(AppContext.getContext()) / 3;//设置dialog高度
        window.setGravity(Gravity.BOTTOM);//设置dialog显示位置
        window.setAttributes(lp);//将属性设置给窗体
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7948, new Class[0], Void.class).isSupported)
            return;
        try {
            super.dismiss();
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // any crash dialog
        }
    }

    /**
     * Receives the confirmed option string, once per save tap, just before the dialog closes.
     */
    public interface ResultListener {
        public void setResult(String result);
    }


}
