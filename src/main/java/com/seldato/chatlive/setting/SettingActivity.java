/*
 * Builds the settings screen: `initViews` finds each row, makes this activity the shared click
 * listener, and hides rows based on a debug flag and the logged-in user's `isMale()` result.
 * `applyImmerse` paints the do-not-disturb switch from a stored preference and relies on
 * `disturbSwitch` having been found in `initViews`. Each `onResume` re-fetches the current user's
 * info into `userInfo`, which the contact row needs before it can open. `onClick` routes every row
 * by view id. Turning do-not-disturb on first needs the overlay permission, which may detour
 * through the system settings page and come back through `onActivityResult`.
 */
package com.seldato.chatlive.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.DebugActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.VideoSettingActivityActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.wellara.core.framework.IKFramework2;

import rx.functions.Action1;

/**
 * 功能描述：设置activity
 */
public class SettingActivity extends ChatBaseActivity implements View.OnClickListener {
    private GlobalTitleBar titleBar;
    private RelativeLayout accountSetLayout;
    private RelativeLayout blacklistLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout messageAssistantLayout;
    private ImageView disturbSwitch;
    private RelativeLayout inviteLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout videoSettingLayout;
    private RelativeLayout contactSettingLayout;
    private View videoSettingLine;
    private View contactSettingLine;
    private TextView contactSettingText;
    /**
     * Mirrors the `"is_disturb"` preference loaded in `applyImmerse`; every change to it is
     * written to the preference and the switch image together.
     */
    private boolean disturbOn = false;
    private View debugFeatureView;
    private RelativeLayout messageSettingLayout;
    /**
     * Null until the first successful fetch in `onResume`; the contact row ignores clicks while it
     * is null.
     */
    private UserInfoEntity.DataBean userInfo;

