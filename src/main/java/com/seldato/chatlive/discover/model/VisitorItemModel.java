/*
 * Shows one visitor in a list row using layout_common_visitor_item. UserInfoCardBinder fills the
 * common card first, and the model then adjusts it for visitors: it hides the hello text, VIP icon
 * and online status, sets the visit time, and shows an optional description.
 */
package com.seldato.chatlive.discover.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.BaseCommonItemHolder;
import com.seldato.chatlive.userinfo.tools.UserInfoCardBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class VisitorItemModel extends CementModel<VisitorItemModel.VisitorItemHolder> {

    public static class VisitorItemHolder extends BaseCommonItemHolder {


        public VisitorItemHolder(View itemView) {
            super(itemView);
        }
    }

    public final UserInfoDetailEntity userInfo;
    public UserInfoCardBinder infoBinder;

    public VisitorItemModel(UserInfoDetailEntity userInfo) {
        this.userInfo = userInfo;
        infoBinder = new UserInfoCardBinder();
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<VisitorItemHolder> createFactory() {
        return new CementAdapter.ViewHolderFactory<VisitorItemHolder>() {
            @NonNull
            @Override
            public VisitorItemHolder create(@NonNull View itemView) {
                return new VisitorItemHolder(itemView);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_visitor_item;
    }

    @Override
    public void bindViewHolder(@NonNull VisitorItemHolder holder) {
        super.bindViewHolder(holder);
        infoBinder.bindItem(holder, userInfo);
        // INVISIBLE rather than GONE keeps the hello text's space in the layout.
        holder.helloText.setVisibility(View.INVISIBLE);
        updateVisitorTime(holder);
        holder.vipIconView.setVisibility(View.GONE);
        // With no description the extra text is hidden but still takes up space; with one it is
        // shown at 12sp.
        if (!TextUtils.isEmpty(userInfo.visitor_desc)) {
            holder.extraTextView.setText(userInfo.visitor_desc);
            holder.extraTextView.setVisibility(View.VISIBLE);
            holder.extraTextView.setTextSize(12.0f);
            if (!TextUtils.isEmpty(userInfo.visitor_desc_color)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the server value must be a valid color such as "#FF8800".
                holder.extraTextView.setTextColor(Color.parseColor(userInfo.visitor_desc_color));
            }
            // Padding is 0dp on the left and 2dp on the top, right and bottom, converted to pixels
            // for the current display density.
            holder.extraTextView.setPadding(DensityUtils.dp2px(holder.extraTextView.getContext(),0),
                            DensityUtils.dp2px(holder.extraTextView.getContext(),2),
                    DensityUtils.dp2px(holder.extraTextView.getContext(),2),
                    DensityUtils.dp2px(holder.extraTextView.getContext(),2));
        } else {
            holder.extraTextView.setVisibility(View.INVISIBLE);
        }
        holder.onlineStatusText.setVisibility(View.GONE);
    }

    private void updateVisitorTime(@NonNull VisitorItemHolder holder) {
        // Skips quietly when the layout has no visit-time view or the model has no user.
        if (null != holder.visitorTimeText && null != userInfo) {
            // Concatenating with "" turns visitor_time into its text form before it is shown.
            holder.visitorTimeText.setText(""+userInfo.visitor_time);
        }
    }
}
