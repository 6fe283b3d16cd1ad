package com.quavatro.ingkee.base.ui.widget.keyboard.util;

import android.view.View;

import com.quavatro.ingkee.base.ui.widget.keyboard.widget.KPSwitchPanelLinearLayout;

public class PanelSwitchUtil {
    /** Opens the keyboard for focusView; the panel stays laid out and gives up its place to it. */
    public static void showKeyboard(KPSwitchPanelLinearLayout panel, View focusView) {
        panel.setPanelVisible(false);
        KeyboardUtils.showKeyboard(focusView, focusView.getContext());
    }
}
