/*
 * Shows a non-cancelable dialog with two certification entries: one opens real certification
 * through ActivityNavigator, and the other starts real-name certification through
 * OnlineStatusStyler. setCertState marks each entry as done or pending and stores the type that
 * the first entry later passes on, so it should run before the user taps. A done entry stops
 * taking taps and gets one fill; a pending entry hides its ok icon and gets another fill.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CertDialog extends CommonDialog {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView realCertText;
    private TextView realNameText;
    private View closeView;

    private ImageView realCertOkIcon;
    private ImageView realNameOkIcon;

    private View rootView;
    private LinearLayout realCertLayout;
    private LinearLayout realNameLayout;

    /**
     * Passed to openRealCertificationFrom; it stays 0 until setCertState sets it.
     */
    private int certType;

    public CertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cert_layout);

        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        realCertText = (TextView) findViewById(R.id.tv_real_cert);
        realNameText = (TextView) findViewById(R.id.tv_real_name);
        closeView = (View) findViewById(R.id.close_iv);

        realCertLayout = (LinearLayout) findViewById(R.id.lin_real_cert);
        realNameLayout = (LinearLayout) findViewById(R.id.lin_real_name);

        realCertOkIcon = (ImageView) findViewById(R.id.img_ok1);
        realNameOkIcon = (ImageView) findViewById(R.id.img_ok2);

        // Back press and outside taps cannot dismiss; only close_iv or an entry tap that goes
        // ahead does.
        setCancelable(false);

        realCertLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);

        rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20.0F), Color.parseColor("#FFFFFF")));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4689, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.lin_real_cert:
                // While ReceiptWindowManager reports auto-accept blocked, this tap does nothing
                // and the dialog stays open.
                if (!ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                    ActivityNavigator.openRealCertificationFrom(getContext(), certType, "");
                    dismiss();
                }

                break;
            case R.id.lin_real_name:
                // Passes the owner activity rather than the context, then dismisses without
                // waiting for any result.
                new OnlineStatusStyler().startCertification(getOwnerActivity(), 0);

                dismiss();
                break;
        }
    }

    public void setCertState(boolean certOk, boolean realNameOk, int type) {
        if (PatchProxy.proxy(new Object[]{new Boolean(certOk), new Boolean(realNameOk), new Integer(type)}, this, changeQuickRedirect, false, 4690, new Class[]{Boolean.class, Boolean.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        this.certType = type;
        if (certOk) {
            // This runs after the constructor's setOnClickListener, which makes the view
            // clickable, so a done entry ends up ignoring taps.
            realCertLayout.setClickable(false);
            realCertLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 10.0F), Color.parseColor("#BFC6DC")));
        } else {
            // Only pending entries hide their ok icon; done entries leave it as the layout shows
            // it.
            realCertOkIcon.setVisibility(View.GONE);
            realCertLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 10.0F), Color.parseColor("#355CFE")));
        }
        if (realNameOk) {
            realNameLayout.setClickable(false);
            realNameLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 10.0F), Color.parseColor("#BFC6DC")));
        } else {
            realNameOkIcon.setVisibility(View.GONE);
            realNameLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 10.0F), Color.parseColor("#355CFE")));
        }

    }
}
