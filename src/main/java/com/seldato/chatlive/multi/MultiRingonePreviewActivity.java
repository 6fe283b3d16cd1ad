/*
 * Shows a preview screen for another user's video call, built from a UserInfoDetailEntity passed
 * in the intent. applyImmerse reads that entity and asks the control object for permissions.
 * startPreview then fills in the avatar and nick, creates a player inside the surface layout, and
 * plays either a cached local mp4 or a URL that the presenter later returns through onBeanLoaded.
 * Permission results go through InkePermission: a grant starts the preview, and a denial shows a
 * toast and finishes. A five-second countdown labels the close button and hides the close layout
 * when it ends, and the player is released in onStop and again in onDestroy.
 */
package com.seldato.chatlive.multi;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.entity.MultiRingoneEntity;
import com.seldato.chatlive.multi.presenter.MultiRingonePresenter;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.MultiViewCallback;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

@StatusBarStyle
public class MultiRingonePreviewActivity extends ChatBaseActivity implements View.OnClickListener,
    MultiViewCallback, InkePermission.PermissionCallbacks {

  /**
   * Each method first offers its call to PatchProxy through this slot; when the proxy reports the
   * call as supported, the method returns without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Created and started in applyImmerse; a tap on the close button cancels it, otherwise onFinish
   * hides the close layout.
   */
  private CloseCountdownTimer closeTimer;

  /**
   * Stays null until startPreview runs, so onStop and onDestroy check it before releasing.
   */
  private VideoPlayerController player;
  private MultiRingonePresenter presenter;
  private MultiControlImpl control;

  private SimpleDraweeView avatarView;
  private TextView nickView;
  private TextView statusView;
  private ImageView exitView;
  private RoomSurfaceControlLayout surfaceLayout;

  private View closeLayout;
  private TextView closeView;

  /**
   * startPreview does nothing while this is null, including when it is reached later through
   * onPermissionsGranted.
   */
  private UserInfoDetailEntity userInfo;

  @Override public void onResume() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0],
        Void.class).isSupported) {
      return;
    }

    super.onResume();
  }

  @Override public void applyImmerse() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4889, new Class[0],
        Void.class).isSupported) {
      return;
    }

    if (getIntent() == null) {
      return;
    }

    // The extra is looked up by the entity's simple class name, so the caller must store it under
    // that same key.
    userInfo = (UserInfoDetailEntity) getIntent().getSerializableExtra(
        UserInfoDetailEntity.class.getSimpleName());
    // control is created in initViews, so initViews must have run before this. When this returns
    // false, the preview starts only through onPermissionsGranted.
    if (control.requestPermissions()) {
      startPreview();
    }

    // The timer starts whether or not permissions are granted. It runs 5 s in total and ticks
    // every second.
    closeTimer = new CloseCountdownTimer(5000, 1000);
    closeTimer.start();
  }

  @Override public void initViews() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4890, new Class[0],
        Void.class).isSupported) {
      return;
    }

    // The activity passes itself as the callback, and onBeanLoaded and onTextReceived are the
    // callback methods it implements.
    presenter = new MultiRingonePresenter(this);

    statusView = (TextView) findViewById(R.id.preview_status);
    nickView = (TextView) findViewById(R.id.nick_view);
    surfaceLayout = (RoomSurfaceControlLayout) findViewById(R.id.multi_preview_surface_layout);
    avatarView = (SimpleDraweeView) findViewById(R.id.control_view_head_img);
    exitView = (ImageView) findViewById(R.id.multi_preview_exit_iv);

    closeLayout = findViewById(R.id.multi_preview_close_layout);
    closeView = (TextView) findViewById(R.id.close_view);
    // The 23 dp value is converted to pixels for this screen's density before the white rounded
    // shape is built.
    closeView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 23.0F),
        Color.parseColor("#ffffff")));

    control = new MultiControlImpl(this);
    // The exit icon finishes the activity through closePreview, while the close button goes to
    // onClick, which matches it by id.
    exitView.setOnClickListener(view -> this.closePreview(view));
    closeView.setOnClickListener(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_multi_preview;
  }

  private void closePreview(View v) {

    if (PatchProxy.proxy(
        new Object[]{v}, this, changeQuickRedirect, false, 4900, new Class[]{View.class},
        Void.class).isSupported) {
      return;
    }

    finish();
  }

  @Override public void onStop() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0],
        Void.class).isSupported) {
      return;
    }

    super.onStop();
    // Only the controller is released here; onDestroy releases it again and also releases the
    // inner player.
    if (player != null) {
      player.release();
    }
  }

  // 开启预览
  private void startPreview() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0],
        Void.class).isSupported) {
      return;
    }

    if (userInfo == null) {
      return;
    }

    // When the nick is empty, the nick view keeps whatever text the layout gave it.
    FrescoImageLoader.loadImage(avatarView, userInfo.portrait, ImageRequest.CacheChoice.DEFAULT);
    if (!TextUtils.isEmpty(userInfo.nick)) {
      nickView.setText(userInfo.nick);
    }

    SDKToolkit.setForcePushAudio(false);

    // The player is created before the branch below, so it already exists both for the local file
    // and for the later onBeanLoaded callback.
    player = control.createRendererView(surfaceLayout);
    statusView.setText("正在呼叫中...");

    // The uid is appended straight to the directory string with no separator added here, so uid 42
    // gives that string followed by "42.mp4".
    String path  = StoragePaths.buildVideoDir() + userInfo.uid + ".mp4";
    if(new File(path).exists()){
      player.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LOCAL_FILE, path);
    }else {
      // With no cached file, the presenter fetches the video data, and its URL is played in
      // onBeanLoaded.
      presenter.multiVideoGet(userInfo.uid);
    }
  }

  @Override public void onDestroy() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4893, new Class[0],
        Void.class).isSupported) {
      return;
    }

    super.onDestroy();
    // The controller is released first and then its inner player if it has one, followed by the
    // control object.
    if (player != null) {
      player.release();
      if (player.getPlayer() != null) {
        player.getPlayer().release();
      }
    }

    if (control != null) {
      control.release();
    }

    // 关闭SDK日志
    VideoManager.stopSDKLog();
  }

  @Override public void onBeanLoaded(MultiRingoneEntity.DataBean dataBean) {

    if (PatchProxy.proxy(
        new Object[]{dataBean}, this, changeQuickRedirect, false, 4894,
        new Class[]{MultiRingoneEntity.DataBean.class}, Void.class).isSupported) {
      return;
    }

    // A null bean leaves the player idle; otherwise the URL plays as a VOD stream on the player
    // that startPreview created before sending the request.
    if (dataBean != null) {

      player.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, dataBean.video_url);
    }
  }

  @Override public void onTextReceived(String msg) {

    if (PatchProxy.proxy(
        new Object[]{msg}, this, changeQuickRedirect, false, 4895, new Class[]{String.class},
        Void.class).isSupported) {
      return;
    }

    // Null or empty messages show no toast.
    if (!TextUtils.isEmpty(msg)) {
      ToastUtil.show(msg);
    }
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {

    if (PatchProxy.proxy(
        new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 4896,
        new Class[]{Integer.class, List.class}, Void.class).isSupported) {
      return;
    }

    startPreview();
  }

  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {

    if (PatchProxy.proxy(
        new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 4897,
        new Class[]{Integer.class, List.class}, Void.class).isSupported) {
      return;
    }

    // The toast asks the user to enable recording and camera permission and retry, and the screen
    // closes because the preview cannot run.
    ToastUtil.show("请开启录音和相机权限后，重试");
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {

    if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this,
        changeQuickRedirect, false, 4898,
        new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
      return;
    }

    // The platform result is handed to InkePermission along with this activity as its
    // PermissionCallbacks receiver.
    InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onClick(View v) {

    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4899,
        new Class[]{View.class}, Void.class).isSupported) {
      return;
    }

    // Cancelling stops further ticks and the onFinish call, since the layout is already hidden.
    if (v.getId() == R.id.close_view) {
      closeLayout.setVisibility(View.GONE);
      closeTimer.cancel();
    }
  }

  /**
   * As an inner class, it writes directly to the activity's closeView and closeLayout.
   */
  class CloseCountdownTimer extends CountDownTimer {

    public static ChangeQuickRedirect changeQuickRedirect;

    CloseCountdownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onTick(long millisUntilFinished) {

      if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false,
          4639, new Class[]{Long.class}, Void.class).isSupported) {
        return;
      }

      // The label is the whole seconds left, floored, plus one. For example, 4980 ms gives (int)
      // 4.98 + 1, which reads "关闭5s", and 980 ms reads "关闭1s".
      closeView.setText("关闭" + ((int)((float) millisUntilFinished / 1000) + 1) + "s");
    }

    @Override public void onFinish() {

      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4640, new Class[0],
          Void.class).isSupported) {
        return;
      }

      // This has the same effect as tapping the close button, once the full five seconds have
      // passed.
      closeLayout.setVisibility(View.GONE);
    }
  }
}
