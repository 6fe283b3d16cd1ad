/*
 * Provides a single category tab for the gift wall, inflated from its own layout, with a title
 * text view. Selection is shown only through the title's color and size.
 */
package com.seldato.chatlive.gift.giftwall.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GiftCategoryItemTabView extends CustomBaseViewLinear {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;

    public GiftCategoryItemTabView(Context context) {
        super(context);
    }

    public GiftCategoryItemTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.refactor_layout_giftwall_category_item;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5374, new Class[0], Void.class).isSupported) {
            return;
        }
        titleView = (TextView)findViewById(R.id.gift_category_item_tv);
    }

    /**
     * The title view must already have been found by initView, or this call has no view to write
     * to.
     */
    public void setData(String title){
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 5375, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        titleView.setText(title);
    }


    /**
     * A selected tab shows white 15sp text and an unselected tab shows 13sp text in a fixed color.
     * The superclass method is not called, so selection here changes only the title styling.
     */
    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Boolean(selected)}, this, changeQuickRedirect, false, 5376, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (selected) {
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(15);
        } else {
            titleView.setTextColor(Color.parseColor("#99ffffff"));
            titleView.setTextSize(13);
        }
    }
}
