/*
 * A small dialog showing the quick-chat question layout on a white background with 6dp rounded
 * corners. It closes either on a tap outside it or on the confirm button, and keeps no other
 * state.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class QuickChatQuestionDialog extends CommonDialog {
    TextView sureButton;

    public QuickChatQuestionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_quick_chat_qusetion);

        sureButton = findViewById(R.id.tv_sure);

        this.setCanceledOnTouchOutside(true);
        // root_view comes from the common library's R class, so the content layout must contain a
        // view with that id; otherwise findViewById returns null and this line throws.
        this.findViewById(com.quavatro.ingkee.common.R.id.root_view).setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 6.0F), Color.parseColor("#ffffff")));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
