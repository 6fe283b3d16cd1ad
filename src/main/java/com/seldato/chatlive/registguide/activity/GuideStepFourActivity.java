/*
 * Fourth registration-guide screen, with two tasks (a video step and an album upload) and a next
 * button. On every resume it asks progressViewModel for the guide progress; onProgressChanged
 * stores whether each task is done, greys its label and blocks further taps on it. Next reports
 * step 4 to the view model, and onModelChanged opens MainActivity. applyImmerse records page 4 in
 * GuildProgressCache and assigns context, which the click handlers, onResume and onTitleChanged
 * all pass on, so they need it to have run first.
 */
package com.seldato.chatlive.registguide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatGuildBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.utils.statusbar.StatusBarHelper;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackFemaleRegister4;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;
import com.seldato.chatlive.userinfo.model.event.UserDataEvent;
import com.seldato.chatlive.userinfo.model.event.UserProfileEvent;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideStepFourActivity extends ChatGuildBaseActivity {
    public static ChangeQuickRedirect patchRedirect47;

    private TextView videoBollText;
    private TextView albumText;
    private TextView nextButton;
    private Context context;
    /**
     * Set from server progress in onProgressChanged; while true, a tap on the matching task does
     * nothing.
     */
    private boolean videoDone;
    private boolean albumDone;
    private RelativeLayout rootLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidestep_four;
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the task the screen starts in, so this screen
     * becomes its root and Back does not return to earlier guide steps.
     */
    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect47, true, 3660, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, GuideStepFourActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect47, false, 3661, new Class[0], Void.class).isSupported) {
            return;
        }
        // Sent each time initViews runs, once per creation of the screen.
        Trackers.getInstance().sendTrackData(new TrackFemaleRegister4());
        videoBollText = (TextView) findViewById(R.id.certification_video_boll);
        videoBollText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3698, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (videoDone) {
                    return;
                }
                // Opens the video screen for the logged-in user's profile.
                ActivityNavigator.openMultiRingone(context, LoginManager.getInstance().getProfile());
            }
        });
        albumText = (TextView) findViewById(R.id.certification_upload_album);
        albumText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3697, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (albumDone) {
                    return;
                }
                // Opens the album picker with no preselected paths and the source tag "guild".
                ActivityNavigator.openPhotoAlbumFrom(context, (String[]) null, "guild");
            }
        });
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3668, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The screen does not navigate here; leaving it happens only in onModelChanged.
                progressViewModel.updateGuildProgress(context, 4);
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.rootview);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Boolean(hasFocus)}, this, patchRedirect47, false, 3662, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        FrameLayout.LayoutParams layoutParams
                = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // A negative margin equal to the status bar height (72 px gives -72) draws the root under
        // a translucent status bar. The cast needs the root's parent to be a FrameLayout, and each
        // focus change sets the same value again.
        layoutParams.topMargin = -StatusBarHelper.getStatusBarHeight(this);
        rootLayout.setLayoutParams(layoutParams);
        // Light mode switches the status bar icons to dark, to match the light page behind them.
        StatusBarHelper.setStatusBarLightMode(getWindow(), true);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect47, false, 3663, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Reloading on every resume refreshes the task labels after the user comes back from the
        // video or album screen.
        progressViewModel.loadGuildProgress(context);
    }

    @Override
    public void onProgressChanged(GetGuildProgressReqBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect47, false, 3664, new Class[]{GetGuildProgressReqBean.class},
                Void.class).isSupported) {
            return;
        }
        // With no data the flags and labels keep their previous state; step_four itself is read
        // without a null check.
        if (data.data == null) {
            return;
        }
        albumDone = data.data.step_four.is_upload_album;
        videoDone = data.data.step_four.is_video_boll;
        // A done task turns grey (#BFC6DC) and reads 已完成; an open one stays blue (#355CFE) and
        // reads 未完成.
        albumText.setTextColor(Color.parseColor(albumDone ? "#BFC6DC" : "#355CFE"));
        albumText.setText(albumDone ? "已完成" : "未完成");
        videoBollText.setTextColor(Color.parseColor(videoDone ? "#BFC6DC" : "#355CFE"));
        videoBollText.setText(videoDone ? "已完成" : "未完成");
    }

    @Override
    public void onHintChanged(String message) {
    }

    @Override
    public void onModelChanged(BaseModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect47, false, 3665, new Class[]{BaseModel.class}, Void.class).isSupported) {
            return;
        }
        // Opens MainActivity whatever the model holds.
        ActivityNavigator.openActivity(this, MainActivity.class);
    }

    @Override
    public void onTitleChanged(String _title) {
        if (PatchProxy.proxy(new Object[]{_title}, this, patchRedirect47, false, 3666, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The empty-string prefix makes a null title show as "null" rather than throwing.
        Toast.makeText(context, "" + _title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect47, false, 3667, new Class[0], Void.class).isSupported) {
            return;
        }
        super.applyImmerse();
        context = this;
        // Stores page 4 for the current uid, so GuildProgressCache.getProgress returns 4 for this
        // user afterwards.
        GuildProgressCache.saveProgress(4);
        observeProgress();
        takePhoto();
        pickFromAlbum();
    }

    private void observeProgress() {

    }

    private void pickFromAlbum() {

    }

    private void takePhoto() {

    }

    public void onEventMainThread(UserDataEvent event) {
        if (event.data == null) {
            return;
        }
    }

    public void onEventMainThread(UserProfileEvent event) {

    }

}
