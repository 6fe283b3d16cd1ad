/*
 * Shows a charge panel with a three-column grid of charge products, a pay button and two link
 * texts, and starts a payment for the product the user has picked. onFinishInflate looks up the
 * views and wires the adapter and click listeners, so it must run before setData. setData stores
 * the product list, sets up the pay button for pay_mode and marks the first product as selected.
 * Grid taps change the isSelect flags on the shared chargeList, and a pay click reads the first
 * flagged product and passes its money and a channel string to PayManager.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCallPaypopupButtonclick;
import com.seldato.chatlive.finance.ChargeActivity;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.seldato.chatlive.finance.model.ChargePanelItemModel;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.entity.ChargeDataEntity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the "more" and link views through onClick; the pay button's working listener
 * is installed by setData.
 */
public class ChargePanel extends RelativeLayout implements View.OnClickListener {

    /**
     * 支付按钮
     */
    private TextView payButton;
    private RecyclerView recyclerView;
    private TextView selectMoreView;
    private TextView tipsView;
    private TextView titleView;

    /**
     * Same list object as the entity's charge_list, so isSelect changes made here also show in
     * that entity; null until setData runs.
     */
    private List<ChargeBean.ChargeProduct> chargeList;
    private SimpleCementAdapter adapter;
    private TextView serviceLinkView;
    private TextView chargeLinkView;

    public ChargePanel(Context context) {
        this(context, null);
    }

