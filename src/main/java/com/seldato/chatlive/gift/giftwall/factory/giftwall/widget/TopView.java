/*
 * Builds a vertical header by inflating the gift-wall top layout into itself and keeping
 * references to its two text views; all setup happens once, from the only constructor.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView recommendTextView;
    private TextView specialTextView;


    public TopView(Context context) {
        super(context);
        init(context);
    }

    // 首次创建View需要调用的渲染方法
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5286, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children are added straight into this
        // LinearLayout, and the findViewById lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.refactor_layout_giftwall_top, this, true);

        recommendTextView = findViewById(R.id.gift_wall_top_recommend_tv);
        specialTextView = findViewById(R.id.gift_wall_top_special_tv);
    }

}
