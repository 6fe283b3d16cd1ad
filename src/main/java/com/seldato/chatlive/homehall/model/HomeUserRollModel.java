/*
 * Binds one full-width row that shows a rolling list of RobinBean entries in HomeUserRollViewNew,
 * with an optional title from a round config. Each bind hands the list to the roll view and starts
 * rolling. Only when a config was given does it also set the title text, its color and a click
 * listener. The model is that listener: a click on the title or on a view with the rule id opens a
 * styled dialog whose button only dismisses it.
 */
package com.seldato.chatlive.homehall.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.widget.HomeUserRollViewNew;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.seldato.chatlive.R;
import java.util.List;

public class HomeUserRollModel extends CementModel<HomeUserRollModel.HomeUserRollHolder> implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<HomeRecListBean.RobinBean> robinList;
    /**
     * Null when built with the one-argument constructor. The title then keeps its layout text and
     * gets no listener from this model.
     */
    private MoneyEntity.RoundConfigInfo roundConfig;

    public HomeUserRollModel(List<HomeRecListBean.RobinBean> robinList, MoneyEntity.RoundConfigInfo roundConfig) {
        this.robinList = robinList;
        this.roundConfig = roundConfig;
    }

    public HomeUserRollModel(List<HomeRecListBean.RobinBean> robinList) {
        this.robinList = robinList;
        this.roundConfig = null;
    }

    public static class HomeUserRollHolder extends CementViewHolder {
        public HomeUserRollViewNew rollView;
        private final TextView titleView;

        public HomeUserRollHolder(View itemView) {
            super(itemView);
            rollView = itemView.findViewById(com.seldato.chatlive.R.id.home_user_roll_view);
            // setTxtColor is given the color resource id, not a resolved color value.
            rollView.setTxtColor(com.seldato.chatlive.R.color.white);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeUserRollHolder> getHolderCreator() {
        // Holder creation goes through createHolder, so the redirect check covers it as well.
        return view -> createHolder(view);
    }

    private static HomeUserRollHolder createHolder(View itemView) {
        // Static method, so the redirect call passes null as the instance and true for the static
        // flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, null, changeQuickRedirect, true, 6070, new Class[]{View.class}, HomeUserRollHolder.class);
        if (result.isSupported) {
            return (HomeUserRollHolder) result.result;
        }
        return new HomeUserRollHolder(itemView);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every span, so the row fills the full width of the grid.
        return totalSpanCount;
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_user_roll_model;
    }

    @Override
    public void bindViewHolder(@NonNull HomeUserRollHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6068, new Class[]{HomeUserRollHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);
        // The same list is handed over on each bind, and startRolling runs again whenever a
        // recycled row is rebound.
        holder.rollView.setRemindDataList(robinList);
        holder.rollView.startRolling();
        if (roundConfig != null) {
            holder.titleView.setText(roundConfig.robin_content);
            // A color the config leaves out or that Color.parseColor rejects keeps the layout's
            // color, so the row still binds.
            if (!TextUtils.isEmpty(roundConfig.robin_content_color)) {
                try {
                    holder.titleView.setTextColor(Color.parseColor(roundConfig.robin_content_color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Only this branch attaches the listener, so a model without a config never sets one
            // here.
            holder.titleView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6069, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The rule and title ids share one case, and a click on any other view does nothing.
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.rule:
            case R.id.title:
                // The only action of the dialog's button callback is to dismiss the dialog.
                DialogHelper.showSubDialogStyled(v.getContext(), "", 0, "", "", false, new InkeSubCommonDialog.OnBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onBtnClick(InkeSubCommonDialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 6111, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        }
    }
}
