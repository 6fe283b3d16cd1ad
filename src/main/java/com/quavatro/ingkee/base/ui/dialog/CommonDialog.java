package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.seldato.chatlive.R;

/**
 * The app's dialog base: no title, transparent window background. The constructor runs
 * initDialog(context), which by default runs initWindow(context); subclasses adjust either.
 * Subclasses that hand their views `this` as click listener handle the clicks in onClick.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public CommonDialog(Context context) {
        this(context, R.style.InkeCommonDialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    public void initDialog(Context context) {
        initWindow(context);
    }

    public void initWindow(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
