/*
 * Shows a prompt made from a PublicMessage's content and desc, with agree and close buttons whose
 * click handler comes from the caller.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContactAcceptDialog extends CommonDialog {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView agreeText;
    private TextView closeText;
    private TextView contentText;
    private TextView valueText;

    public ContactAcceptDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_contact_accept);

        agreeText = (TextView) findViewById(R.id.agree_tv);
        closeText = (TextView) findViewById(R.id.close_tv);
        contentText = (TextView) findViewById(R.id.content);
        valueText = (TextView) findViewById(R.id.value);

        agreeText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 22.0F), Color.parseColor("#355CFE")));
        closeText.setBackgroundResource(R.drawable.bg_canel_contact);

        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both buttons share clickListener, so the caller must tell agree_tv from close_tv by view id
     * and dismiss the dialog itself. Before bind, neither button has a listener.
     */
    public void bind(PublicMessage message, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{message, clickListener}, this, changeQuickRedirect, false, 4667, new Class[]{PublicMessage.class, View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        contentText.setText(message.content);
        valueText.setText(message.desc);
        agreeText.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
    }
}
