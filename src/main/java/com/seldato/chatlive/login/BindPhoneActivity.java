/*
 * Screen for binding or changing the user's phone number with an SMS code. initViews reads the
 * bind type and phone from the Intent, and refreshUiByType adapts the labels, prefills the phone
 * and creates the LoginCodePresenter; applyImmerse builds the code button's countdown. Clicks
 * validate the input, then go through requestSmsCode and submitCode, which pick the presenter call
 * by bindType and use encryptPhone. The presenter answers through the LoadingView methods:
 * hideLoading closes the page, while showError keeps it open.
 */
package com.seldato.chatlive.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.login.presenter.listener.LoginStatListener;
import com.seldato.chatlive.login.view.LoadingView;
import com.seldato.chatlive.login.tools.ButtonCountDownTimer;
import com.seldato.chatlive.login.tools.PhoneUtils;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.setting.presenter.LoginCodePresenter;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.codec.EncodeUtils;
import com.quavatro.ingkee.base.utils.crypto.CipherUtils;
import com.quavatro.ingkee.common.R;

import java.nio.charset.Charset;

public class BindPhoneActivity extends ChatBaseActivity implements View.OnClickListener, LoadingView {
    /**
     * A value of 1 selects the change-number flow, which uses the contact-code and updatePhone
     * calls. Any other value, including the default 2, takes the bind flow's cert-code and
     * bindPhone calls.
     */
    private int bindType = 2;
    private String phone;
    private LoginStatListener presenter;
    private GlobalTitleBar titleBar;
    public TextView hintText;
    private ButtonCountDownTimer countDownTimer;
    private Button codeButton;
    private Button bindButton;
    private EditText phoneEdit, codeEdit;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_bind_phone;
    }

    @Override
    public void initViews() {
        titleBar = ((GlobalTitleBar) findViewById(R.id.titlebar));
        titleBar.setOnClick(() -> closePage());
        titleBar.setTitle("绑定手机号");
        codeButton = ((Button) findViewById(com.seldato.chatlive.R.id.login_code_btn));
        phoneEdit = ((EditText) findViewById(com.seldato.chatlive.R.id.login_code_phone_et));
        codeEdit = ((EditText) findViewById(com.seldato.chatlive.R.id.login_code_phone_code_et));
        bindButton = ((Button) findViewById(com.seldato.chatlive.R.id.bind_btn));
        bindButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        hintText = ((TextView) findViewById(com.seldato.chatlive.R.id.hint_text));
        Intent intent = getIntent();
        if (intent != null) {
            // A missing TYPE extra keeps 2, the bind flow. If PHONE is absent or empty, the phone
            // field is not prefilled.
            bindType = intent.getIntExtra("TYPE", 2);
            phone = intent.getStringExtra("PHONE");
        }
        refreshUiByType();
    }

    private void closePage() {
        finish();
    }

    private void refreshUiByType() {
        // Values other than 1 and 2 match no case, so the title set in initViews and the layout's
        // button text stay in place, while requests still take the bind branches.
        switch (bindType) {
            case 1:
                titleBar.setTitle("手机号");
                bindButton.setText("保存");
                hintText.setVisibility(View.GONE);
                break;
            case 2:
                titleBar.setTitle("绑定手机号");
                bindButton.setText("绑定");
                hintText.setVisibility(View.VISIBLE);
                break;
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        // The presenter exists only after this runs from initViews, so requestSmsCode and
        // submitCode rely on initViews having completed.
        presenter = new LoginCodePresenter(this);
    }

    @Override
    public void applyImmerse() {
        // The countdown is created only here, with a 60000 ms span and a 1000 ms step, which gives
        // sixty one-second ticks. The code button's click calls start on it, so this must run
        // before that click.
        countDownTimer = new ButtonCountDownTimer(codeButton, 60000L, 1000L);
        this.focusInput(this.phoneEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.login_code_btn:
                // The checks run in order: an empty field first, then a PhoneUtils format check on
                // the trimmed text. Only when both pass does focus move to the code field, the
                // countdown start before any reply, and the request go out with region "cn".
                if (phoneEdit.getText().length() == 0) {
                    ToastUtil.show(AppContext.getString(com.seldato.chatlive.R.string.login_phone_error));
                } else if (!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(AppContext.getString(com.seldato.chatlive.R.string.login_phone_number_match));
                } else {
                    this.focusInput(this.codeEdit);
                    countDownTimer.start();
                    requestSmsCode(encryptPhone(phoneEdit.getText().toString().trim()), "cn");
                }
                break;
            case com.seldato.chatlive.R.id.bind_btn:
                // Only an empty code is rejected; no format check is made here.
                if (codeEdit.getText().length() == 0) {
                    ToastUtil.show(AppContext.getString(com.seldato.chatlive.R.string.login_phone_code_error));
                } else {
                    submitCode(codeEdit.getText().toString().trim());
                }
                break;
        }
    }

    private void submitCode(String code) {
        showLoadingSpinner();
        String phoneNumber = phoneEdit.getText().toString().trim();
        // The change flow sends the plain trimmed number, while the bind flow sends both the
        // encrypted and the plain number. The spinner shown above stays until showError hides it
        // or hideLoading closes the page.
        if (bindType == 1) {
            presenter.updatePhone(phoneNumber, code);
        } else {
            presenter.bindPhone(encryptPhone(phoneNumber), code, phoneNumber);
        }
    }

    public void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // An always-visible soft input mode on the window shows the keyboard whenever the window
        // gains focus, not only for this field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    public void requestSmsCode(String phoneNum, String region) {
        if (bindType == 1) {
            presenter.sendContactCode(phoneNum, region);
        } else {
            presenter.sendCertPhoneCode(phoneNum, region);
        }
    }

    // Encrypts the "86"-prefixed number with the key that belongs to the current bind type.
    private String encryptPhone(String phoneNum) {
        // EncodeUtils.encode turns the encrypted bytes into a string. On any exception the stack
        // trace is printed and null is returned, and the callers pass that null on to the
        // presenter as is.
        try {
            if (bindType == 1) {
                return EncodeUtils.encode(CipherUtils.encrypt(("86" + phoneNum).getBytes(Charset.forName("UTF-8")), CipherUtils.loadKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9PYgFpXrEjdUGo1V1gdBDNahH\nkmuR6Qq5LIacApEasc+mE302lcDI/E4JZTR4msBovLS9cuDFro2Cbt/g8vopb/Fu\nUsUSy+Bn+tlTDHUEASAtnF8Yl+pu8LJKa9wAMxVgKrmxG9bCXCbEd/wNSuSXrTMy\nMZnUK3A0e93ZUJ/2tQIDAQAB")));
            }

            return EncodeUtils.encode(CipherUtils.encrypt(("86" + phoneNum).getBytes(Charset.forName("UTF-8")), CipherUtils.loadKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPGgMS0JDFLaR7HN7e+7fqixeT\nMkd0Z9JN0TRgJ8ii+77/UNl9rwZaiKF5LeBYQRshtPUGa1nOXDRNWJrzPybi4MCs\nbUB2LVyzrjVInHbA4sj48b+4vxge9cTKx3j9WffcSPF2Cv2FhitIo7Kqevi4T2AW\nNcdx50NVVs1PK86N8wIDAQAB")));
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }

    @Override
    public void hideLoading() {
        // Hiding the loading view ends the activity instead of only removing the spinner, unlike
        // showError, which leaves the page open.
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        // Errors hide the loading view through hideLoadingSpinner and keep the page open so the user can
        // retry.
        hideLoadingSpinner();
        ToastUtil.show(errorMessage);
    }
}
