/*
 * A RelativeLayout that inflates its own receipt layout, registers itself as the click listener of
 * the button inside it, and opens MultiReceiptActivity through ActivityNavigator when that button
 * is tapped.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.MultiReceiptActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiscoverReceiptView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button button;

    public DiscoverReceiptView(Context context) {
        // Both shorter constructors pass through to the three-argument one, so inflation and
        // listener wiring happen exactly once whichever constructor creates the view.
        this(context, null);
    }

    public DiscoverReceiptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverReceiptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children directly to this view; it must run before initView,
        // because findViewById there can only find the button once it is a child.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discover_receipt, this, true);
        initView();
    }

    private void initView() {
        // When changeQuickRedirect routes this method elsewhere, PatchProxy reports the call as
        // supported and the body below is skipped; onClick opens with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6649, new Class[0], Void.class).isSupported) {
            return;
        }
        button = (Button) findViewById(R.id.discover_receipt_btn);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6650, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The id check means a click from any other view that is given this listener does nothing.
        if (v.getId() == R.id.discover_receipt_btn) {
            ActivityNavigator.openActivity(getContext(), MultiReceiptActivity.class);
        }
    }
}
