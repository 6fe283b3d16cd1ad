/*
 * Lets the user enter and save an Alipay account. initViews binds the title bar, the submit button
 * and the account field and creates the presenter. applyImmerse depends on those views already
 * being bound: it reads the DataBean extra, fills in any saved account and attaches a watcher that
 * enables the button only while the field holds text. A button click sends the trimmed account to
 * the presenter, and the RealInfoCallback methods handle the reply: errors become toasts, and
 * success shows a confirmation and closes the screen. Most methods first consult the Robust
 * PatchProxy and return early when it reports that a patch handled the call.
 */
package com.seldato.chatlive.money;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.callback.RealInfoCallback;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.money.presenter.MoneyCertPresenter;
import com.seldato.chatlive.money.widget.MoneyEditText;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付宝账号设置
 */
public class MoneyAlipayActivity extends ChatBaseActivity implements View.OnClickListener, RealInfoCallback {

    /**
     * Static hook read by the PatchProxy calls in this class. When a call is routed to a patch,
     * the method body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_money_alipay_activity;
    }

    private GlobalTitleBar titleBar;
    private Button authButton;
    private MoneyEditText accountInput;
    private MoneyCertPresenter presenter;
    /**
     * Account data supplied by the caller. It stays null when the intent or the extra is missing,
     * and then nothing is filled in.
     */
    private MoneyEntity.DataBean data;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4243, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle("支付宝设置");
        // Back in the title bar closes the screen without saving anything.
        titleBar.setOnClick(this::onBackClick);

        authButton = findViewById(com.seldato.chatlive.R.id.ocr_info_auth_button);
        authButton.setOnClickListener(this);
        accountInput = findViewById(com.seldato.chatlive.R.id.edit_no_number);
        presenter = new MoneyCertPresenter(this);
    }

    private void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4249, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4244, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        // The extra is keyed by the DataBean simple class name, so the launching screen must put
        // it under that exact key.
        data = (MoneyEntity.DataBean) getIntent().getSerializableExtra(MoneyEntity.DataBean.class.getSimpleName());
        if (data == null) {
            return;
        }
        // A saved account is shown with the cursor at its end. For example, an 11-character
        // account puts the selection at index 11.
        if (!TextUtils.isEmpty(data.alipay_account)) {
            accountInput.setText(data.alipay_account);
            accountInput.setSelection(data.alipay_account.length());
        }
        // The watcher is attached after the fill-in, so setting the initial text does not run it.
        // It is attached only when data was found, so without the extra, typing never changes the
        // button.
        accountInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 4263, new Class[]{Editable.class}, Void.class).isSupported) {
                    return;
                }
                // Clearing the field disables the button and switches to the unselected
                // background. Typing one character enables it again with the normal background.
                if (editable.length() == 0) {
                    authButton.setEnabled(false);
                    authButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_unselected_btn));
                } else {
                    authButton.setEnabled(true);
                    authButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_btn));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4245, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (v.getId() == com.seldato.chatlive.R.id.ocr_info_auth_button) {
            // Checked again on click because the button state comes from the watcher, which is not
            // always attached. The toast reads that the Alipay account cannot be empty.
            if (TextUtils.isEmpty(accountInput.getText())) {
                ToastUtil.show("支付宝账号不可为空");
                return;
            }
            // Surrounding spaces are trimmed before the account is handed to the presenter.
            presenter.queryAlipayResult(accountInput.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4246, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4247, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onRealInfo(RealInfoEntity entity) {

    }

    @Override
    public void onResult(BaseModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4248, new Class[]{BaseModel.class}, Void.class).isSupported) {
            return;
        }
        // Shows a "saved" confirmation and closes the screen. The returned model is not read.
        ToastUtil.show("保存成功");
        finish();
    }
}
