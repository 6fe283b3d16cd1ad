/*
 * Item model for a greeting hint. bindHolder puts the image whose resource id is greetInfo.number
 * and the text greetInfo.label into a holder built from layout_greet_im_item.
 */
package com.seldato.chatlive.chat.chatroom.model;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.bean.NumberLabel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class GreetIMItemModel extends CementModel<GreetIMItemModel.GreetIMItemModelHolder> {

    /**
     * Public and not set by any constructor here, so callers must assign it before the item is
     * bound.
     */
    public NumberLabel greetInfo;

    @Override
    public int getLayoutId() {
        return R.layout.layout_greet_im_item;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<GreetIMItemModelHolder> getHolderFactory() {
        return (itemView -> {return new GreetIMItemModelHolder(itemView);});
    }

    @Override
    public void bindHolder(@NonNull GreetIMItemModelHolder holder) {
        super.bindHolder(holder);
        // number is passed straight to setImageResource as a drawable resource id.
        holder.hintImage.setImageResource(greetInfo.number);
        holder.hintText.setText(greetInfo.label);
    }


    public static class GreetIMItemModelHolder extends CementViewHolder {

        public ImageView hintImage;
        public TextView hintText;
        public LinearLayout rootView;

        /**
         * Looks up the views once, so bindHolder only has to set their content.
         */
        public GreetIMItemModelHolder(View itemView) {
            super(itemView);

            hintImage = itemView.findViewById(R.id.im_hint);
            hintText = itemView.findViewById(R.id.hint_text);
            // This id comes from the com.quavatro.ingkee.common R class, so the layout must use
            // that id for the lookup to find the view.
            rootView = itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            // The white rounded background, with a 15dp corner radius converted to pixels, is
            // built once when the holder is created rather than on every bind.
            rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(itemView.getContext(),15.0F), Color.parseColor("#ffffff")));
        }
    }
}
