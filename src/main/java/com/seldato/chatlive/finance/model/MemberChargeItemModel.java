/*
 * Renders one membership plan card from a MemberChargeBean.ProductData and switches its colors and
 * background by the plan's selection state and vip_type. viewHolderFactory supplies a holder that
 * looks up the card's views from layout_member_charge_v2_item. bindHolder fills the tip, duration,
 * discount and price text, then styles the card. getProductData returns the stored object, so a
 * caller that flips isSelected changes the styling on the next bind. Each overridable method
 * defers to PatchProxy when its result reports isSupported.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MemberChargeItemModel extends CementModel<MemberChargeItemModel.MemberChargeItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When null, bindHolder returns right after the base bind and leaves every view untouched.
     */
    private MemberChargeBean.ProductData productData;
    public MemberChargeItemModel(MemberChargeBean.ProductData productData){
        this.productData=productData;
    }

    /**
     * Finds all seven views once in the constructor, and bindHolder writes text, colors and
     * backgrounds into these references.
     */
    public static class MemberChargeItemHolder extends CementViewHolder {
        private View cellBgView;
        private TextView topTipText;
        private TextView durationText;
        private TextView descText;
        private TextView priceText;
        private TextView unitText;
        private View chargeLayout;

        public MemberChargeItemHolder(View itemView) {
            super(itemView);
            cellBgView=itemView.findViewById(R.id.rly_charge_view_cell_bg);
            topTipText=(TextView) itemView.findViewById(R.id.top_tip);
            durationText=(TextView)itemView.findViewById(R.id.duration_tv);
            descText=(TextView)itemView.findViewById(R.id.desc_tv);
            priceText=(TextView)itemView.findViewById(R.id.price_tv);
            unitText=(TextView)itemView.findViewById(R.id.unit_tv);
            chargeLayout=(View)itemView.findViewById(R.id.rel_charge);
        }
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MemberChargeItemHolder> viewHolderFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false, 4124,new Class[0],CementAdapter.ViewHolderFactory.class);
        if (result.isSupported) {
            return (CementAdapter.ViewHolderFactory) result.result;
        }
        // Holder creation goes through createHolder, so it also passes the proxy check before a
        // MemberChargeItemHolder is constructed.
        return new CementAdapter.ViewHolderFactory() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @NonNull
                    @Override
                    public CementViewHolder create(@NonNull View itemView) {
                        return createHolder(itemView);
                    }
                    @NonNull
                    public MemberChargeItemHolder createHolder(@NonNull View itemView) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView},this,changeQuickRedirect,false, 4122,new Class[]{View.class},MemberChargeItemHolder.class);
                        if (result.isSupported) {
                            return (MemberChargeItemHolder) result.result;
                        }
                        return new MemberChargeItemHolder(itemView);
                    }
                };
    }

    @Override
    public void bindHolder(@NonNull MemberChargeItemHolder holder) {
        if(!PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false, 4125,new Class[]{MemberChargeItemHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            if(productData==null) return;
            // Only the non-empty tip path sets the label's text and background. An empty tip hides
            // the label with GONE.
            if(!TextUtils.isEmpty(this.productData.product_tips)) {
                holder.topTipText.setText(this.productData.product_tips);
                if(this.productData.vip_type!=4)//不是svip，就显示普通会员背景颜色
                    holder.topTipText.setBackgroundResource(R.drawable.bg_member_tip);
                else//若是svip，就显示svip背景颜色
                    holder.topTipText.setBackgroundResource(R.drawable.bg_member_svip_tip);
            }else{
                holder.topTipText.setVisibility(View.GONE);
            }
            // product_duration is turned into text by concatenating it with an empty string, so it
            // shows in its plain string form.
            holder.durationText.setText(""+this.productData.product_duration);
            holder.descText.setText(this.productData.product_discount);
            holder.priceText.setText(this.productData.product_price_str);
            // Selected cards use one dark color on all four labels and a drawable background
            // chosen by vip_type. Unselected cards use a grey color on the same four labels and a
            // generated rounded background.
            if(productData.isSelected) {
                holder.durationText.setTextColor(Color.parseColor("#7A4C10"));
                holder.descText.setTextColor(Color.parseColor("#7A4C10"));
                holder.priceText.setTextColor(Color.parseColor("#7A4C10"));
                holder.unitText.setTextColor(Color.parseColor("#7A4C10"));
                if(this.productData.vip_type!=4)
                    holder.chargeLayout.setBackgroundResource(R.drawable.bg_member_money);
                else
                    holder.chargeLayout.setBackgroundResource(R.drawable.bg_member_svip_money);
            }else{
                holder.unitText.setTextColor(Color.parseColor("#727E99"));
                holder.durationText.setTextColor(Color.parseColor("#727E99"));
                holder.descText.setTextColor(Color.parseColor("#727E99"));
                holder.priceText.setTextColor(Color.parseColor("#727E99"));
                // This background is rebuilt on every unselected bind from two dp sizes converted
                // to pixels, a translucent outline color and a white fill, rather than from a
                // drawable resource.
                holder.chargeLayout.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dpToPx(
                        holder.itemView.getContext(), 1f), Color.parseColor("#80bfc6dc"),
                        Color.WHITE, DensityUtils.dpToPx(holder.itemView.getContext(), 6f)));
            }
        }
    }

    /**
     * Exposes the stored object itself, so the list owner can read the plan and toggle isSelected.
     */
    public MemberChargeBean.ProductData getProductData(){
        return this.productData;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_member_charge_v2_item;
    }
}
