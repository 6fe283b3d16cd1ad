/*
 * Runs real-name verification. The user enters a name and an ID number; two watchers track whether
 * each field is filled and switch the button background. A click sends both values to the
 * presenter. onRealInfo takes the face SDK info from the reply, keeps its session id and starts
 * face verification. faceCallback passes the verify result back to the presenter together with
 * that id. onResult and onError swap the form for a result panel, and certSuccess records the
 * outcome. Every way out of the screen returns certSuccess to the caller as the isCertSuccess
 * extra with RESULT_OK.
 */
package com.seldato.chatlive.money;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.track.TrackRealnamePageBackClick;
import com.seldato.chatlive.common.track.TrackRealnamePageButtonClick;
import com.seldato.chatlive.common.track.TrackRealnamePageShow;
import com.seldato.chatlive.main.event.RealNameCertifiedEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.callback.RealInfoCallback;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.money.presenter.MoneyCertPresenter;
import com.seldato.chatlive.money.widget.MoneyEditText;
import com.seldato.chatlive.userauth.presenter.FaceVerifyPresenter;
import com.seldato.chatlive.userauth.listener.VerificationListener;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;

/**
 * 发起认证
 */
public class MoneyCertificationActivity extends ChatBaseActivity implements View.OnClickListener, RealInfoCallback {

    /**
     * Static hook read by the PatchProxy calls. A patched call skips the method body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.layout_money_certification_activity;
    }

    private GlobalTitleBar titleBar;
    private Button tipsButton;
    private Button authButton;
    private ImageView resultIcon;
    private TextView resultText;
    private TextView topTipText;
    private TextView bottomTipText;
    private LinearLayout tipsLayout;
    private LinearLayout contentLayout;
    private MoneyEditText userNameInput;
    private MoneyEditText idNumberInput;
    private MoneyCertPresenter presenter;
    /**
     * Session id from the latest onRealInfo reply. It is null until a reply with SDK info arrives,
     * and it is later sent along with the face result.
     */
    private String sessionId;
    /**
     * nameFilled and idFilled are kept by the two watchers. The request is sent only when both are
     * true.
     */
    private boolean nameFilled;
    private boolean idFilled;
    /**
     * False at start. onResult sets it to true and onError sets it back to false; the face error
     * callback leaves it unchanged.
     */
    private boolean certSuccess;
    /**
     * Value of the "from" extra that switches the page to the short account-security prompt.
     */
    private int fromFlag = 1;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("实名认证");
        // This handler and the closePage handler registered next return the same result, so back
        // reports isCertSuccess whichever handler the title bar ends up calling.
        titleBar.setOnClick(new GlobalTitleBar.OnBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4308, new Class[0], Void.class).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("isCertSuccess", certSuccess);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        titleBar.setOnClick(this::closePage);
        topTipText = findViewById(R.id.tv_tip_top);
        bottomTipText = findViewById(R.id.tv_tip_bottom);

        tipsLayout = findViewById(R.id.money_tips_llyt);
        contentLayout = findViewById(R.id.money_cert_content_llyt);
        tipsButton = findViewById(R.id.money_cert_tips_btn);
        tipsButton.setOnClickListener(this);
        authButton = findViewById(R.id.ocr_info_auth_button);
        authButton.setOnClickListener(this);

        resultIcon = findViewById(R.id.money_cert_tips_iv);
        resultText = findViewById(R.id.money_cert_tips_tv);

