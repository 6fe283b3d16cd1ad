/*
 * Shows another user's phone, WeChat id and QQ number with their portrait, plus go-to-IM, why and
 * close buttons. Views are bound when the dialog is built but filled only in showFullScreen, so
 * setContactInfo must be called before it. Tapping the root view or the close button dismisses the
 * dialog. The go-to-IM button refreshes the user profile when the dialog is hosted in
 * UserHomeActivity, then dismisses. Every method except the constructor and setContactInfo first
 * lets a Robust PatchProxy patch take over when one handles it.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserContactDialog extends CurDialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect33;
    private Context context;
    private SimpleDraweeView userIcon;
    private TextView whyButton;
    private TextView phoneView;
    private TextView wechatView;
    private TextView qqView;
    private RelativeLayout contactContainer;
    private TextView gotoImButton;
    private RelativeLayout rootLayout;

    /**
     * Stays null until setContactInfo runs; initWindow reads it without a null check.
     */
    private AskContactBean.AskContactInfo.ContactsInfo contactInfo;
    private String portraitUrl;
    /**
     * Passed to refreshUserProfile when the go-to-IM button is tapped.
     */
    private int targetUserId;

    public UserContactDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect33, false, 6467, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        setContentView(R.layout.dialog_usercontact);
        bindViews();
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect33, false, 6468, new Class[0], Void.class).isSupported) {
            return;
        }
        // The phone number is shown as given, with no empty fallback, unlike the two fields below.
        phoneView.setText(contactInfo.phone);
        // An empty WeChat id shows placeholder text in grey #727e99 at 14sp, and a filled one
        // shows the id in #121212 at 18sp. The QQ lines below follow the same rule.
        wechatView.setText(TextUtils.isEmpty(contactInfo.wechat_id) ? "对方未填写" : contactInfo.wechat_id);
        wechatView.setTextColor(Color.parseColor(TextUtils.isEmpty(contactInfo.wechat_id) ? "#727e99" : "#121212"));
        wechatView.setTextSize(TextUtils.isEmpty(contactInfo.wechat_id) ? 14f : 18f);
        qqView.setText(TextUtils.isEmpty(contactInfo.qq_num) ? "对方未填写" : contactInfo.qq_num);
        qqView.setTextColor(Color.parseColor(TextUtils.isEmpty(contactInfo.qq_num) ? "#727e99" : "#121212"));
        qqView.setTextSize(TextUtils.isEmpty(contactInfo.qq_num) ? 14f : 18f);
        userIcon.setImageURI(portraitUrl);
    }

    /**
     * contactsInfo must not be null, since its portrait is read at once; call this before
     * showFullScreen.
     */
    public void setContactInfo(AskContactBean.AskContactInfo.ContactsInfo contactsInfo, String contact, int targetUid) {
        contactInfo = contactsInfo;
        portraitUrl = contactInfo.portrait;
        targetUserId = targetUid;
    }

    @Override
    public void showFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect33, false, 6469, new Class[0], Void.class).isSupported) {
            return;
        }
        // The views are filled after the base show, so contactInfo must already be set.
        super.showFullScreen();
        initWindow();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect33, false, 6470, new Class[0], Void.class).isSupported) {
            return;
        }
        userIcon = findViewById(R.id.user_icon);
        whyButton = findViewById(R.id.btn_why);
        phoneView = findViewById(R.id.phone_num);
        wechatView = findViewById(R.id.weixin_num);
        qqView = findViewById(R.id.qq_num);
        contactContainer = findViewById(R.id.contact_container);
        gotoImButton = findViewById(R.id.btn_goto_im);
        rootLayout = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        ImageView closeButton = findViewById(R.id.close_btn);

        gotoImButton.setOnClickListener(this);
        whyButton.setOnClickListener(this);
        // The root view shares this listener, so tapping it dismisses the dialog.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect33, false, 6471, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_goto_im) {
            // The profile is refreshed only inside UserHomeActivity; the dialog is dismissed in
            // every case.
            if (context instanceof UserHomeActivity) {
                ActivityNavigator.refreshUserProfile(context, targetUserId);
            }
            dismiss();
        } else if (id == R.id.btn_why) {
            // Opens a help web page and leaves the dialog showing.
            ActivityNavigator.openWeb(context, new WebEntity("https://support.example/about-us/index.html?appid=8#/answer?appId=8&id=40"));
        } else if (id == R.id.close_btn) {
            dismiss();
        } else if (id == com.quavatro.ingkee.common.R.id.root_view) {
            dismiss();
        }
    }
}
