/*
 * Hosts guide step three and drives it through progressViewModel from the base activity. onResume
 * reloads progress, so returning from the voice or certification screen refreshes both tasks.
 * onProgressChanged records each task's done flag and restyles its text, and tapping a task opens
 * its screen only while that flag is false. The next button submits step 3, and onModelChanged
 * then starts step four and finishes this screen.
 */
package com.seldato.chatlive.registguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatGuildBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;

/**
 * Guide step three: a voice greeting and the real-person verification. Each open task opens its
 * screen; next commits step 3 and goes on to step four.
 */
public class GuideStepThreeActivity extends ChatGuildBaseActivity {

    private TextView voiceText;
    private TextView realText;
    private boolean voiceDone;
    private boolean realDone;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideStepThreeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so this screen becomes its only
        // activity. It also lets start work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidestep_three;
    }

    @Override
    public void initViews() {
        voiceText = findViewById(R.id.certification_voice);
        voiceText.setOnClickListener(v -> {
            if (!voiceDone) {
                ActivityNavigator.openRecordVoice(this);
            }
        });
        realText = findViewById(R.id.certification_real);
        realText.setOnClickListener(v -> {
            if (!realDone) {
                ActivityNavigator.openRealCertificationFrom(this, 0, "guild");
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(v -> progressViewModel.updateGuildProgress(this, 3));
    }

    @Override
    public void applyImmerse() {
        super.applyImmerse();
        // Saves 3 as the locally cached progress whenever the base activity calls applyImmerse.
        GuildProgressCache.saveProgress(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        progressViewModel.loadGuildProgress(this);
    }

    @Override
    public void onProgressChanged(GetGuildProgressReqBean data) {
        // A reply without data or step_three leaves the flags as they were. They are false until a
        // full reply arrives, so both tasks stay tappable.
        if (data.data == null || data.data.step_three == null) {
            return;
        }
        voiceDone = data.data.step_three.is_voice_auth;
        realDone = data.data.step_three.is_real_auth;
        showState(voiceText, voiceDone);
        showState(realText, realDone);
    }

    private static void showState(TextView view, boolean done) {
        view.setTextColor(done ? Color.parseColor("#BFC6DC") : Color.parseColor("#355CFE"));
        view.setText(done ? R.string.guide_task_done : R.string.guide_task_open);
    }

    @Override
    public void onHintChanged(String message) {
    }

    @Override
    public void onModelChanged(BaseModel data) {
        GuideStepFourActivity.start(this);
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        // Title updates from the view model are shown only as a toast.
        ToastUtil.show(title);
    }
}
