/*
 * Shows a centered dialog that contrasts an uncertified state with a certified one, using two
 * icon-and-text pairs, and offers a certification button and a close button. The constructor
 * inflates the layout and wires both buttons to this dialog's own onClick. setGender must be
 * called after construction: it fills the icons and texts and stores the certType that the
 * certification button later passes to ActivityNavigator.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RealCertDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    private View rootView;
    private ImageView falseCertIcon;
    private ImageView trueCertIcon;
    private TextView falseText;
    private TextView trueText;
    private TextView certButton;
    private TextView closeButton;
    /**
     * Set only in setGender; if that is never called it stays 0, and 0 is what
     * openRealCertification receives.
     */
    private int certType;

    public RealCertDialog(Context context) {
        super(context);
        initView();
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        setCancelable(false);
    }

    private void initView() {
        // When PatchProxy reports the call as supported, the method returns before any view is
        // looked up, so every view field stays null.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8810, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_user_real_cert_layout);
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        falseCertIcon = findViewById(R.id.icon_false);
        trueCertIcon = findViewById(R.id.icon_true);
        falseText = findViewById(R.id.tv_false);
        trueText = findViewById(R.id.tv_true);
        certButton = findViewById(R.id.cert_button);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        certButton.setOnClickListener(this);
        // Both backgrounds are built in code and replace whatever the layout set: the button gets
        // 10dp corners in solid blue, and the card gets 20dp corners in white.
        certButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 10), Color.parseColor("#355CFE")));
        rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20), Color.WHITE));

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8811, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The base class handles every click before the id is checked here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cert_button:
                // While auto-accept is blocked, a tap on the certification button does nothing and
                // the dialog stays open.
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                    return;
                }
                // Navigation starts from the dialog's context before dismiss, passing the certType
                // stored by setGender.
                ActivityNavigator.openRealCertification(getContext(), certType);
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    /**
     * isFemal picks which icon pair and which pair of fixed texts are shown, and certType is kept
     * for the certification button.
     */
    public void setGender(boolean isFemal, int certType) {
        if (PatchProxy.proxy(new Object[]{isFemal, certType}, this, patchRedirect, false, 8812, new Class[]{Boolean.class,Integer.class}, Void.class).isSupported) {
            return;
        }
        this.certType = certType;
        if (isFemal) {
            falseCertIcon.setImageResource(R.mipmap.icon_male_no_cert);
            trueCertIcon.setImageResource(R.mipmap.icon_male_cert);
            falseText.setText("美女不敢搭讪");
            trueText.setText("获得更多美女青睐");
        } else {
            falseCertIcon.setImageResource(R.mipmap.icon_female_no_cert);
            trueCertIcon.setImageResource(R.mipmap.icon_female_cert);
            falseText.setText("无人理睬");
            trueText.setText("获得更多赚钱消息");
        }
    }

}
