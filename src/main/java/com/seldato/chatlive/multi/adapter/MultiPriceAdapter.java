/*
 * Shows a list of price entries in a RecyclerView, with one row layout for every entry. setItems
 * swaps in a new list and redraws all rows. Each row's holder shows the entry's price text and
 * picks its icon and text color from the unlock and set flags. A tap on a row passes the entry
 * bound to that row to the registered ItemClickListener. The list is held by reference, so later
 * changes to it show only after another setItems or notify call.
 */
package com.seldato.chatlive.multi.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetPriceListWithAskContactReqBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MultiPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A null list counts as zero items in getItemCount.
   */
  private List<? extends GetPriceListWithAskContactReqBean.PriceListBean> items;
  private ItemClickListener itemClickListener;

  public void setItems(List<? extends GetPriceListWithAskContactReqBean.PriceListBean> items) {

    if (PatchProxy.proxy(
        new Object[]{items}, this, changeQuickRedirect, false, 4582, new Class[]{List.class},
        Void.class).isSupported) {
      return;
    }

    this.items = items;
    // Every row is rebound, because no finer change information is passed on.
    notifyDataSetChanged();
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
    @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
        int viewType) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this,
          changeQuickRedirect, false, 4583, new Class[]{ViewGroup.class, Integer.class},
          RecyclerView.ViewHolder.class);
      if (result.isSupported) {
        return (RecyclerView.ViewHolder) result.result;
      }

      // viewType is ignored, so every row gets the same holder class and layout.
      return new AskContactPriceViewHolder(
          View.inflate(viewGroup.getContext(), R.layout.item_ask_contact_price, null));
    }

  /**
   * The cast is valid because onCreateViewHolder creates only AskContactPriceViewHolder, and
   * position indexes straight into items.
   */
  @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

      if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect,
          false, 4584, new Class[]{RecyclerView.ViewHolder.class, Integer.class},
          Void.class).isSupported) {
        return;
      }

      ((AskContactPriceViewHolder) viewHolder).bindPrice(items.get(position));
    }

  @Override
    public int getItemCount() {

      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
          4585, new Class[0], Integer.class);
      if (result.isSupported) {
        // A proxied count comes back boxed, so it is unboxed through Number.
        return ((Number) result.result).intValue();
      }

      return items != null ? items.size() : 0;
    }

    public interface ItemClickListener {
        void onItemClick(GetPriceListWithAskContactReqBean.PriceListBean item);
    }

  /**
   * As an inner class, it reads the adapter's current listener at tap time, so a listener set
   * after binding still gets taps.
   */
  private class AskContactPriceViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    TextView contentView;

    ImageView iconView;

    GetPriceListWithAskContactReqBean.PriceListBean priceItem;

    public AskContactPriceViewHolder(@NonNull View itemView) {
      super(itemView);
      contentView = itemView.findViewById(R.id.item_ask_contact_price_content);
      iconView = itemView.findViewById(R.id.item_ask_contact_price_icon);
      itemView.setOnClickListener(this);
    }

    public void bindPrice(GetPriceListWithAskContactReqBean.PriceListBean priceItem) {

      if (PatchProxy.proxy(
          new Object[]{priceItem}, this, changeQuickRedirect, false, 4586,
          new Class[]{GetPriceListWithAskContactReqBean.PriceListBean.class},
          Void.class).isSupported) {
        return;
      }

      // The item is stored before the null check, so a null entry leaves the row's views unchanged
      // and a tap passes null to the listener.
      this.priceItem = priceItem;
      if (priceItem == null) {
        return;
      }
      contentView.setText(priceItem.show_price);
      // There are three display states: locked shows gray text and a lock icon, unlocked but not
      // set shows an unselected icon, and unlocked and set shows a selected icon, with black text
      // in both unlocked cases.
      if (!priceItem.is_unlock) {
        contentView.setTextColor(Color.parseColor("#727E99"));
        iconView.setImageResource(R.mipmap.price_item_lock_icon);
      } else {
        if (!priceItem.is_set) {
          iconView.setImageResource(R.mipmap.price_item_unselected_icon);
        } else {
          iconView.setImageResource(R.mipmap.price_item_selected_icon);
        }
        contentView.setTextColor(Color.BLACK);
      }
    }

    @Override public void onClick(View v) {

      if (PatchProxy.proxy(
          new Object[]{v}, this, changeQuickRedirect, false, 4587, new Class[]{View.class},
          Void.class).isSupported) {
        return;
      }

      // With no listener registered, taps are ignored.
      if (itemClickListener != null) {
        itemClickListener.onItemClick(this.priceItem);
      }
    }
  }
}
