/*
 * Renders one recharge product as a grid cell. The constructor stores a ChargeBean.ChargeProduct,
 * viewHolderFactory supplies a holder that caches the cell's views from layout_charge_panel_item,
 * and bindHolder copies the product's coin count, price, bonus text, tag and selection state into
 * those views. getProduct hands the same product back to callers, so its isSelect flag picks the
 * cell background on the next bind. Each overridable method first asks PatchProxy, and when the
 * result reports isSupported, that result is returned instead of running the body.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChargePanelItemModel extends CementModel<ChargePanelItemModel.ChargeItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. bindHolder then skips every text field and only sets the unselected background.
     */
    private ChargeBean.ChargeProduct product;
    public ChargePanelItemModel(ChargeBean.ChargeProduct product){
        this.product=product;
    }

    /**
     * Looks up the cell's views once in its constructor, so bindHolder only writes to these
     * references and never searches the view tree.
     */
    public static class ChargeItemHolder extends CementViewHolder{
        private View cellBgView;
        private TextView diamondText;
        private TextView moneyText;
        private TextView giveDiamondText;
        private TextView headDescText;
        private LinearLayout cardDescLayout;

        public ChargeItemHolder(View itemView) {
            super(itemView);
            cellBgView=itemView.findViewById(R.id.rly_charge_view_cell_bg);
            diamondText=(TextView) itemView.findViewById(R.id.txt_cell_diamond);
            giveDiamondText=(TextView) itemView.findViewById(R.id.give_diamond);
            moneyText=(TextView) itemView.findViewById(R.id.txt_cell_charge_money);
            headDescText=itemView.findViewById(R.id.tv_charge_head_desc);
            cardDescLayout=itemView.findViewById(R.id.ll_charge_card_desc);
        }
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<ChargeItemHolder> viewHolderFactory(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false, 4129,new Class[0],CementAdapter.ViewHolderFactory.class);
        if (result.isSupported) {
            return (CementAdapter.ViewHolderFactory) result.result;
        }
        // The anonymous factory sends create through createHolder, so building the holder also
        // passes the same proxy check before a ChargeItemHolder is constructed.
        return new CementAdapter.ViewHolderFactory() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @NonNull
            @Override
            public CementViewHolder create(@NonNull View itemView) {
                return createHolder(itemView);
            }
            @NonNull
            public ChargeItemHolder createHolder(@NonNull View itemView) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView},this,changeQuickRedirect,false, 4123,new Class[]{View.class},ChargeItemHolder.class);
                if (result.isSupported) {
                    return (ChargeItemHolder) result.result;
                }
                return new ChargeItemHolder(itemView);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull ChargeItemHolder holder) {
        if(!PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false, 4130,new Class[]{ChargeItemHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            if (this.product != null) {
                // The typeface is read from the charge.otf asset on every bind and is applied only
                // to the coin count.
                holder.diamondText.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "charge.otf"));
                holder.diamondText.setText("" + product.gold_coin);
                // money is divided by 100 as a float before concatenation, so 600 shows as ¥6.0
                // and 1999 shows as ¥19.99.
                holder.moneyText.setText("¥" + (product.money / 100f));
                // A non-empty tip takes priority over the bonus. The generated bonus line shows
                // only when tip is empty and bonus is above zero, and with neither the line is
                // hidden with GONE.
                if (!TextUtils.isEmpty(product.tip)) {
                    holder.giveDiamondText.setText(product.tip);
                    holder.giveDiamondText.setVisibility(View.VISIBLE);
                } else if(product.bonus>0){
                    holder.giveDiamondText.setText("额外送"+product.bonus+"金币");
                    holder.giveDiamondText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.giveDiamondText.setVisibility(View.GONE);
                }
                // The tag controls the whole description layout, not just its text, so an empty
                // tag removes the header area entirely.
                if(!TextUtils.isEmpty(product.tag)){
                    holder.cardDescLayout.setVisibility(View.VISIBLE);
                    holder.headDescText.setText(product.tag);
                }
                else{
                    holder.cardDescLayout.setVisibility(View.GONE);
                }
            }
            // Checked outside the block above so that a null product still gets a background; both
            // a null product and an unselected one use charge_item_unselect.
            if(product != null && product.isSelect){
                holder.cellBgView.setBackgroundResource(R.drawable.charge_item_select);
            }
            else{
                holder.cellBgView.setBackgroundResource(R.drawable.charge_item_unselect);
            }
        }
    }

    /**
     * Returns the instance given to the constructor, so a caller that toggles isSelect changes
     * what the next bindHolder draws.
     */
    public ChargeBean.ChargeProduct getProduct(){
        return this.product;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_charge_panel_item;
    }

}
