/*
 * Bottom-anchored dialog that offers save, copy, delete and cancel actions on one chat message.
 * The caller picks which rows appear through setItemsVisible. The chosen action comes back through
 * OnClickOperListener, together with the dialog and the message given to the constructor. A click
 * on any wired row reports the action mapped from the view's id and then dismisses the dialog,
 * whether or not a listener is set.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntegerRes;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息操作弹窗
 *
 */
public class IMChatMsgOperDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView deleteText;
    private TextView copyText;
    private TextView cancelText;
    private TextView saveText;

    private OnClickOperListener clickListener;
    /**
     * The message the actions apply to. It is passed unchanged to the listener.
     */
    protected UiMessageEntity message;

    public IMChatMsgOperDialog(Context context, UiMessageEntity message) {
        super(context, R.style.BottomShowDialog);
        this.message = message;
        setContentView(R.layout.dialog_chatmsg_oper);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A plain ColorDrawable replaces the window background. Height wraps the content and
        // gravity is bottom, so the sheet sits on the screen's lower edge.
        window.setBackgroundDrawable(new ColorDrawable());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Only these four rows get the click listener; the LINE entry of ClickItemType is not
        // wired in this constructor.
        this.deleteText = (TextView) findViewById(R.id.txt_delete);
        deleteText.setOnClickListener(this);
        this.copyText = (TextView) findViewById(R.id.txt_copy_content);
        copyText.setOnClickListener(this);
        this.cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        this.saveText = (TextView) findViewById(R.id.txt_save);
        this.saveText.setOnClickListener(this);
    }

    /**
     * 设置可见的item
     */
    public void setItemsVisible(ClickItemType... viewIds) {
        if (PatchProxy.proxy(new Object[]{viewIds}, this, changeQuickRedirect, false, 10956, new Class[]{ClickItemType[].class}, Void.class).isSupported) {
            return;
        }
        // Only makes views visible and never hides any, so rows not named here keep the visibility
        // their layout gives them. An id not found in the layout is skipped.
        for (ClickItemType viewId : viewIds) {
            View view = findViewById(viewId.resId);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickOperListener(OnClickOperListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10957, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (clickListener != null) {
            clickListener.onItemClick(ClickItemType.getType(view.getId()), this, message);
        }
        // Dismiss runs after the listener, so the listener is handed a dialog that is still
        // showing.
        dismiss();
    }

    public interface OnClickOperListener {
        void onItemClick(ClickItemType clickItemType, Dialog clickDialog, UiMessageEntity chatMsg);
    }

    /**
     * Maps each action to the id of its row; getType does the reverse lookup.
     */
    public enum ClickItemType {
        SAVE(R.id.txt_save), COPY(R.id.txt_copy_content)
        , DELETE(R.id.txt_delete), LINE(R.id.line_copy_content), CANCEL(R.id.txt_cancel)
        , UNKNOWN(0);

        public static ChangeQuickRedirect changeQuickRedirect;
        @IntegerRes
        int resId;

        ClickItemType(int resId) {
            this.resId = resId;
        }

        /**
         * Linear search over the values in declaration order, where the first match wins. An id
         * with no match returns UNKNOWN. An id of 0 also gives UNKNOWN, through that entry's own
         * value.
         */
        public static ClickItemType getType(@IntegerRes int id) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 11078, new Class[]{Integer.class}, ClickItemType.class);
            if (result.isSupported) {
                return (ClickItemType) result.result;
            }
            ClickItemType[] values = ClickItemType.values();
            for (int i = 0; i < ClickItemType.values().length; i++) {
                if (values[i].resId == id) {
                    return values[i];
                }
            }
            return UNKNOWN;
        }
    }
}
