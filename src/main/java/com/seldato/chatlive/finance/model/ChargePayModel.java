/*
 * Shows a full-width payment row with two payment choices, a pay button and a promotional image.
 * bindHolder highlights one of the two choice views according to the public selected flag, then
 * loads imageUrl, scaled for a 375 by 133 dp area, into couponPrivilegeView. viewHolderFactory
 * returns a lambda that calls the static createHolder, which builds a ChargePayHolder unless the
 * patch proxy supplies one.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@Deprecated
public class ChargePayModel extends CementModel<ChargePayModel.ChargePayHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imageUrl;
    /**
     * Read only in bindHolder, so a change shows only after the row is bound again. true
     * highlights wxPayView and false highlights aliPayView, so exactly one of the two is drawn
     * selected after every bind.
     */
    public boolean selected;

    private static ChargePayHolder createHolder(View itemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView},null, changeQuickRedirect,true, 4127,new Class[]{View.class},ChargePayHolder.class);
        if (result.isSupported) {
            return (ChargePayHolder) result.result;
        }
        return new ChargePayHolder(itemView);
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<ChargePayHolder> viewHolderFactory() {
        return itemView -> createHolder(itemView);
    }

    @Override
    public void bindHolder(@NonNull ChargePayHolder holder) {
        if(!PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false, 4126,new Class[]{ChargePayHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            if(selected){
                holder.wxPayView.setBackgroundResource(R.drawable.charge_item_select);
                holder.aliPayView.setBackgroundResource(R.drawable.charge_item_unselect);
            }
            else{
                holder.wxPayView.setBackgroundResource(R.drawable.charge_item_unselect);
                holder.aliPayView.setBackgroundResource(R.drawable.charge_item_select);
            }
            // Both dp sizes are turned into pixels for this device's display before ImageUrls
            // builds the scaled address that Fresco loads with the default cache.
            int imageWidth=DensityUtils.dpToPx(holder.itemView.getContext(), 375f);
            int imageHeight = DensityUtils.dpToPx(holder.itemView.getContext(), 133f);
            String url = ImageUrls.getScaledImageUrl(imageUrl,imageWidth,imageHeight);
            FrescoImageLoader.loadImage(holder.couponPrivilegeView,url, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    public int spanOf(int position, int itemCount, int maxSpanCount) {
        return maxSpanCount;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_charge_pay;
    }

    public static class ChargePayHolder extends CementViewHolder {
        public View wxPayView;
        public View aliPayView;
        public Button payButton;
        public SimpleDraweeView couponPrivilegeView;
        public ChargePayHolder(View itemView) {
            super(itemView);
            wxPayView=itemView.findViewById(R.id.wx_pay);
            aliPayView=itemView.findViewById(R.id.ali_pay);
            payButton=itemView.findViewById(R.id.pay_button);
            couponPrivilegeView=itemView.findViewById(R.id.coin_privilege);
            // The gradient rounded background is set once, when the holder is created, not on each
            // bind. It is built from a 25 dp size converted to pixels and two fixed colors.
            payButton.setBackground(ShapeDrawables.createGradientRoundRect(
                    DensityUtils.dpToPx(payButton.getContext(), 25f),
                    Color.parseColor("#A052FE"), Color.parseColor("#5630FF")));
        }
    }
}
