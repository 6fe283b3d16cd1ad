/*
 * Runs the real-avatar certification screen. It shows the certification state on a button and
 * starts face verification when the user asks for it. The state comes first from the
 * "is_real_cert" intent extra in applyImmerse, and a profile load for the logged-in uid can
 * overwrite it through the observer. A button tap makes RealCertPresenter fetch SDK info.
 * onSdkInfo then builds FaceVerifyPresenter, which runs verification and submits the result with
 * requestRealCert. The server outcome arrives in onRealInfoSuccess or onRealInfoFailure, and a
 * face error shows a failure dialog.
 */
package com.seldato.chatlive.money;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.track.TrackAuthenticationAvatarClick;
import com.seldato.chatlive.common.track.TrackAuthenticationAvatarShow;
import com.seldato.chatlive.common.track.TrackRealPersonCertificationFailedClick;
import com.seldato.chatlive.common.track.TrackRealPersonCertificationFailedShow;
import com.seldato.chatlive.homehall.ProfileLightViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.EmptyEventN;
import com.seldato.chatlive.main.event.ToggleEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.presenter.RealCertPresenter;
import com.seldato.chatlive.money.callback.SdkInfoCallback;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.money.event.RealCertResultEvent;
import com.seldato.chatlive.money.widget.MessageAssistantDialog;
import com.seldato.chatlive.money.widget.RealCertificationView;
import com.seldato.chatlive.userauth.listener.VerificationListener;
import com.seldato.chatlive.userauth.presenter.FaceVerifyPresenter;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;

public class RealCertificationActivity extends ChatBaseActivity implements View.OnClickListener, SdkInfoCallback, VerificationListener  {

    /**
     * Holds this activity; it is assigned at the start of initViews.
     */
    public Context context;
    private GlobalTitleBar titleView;
    private Button certButton;
    private RealCertificationView certView;
    private RealCertPresenter certPresenter; // 真人认证
    private FaceVerifyPresenter sdkPresenter; //微众银行

    /**
     * Read from the intent. Values 0 and 3 leave the button usable, while 1 and 2 disable it as
     * completed; see updateCertButton.
     */
    private int certStatus; // 认证状态
    private MessageAssistantDialog assistantDialog; // 消息助手对话框
    /**
     * Holds the "from" extra. When it equals "GuideStepThreeActivity", both requestCertInfo and
     * requestRealCert receive the flag 1; otherwise they receive 0.
     */
    private String fromPage;

    private CheckBox assistantCheckBox; //消息助手多选框
    private LinearLayout assistantItem;// 消息助手布局
    private TextView assistantTextView; // 消息助手文本

