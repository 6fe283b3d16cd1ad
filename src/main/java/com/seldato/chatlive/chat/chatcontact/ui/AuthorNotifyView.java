/*
 * Inflates the view_authornotify layout into itself as a percent-based relative layout. Every
 * constructor goes through initView, which keeps the context and then calls the empty
 * onViewInflated hook.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthorNotifyView extends PercentRelativeLayout {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;

    public AuthorNotifyView(Context context) {
        super(context);
        initView(context);
    }

    public AuthorNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthorNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy.proxy reports isSupported, the method returns at once and none of the
        // inflation below runs.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 9731, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        // Passing this as the root attaches the inflated views directly under this view.
        LayoutInflater.from(context).inflate(R.layout.view_authornotify, this);
        onViewInflated();
    }

    private void onViewInflated() {
    }
}
