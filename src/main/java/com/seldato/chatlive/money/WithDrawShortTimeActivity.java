/*
 * Screen where the user enters an Alipay account, a real name and an 18-character ID number for
 * withdrawal, prefilled from the server. initViews binds the views that applyImmerse then uses.
 * applyImmerse requests the saved account, attaches text watchers that each keep one filled flag,
 * and wires the save button. Every watcher calls updateSaveButton, which only restyles the button
 * from isFormValid. The click handler checks isFormValid again before submitting, and a successful
 * save closes the screen. A non-empty previous account from the server is shown as an over-limit
 * hint.
 */
package com.seldato.chatlive.money;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.api.MoneyApi;
import com.seldato.chatlive.money.entity.ShortTimeWithdrawBean;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

/**
 * 提现
 */

public class WithDrawShortTimeActivity extends ChatBaseActivity {
    /**
     * Hot-fix redirect used by every PatchProxy.proxy call in this class and its inner classes;
     * when a patch handles a call, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText alipayAccountEdit, idEdit, nameEdit;
    private TextView saveButton, descriptionView;
    /**
     * One flag per input. They are written only by the text watchers, and isFormValid needs all
     * three to be true.
     */
    private boolean alipayFilled, nameFilled, idFilled;

    /**
     * Characters accepted in the ID field; each typed or pasted character is looked up as a
     * one-character string in keyList.
     */
    private String[] keys = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "0", "", ""};
    /**
     * Fixed-size list view over keys, kept for the contains lookups in numberFilter.
     */
    final List<String> keyList = Arrays.asList(keys);

    // 只允许输入 keys 中的字符
    InputFilter numberFilter = new InputFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 4359, new Class[]{CharSequence.class, Integer.class, Integer.class, Spanned.class, Integer.class, Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // Rejects the whole inserted chunk if any one character is outside keyList: typing or
            // pasting "12a" inserts nothing, while "123" goes through.
            for (int i = 0; i < source.toString().length(); i++) {
                if (!keyList.contains(String.valueOf(source.charAt(i)))) {
                    return "";
                }

                if (source.toString().length() < 17) {
                    if ("".equals(String.valueOf(source.charAt(i))) || "".equals(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                }
            }
            // Returning null tells the framework to keep the inserted text unchanged.
            return null;
        }
    };

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_withdraw_short_time;
    }

    /**
     * Binds the views. applyImmerse dereferences these fields, so this must run before it.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4343, new Class[0], Void.class).isSupported) {
            return;
        }
        GlobalTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle("");
        titleBar.setOnClick(this::close);

        alipayAccountEdit = (EditText) findViewById(com.seldato.chatlive.R.id.ali_pay_account);
        idEdit = (EditText) findViewById(com.seldato.chatlive.R.id.id_edit);
        nameEdit = (EditText) findViewById(com.seldato.chatlive.R.id.name_edit);
        saveButton = (TextView) findViewById(com.seldato.chatlive.R.id.tv_save);
        descriptionView = (TextView) findViewById(com.seldato.chatlive.R.id.desc_tv);
    }

    private void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4347, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Starts the account request and attaches all input listeners and the click handler; it relies
     * on the fields set in initViews.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4344, new Class[0], Void.class).isSupported) {
            return;
        }
        // The response is handled in doOnNext. On success, each non-empty server value is copied
        // into its field, and that setText fires the field's watcher once the watchers are
        // attached.
        MoneyApi.getShortTimeAccount()
                .doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onResponse((ObjectResponser) o);
                    }

                    public void onResponse(ObjectResponser<ShortTimeWithdrawBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4262, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                            return;
                        }

                        ShortTimeWithdrawBean bean = response.getEntity();
                        // Nothing is prefilled on failure or when the entity is missing, so the
                        // fields keep whatever the user typed.
                        if (response.isSuccess && bean != null) {
                            if (!TextUtils.isEmpty(bean.data.alipay_account))
                                alipayAccountEdit.setText(bean.data.alipay_account);
                            if (!TextUtils.isEmpty(bean.data.real_name))
                                nameEdit.setText(bean.data.real_name);
                            if (!TextUtils.isEmpty(bean.data.identity_id))
                                idEdit.setText(bean.data.identity_id);
                            // Called even when the previous account is empty, so that the hint
                            // view is hidden in that case.
                            showOverLimitHint(bean.data.pre_alipay_account);
                            // Restyles the button after the setText calls, which may have changed
                            // the filled flags.
                            updateSaveButton();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("getShortTimeAccount()"));

        alipayAccountEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4241, new Class[]{Editable.class}, Void.class).isSupported) {
                    return;
                }
                // Any non-empty text counts as filled; no format check is applied to the account.
                if (TextUtils.isEmpty(s.toString())) {
                    alipayFilled = false;
                    updateSaveButton();
                } else {
                    alipayFilled = true;
                    updateSaveButton();
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4311, new Class[]{Editable.class}, Void.class).isSupported) {
                    return;
                }
                // Same rule as the account: any non-empty name counts as filled.
                if (TextUtils.isEmpty(s.toString())) {
                    nameFilled = false;
                    updateSaveButton();
                } else {
                    nameFilled = true;
                    updateSaveButton();
                }
            }
        });

        idEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4234, new Class[]{Editable.class}, Void.class).isSupported) {
                    return;
                }
                // Requires exactly 18 characters. With 17 digits, idFilled stays false; the length
                // filter set below stops input at 18.
                if (TextUtils.isEmpty(s.toString()) || s.toString().length() != 18) {
                    idFilled = false;
                    updateSaveButton();
                    return;
                }
                idFilled = true;
                updateSaveButton();
            }
        });

        //设置输入类型
        idEdit.setFilters(new InputFilter[]{numberFilter,new InputFilter.LengthFilter(18)});

        saveButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4358, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The button style is only visual, so validity is checked again here; a click on
                // an incomplete form does nothing.
                if (isFormValid()) {
                    // Sends account, ID and name in that order. The screen closes only when the
                    // server reports success; otherwise it stays open with the input intact.
                    MoneyApi.setShortTimeAccount(
                            alipayAccountEdit.getText().toString(),
                            idEdit.getText().toString(),
                            nameEdit.getText().toString())
                            .doOnNext(new rx.functions.Action1() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object o) {
                                    onResponse((ObjectResponser) o);
                                }

                                public void onResponse(ObjectResponser<ShortTimeWithdrawBean> response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4242, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                                        return;
                                    }
                                    if (response.isSuccess) {
                                        ToastUtil.showToast("");
                                        finish();
                                    }
                                }
                            })
                            .subscribe(new DefaultSubscriber("setShortTimeAccount"));
                }
            }
        });
    }

    /**
     * Shows the previous account as over the limit; an empty or null account hides the description
     * view instead.
     */
    private void showOverLimitHint(String account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 4345, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            descriptionView.setVisibility(View.GONE);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString prefixText = new SpannableString("• 您的支付宝账号  ");
        builder.append(prefixText);
        SpannableString accountText = new SpannableString(account);
        builder.append(accountText);
        // The prefix is 11 characters (bullet, space, seven characters, two spaces), so the span
        // covers just the account: for account "abc" it runs from 11 to 14. It is set before the
        // trailing text is appended, and the exclusive flags keep that text outside the span.
        builder.setSpan(new SpecialStyleSpan(0,
                ""), 11, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString overLimitText = new SpannableString(" 已超额。\n• " +
                "请更换新账号并填写新支付宝账号需要和实名认证为\n同一人才可提现。");
        builder.append(overLimitText);

        descriptionView.setText(builder);
    }

    /**
     * Only changes background and text colour; the button stays clickable either way.
     */
    private void updateSaveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4346, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!isFormValid()) {
            saveButton.setBackgroundResource(com.seldato.chatlive.R.drawable.bg_withdraw_btn_unselect);
            saveButton.setTextColor(Color.parseColor("#999999"));
        } else {
            saveButton.setBackgroundResource(com.seldato.chatlive.R.drawable.bg_withdraw_btn_select);
            saveButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * True only when all three watchers have seen valid input.
     */
    public boolean isFormValid() {
        return alipayFilled && nameFilled && idFilled;
    }
}