    public ChargePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this with attachToRoot true makes the layout's children direct children of
        // the panel, which onFinishInflate then finds by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_panel, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        payButton = findViewById(R.id.pay_button);
        selectMoreView = findViewById(R.id.select_more);
        tipsView = findViewById(R.id.tips);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycler_view);
        serviceLinkView = findViewById(R.id.service_link);
        chargeLinkView = findViewById(R.id.charge_link);
        adapter = new SimpleCementAdapter();
        // The grid's span count and the adapter's span count are both 3 so the adapter's span
        // lookup matches the grid.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        adapter.setSpanCount(3);
        // The spacing value is 9dp converted to pixels for the current screen density.
        ChargeActivity.ItemDecoration itemDecoration = new ChargeActivity.ItemDecoration(0, DensityUtils.dp2px(getContext(), 9.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener((view, holder, position, model) -> {
            onItemClick(view, holder, position, model);
        });

        setBackground(ShapeDrawables.createTopRoundRect(DensityUtils.dp2px(getContext(), 15.0F), Color.WHITE));
        payButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 25.0F), Color.parseColor("#2FC73C")));
        recyclerView.setAdapter(adapter);
        // onClick has no case for pay_button, so pay clicks do nothing until setData replaces this
        // listener with a mode-specific one.
        payButton.setOnClickListener(this);
        selectMoreView.setOnClickListener(this);
        chargeLinkView.setOnClickListener(this);
        serviceLinkView.setOnClickListener(this);
        serviceLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        chargeLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Lets child views draw outside the panel's bounds instead of being clipped.
        setClipChildren(false);
    }

    /**
     * Keeps a single selection by coin amount: every product whose gold_coin equals the tapped one
     * is flagged. With coins [60, 300, 300], tapping the third flags both 300 items, and
     * getSelectedProducts then returns the one at index 1.
     */
    private void onItemClick(View view, CementViewHolder holder, int position, CementModel<?> model) {
        if (model instanceof ChargePanelItemModel) {
            ChargeBean.ChargeProduct chargeProduct = ((ChargePanelItemModel) model).getProduct();
            for (ChargeBean.ChargeProduct item : chargeList) {
                item.isSelect = chargeProduct.gold_coin == item.gold_coin;
            }
            // Rebinds every cell so the new selection flags are drawn.
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(ChargeDataEntity entity) {
        ChargeDataEntity.ChargeData data = entity.data;
        this.chargeList = data.charge_list;
        // On a null or empty list the method returns after storing it, so the button, tips and
        // grid keep their previous content.
        if (CollectionUtils.isEmpty(chargeList)) {
            return;
        }
        //0-微信，1-支付宝
        if (data.pay_mode == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_wx_pay_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            payButton.setCompoundDrawables(drawable, null, null, null);
            payButton.setText("微信支付");
            // pay_mode 0 gets this button style and the "weixin" path; every other value falls
            // into the else branch and the "alipay" path.
            payButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 25.0F), Color.parseColor("#2FC73C")));
            payButton.setOnClickListener(view -> {
                onWeChatClick(view);
            });
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_ali_pay_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            payButton.setCompoundDrawables(drawable, null, null, null);
            payButton.setText("支付宝");
            payButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 25.0F), Color.parseColor("#ff1fa9ef")));
            payButton.setOnClickListener(view -> {
                onAlipayClick(view);
            });
        }
        //tips
        String colorTips = data.color_tips;
        if (TextUtils.isEmpty(colorTips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(colorTips);
            // data.color must be a string Color.parseColor accepts, otherwise it throws; it is
            // only read when color_tips is non-empty.
            tipsView.setTextColor(Color.parseColor(data.color));
        }

        titleView.setText(data.tips);
        // Any isSelect flags already present in the data are not cleared, but index 0 is first in
        // list order, so getSelectedProducts returns it until the user taps another item.
        chargeList.get(0).isSelect = true;
        List<CementModel<?>> models = toItemModels(chargeList);
        // Clearing first means a repeat setData replaces the grid instead of appending to it.
        adapter.clear();
        adapter.setItems(models);
        adapter.notifyDataSetChanged();
    }

    private void onWeChatClick(View v) {
        // The click-tracking event is sent only on the pay_mode 0 path; onAlipayClick sends none.
        Trackers.getInstance().sendTrackData(new TrackCallPaypopupButtonclick());
        payByWeChat();
    }

    private void onAlipayClick(View v) {
        payByAlipay();
    }

    private List<CementModel<?>> toItemModels(List<ChargeBean.ChargeProduct> list) {
        List<CementModel<?>> models = new ArrayList<>();
        // Wraps each product in one grid model, keeping list order.
        for (ChargeBean.ChargeProduct chargeProduct : list) {
            models.add(new ChargePanelItemModel(chargeProduct));
        }
        return models;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_more:
                //查看更多
                ActivityNavigator.openCharge(getContext());
                break;
            case R.id.charge_link:
                //充值协议
                ActivityNavigator.openWeb(getContext(), new WebEntity("https://support.example/about-us/index.html?appid=8#/answer?appId=8&id=4"));
                break;
            case R.id.service_link:
                // The key is chosen from the user's gender flag, and the page address is looked up
                // from service info at click time.
                String serviceUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue(LoginManager.getInstance().isMale() ?
                        "CHATRIGHT_H5_QA" : "CHATRIGHT_H5_QA_FEMALE");
                ActivityNavigator.openWeb(getContext(), new WebEntity(serviceUrl));
                break;
        }

    }

    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing;
        private int sideSpacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds sideSpacing to the left and right, topSpacing above each item, and nothing
            // below.
            outRect.set(sideSpacing, topSpacing, sideSpacing, 0);
        }


    }

    /**
     * 微信支付
     */
    private void payByWeChat() {
        IkLogger.info("ChargePresenterImpl", "wxPay()");
        // Nothing is requested unless this availability check passes.
        if (WeChatPay.getInstance(getContext()).isWxAvailable()) {
            ChargeBean.ChargeProduct chargeProduct = getSelectedProducts();
            if (chargeProduct != null) {
                IkLogger.info("ChargePresenterImpl", "selectedProducts====" + chargeProduct.money);
                // Sends the selected product's money with channel "weixin"; with no flagged
                // product nothing happens and no message is shown.
                PayManager.getInstance().requestChargeData(getContext(), chargeProduct.money, "weixin");
            }
        }

    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        // Uses the same availability check and selection lookup as payByWeChat; only the channel
        // string differs.
        if (WeChatPay.getInstance(getContext()).isWxAvailable()) {
            ChargeBean.ChargeProduct chargeProduct = getSelectedProducts();
            if (chargeProduct != null) {
                IkLogger.info("ChargePresenterImpl", "selectedProducts====" + chargeProduct.money);
                PayManager.getInstance().requestChargeData(getContext(), chargeProduct.money, "alipay");
            }
        }
    }

    /**
     * Returns the first product in list order whose isSelect is true, or null when setData has not
     * stored a list or nothing is flagged.
     */
    private ChargeBean.ChargeProduct getSelectedProducts() {
        if (chargeList == null) {
            return null;
        }
        for (ChargeBean.ChargeProduct chargeProduct : chargeList) {
            if (chargeProduct.isSelect) {
                return chargeProduct;
            }
        }
        return null;
    }

}
