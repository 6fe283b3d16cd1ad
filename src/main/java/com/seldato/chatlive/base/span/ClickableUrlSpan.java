/*
 * Clickable link span. A click hands the URL to ActivityNavigator's deep-link handling, and
 * drawing styles the text with the given colour and with the bold and underline flags, which
 * replace the default link look.
 */
package com.seldato.chatlive.base.span;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickableUrlSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String url;
    private String color;
    private boolean bold;
    private boolean underline;

    public ClickableUrlSpan(String url, String color, boolean bold, boolean underline) {
        this.url = url;
        this.color = color;
        this.bold = bold;
        this.underline = underline;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 2857, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            ActivityNavigator.handleDeepLink(widget.getContext(), url);
            // The URL is parsed again only to read its pname query parameter. When that parameter
            // equals "realcert", a toast asking for real avatar verification is shown after the
            // deep link is handled.
            Uri uri = ActivityNavigator.parseChatRightUri(url);
            String pname = uri.getQueryParameter("pname");

            if (TextUtils.equals(pname, "realcert")) {
                ToastUtil.show("请先进行真实头像认证");
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 2858, new Class[]{TextPaint.class}, Void.class).isSupported) {
            return;
        }
        // The superclass sets the link colour and underline; the three lines below must come after
        // it so that they override those values.
        super.updateDrawState(ds);
        ds.setFakeBoldText(bold);
        ds.setUnderlineText(underline);
        // Parsed on every draw, so color must be a string Color.parseColor accepts, such as
        // "#RRGGBB" or "#AARRGGBB".
        ds.setColor(Color.parseColor(color));
    }

}
