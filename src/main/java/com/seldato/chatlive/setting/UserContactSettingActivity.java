/*
 * Shows the user's phone, `wechat_id` and `qq_num` values from a `Serializable` profile passed
 * under `"USER_INFO"`, and opens an editor for each. `applyImmerse` fills the three items from
 * that profile. `onClick` launches the phone binding screen with TYPE 1, or the social editor with
 * TYPE 2 or 3 plus the current value. `onEventMainThread` receives a `SendCodeEvent` with the same
 * type codes and writes the new value into both the matching item and `userInfo`, so a later click
 * passes the updated value.
 */
package com.seldato.chatlive.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.setting.event.SendCodeEvent;
import com.seldato.chatlive.setting.widget.ContactSettingItem;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

public class UserContactSettingActivity extends ChatBaseActivity implements View.OnClickListener {
    private ContactSettingItem phoneItem;
    private ContactSettingItem wxItem;
    private ContactSettingItem qqItem;
    /**
     * Filled in `applyImmerse`; it stays null when the intent carries no `"USER_INFO"` profile,
     * and then the items stay empty.
     */
    public UserInfoDetailEntity userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.layout_contact_setting;
    }

    @Override
    public void initViews() {
        GlobalTitleBar tittleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        tittleBar.setTitle("联系方式设置");
        tittleBar.setOnClick(() -> finishActivity());

        phoneItem = (ContactSettingItem) findViewById(R.id.phone_setting);
        wxItem = (ContactSettingItem) findViewById(R.id.wx_setting);

        qqItem = (ContactSettingItem) findViewById(R.id.qq_setting);

        phoneItem.setOnClickListener(this);
        wxItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
    }

    /**
     * A missing intent, extras bundle or profile each stops the method early, leaving the items
     * unset.
     */
    @Override
    public void applyImmerse() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        userInfo = (UserInfoDetailEntity) bundle.getSerializable("USER_INFO");
        if (userInfo == null) {
            return;
        }
        phoneItem.setInfo(userInfo.phone);
        wxItem.setInfo(userInfo.wechat_id);
        qqItem.setInfo(userInfo.qq_num);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every branch reads a field of `userInfo`, so it depends on `applyImmerse` having found a
        // profile.
        Intent intent;
        switch (v.getId()) {
            //设置手机号
            case R.id.phone_setting:
                intent = new Intent(this, BindPhoneActivity.class);
                // TYPE 1 matches case 1 in `onEventMainThread`, where the bound phone comes back.
                intent.putExtra("TYPE", 1);
                intent.putExtra("PHONE", userInfo.phone);
                startActivity(intent);
                break;
            //微信设置
            case R.id.wx_setting:
                intent = new Intent(this, ContactSocialSettingActivity.class);
                // TYPE 2 and 3 select the `wechat_id` or `qq_num` editor, matching cases 2 and 3
                // of the event handler.
                intent.putExtra("TYPE", 2);
                intent.putExtra("INFO", userInfo.wechat_id);
                startActivity(intent);
                break;
            //qq设置
            case R.id.qq_setting:
                intent = new Intent(this, ContactSocialSettingActivity.class);
                intent.putExtra("TYPE", 3);
                intent.putExtra("INFO", userInfo.qq_num);
                startActivity(intent);
                break;
        }
    }

    /**
     * 建议刷新
     *
     * @param sendCodeEvent 刷新事件
     */
    public void onEventMainThread(final SendCodeEvent sendCodeEvent) {
        // The new value always travels in the event's `phone` field, whatever the type. For
        // example, type 3 with `phone` "12345" puts "12345" in the QQ item and in
        // `userInfo.qq_num`. Any other type changes nothing but still shows the toast.
        switch (sendCodeEvent.type) {
            case 1:
                phoneItem.setInfo(sendCodeEvent.phone);
                userInfo.phone = sendCodeEvent.phone;
                break;
            case 2:
                wxItem.setInfo(sendCodeEvent.phone);
                userInfo.wechat_id = sendCodeEvent.phone;
                break;

            case 3:
                qqItem.setInfo(sendCodeEvent.phone);
                userInfo.qq_num = sendCodeEvent.phone;
                break;
        }
        ToastUtil.show("");
    }

}
