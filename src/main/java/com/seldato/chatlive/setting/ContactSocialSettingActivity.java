/*
 * Edits one contact handle, WeChat or QQ, chosen by the "TYPE" extra and pre-filled from "INFO".
 * The type sets the title, label, hint, input type and, for QQ, a length limit. The text watcher
 * enables the save button only while the field is not empty. Saving sends the trimmed text to
 * SettingApi.updateContact. On success the page posts a SendCodeEvent carrying the server's
 * returned value and closes; on failure it shows the server's error message.
 */
package com.seldato.chatlive.setting;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.setting.api.SettingApi;
import com.seldato.chatlive.setting.bean.ContactInfoBean;
import com.seldato.chatlive.setting.event.SendCodeEvent;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class ContactSocialSettingActivity extends ChatBaseActivity implements TextWatcher, View.OnClickListener {

    private TextView typeTitle;
    private EditText inputEdit;
    private TextView saveView;
    private GlobalTitleBar titleBar;

    /**
     * Only 2 (WeChat) and 3 (QQ) configure the screen. Any other value keeps the layout's own
     * title, label and hint.
     */
    private int type;
    private String info;

    @Override
    public void initViews() {
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClick(new GlobalTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                closePage();
            }
        });
        typeTitle = (TextView) findViewById(com.seldato.chatlive.R.id.type_title);
        inputEdit = (EditText) findViewById(com.seldato.chatlive.R.id.code_tv);
        saveView = (TextView) findViewById(com.seldato.chatlive.R.id.save_tev);
        saveView.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
    }

    private void closePage() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_contact_social_setting;
    }

    @Override
    public void applyImmerse() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing "TYPE" extra defaults to 3, the QQ setup. If there is no intent at all,
            // type stays 0 and setupByType matches nothing.
            type = intent.getIntExtra("TYPE", 3);
            info = intent.getStringExtra("INFO");
        }
        setupByType();
        if (!TextUtils.isEmpty(info)) {
            // Because the watcher is attached in initViews, setting prefilled text fires
            // onTextChanged and enables the save button. This relies on initViews running before
            // applyImmerse.
            inputEdit.setText(info);
        }
        focusInput(inputEdit);
    }

    private void focusInput(EditText inputEdit) {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // Asks the window to keep the soft keyboard shown, so the user can type right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setupByType() {
        switch (type) {
            case 2:
                setupWeChat();
                break;
            case 3:
                setupQQ();
                break;
        }
    }

    private void setupWeChat() {
        titleBar.setTitle("微信号");
        typeTitle.setText("微信号");
        inputEdit.setHint("请输入微信号");
        inputEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
    }

    private void setupQQ() {
        titleBar.setTitle("QQ号");
        typeTitle.setText("QQ号");
        inputEdit.setHint("请输入QQ号");
        inputEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters from the layout, leaving digits-only input capped at 11
        // characters.
        InputFilter[] qqfilters = new InputFilter[1];
        qqfilters[0] = new InputFilter.LengthFilter(11);
        inputEdit.setFilters(qqfilters);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int position, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int position, int count, int before) {
        // Whitespace-only text counts as non-empty here, although onClick trims it before sending.
        if (TextUtils.isEmpty(s.toString())) {
            saveView.setClickable(false);
            saveView.setTextColor(Color.parseColor("#80ffffff"));
            saveView.setSelected(false);
        } else {
            saveView.setClickable(true);
            saveView.setSelected(true);
            saveView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.seldato.chatlive.R.id.save_tev) {
            // The trimmed text is stored in info before the request, so info holds it even if the
            // update fails.
            info = inputEdit.getText().toString().trim();
            SettingApi.updateContact(type, info, null, null).doOnNext(new rx.functions.Action1<HttpResponse<ContactInfoBean>>() {
                @Override
                public void call(HttpResponse<ContactInfoBean> response) {
                    if (response.isSuccess) {
                        if (response.getResultEntity() != null) {
                            // The value the server returns, not the typed text, is written back to
                            // the field and carried by the event. The event uses the current type
                            // as well.
                            String wechat = response.getResultEntity().data.detail;
                            inputEdit.setText(wechat);
                            de.greenrobot.event.EventBus.getDefault().post(new SendCodeEvent(type, wechat));
                            finish();
                        }
                    } else {
                        // The page stays open on failure, so the user can edit the text and save
                        // again.
                        ToastUtil.show(response.getErrorMessage());
                    }
                }
            }).subscribe(new DefaultSubscriber("update request"));
        }
    }
}
