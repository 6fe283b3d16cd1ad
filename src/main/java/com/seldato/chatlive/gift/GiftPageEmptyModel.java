/*
 * List item shown on a gift page that has no gifts, displaying the text held in emptyText. It
 * plugs into the Cement adapter the same way GiftItemModel does: the holder factory builds a
 * GiftPageEmptyHolder that looks up its text view once, and bindData copies the text into it on
 * each bind.
 */
package com.seldato.chatlive.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

public class GiftPageEmptyModel extends CementModel<GiftPageEmptyModel.GiftPageEmptyHolder> {

    /**
     * Set before the item is bound; it is copied to the view on each bind, so a later change shows
     * only after a rebind.
     */
    public String emptyText;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<GiftPageEmptyHolder> getHolderCreator() {
        return GiftPageEmptyHolder::new;
    }

    @Override
    public void bindData(@NonNull GiftPageEmptyHolder holder) {
        super.bindData(holder);
        holder.emptyTextView.setText(emptyText);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_gift_page_empty;
    }

    public static class GiftPageEmptyHolder extends CementViewHolder {

        public TextView emptyTextView;

        public GiftPageEmptyHolder(View itemView) {
            super(itemView);

            emptyTextView = itemView.findViewById(R.id.tv_empty);
        }
    }
}
