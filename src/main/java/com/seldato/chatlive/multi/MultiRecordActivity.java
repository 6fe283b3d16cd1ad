/*
 * Records a 15-second video ringtone take for the user passed in the intent, then uploads it with
 * a cover image. applyImmerse reads the user and creates the timer. Once camera and audio
 * permissions are held, startRecording builds output paths from the user's uid and creates the
 * RecordController. Holding the record button starts the timer and the recording together. Letting
 * go early discards the take, while RecordTimer.onFinish stops it and reveals the submit button.
 * Submitting zips the image and video uploads and passes both URLs to MultiRingonePresenter, whose
 * callback closes the page on success.
 */
package com.seldato.chatlive.multi;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.chat.chatroom.entity.PayloadBase;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.presenter.MultiRingonePresenter;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.MultiViewCallback;
import com.seldato.chatlive.multi.view.player.RecordController;
import com.seldato.chatlive.multi.widget.MultiRingoneDialog;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * class desc: 视频彩铃录制<br/>
 */
@StatusBarStyle
public class MultiRecordActivity extends ChatBaseActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    private LinearLayout closeLayout;
    private LinearLayout submitLayout;
    private ProgressBar progressBar;
    private LinearLayout recordLayout;
    /**
     * Counts down the 15 seconds a take must last. It is created in applyImmerse and started again
     * on each press of the record button.
     */
    private RecordTimer timer;

    /**
     * Created by startRecording only once permissions are held, and null until then.
     */
    private RecordController recordSession;
    private RoomSurfaceControlLayout surfaceControl;
    private MultiControlImpl control;

    /**
     * Set by RecordTimer.onFinish and cleared by 否，重新录制. Once true, releasing the record button
     * no longer cancels the take.
     */
    private boolean finished = false;
    private UserInfoDetailEntity userInfo;

    /**
     * Both paths are built from the user's uid in startRecording, so every take for one user
     * targets the same two files.
     */
    private String imagePath;
    private String videoPath;

    /**
     * Created with uploadCallback, so the outcome of multiVideoAdd arrives there and not in the
     * upload subscriber.
     */
    private MultiRingonePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_record;
    }

    @Override
    public void applyImmerse() {
        if (getIntent() == null) return;
        userInfo = (UserInfoDetailEntity) getIntent().getSerializableExtra(UserInfoDetailEntity.class.getSimpleName());
        // 15 * 1000 ms in total with a tick every 1000 ms, which gives the whole-second progress
        // values that onTick computes.
        timer = new RecordTimer(15 * 1000, 1000);
        // Uses control, which initViews creates, so initViews must have run first. If permissions
        // are already held, recording is set up here; otherwise it waits for onPermissionsGranted.
        if (control.requestPermissions()) {
            startRecording();
        }
    }

    @Override
    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.camera_record_pb);
        closeLayout = (LinearLayout) findViewById(R.id.camera_record_close_btn_llyt);
        recordLayout = (LinearLayout) findViewById(R.id.camera_record_begin_btn_llyt);
        submitLayout = (LinearLayout) findViewById(R.id.camera_record_submit_btn_llyt);
        // A touch listener is used rather than a click listener so that pressing and releasing can
        // start and end a take.
        recordLayout.setOnTouchListener((v, event) -> onRecordTouch(v, event));
        submitLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        surfaceControl = (RoomSurfaceControlLayout) findViewById(R.id.room_player_control);
        control = new MultiControlImpl(this);
        presenter = new MultiRingonePresenter(uploadCallback);
    }

    /**
     * Returns true for every event, including ACTION_DOWN, so the layout keeps receiving the rest
     * of the gesture and sees the release.
     */
    private boolean onRecordTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                //开始录制
                timer.start();
                // The countdown and the recording start on the same press, so the timer finishing
                // marks a take of the full 15 seconds.
                recordSession.startRecord(videoPath, imagePath);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release before the timer finishes means the take is too short. The countdown
                // is cancelled, recording stops and the camera returns to preview for another try.
                if (!finished) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    timer.cancel();
                    recordSession.stop();
                    recordSession.startPreview();
                    ToastUtil.show("视频时长需要15秒，请重新录制");
                }
                break;
        }
        return true;
    }

    private void startRecording() {
        if (userInfo == null) return;
        imagePath = StoragePaths.buildResourceDir() + userInfo.uid + ".jpg";
        videoPath = StoragePaths.buildVideoDir() + userInfo.uid + ".mp4";
        // false means the intro dialog still has to be shown
        if (!SharedPrefs.booleanPref("multi_record_dialog_aciton", false).get()) {
            MultiRingoneDialog multiRingoneDialog = new MultiRingoneDialog(this);
            multiRingoneDialog.show();
        }
        SDKToolkit.setForcePushAudio(false);
        // Every later step acts on the RecordController returned here: the touch handler, the
        // timer, the resubmit reset and onDestroy.
        recordSession = control.createOverlayView(surfaceControl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_record_close_btn_llyt:
                finish();
                break;
            // submitLayout is revealed by RecordTimer.onFinish. The bottom button closes the
            // dialog and brings back the record button for a new take.
            case R.id.camera_record_submit_btn_llyt:
                DialogHelper.createNewDialog(this, "视频彩铃录制完成", "是否提交审核？", "是，确认提交", "否，重新录制", new InkeNewCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onTopClick(InkeNewCommonDialog dialog) {
                        dialog.dismiss();
                        // The loading indicator is hidden again by uploadCallback, or by the
                        // upload's subscriber when an upload fails.
                        showLoadingSpinner();
                        uploadRecording();
                    }

                    @Override
                    public void onBottomClick(InkeNewCommonDialog dialog) {
                        dialog.dismiss();
                        // Clearing finished makes an early release cancel the next take again. The
                        // record button is re-enabled and shown because onFinish disabled and hid
                        // it.
                        finished = false;
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        submitLayout.setVisibility(View.GONE);
                        recordLayout.setEnabled(true);
                        recordLayout.setVisibility(View.VISIBLE);
                        recordSession.startPreview();
                    }
                });
                break;
        }
    }

    private void uploadRecording() {
        // Uploads the two files written by the last take, with the video file going through
        // uploadAudio.
        ContentPayload imagePayload = new ContentPayload(imagePath);
        Observable<HttpResult> imageObservable = ChatUploader.getInstance().uploadImage(imagePayload);

        PayloadBase videoPayload = new PayloadBase(videoPath);
        Observable<HttpResult> videoObservable = ChatUploader.getInstance().uploadAudio(videoPayload);

        // zip calls the combiner only once both uploads have emitted. If either upload fails, the
        // combiner is skipped and the error reaches the subscriber. A failed upload can also emit
        // a null result, which extractUrl turns into "" and the combiner passes on as an error.
        Observable.zip(imageObservable, videoObservable, new Func2<HttpResult, HttpResult, String>() {
            @Override
            public String call(HttpResult imageResult, HttpResult audioResult) {
                String imageUrl = ChatUploader.getInstance().extractUrl(imageResult);
                String videoUrl = ChatUploader.getInstance().extractUrl(audioResult);
                if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(videoUrl)) {
                    throw new IllegalStateException("upload failed");
                }
                // Reached only when both URLs are non-empty. The presenter reports through
                // uploadCallback, and the null return value is never used.
                presenter.multiVideoAdd(videoUrl, imageUrl);
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>("MultiRecordActivity----uploadRecordFile") {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingSpinner();
                ToastUtil.show("上传失败，请重试");
            }
        });
    }

    /**
     * Receives the result of presenter.multiVideoAdd. On success the page closes. On a text
     * message the spinner is hidden and the page stays open with the submit button still visible.
     */
    private MultiViewCallback uploadCallback = new MultiViewCallback() {
        @Override
        public void onModelLoaded(BaseModel data) {
            hideLoadingSpinner();
            ToastUtil.show("上传成功");
            finish();
        }

        @Override
        public void onTextReceived(String text) {
            hideLoadingSpinner();
            if (!TextUtils.isEmpty(text)) {
                ToastUtil.show(text);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recordSession is still null if permissions were never granted, and the video teardown is
        // skipped then. Otherwise the VideoManager is stopped, released and has its surface
        // destroyed before finalRelease.
        if (recordSession != null) {
            recordSession.stop();
            VideoManager vm = recordSession.getVideoManager();
            if (vm != null) {
                vm.stopPreview();
                vm.release();
                vm.destroySurfaceView();
                vm.finalRelease();
            }
        }
        VideoManager.stopSDKLog();
        // Cancelling keeps a running countdown from calling onTick or onFinish on views of a
        // destroyed activity.
        timer.cancel();
        presenter.unsubscribe();
    }

    /**
     * Drives the progress bar during a take and ends the take once the 15 seconds have run out.
     */
    private class RecordTimer extends CountDownTimer {
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            progressBar.setVisibility(View.VISIBLE);
            // Shows the elapsed whole seconds. For example, with 12400 ms left, 12400 / 1000 is
            // 12, so the bar shows 15 - 12 = 3.
            progressBar.setProgress((int) (15 - millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Sets the bar to 15 directly instead of relying on a final tick. It then stops
            // recording and swaps the record button for the submit button.
            progressBar.setProgress(15);
            submitLayout.setVisibility(View.VISIBLE);
            submitLayout.setClickable(true);
            recordSession.stop();
            recordLayout.setEnabled(false);
            recordLayout.setVisibility(View.INVISIBLE);
            // Once this is set, a release arriving later leaves the finished take alone.
            finished = true;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called after a permission request made through control. It sets up the paths and
        // recorder just as applyImmerse does when permissions were already held.
        startRecording();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without both permissions nothing can be recorded, so the page closes.
        ToastUtil.show("请开启录音和相机权限后，重试");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to InkePermission together with this activity, which then
        // receives onPermissionsGranted or onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