    /**
     * Must run before `applyImmerse`, which uses `disturbSwitch` found here.
     */
    @Override
    public void initViews() {
        titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("");
        titleBar.setOnClick(() -> finishActivity());
        accountSetLayout = (RelativeLayout) findViewById(R.id.rl_account_set);
        accountSetLayout.setOnClickListener(this);
        debugFeatureView = findViewById(R.id.debug_feature);
        // The debug row is shown when the channel config service reports environment type 2.
        // Otherwise, or when no such service is registered, the `"white_debug"` flag in update
        // preferences decides, defaulting to hidden.
        ChannelConfig service = IKFramework2.getInstance().getService(ChannelConfig.class);
        if (service != null) {
            boolean white = service.getEnvType() == 2;
            if (white) {
                debugFeatureView.setVisibility(View.VISIBLE);
            } else {
                white = UpdatePreferences.getInstance().getBoolean("white_debug", false);
                debugFeatureView.setVisibility(!white ? View.GONE : View.VISIBLE);
            }
        } else {
            boolean white = UpdatePreferences.getInstance().getBoolean("white_debug", false);
            debugFeatureView.setVisibility(!white ? View.GONE : View.VISIBLE);
        }
        //隐私
        debugFeatureView.setOnClickListener(this);
        blacklistLayout = (RelativeLayout) findViewById(R.id.rl_blacklist);
        blacklistLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_settings);
        privacyLayout.setOnClickListener(this);
        messageAssistantLayout = (RelativeLayout) findViewById(R.id.message_assistant_settings);
        messageAssistantLayout.setOnClickListener(this);
        //消息设置
        disturbSwitch = (ImageView) findViewById(R.id.disturb_switch_iv);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_invite);
        aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_rlyt);
        reportLayout = (RelativeLayout) findViewById(R.id.setting_report_rlyt);

        videoSettingLayout = (RelativeLayout) findViewById(R.id.video_setting);
        contactSettingLayout = (RelativeLayout) findViewById(R.id.contact_setting);
        contactSettingText = (TextView) findViewById(R.id.contact_setting_tv);
        contactSettingLine = findViewById(R.id.contact_setting_line);

        messageSettingLayout = (RelativeLayout) findViewById(R.id.message_settings);
        videoSettingLine = findViewById(R.id.video_setting_line);


        reportLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        disturbSwitch.setOnClickListener(this);
        videoSettingLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        contactSettingLayout.setOnClickListener(this);
        messageSettingLayout.setOnClickListener(this);
        // When `isMale()` is false, the contact and video rows are hidden together with their
        // divider lines.
        if (!LoginManager.getInstance().isMale()) {
            contactSettingLayout.setVisibility(View.GONE);
            videoSettingLayout.setVisibility(View.GONE);
            videoSettingLine.setVisibility(View.GONE);
            contactSettingLine.setVisibility(View.GONE);
        }
        ((RelativeLayout) findViewById(R.id.setting_network_analyzer_rlyt)).setOnClickListener(this);
        //私信小助手控制
        if (!LoginManager.getInstance().isMale()) {
            messageAssistantLayout.setVisibility(View.VISIBLE);
        }

    }

    private void finishActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_setting;
    }

    /**
     * Restores the switch image from the stored flag; with nothing saved the default is off.
     */
    @Override
    public void applyImmerse() {
        //消息免打扰 开关
        disturbOn = SharedPrefs.booleanPref("is_disturb", false).get();
        if (disturbOn) {
            disturbSwitch.setImageResource(R.drawable.setting_switch_on);
        } else {
            disturbSwitch.setImageResource(R.drawable.setting_switch_off);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the logged-in user's own info, passing the same uid as both ids. Because this
        // runs on every resume, `userInfo` is refreshed each time the screen returns to the
        // foreground.
        UserInfoApi.selectUserInfo(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid()).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                // The raw `Action1` receives `Object`, so the value is cast to `HttpResponse`
                // before handling.
                handleResponse((HttpResponse) o);
            }

            public void handleResponse(HttpResponse<UserInfoEntity> response) {
                // Only a non-null, successful response with a non-null entity replaces `userInfo`;
                // any other result keeps the previous value, which may still be null.
                if (response != null) {
                    //先从网络获取数据
                    if (response.isSuccess()) {
                        if (response.getResultEntity() != null) {
                            UserInfoEntity entity = response.getResultEntity();
                            userInfo = entity.data;
                            //加载联系方式未设置字段
                          refreshContactText() ;
                        }
                    }
                }
            }


        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));

    }

    /**
     * Called only after `userInfo` has been set from a successful response, and reads
     * `userInfo.profile.phone`. When a phone is present the text color is also set to #333333;
     * when it is empty the color is left unchanged.
     */
    private void refreshContactText() {
        if (TextUtils.isEmpty(userInfo.profile.phone)) {
            contactSettingText.setText("");
        } else {
            contactSettingText.setText("");
            contactSettingText.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Dispatches by view id; ids not listed fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_set:
                ActivityNavigator.openActivity(this, AccountSettingActivity.class);
                break;
            case R.id.debug_feature:
                DebugActivity.launch(this);
                break;
            //隐私相关的
            case R.id.rl_blacklist:
                ActivityNavigator.openActivity(this, BlackListActivity.class);
                break;
            case R.id.privacy_settings:
                ActivityNavigator.openActivity(this, PrivateListActivity.class);
                break;
            //消息助手
            case R.id.message_assistant_settings:
                // Forwards the `"is_real_cert"` int from this activity's own launching intent, or
                // 0 when it is absent.
                ActivityNavigator.openMessageAssistantSetting(this, getIntent().getIntExtra("is_real_cert", 0));
                break;
            //消息设置相关
            case R.id.disturb_switch_iv:
                // Turning the switch off takes effect at once; turning it on may wait until the
                // overlay permission is granted.
                if (disturbOn) {
                    disturbOn = false;
                    SharedPrefs.booleanPref("is_disturb", false).set(false);
                    disturbSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    // Any exception from the permission check or the settings launch is swallowed,
                    // leaving `disturbOn` false and the switch image off.
                    try {
                        //开启悬浮窗权限
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1221);
                            } else {
                                enableDisturb();
                            }
                        } else {
                            // below Android6.0 default have this permisiion
                            enableDisturb();
                        }
                    } catch (Exception e) {
                        // 失败时保持关闭状态
                    }
                }
                break;
            //联系方式设置
            case R.id.contact_setting:
                // Before the first successful fetch there is no profile to pass, so the click ends
                // here.
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(this, UserContactSettingActivity.class);
                Bundle bundle = new Bundle();
                // The profile goes as a `Serializable` under `"USER_INFO"`, the key
                // `UserContactSettingActivity` reads back in its `applyImmerse`.
                bundle.putSerializable("USER_INFO", userInfo.profile);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.message_settings:
                startActivity(new Intent(this, SettingMessageActivity.class));
                break;
            //视频聊天设置
            case R.id.video_setting:
                VideoSettingActivityActivity.start(this);
                break;
            //邀请
            case R.id.rl_invite:
                ActivityNavigator.openInviteCode(this);
                break;
			case R.id.setting_about_rlyt:
				ActivityNavigator.openActivity(SettingActivity.this,AboutActivity.class);
				break;
            case R.id.setting_network_analyzer_rlyt:
                ActivityNavigator.openActivity(this, NetAnalyzerActivity.class);
                break;
        }
    }

    /**
     * The permission is checked again on return rather than trusting `resultCode`. If it is still
     * denied, a toast shows and the switch stays off; if granted, do-not-disturb is enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1221) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.show("");
                } else {
                    enableDisturb();
                }
            } else {
                enableDisturb();
            }
        }
    }

    /**
     * Sets the field, the image and the stored flag together so all three agree.
     */
    private void enableDisturb() {
        disturbOn = true;
        disturbSwitch.setImageResource(R.drawable.setting_switch_on);
        SharedPrefs.booleanPref("is_disturb", false).set(true);
    }
}