    private ProfileLightViewModel profileViewModel;

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_real_certification_activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        Trackers.getInstance().sendTrackData(new TrackAuthenticationAvatarShow());
    }
    @Override
    public void initViews() {
        context = this;
        titleView = findViewById(R.id.titlebar);
        titleView.setTitle("真实头像认证");
        titleView.setOnClick(() -> closeActivity());

        certButton = (Button) findViewById(com.seldato.chatlive.R.id.real_cert_btn);
        certView = findViewById(com.seldato.chatlive.R.id.real_certification_view);

        certPresenter = new RealCertPresenter(this);

        certButton.setOnClickListener(this);

        assistantTextView = (TextView) findViewById(com.seldato.chatlive.R.id.message_assistant_textView);
        assistantCheckBox = (CheckBox) findViewById(com.seldato.chatlive.R.id.message_assistant_checkBox);
        assistantItem = (LinearLayout) findViewById(com.seldato.chatlive.R.id.message_assistant_item);
        assistantDialog = new MessageAssistantDialog(this);
        // Opens the assistant dialog only when it is not already showing, so repeated taps do not
        // stack copies.
        assistantTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (assistantDialog != null) {
                    if (!assistantDialog.isShowing()) {
                        assistantDialog.show();
                    }
                }
            }
        });

        profileViewModel = ViewModelProviders.of(this).get(ProfileLightViewModel.class);
        profileViewModel.userInfo.observe(this, new Observer<UserInfoEntity>() {
            @Override
            public void onChanged(UserInfoEntity userInfoEntity) {
                handleUserInfo(userInfoEntity);
            }
        });
        // The logged-in uid is passed for both id parameters. The observer above applies the
        // returned is_real_cert, which can override the state taken from the intent.
        profileViewModel.loadProfileByLight(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid());
    }

    private void handleUserInfo(UserInfoEntity userInfoEntity) {
        // If any link in the chain is null, the button keeps whatever state the intent extra gave
        // it.
        if (userInfoEntity != null && userInfoEntity.data != null && userInfoEntity.data.profile != null) {
            updateCertButton(userInfoEntity.data.profile.is_real_cert);
        }
    }

    private void closeActivity() {
        finish();
    }


    @Override
    public void applyImmerse() {
        if (getIntent() == null) {
            return;
        }
        certStatus = getIntent().getIntExtra("is_real_cert", 0);
        fromPage = getIntent().getStringExtra("from");
        updateCertButton(certStatus);
    }

    /**
     * Status values other than 0–3 leave the button untouched. The assistant item is made visible
     * only for users who are not male and whose certification is still pending. Nothing here hides
     * it again.
     */
    private void updateCertButton(int status) {
        switch (status) {
            case 0:
            case 3:
                certButton.setEnabled(true);
                certButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_btn2));
                certButton.setText("立即认证");
                if(!LoginManager.getInstance().isMale())
                {
                    assistantItem.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
            case 2:
                certButton.setEnabled(false);
                certButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_unselected_btn2));
                certButton.setText("已完成认证");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.seldato.chatlive.R.id.real_cert_btn) {
            showLoadingSpinner();
            // The spinner appears before the check. A second tap within 1000 ms sends no new
            // request, but the click is still tracked.
            if (!ClickUtils.isFastClick(1000L, v)) {
                showLoadingSpinner();
                certPresenter.requestCertInfo("GuideStepThreeActivity".equals(fromPage)?1:0);
            }
            Trackers.getInstance().sendTrackData(new TrackAuthenticationAvatarClick());
        }
    }

    @Override
    public void onSdkInfo(RealInfoEntity.SdkInfoBean sdkInfo) {
        hideLoadingSpinner();
        // If sdkInfo is null, the spinner is hidden and no verification starts.
        if (sdkInfo != null) {
            sdkPresenter = new FaceVerifyPresenter(this, sdkInfo, this);
            sdkPresenter.startFaceVerify();
        }
    }

    @Override
    public void onSdkMessage(String msg) {
        hideLoadingSpinner();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // certPresenter always exists after initViews. sdkPresenter only exists once onSdkInfo
        // received non-null info, which is why only it is null-checked.
        certPresenter.onDestroy();
        if (sdkPresenter != null) {
            sdkPresenter.releaseSdk();
        }
        if (assistantDialog != null) {
            assistantDialog.dismiss();
        }
    }

    @Override
    public void onVerifyResult(WbFaceVerifyResult bean) {
        // A null result is ignored. In the shown code, only FaceVerifyPresenter is given this
        // activity as its listener, and it is created in onSdkInfo, so sdkPresenter is set when
        // this callback runs.
        if (bean != null) {
            sdkPresenter.requestRealCert(bean,"GuideStepThreeActivity".equals(fromPage)?1:0);
        }
    }

    @Override
    public void onFaceResult(WbFaceError error) {
        //认证失败 弹框提醒
        DialogHelper.showSubDialogStyled(this, "真实头像认证失败", 0, "可能导致真实头像认证失败原因:\n1.认证与头像不符;\n2.面部模糊不清,无法识别人脸;\n3.未按照系统语音提示操作;\n4.在阳光过强或其他高亮环境下认证", "我知道了", false, new InkeSubCommonDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(InkeSubCommonDialog dialog) {
                Trackers.getInstance().sendTrackData(new TrackRealPersonCertificationFailedClick());
                dialog.dismiss();
            }
        });
        Trackers.getInstance().sendTrackData(new TrackRealPersonCertificationFailedShow());
    }

    @Override
    public void onRealInfoSuccess(RealInfoEntity entity) {
        //认证成功后，禁用认证按钮
        certButton.setEnabled(false);
        // The button is locked with a success label. The checkbox state goes to requestCertResult,
        // and three bus events are posted for other screens to react to.
        certButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_unselected_btn2));
        certButton.setText("认证成功");
        certPresenter.requestCertResult(assistantCheckBox.isChecked(), true);
        EventBus.getDefault().post(new EmptyEventN());
        EventBus.getDefault().post(new ToggleEvent(true));
        EventBus.getDefault().post(new com.seldato.chatlive.homehall.widget.WidgetPlaceholder());
    }

    @Override
    public void onRealInfoFailure(RealInfoEntity entity) {
        hideLoadingSpinner();
        // Only error codes 8101–8103 show the server message and make the button usable again.
        // Other codes only hide the spinner. The method expects entity to be non-null.
        if (entity.dm_error == 8102 || entity.dm_error == 8101 || entity.dm_error == 8103) {
            if (!TextUtils.isEmpty(entity.error_msg)) {
                ToastUtil.show(entity.error_msg);
            }
            certButton.setEnabled(true);
            certButton.setBackground(getResources().getDrawable(com.seldato.chatlive.R.drawable.bg_certification_btn2));
            certButton.setText("立即认证");
        }
    }

    /**
     * 收到认证结果事件时弹出认证失败提示
     *
     * @param event
     */
    public void onEventMainThread(RealCertResultEvent event) {
        // greenrobot EventBus delivers this on the main thread. Passing null reuses the same
        // failure dialog and tracking as a face-verification error.
        onFaceResult(null);
    }
}
