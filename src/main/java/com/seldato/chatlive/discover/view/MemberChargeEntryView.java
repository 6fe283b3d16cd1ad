/*
 * Inflates a notice layout whose single button, given a rounded white background, opens
 * MemberChargeActivity when tapped. Every constructor leads to the three-argument one, which
 * inflates the layout into this RelativeLayout and then calls initView. initView has to run after
 * inflation, because it looks up open_button inside that layout.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 会员充值通知（过期）
 */
@Deprecated
public class MemberChargeEntryView extends RelativeLayout {
    /* 动态修复和热更新补丁 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes null attributes and a default style of 0 down the constructor chain.
     */
    public MemberChargeEntryView(Context context) {
        this(context, null);
    }

    public MemberChargeEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberChargeEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the inflated views become direct children of this view,
        // so findViewById in initView can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_member_charge_notify, this, true);
        initView();
    }

    private TextView openButton;

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6656, new Class[0], Void.class).isSupported) {
            return;
        }
        openButton = (TextView) findViewById(R.id.open_button);
        // Corner radius of 15 dp, converted to pixels for the current screen density.
        openButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 15), Color.parseColor("#FFFFFF")));
        openButton.setOnClickListener(new OnClickListener() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6647, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Starts the activity from this view's own context, with no extras.
                Intent intent = new Intent(MemberChargeEntryView.this.getContext(), MemberChargeActivity.class);
                MemberChargeEntryView.this.getContext().startActivity(intent);
            }
        });
    }
}
