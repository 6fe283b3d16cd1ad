/*
 * Binds one money record from ColdMoneyViewReqBean into a list row of
 * layout_cold_money_detail_item. The adapter builds a ColdMoneyViewItemHolder through the factory
 * from createViewHolderFactory. bindViewHolder then fills date, title, detail and income, and
 * shows a help view for status-1 records whose click opens an explanatory dialog.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.money.model.MoneyDetailItemModel;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ColdMoneyViewItemModel extends CementModel<ColdMoneyViewItemModel.ColdMoneyViewItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. bindViewHolder then returns after super.bindViewHolder and leaves the holder's
     * views as an earlier bind left them.
     */
    public final ColdMoneyViewReqBean.ColdMoneyViewItemInfo itemInfo;
    private final Context context;
    private ArrayList<ColdMoneyViewReqBean.ColdMoneyViewItemInfo> items = new ArrayList<>();

    public ColdMoneyViewItemModel(Context context, ColdMoneyViewReqBean.ColdMoneyViewItemInfo itemInfo) {
        super();
        this.itemInfo = itemInfo;
        this.context = context;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<ColdMoneyViewItemHolder> createViewHolderFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6422, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (proxy.isSupported) {
            return (CementAdapter.ViewHolderFactory) proxy.result;
        }
        // The factory's create delegates to createHolder, which builds a holder over the inflated
        // row view.
        return new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @NonNull
            public CementViewHolder create(@NonNull View view) {
                return createHolder(view);
            }

            @NonNull
            public ColdMoneyViewItemHolder createHolder(@NonNull View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6359, new Class[]{View.class}, ColdMoneyViewItemHolder.class);
                if (proxy.isSupported) {
                    return (ColdMoneyViewItemHolder) proxy.result;
                }
                return new ColdMoneyViewItemHolder(view);
            }
        };
    }

    @Override
    public void bindViewHolder(@NonNull ColdMoneyViewItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6423, new Class[]{ColdMoneyViewItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);
        if (itemInfo == null) {
            return;
        }
        ColdMoneyViewReqBean.ColdMoneyViewItemInfo info = itemInfo;
        // Date, title and detail are each shown only when non-empty and set to GONE otherwise, so
        // a recycled row never keeps text from an earlier item.
        if (!TextUtils.isEmpty(info.time)) {
            holder.dateView.setText(info.time);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.title)) {
            holder.titleView.setText(info.title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.detail)) {
            holder.nameView.setText(info.detail);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        // Income is set on every bind, and its view is never hidden.
        holder.priceView.setText(info.income);
        // Only status 1 shows the help view. The listener is attached whatever the status, but a
        // GONE view receives no clicks.
        holder.askView.setVisibility(itemInfo.status == 1 ? View.VISIBLE : View.GONE);
        holder.askView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6413, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Opens a fixed prompt with a title, a message and one confirm button, using the
                // clicked view's context.
                DialogHelper.showNewDialog(v.getContext(), "提示", "该奖励存在被诈骗举报或违反平台规定等行为，已被永久冻结。", "确定");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_cold_money_detail_item;
    }

    public void onRefresh() {}

    /**
     * Looks up the four text views and the help container by id in the row view; an id missing
     * from the layout leaves its field null.
     */
    public static class ColdMoneyViewItemHolder extends MoneyDetailItemModel.MoneyDetailItemHolder {
        private TextView titleView, priceView, dateView, nameView;
        private LinearLayout askView;
        public ColdMoneyViewItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.money_detail_item_title);
            priceView = (TextView) view.findViewById(R.id.money_detail_item_price);
            dateView = (TextView) view.findViewById(R.id.money_detail_item_date);
            nameView = (TextView) view.findViewById(R.id.money_detail_item_name);
            askView = (LinearLayout) view.findViewById(R.id.img_ask);
        }
    }
}
