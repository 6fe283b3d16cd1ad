/*
 * Copies plain text to the system clipboard and then shows a toast.
 */
package com.seldato.chatlive.base.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.utils.android.DeviceInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClipboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("NewApi")
    public static void copyText(Context context, String text) {
        if (!PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, 2701, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            // Uses ClipData when DeviceInfo2 reports that API is available, otherwise the older
            // setText call; "clipboard" is the clipboard system-service name.
            if (DeviceInfo2.hasClipDataApi) {
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("simple text", text));
            } else {
                ((ClipboardManager) context.getSystemService("clipboard")).setText(text);
            }
            // The toast is shown after either branch, with an empty message.
            ToastUtil.show("");
        }
    }
}
