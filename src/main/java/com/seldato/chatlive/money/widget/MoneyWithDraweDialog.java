/*
 * A centred withdrawal dialog that shows the single-withdrawal limit and checks each edit of the
 * amount against the balance, the per-withdrawal maximum and the minimum from the bean. When the
 * button is pressed it passes a valid whole-number amount to the listener. The text watcher keeps
 * amountValid and the error row in step with the input, and the click handler reads amountValid
 * instead of checking again. The bean's amounts are divided by 100 before comparing, while the
 * typed amount is used as is.
 */
package com.seldato.chatlive.money.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * 提现对话框
 */
public class MoneyWithDraweDialog extends CommonDialog {
    private WithdrawListener listener;
    private Button withdrawButton;
    private EditText amountInput;
    private TextView maxAmountText;
    private LinearLayout errorLayout;
    private TextView errorText;
    //金额是否合法
    private boolean amountValid = false;

    /**
     * A null bean fails at once on the limit text; a null listener only fails when a valid amount
     * is submitted.
     */
    public MoneyWithDraweDialog(Context context, MoneyEntity.DataBean bean, WithdrawListener listener) {
        super(context);
        centerWindow();
        this.listener = listener;
        setContentView(R.layout.dialog_money_withdraw_layout);

        withdrawButton = findViewById(R.id.dialog_money_withdraw_btn);
        amountInput = findViewById(R.id.dialog_money_withdraw_et);
        maxAmountText = findViewById(R.id.dialog_money_withdraw_max_tv);
        errorLayout = findViewById(R.id.dialog_money_withdraw_error_llyt);
        errorText = findViewById(R.id.dialog_money_withdraw_error_tv);

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets a toast; a non-empty but invalid amount returns silently,
                // leaving any message to the error row.
                if (amountInput.getText().length() == 0){
                    ToastUtil.show("金额不能为空");
                    return;
                }else if(!amountValid){
                    return;
                }

                // Parsing cannot fail here, because amountValid is only true after the same text
                // parsed in the watcher.
                listener.onWithdraw(Integer.parseInt(amountInput.getText().toString()));

            }
        });
        // Dividing by 100 gives the unit shown to the user; the same expression is reused in the
        // over-limit error text.
        maxAmountText.setText("单笔提现金额最大 ￥" + bean.top_withdraw / 100 + "元");
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reset first so that only the in-range branch can mark the amount valid. This
                // early return and the two below it grey the button and leave its enabled state.
                amountValid = false;
                if (TextUtils.isEmpty(s.toString())) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                    return;
                }
                int value;
                try {
                    // Input that is not a plain int, or is larger than Integer.MAX_VALUE, lands in
                    // the catch and is treated like empty input.
                    value = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    errorLayout.setVisibility(View.INVISIBLE);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                    return;
                }
                if (value == 0) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                    return;
                }
                // Checks run balance, then maximum, then minimum, so an amount that breaks several
                // limits shows only the first message. The float division keeps cents:
                // can_withdraw 12345 gives 123.45, so 123 passes and 124 fails.
                if (value > (float) bean.can_withdraw / 100.0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText("提现余额不足");
                    withdrawButton.setEnabled(false);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                } else if (value > (float) bean.top_withdraw / 100.0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText("单笔提现金额最大 ￥" + bean.top_withdraw / 100 + "元");
                    withdrawButton.setEnabled(false);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                } else if (value < bean.base_withdraw / 100) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText("最小提现金额不低于 " + bean.base_withdraw / 100);
                    withdrawButton.setEnabled(false);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_unselected_btn);
                } else {
                    errorLayout.setVisibility(View.INVISIBLE);
                    withdrawButton.setBackgroundResource(R.drawable.bg_money_certification_btn);
                    withdrawButton.setEnabled(true);
                    amountValid = true;
                }
            }
        });

    }

    private void centerWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Any exception from the base dismiss is swallowed, so closing never throws to the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }


    /**
     * Receives the typed whole-number amount, in the same unit as the bean values divided by 100.
     */
    public interface WithdrawListener {
        void onWithdraw(int amount);
    }
}
