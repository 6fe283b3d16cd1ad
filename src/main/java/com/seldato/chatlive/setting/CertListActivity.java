/*
 * Shows the current user's three verification states (avatar certification, real name and bound
 * phone) and opens the matching flow when a row is tapped. applyImmerse seeds the states from
 * intent extras. onResume then re-fetches the user's own profile, so the labels catch up after a
 * flow opened from this page returns. Both paths set avatarStatus and then call updateStatus.
 * updateStatus stores the two boolean flags and colours each label as completed or not. onClick
 * reads these stored values to decide whether a row still opens its flow.
 */
package com.seldato.chatlive.setting;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class CertListActivity extends ChatBaseActivity implements View.OnClickListener{

    private RelativeLayout avatarCertLayout;
    private RelativeLayout nameCertLayout;
    private RelativeLayout phoneCertLayout;

    private TextView avatarCertText;
    private TextView nameCertText;
    private TextView phoneCertText;

    /**
     * Only the value 1 counts as completed. The raw value is also passed on unchanged to
     * openRealCertification.
     */
    private int avatarStatus;
    private boolean nameVerified;
    private boolean phoneBound;

    @Override
    public void initViews() {
        GlobalTitleBar titlebar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle("我的认证");
        titlebar.setOnClick(new GlobalTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                closePage();
            }
        });

        avatarCertLayout = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.rl_avatar_cert);
        nameCertLayout = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.rl_name_cert);
        phoneCertLayout = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.rl_phone_cert);

        avatarCertText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_avatar_cert);
        nameCertText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_name_cert);
        phoneCertText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_phone_cert);

        avatarCertLayout.setOnClickListener(this);
        nameCertLayout.setOnClickListener(this);
        phoneCertLayout.setOnClickListener(this);
    }

    private void closePage(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the logged-in uid as both arguments, so the profile fetched is the user's own.
        UserInfoApi.selectUserInfo(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid())
                .doOnNext(new rx.functions.Action1<HttpResponse<UserInfoEntity>>() {
                    @Override
                    public void call(HttpResponse<UserInfoEntity> response) {
                        if (null != response) {
                            if (response.isSuccess()) {
                                if (null != response.getResultEntity()) {
                                    UserInfoEntity entityOne = response.getResultEntity();
                                    // Assumes that a successful result always has non-null data
                                    // and profile objects.
                                    UserInfoDetailEntity entity = entityOne.data.profile;
                                    //头像
                                    avatarStatus = entityOne.data.profile.is_real_cert;
                                    //实名
                                    boolean nameVerified = "2".equals(entity.is_realname);
                                    //手机号
                                    boolean phoneBound = !TextUtils.isEmpty(entity.cert_phone);
                                    // These locals shadow the fields, and updateStatus copies them
                                    // into the fields.
                                    updateStatus(nameVerified, phoneBound);
                                }
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
    }

    @Override
    public void applyImmerse() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, false and false, so every row shows as not completed
        // until onResume's fetch returns.
        if (null != intent) {
            //头像
            avatarStatus = intent.getIntExtra("AVATAR_STATUS", 0);
            //实名
            boolean nameVerified = intent.getBooleanExtra("NAME_STATUS", false);
            //手机号
            boolean phoneBound = intent.getBooleanExtra("PHONE_STATUS", false);
            updateStatus(nameVerified, phoneBound);
        }
    }

    /**
     * Reads avatarStatus as already set by the caller, but takes the other two states as arguments
     * and writes them to the fields before using them.
     */
    private void updateStatus(boolean nameStatus, boolean phoneStatus){
        if (avatarStatus == 1){
            avatarCertText.setText("已完成");
            avatarCertText.setTextColor(Color.parseColor("#121212"));
        }else {
            avatarCertText.setText("未完成");
            avatarCertText.setTextColor(Color.parseColor("#355CFE"));
        }
        this.nameVerified = nameStatus;
        if (nameVerified){
            nameCertText.setText("已完成");
            nameCertText.setTextColor(Color.parseColor("#121212"));
        }else {
            nameCertText.setText("未完成");
            nameCertText.setTextColor(Color.parseColor("#355CFE"));
        }
        this.phoneBound = phoneStatus;
        if (phoneBound){
            phoneCertText.setText("已完成");
            phoneCertText.setTextColor(Color.parseColor("#121212"));
        }else {
            phoneCertText.setText("未完成");
            phoneCertText.setTextColor(Color.parseColor("#355CFE"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.seldato.chatlive.R.id.rl_avatar_cert) {
            // The avatar row does nothing while isAutoAcceptBlocked returns true, whatever the
            // avatar status is.
            if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                return;
            }
            ActivityNavigator.openRealCertification(this, avatarStatus);
        }else if (id == com.seldato.chatlive.R.id.rl_name_cert) {
            // A verified name makes this row inert, and the same holds for a bound phone below.
            // The stored flags therefore decide whether a tap opens anything.
            if (nameVerified){
                return;
            }
            new OnlineStatusStyler().startCertification(this, 10);
        }else if (id == com.seldato.chatlive.R.id.rl_phone_cert) {
            if (phoneBound){
                return;
            }
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("TYPE", 2);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.activity_cert_list;
    }
}
