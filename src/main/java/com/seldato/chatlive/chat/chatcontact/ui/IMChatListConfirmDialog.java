/*
 * Shows a bottom-anchored, cancelable dialog with one row per ConfirmItem plus a cancel button.
 * Each row is an IMChatListItemView that carries its ConfirmItem as its tag and the item's id as
 * its view id. onClick hands a tagged row's item, together with the dialog, to that item's
 * listener, while the cancel button dismisses. Row clicks don't close the dialog, so a listener
 * that wants it closed uses the Dialog it receives.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 会话列表长按时弹出的带有确定按钮的对话框
 */

public class IMChatListConfirmDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all ConfirmItems in the process, so each item gets a distinct view id, starting at
     * 1.
     */
    private static int idCounter = 1;

    public IMChatListConfirmDialog(Context context, ConfirmItem... items) {
        super(context, R.style.BottomShowDialog);
        setContentView(R.layout.dialog_delete_confirm);
        // 获取Dialog的Window实例
        Window window = getWindow();

        // 获取Dialog的WindowManager.LayoutParams实例
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口范围
        window.setBackgroundDrawable(new ColorDrawable());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置窗口停靠位置
        window.setGravity(Gravity.BOTTOM);

        // 设置可取消，触摸对话框外部即退出对话框
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 设置取消按钮点击事件，退出对话框
        TextView txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(this);

        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);

        // Rows are appended to ll_root after whatever the layout already holds, in argument order.
        for (ConfirmItem item : items) {
            IMChatListItemView itemView = new IMChatListItemView(context);
            itemView.setTag(item);
            itemView.setmStr(item.text);
            itemView.setId(item.id);
            itemView.setOnClickListener(this);
            ll_root.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9792, new Class[]{View.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // The tag is checked first, so a row is never taken for the cancel button even if the ids
        // coincide; the item's listener must be set.
        if (v.getTag() != null && v.getTag() instanceof ConfirmItem) {
            ConfirmItem item = (ConfirmItem) v.getTag();
            item.listener.onClickConfirm(this, item);
        } else if (v.getId() == R.id.txt_cancel) {
            this.dismiss();
        }
    }

    public interface ConfirmListener {
        void onClickConfirm(Dialog dialog, Object object);
    }


    public static class ConfirmItem {
        public String text;
        public ConfirmListener listener;
        /**
         * Assigned when the item is constructed and used as its row's view id.
         */
        int id = idCounter++;
    }
}
