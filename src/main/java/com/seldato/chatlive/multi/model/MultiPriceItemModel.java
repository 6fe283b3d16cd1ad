/*
 * Renders one price option as a list row. bindHolder reads the PriceDetailEntity and sets the
 * row's text, text color, lock or selection icon and divider style. The selected flag set by
 * setSelected is read only inside bindHolder, so a change shows only when the row is bound again.
 * The holder looks up its three child views once, in its constructor, from the layout that
 * getLayoutId names.
 */
package com.seldato.chatlive.multi.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.multi.entity.PriceDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class MultiPriceItemModel extends CementModel<MultiPriceItemModel.MultiPriceItemHolder> {

    /**
     * May be null, in which case bindHolder returns before touching any view.
     */
    public PriceDetailEntity priceDetail;
    /**
     * Decides only the divider style. It is read during bindHolder, so setting it alone does not
     * redraw a row that is already on screen.
     */
    private boolean selected;

    public MultiPriceItemModel(PriceDetailEntity valueBean) {
        priceDetail = valueBean;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MultiPriceItemHolder> holderFactory() {
        return MultiPriceItemHolder::new;
    }

    @Override
    public void bindHolder(@NonNull MultiPriceItemHolder holder) {
        super.bindHolder(holder);

        // With no entity every update below is skipped, so the views keep whatever text, icon and
        // divider they had before.
        if (priceDetail == null) {
            return;
        }
        // 调整分割线样式
        updateLineStyle(selected, holder.lineView);
        if (!TextUtils.isEmpty(priceDetail.content)) {
            holder.contentView.setText(priceDetail.content);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // An is_unlock of 0 shows the lock icon and muted text and ignores is_set. Any other value
        // unlocks the row: an is_set of 0 gives the unselected icon, and any nonzero value gives
        // the selected icon.
        if (priceDetail.is_unlock == 0) {
            holder.contentView.setTextColor(Color.parseColor("#727E99"));
            holder.iconView.setImageResource(R.mipmap.price_item_lock_icon);
        } else {
            if (priceDetail.is_set == 0) {
                holder.iconView.setImageResource(R.mipmap.price_item_unselected_icon);
            } else {
                holder.iconView.setImageResource(R.mipmap.price_item_selected_icon);
            }
            holder.contentView.setTextColor(Color.BLACK);
        }

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Casts the divider's params to RelativeLayout.LayoutParams, so the divider's parent must be a
     * RelativeLayout. A selected row gets a full-width divider with margin 0. An unselected row is
     * indented by 12dp, converted to pixels for the current screen density.
     */
    public void updateLineStyle(boolean isSelected, View lineView) {
        if (isSelected) {
            lineView.setBackgroundColor(Color.parseColor("#99BFC6DC"));
            ((RelativeLayout.LayoutParams) lineView.getLayoutParams()).leftMargin = 0;
        } else {
            lineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            ((RelativeLayout.LayoutParams) lineView.getLayoutParams()).leftMargin = DensityUtils.dpToPx(AppContext.getContext(), 12.0F);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_price_detail_item;
    }

    /**
     * Caches the icon, text and divider views so that each bind avoids findViewById.
     */
    static class MultiPriceItemHolder extends CementViewHolder {

        private ImageView iconView;
        private TextView contentView;
        private View lineView;

        MultiPriceItemHolder(@NonNull View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.multi_price_item_content);
            iconView = itemView.findViewById(R.id.multi_price_item_icon);
            lineView = itemView.findViewById(R.id.line);

        }
    }
}
