/*
 * Draws the bottom sheet of the recharge screen. It shows one product's coin amount, its price, an
 * optional bonus line, an optional tag and an optional struck-through old price. `setData` fills
 * these views from a ChargeProduct and keeps the product. Tapping the WeChat or Alipay row records
 * the choice and asks PayManager for a charge in that channel, using the product's money value.
 * Two underlined links open web pages: a fixed help page, and a rights page whose URL is read from
 * the service config by the user's gender. Nothing is charged until `setData` has supplied a
 * non-null product.
 */
package com.seldato.chatlive.finance.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.seldato.chatlive.finance.pay.PayManager;
import com.seldato.chatlive.finance.pay.wechat.WeChatPay;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.logger.IkLogger;

/**
 * 充值支付界面底部布局
 */

public class ChargePayBottomView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout wxPayLayout, aliPayLayout;
    private View cellBg;
    private TextView diamondText, giveDiamondText;
    private TextView moneyText;
    private TextView headDescText;
    private LinearLayout cardDescLayout;
    private TextView oldMoneyText;
    private TextView chargeLinkText, rightsText;
    /**
     * True until a row is tapped, then it reflects the last tapped row, whether or not the payment
     * request went ahead.
     */
    private boolean wxPaySelected = true;
    /**
     * Set by `setData` and may be null. Both pay clicks skip the charge request while it is null.
     */
    private ChargeBean.ChargeProduct product;

    public ChargePayBottomView(Context context) {
        this(context, null);
    }

    public ChargePayBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargePayBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the `findViewById` calls in `initView`
        // find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_charge_bottom_view, this, true);

        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        cellBg = findViewById(R.id.rly_charge_view_cell_bg);
        diamondText = (TextView) findViewById(R.id.txt_cell_diamond);
        giveDiamondText = (TextView) findViewById(R.id.give_diamond);
        moneyText = (TextView) findViewById(R.id.txt_cell_charge_money);
        headDescText = (TextView) findViewById(R.id.tv_charge_head_desc);
        cardDescLayout = (LinearLayout) findViewById(R.id.ll_charge_card_desc);
        oldMoneyText = (TextView) findViewById(R.id.old_money);
        wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay);
        aliPayLayout = (RelativeLayout) findViewById(R.id.ali_pay);
        chargeLinkText = (TextView) findViewById(R.id.charge_link);
        rightsText = (TextView) findViewById(R.id.chat_rights);

        // White background with only the top corners rounded by 16dp, giving the sheet its look.
        // Side padding of 16dp is applied next.
        Drawable bg = ShapeDrawables.createTopRoundRect(DensityUtils.dipToPx(getContext(), 16f), 0xFFFFFFFF);
        setBackground(bg);

        setPadding(
                DensityUtils.dipToPx(getContext(), 16f),
                0,
                DensityUtils.dipToPx(getContext(), 16f),
                0);

        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        chargeLinkText.setOnClickListener(this);
        rightsText.setOnClickListener(this);

        rightsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        chargeLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    public void setData(ChargeBean.ChargeProduct product){

        this.product = product;

        if (product != null) {
            // Loads the custom font from assets again on every `setData` call.
            diamondText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "charge.otf"));
            diamondText.setText(product.gold_coin + "");
            // `money` is in fen and is divided as a float, e.g. 600 shows as "¥ 6.0".
            moneyText.setText("¥ " + product.money / 100f);
            // A non-empty tip takes priority over the bonus. For example, with an empty tip and a
            // bonus of 60, the text becomes "额外送60金币", and with neither the line is hidden.
            if (!TextUtils.isEmpty(product.tip)) {
                giveDiamondText.setText(product.tip);
                giveDiamondText.setVisibility(View.VISIBLE);
            } else if (product.bonus > 0) {
                giveDiamondText.setText("额外送" + product.bonus + "金币");
                giveDiamondText.setVisibility(View.VISIBLE);
            } else {
                giveDiamondText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.tag)) {
                cardDescLayout.setVisibility(View.VISIBLE);
                headDescText.setText(product.tag);
            } else {
                cardDescLayout.setVisibility(View.GONE);
            }
        }

        // Reset on every call, including a null product, so the cell always starts in the
        // unselected look.
        cellBg.setBackgroundResource(R.drawable.charge_item_unselect);

        //老的价格
        if (product != null && product.old_money > 0 && product.old_money > product.money) {
            oldMoneyText.setVisibility(View.VISIBLE);
            oldMoneyText.setText("￥ " + product.old_money / 100);
            oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        } else {
            oldMoneyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_pay:
                // The choice is recorded before the availability check, so a failed check still
                // leaves WeChat marked as selected.
                wxPaySelected = true;
                IkLogger.info("ChargePresenterImpl", "wxPay()");
                // Passing the context recreates the shared WeChat API first. A false result may
                // already have shown a toast, and no charge is requested.
                if (WeChatPay.getInstance(getContext()).isWxAvailable()) {
                    if (product != null) {
                        IkLogger.info("ChargePresenterImpl", "selectedProducts====" + product.money);
                        // Sends the raw `money` value with channel "weixin", and PayManager starts
                        // the charge flow.
                        PayManager.getInstance().requestChargeData(getContext(), product.money, "weixin");
                    }
                }

                break;
            case R.id.ali_pay:
                wxPaySelected = false;
                IkLogger.info("ChargePresenterImpl", "aliPay()");
                // Alipay gets no availability check, so the request goes out whenever a product is
                // set.
                if (product != null) {
                    IkLogger.info("ChargePresenterImpl", "selectedProducts====" + product.money);
                    PayManager.getInstance().requestChargeData(getContext(), product.money, "alipay");
                }
                break;
            case R.id.charge_link:
                ActivityNavigator.openWeb(getContext(), new WebEntity("https://help.example/about-us/index.html?appid=8#/answer?appId=8&id=4"));
                break;
            case R.id.chat_rights:
                // Picks the config key by gender and opens whatever URL the service config returns
                // for it.
                String url = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue(LoginManager.getInstance().isMale() ? "CHATRIGHT_H5_QA" : "CHATRIGHT_H5_QA_FEMALE");

                ActivityNavigator.openWeb(getContext(), new WebEntity(url));
                break;
        }
    }

    /**
     * Lets the owner know which channel was last chosen, returning true before any tap.
     */
    public boolean isWxPaySelected() {
        return wxPaySelected;
    }

}
