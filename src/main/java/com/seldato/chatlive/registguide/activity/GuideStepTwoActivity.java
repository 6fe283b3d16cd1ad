/*
 * Shows the new user's avatar on guide step two and decides when the user may move on. Each
 * onResume asks progressViewModel for the guide progress. onProgressChanged stores step_two's
 * icon_url in iconUrl and displays it, so an avatar set in the profile editor appears on return.
 * Next commits step 2 only when iconUrl is non-empty, and onModelChanged then starts step three
 * and finishes this screen.
 */
package com.seldato.chatlive.registguide.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatGuildBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;

/**
 * Guide step two: the new user's avatar. The avatar the server holds is shown; "upload" opens the
 * profile editor, and next (once an avatar is there) commits step 2 and goes on to step three.
 */
public class GuideStepTwoActivity extends ChatGuildBaseActivity {

    private SimpleDraweeView avatarView;
    private String iconUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideStepTwoActivity.class);
        // Clearing the task leaves this screen as the only one in it, so back does not return to
        // the screen that started it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidestep_two;
    }

    @Override
    public void initViews() {
        avatarView = findViewById(R.id.guide_avatar);
        TextView uploadButton = findViewById(R.id.btn_upload_avatar);
        // The editor runs as its own screen; whatever avatar it saves is picked up by the reload
        // in onResume.
        uploadButton.setOnClickListener(v -> ActivityNavigator.openEditUserHome(this, LoginManager.getInstance().getProfile()));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // iconUrl is set only from loaded progress, so next is refused until a load has
            // returned a non-empty url.
            if (TextUtils.isEmpty(iconUrl)) {
                ToastUtil.show(getString(R.string.guide_upload_avatar_first));
                return;
            }
            // On success the view model calls back onModelChanged, which moves on to step three.
            progressViewModel.updateGuildProgress(this, 2);
        });
    }

    @Override
    public void applyImmerse() {
        super.applyImmerse();
        // Stores 2 as the cached guide progress each time the immersive styling is applied.
        GuildProgressCache.saveProgress(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only on create, refreshes the avatar after the editor
        // closes.
        progressViewModel.loadGuildProgress(this);
    }

    @Override
    public void onProgressChanged(GetGuildProgressReqBean data) {
        // A reply without step_two data leaves iconUrl and the shown image as they were.
        if (data.data == null || data.data.step_two == null) {
            return;
        }
        // An empty url still overwrites iconUrl, which blocks next but keeps the image already
        // shown.
        iconUrl = data.data.step_two.icon_url;
        if (!TextUtils.isEmpty(iconUrl)) {
            avatarView.setImageURI(iconUrl);
        }
    }

    @Override
    public void onHintChanged(String message) {
    }

    @Override
    public void onModelChanged(BaseModel data) {
        GuideStepThreeActivity.start(this);
        // Finishing keeps back from returning to step two.
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        // Titles reported by the view model are shown as a toast.
        ToastUtil.show(title);
    }
}
