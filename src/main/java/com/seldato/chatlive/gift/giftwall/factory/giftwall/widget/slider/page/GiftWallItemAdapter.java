/*
 * Renders the gifts of one page in a RecyclerView. Every item uses a single inflated layout held
 * by ItemNormalViewHolder, and binding first resizes the item from ViewSizeConfig and the gift's
 * own rates before the base adapter fills it. Item ids equal positions, which pairs with the
 * stable-ids setting that GiftWallPageView turns on.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.config.ViewSizeConfig;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page.holder.ItemNormalViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.AdapterItem;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GiftWallItemAdapter extends InkeBaseRecyclerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewSizeConfig sizeConfig;
    private Context context;

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Routes the RecyclerView binding call into onBindItemHolder so the resizing below runs
        // for every bind.
        onBindItemHolder((BaseRecycleViewHolder) viewHolder, position);
    }


    // 构造方法
    public GiftWallItemAdapter(Context context, ViewSizeConfig sizeConfig) {
        super(context);
        this.context = context;
        this.sizeConfig = sizeConfig;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 5276, new Class[]{ViewGroup.class, Integer.class}, BaseRecycleViewHolder.class);
        if (proxy.isSupported) {
            return (BaseRecycleViewHolder) proxy.result;
        }
        // viewType is ignored, so all items share this layout; attachToRoot is false because
        // RecyclerView adds the item view itself.
        return new ItemNormalViewHolder(inflater.inflate(
                R.layout.refactor_layout_gift_page_item_name_flipper,  // viewholder 对应的layout
                parent,
                false));

    }

    @Override
    public void onBindItemHolder(BaseRecycleViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 5277, new Class[]{BaseRecycleViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        AdapterItem wrapper = (AdapterItem) getItem(position);
        if (wrapper == null) {
            return;
        }
        GiftModel giftModel = (GiftModel) wrapper.getData();
        if (giftModel == null) {
            return;
        }

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Size is base size times rate, truncated to int. With sizeConfig.width 100 and widthRate
        // 1.5 the item is 150 wide, and with height 120 and heightRate 0.5 it is 60 tall.
        params.height = (int) ((((double) this.sizeConfig.height) * giftModel.heightRate));
        params.width = (int) ((((double) this.sizeConfig.width) * giftModel.widthRate));
        holder.itemView.setLayoutParams(params);
        // The base class binds the content after the size is set. An item whose wrapper or model
        // is null returns early and keeps whatever size its recycled view last had.
        super.onBindItemHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

}