        idNumberInput = findViewById(R.id.edit_no_number);
        userNameInput = findViewById(R.id.edit_user_name);
        // Each watcher first clears its own flag, sets it again when its field is not empty, and
        // turns the button to the selected background only if the other flag is also set. For
        // example, name "A" with an empty ID gives the unselected background; then typing "1" into
        // the ID field sets both flags and gives the selected one. Only the background changes,
        // never the enabled state, so clicks always reach onClick.
        userNameInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4310, new Class[]{Editable.class},
                        Void.class).isSupported) {
                    return;
                }
                nameFilled = false;
                if (TextUtils.isEmpty(s.toString())) {
                    authButton.setBackgroundResource(R.drawable.bg_certification_unselected_btn);
                } else {
                    nameFilled = true;
                    if (idFilled) {
                        authButton.setBackgroundResource(R.drawable.bg_certification_btn);
                    } else {
                        authButton.setBackgroundResource(R.drawable.bg_certification_unselected_btn);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Mirror of the name watcher with the roles of the two flags swapped.
        idNumberInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4357, new Class[]{Editable.class},
                        Void.class).isSupported) {
                    return;
                }
                idFilled = false;
                if (TextUtils.isEmpty(s.toString())) {
                    authButton.setBackgroundResource(R.drawable.bg_certification_unselected_btn);
                } else {
                    idFilled = true;
                    if (nameFilled) {
                        authButton.setBackgroundResource(R.drawable.bg_certification_btn);
                    } else {
                        authButton.setBackgroundResource(R.drawable.bg_certification_unselected_btn);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The presenter is built with this activity, whose callback methods below receive its
        // replies.
        presenter = new MoneyCertPresenter(this);
    }

    /**
     * Hands back the current certSuccess as isCertSuccess with RESULT_OK, then finishes.
     */
    private void closePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4369, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("isCertSuccess", certSuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4361, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Sends a page-show tracking event on each resume, not only the first.
        Trackers.getInstance().sendTrackData(new TrackRealnamePageShow());
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], Void.class).isSupported) {
            return;
        }
        loadIntentData();
    }

    private void loadIntentData() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4363, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing "from" extra defaults to 0, which leaves the layout's tip texts as they are.
        int from = intent.getIntExtra("from", 0);
        if (from == fromFlag) {
            // The message asks the user to complete real-name verification for account security,
            // and the second tip is hidden.
            topTipText.setText("为了您的账户安全，请进行实名认证");
            bottomTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4364, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            // The tips button returns the result in the same way as back and records it as a back
            // click.
            case R.id.money_cert_tips_btn:
                contentLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("isCertSuccess", certSuccess);
                setResult(Activity.RESULT_OK, intent);
                finish();
                Trackers.getInstance().sendTrackData(new TrackRealnamePageBackClick());
                break;
            case R.id.ocr_info_auth_button:
                // The two toasts say that the user name or the ID number cannot be empty, and each
                // stops the click there.
                if (TextUtils.isEmpty(userNameInput.getText())) {
                    ToastUtil.show("用户名不可为空");
                    return;
                }
                if (TextUtils.isEmpty(idNumberInput.getText())) {
                    ToastUtil.show("身份证号不可为空");
                    return;
                }
                // 1 秒内的重复点击不处理
                if (!ClickUtils.isFastClick(1000L, v)) {
                    // The request goes out only when both watcher flags are set. The trimmed name
                    // and ID are sent.
                    if (idFilled && nameFilled) {
                        presenter.loadRealInfo(userNameInput.getText().toString().trim(), idNumberInput.getText().toString().trim());
                    }
                    // The button-click tracking event is sent for every click that passes the
                    // one-second gate, even when no request was made.
                    Trackers.getInstance().sendTrackData(new TrackRealnamePageButtonClick());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4365, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onRealInfo(RealInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4366, new Class[]{RealInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // A reply without data or without SDK info is ignored, with no message and no change to
        // the screen.
        if (entity.data == null) {
            return;
        }
        if (entity.data.sdk_info == null) {
            return;
        }
        // The sid is kept so that faceCallback can submit the verify result under the same
        // session.
        sessionId = entity.data.sdk_info.sid;
        // A new FaceVerifyPresenter is created for each reply and reports back through
        // faceCallback.
        new FaceVerifyPresenter(this, entity.data.sdk_info, faceCallback).startCompareVerify();
    }

    @Override
    public void onError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4367, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Shows the result panel with the error icon and the text "verification failed". A
        // non-empty message is also shown as a toast.
        tipsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        resultIcon.setImageResource(R.mipmap.money_certification_error_icon);
        resultText.setText("认证失败");
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
        certSuccess = false;
    }

    @Override
    public void onResult(BaseModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4368, new Class[]{BaseModel.class}, Void.class).isSupported) {
            return;
        }
        // Shows the result panel with the success icon and the text "verification succeeded", and
        // marks certSuccess so that closing reports true.
        tipsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        resultIcon.setImageResource(R.mipmap.money_certification_success_icon);
        resultText.setText("认证成功");
        certSuccess = true;
        // Posts two events on the default greenrobot EventBus for subscribers elsewhere: a
        // RealNameCertifiedEvent and a FlagHolder built with true.
        EventBus.getDefault().post(new RealNameCertifiedEvent());
        EventBus.getDefault().post(new FlagHolder(true));
    }

    /**
     * Callback for the face SDK. It reads presenter and sessionId when it is invoked, not when
     * this field is created, so the values set later are the ones used.
     */
    private VerificationListener faceCallback = new VerificationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVerifyResult(WbFaceVerifyResult verifyResult) {
            if (PatchProxy.proxy(new Object[]{verifyResult}, this, changeQuickRedirect, false, 4232,
                    new Class[]{WbFaceVerifyResult.class}, Void.class).isSupported) {
                return;
            }
            // A null verify result is ignored and the screen stays as it is.
            if (verifyResult != null) {
                presenter.submitFaceResult(verifyResult, sessionId);
            }
        }

        @Override
        public void onFaceResult(WbFaceError result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4233,
                    new Class[]{WbFaceError.class}, Void.class).isSupported) {
                return;
            }
            // Shows the failure panel, but shows no toast and leaves certSuccess unchanged.
            tipsLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.mipmap.money_certification_error_icon);
            resultText.setText("认证失败");
        }
    };
}
