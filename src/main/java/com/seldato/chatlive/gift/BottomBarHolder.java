/*
 * Binds the gift panel's bottom bar. It keeps the balance and tip text views for the presenter's
 * two setters, and it forwards clicks on the top-up area to onChargeClick and clicks on the send
 * button to onPickClick.
 */
package com.seldato.chatlive.gift;

import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;

/**
 * The bottom bar of the gift panel: balance, tip, top-up and send.
 */
public class BottomBarHolder {
    private final TextView balanceText;
    private final TextView tipText;

    /**
     * The view must contain all four ids, because a missing one leaves a null view and the next
     * call on it throws.
     */
    public BottomBarHolder(BaseGiftPresenter<?> presenter, View view) {
        balanceText = view.findViewById(R.id.gift_balance_tv);
        tipText = view.findViewById(R.id.gift_tip_tv);
        view.findViewById(R.id.gift_charge_llyt).setOnClickListener(v -> presenter.onChargeClick());
        view.findViewById(R.id.gift_send_btn).setOnClickListener(v -> presenter.onPickClick());
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void setBalance(String balance) {
        balanceText.setText(balance);
    }
}
