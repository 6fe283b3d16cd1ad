/*
 * Hosts a one-to-one chat screen: it reads the peer and display options from the launching Intent,
 * builds an IMChattingView into the root view, and forwards lifecycle, back, permission, camera
 * and gallery results to it. It registers itself with CallManager as a CallPageStore so the call
 * layer can look up the page position and link id by peer uid, matching calls by the verifyCode
 * derived in initChatSession. EventBus handlers on the main thread react to call, dialog and "next
 * chat" events, and several of them finish this screen to open another chat. shouldExitOnDestroy
 * is cleared on those paths so onDestroy skips the contact sync and EmptyEventP post.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.ImmersionUtils;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.call.guard.TextUtil;
import com.seldato.chatlive.chat.call.info.CallPageInfo;
import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.call.model.CallParams;
import com.seldato.chatlive.chat.call.service.CallServiceLauncher;
import com.seldato.chatlive.chat.call.store.CallPageStore;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.entity.FastNextModel;
import com.seldato.chatlive.chat.chatroom.entity.Placeholder;
import com.seldato.chatlive.chat.chatroom.keyboard.record.RecordPermissionDeniedEvent;
import com.seldato.chatlive.chat.event.BlankEvent;
import com.seldato.chatlive.chat.event.VoidEvent;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.chat.manager.CurrentChatHolder;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageWrapper;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackNextmsgButtonClick;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.event.EmptyEventP;
import com.seldato.chatlive.main.widget.PermissionHintDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.tools.PermissionMessages;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.ViewFactory;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.ui.widget.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * Most methods first call PatchProxy.proxy with their own id; when it reports isSupported, the
 * method returns at once, or returns the proxied result, without running its body.
 */
@StatusBarStyle
public class IMChatRoomActivity extends ChatBaseActivity implements
        SensorEventListener, View.OnClickListener, CallPageStore,
        IMChattingView.ChattingViewCallBack, IMChattingView.ClickPicListener, InkePermission.PermissionCallbacks {
    /**
     * Redirect handle passed to the PatchProxy.proxy calls of this class; the anonymous classes
     * below each declare their own.
     */
    public static ChangeQuickRedirect patchRedirect12;
    /**
     * Cleared and removed from the fragment manager when a BlankEvent arrives; nothing else in
     * this class assigns it.
     */
    Fragment fragment;
    private boolean resumed;
    /**
     * Intent extra "from", default 0; a value of 1 makes applyEnterTransition slide in from the
     * bottom instead of the base transition.
     */
    private int from;
    /**
     * Last keyboard state seen by checkKeyboardState, so setKeyboardVisible is called only when
     * the state flips.
     */
    private boolean keyboardVisible;
    /**
     * Installed on the decor view only for the one device model checked in onCreate; stays null on
     * every other device.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private IMChattingView chattingView;
    private UserInfoDetailEntity peerInfo;
    private String peerNick;
    /**
     * Link id for calls with this peer, computed once in initChatSession and compared against
     * CallParams.linkId before a call page is opened.
     */
    private String verifyCode;
    /**
     * Kept so it can be dismissed once RECORD_AUDIO is granted and again in onDestroy, which keeps
     * the dialog from outliving the activity.
     */
    private PermissionHintDialog permissionDialog;
    /**
     * True by default; cleared by handleNewIntent and openUserProfile, which finish this screen
     * only to replace it with another chat.
     */
    private boolean shouldExitOnDestroy = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect12, false, 11017, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        IkLogger.info("ChatRoomActivity-", "\u521b\u5efaIMChatRoomActivity", new Object[0]);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getLayoutColor())));
        // Despite the name this holds the screen height, which checkKeyboardState uses as the
        // full-height reference.
        final int statusBarHeight = DensityUtils.getScreenHeight(this);
        // Global-layout keyboard detection is wired up only when Build.MODEL equals this exact
        // string.
        if ("LYA-AL00".equals(Build.MODEL)) {
            keyboardVisible = false;
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboardState(statusBarHeight);
                }
            };
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        registerHeadsetReceiver();
        CallManager.getInstance().addSession(this);
        from = getIntent().getIntExtra("from", 0);
        applyEnterTransition();
    }

    /**
     * Compares the bottom of the visible window frame against the given full height; for example,
     * with 2000 px and a frame bottom at 1200 the difference is 800, above 2000 / 4 = 500, so the
     * keyboard counts as shown.
     */
    private void checkKeyboardState(int heightDiffRoot) {
        if (PatchProxy.proxy(new Object[]{new Integer(heightDiffRoot)}, this, patchRedirect12, false, 11058, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // the keyboard counts as shown once it covers more than a quarter of the height
        int heightDiff = heightDiffRoot - r.bottom;
        boolean visible = heightDiff > heightDiffRoot / 4;

        // Only a change of state is reported, so repeated layout passes with the keyboard still up
        // do not call onKeyboardShown again.
        if ((keyboardVisible && !visible) || (!keyboardVisible && visible)) {
            keyboardVisible = visible;
            setKeyboardVisible(keyboardVisible);
        }

    }

    public int getLayoutColor() {
        return R.color.white;
    }

    @Override
    public void applyEnterTransition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11018, new Class[0], Void.class).isSupported) {
            return;
        }
        if (from == 1) {
            overridePendingTransition(R.anim.slide_bottom_enter, R.anim.empyt_anim);
        } else
            super.applyEnterTransition();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_imchat_room;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11019, new Class[0], Void.class).isSupported) {
            return;
        }

        initChattingView();
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11020, new Class[0], Void.class).isSupported) {
            return;
        }
        ImmersionUtils.apply(this, "msg_view");

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only the shown transition reaches the chatting view; a hidden keyboard updates no view state
     * here.
     */
    public void setKeyboardVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Boolean(visible)}, this, patchRedirect12, false, 11021, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (visible && chattingView != null) {
            chattingView.onKeyboardShown();
        }
    }


    /**
     * Creates the view through ViewFactory, fills the root view with it and runs its onShow then
     * onShown callbacks; a null class or a null view adds nothing.
     */
    public void addChildView(Class<?> clz, ViewParam viewParam) {
        if (PatchProxy.proxy(new Object[]{clz, viewParam}, this, patchRedirect12, false, 11022, new Class[]{Class.class, ViewParam.class}, Void.class).isSupported) {
            return;
        }
        if (clz == null) {
            return;
        }
        IngKeeBaseView view = ViewFactory.createView(this, clz, viewParam);
        // baseView is assigned before the null check, so after a failed creation it is null, and
        // initChattingView reads this field right after calling here.
        baseView = view;
        if (view == null) {
            return;
        }
        // -1 for both sizes is MATCH_PARENT, so the child fills the root container.
        getRootView().addView(view, -1, -1);
        view.onShow();
        view.onShown();
    }

    /**
     * Looks up the container by the common root_view id, so the layout from getLayoutId must
     * contain a view with that id.
     */
    public ViewGroup getRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11023, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return (ViewGroup) findViewById(com.quavatro.ingkee.common.R.id.root_view);
    }

    /**
     * The chatting view is resumed only once it exists and has a context; resumed records the
     * foreground state.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11024, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        resumed = true;
        if (chattingView != null && chattingView.getContext() != null) {
            chattingView.onViewResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11025, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        resumed = false;
        if (chattingView != null) {
            chattingView.onViewPause();
        }
        // Any voice message still playing is stopped when the screen leaves the foreground.
        VoicePlayerManager.getInstance().stopPlayback();
    }


    /**
     * Undoes onCreate: the CallManager session and the headset receiver are removed and the
     * current-chat holder is cleared before the chatting view is torn down.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11026, new Class[0], Void.class).isSupported) {
            return;
        }
        CallManager.getInstance().removeSession(this);
        CurrentChatHolder.getInstance().clear();
        unregisterHeadsetReceiver();
        // Skipped when this screen is being replaced by another chat, so the sync and the
        // EmptyEventP post happen only on a real exit.
        if (shouldExitOnDestroy) {
            ChatContactSyncManager.getInstance().startSyncNewMessages();
            EventBus.getDefault().post(new EmptyEventP());
        }
        if (chattingView != null) {
            chattingView.onViewDestroy();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The chatting view gets the back press first; only when it does not consume it does the call
     * guard decide whether leaving is allowed.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11027, new Class[0], Void.class).isSupported) {
            return;
        }

        if (chattingView != null && chattingView.handleBackPressed()) {
            return;
        }

        // A true result means the call guard took over and finishes the screen later from its
        // confirm callback; on false the exit tip request is sent and the normal back handling
        // closes the screen.
        if (!finishIfCallActive()) {
            IMChatRoomApi.fetchExitIMTip().subscribe(new DefaultSubscriber("IMChatRoomApi.requestExitIM()"));
            super.onBackPressed();
        }
    }

    /**
     * Builds the chatting view from the Intent extras and wires this activity in as its back,
     * callback and picture listener; an Intent without extras finishes the screen at once.
     */
    public void initChattingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11028, new Class[0], Void.class).isSupported) {
            return;
        }

        Intent intent = this.getIntent();
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        Bundle intentExtra = intent.getExtras();
        UserInfoDetailEntity userInfo = (UserInfoDetailEntity) intentExtra.getSerializable("user_info");
        int peerType = intentExtra.getInt("peer_type", 0);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_shield", this.getIntent().getBooleanExtra("is_shield", false));
        bundle.putString("follow_from", intentExtra.getString("follow_from"));
        bundle.putBoolean("gift_show", this.getIntent().getBooleanExtra("gift_show", false));
        bundle.putString("pv_enter", intentExtra.getString("pv_enter"));
        bundle.putString("pv_manner", intentExtra.getString("pv_manner"));
        bundle.putBoolean("pop_up_key_board", intentExtra.getBoolean("pop_up_key_board"));
        // The source is always set to "next_message", whatever the Intent carried.
        bundle.putString("source", "next_message");
        bundle.putInt("unread_count", intentExtra.getInt("unread_count", 0));

        String greet_message = intentExtra.getString("greet_message");
        // greet_message is forwarded only when non-empty, so the chatting view sees no key at all
        // for a null or empty greeting.
        if (!TextUtils.isEmpty(greet_message)) {
            bundle.putString("greet_message", greet_message);
        }

        ViewParam viewParam = new ViewParam();
        viewParam.data = userInfo;
        viewParam.peerType = peerType;
        viewParam.extras = bundle;
        peerInfo = userInfo;
        // Order matters: addChildView sets baseView, initChatSession fills verifyCode, and only
        // then is baseView cast and given its listeners.
        addChildView(IMChattingView.class, viewParam);
        initChatSession();
        chattingView = (IMChattingView) baseView;
        chattingView.setBackClickListener(this);
        chattingView.setChattingViewCallBack(this);
        chattingView.setClickPicListener(this);
    }

    /**
     * Derives verifyCode from this instance's hashCode string passed through TextUtil.passThrough,
     * so each chat screen instance gets its own link id.
     */
    private void initChatSession() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11029, new Class[0], Void.class).isSupported) {
            return;
        }

        if (peerInfo != null) {
            int selfId = peerInfo.uid;
        }

        verifyCode = TextUtil.passThrough("" + hashCode());
    }

    /**
     * Only the back_lin view is handled; it follows the same route as onBackPressed but closes
     * with finish().
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect12, false, 11030, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (view.getId() == R.id.back_lin) {
            if (chattingView != null && chattingView.handleBackPressed()) {
                return;
            }
            if (!finishIfCallActive()) {
                IMChatRoomApi.fetchExitIMTip().subscribe(new DefaultSubscriber("IMChatRoomApi.requestExitIM()"));
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11049, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onStop();
        if (chattingView != null) {
            chattingView.onViewStop();
        }
    }

    /**
     * Opens the gallery with request code 160 only when initLoadingAnimation reports
     * WRITE_EXTERNAL_STORAGE as granted; otherwise a permission request is started and nothing
     * else happens.
     */
    @Override
    public void onPickPicture() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11050, new Class[0], Void.class).isSupported) {
            return;
        }
        if (!initLoadingAnimation()) {
            return;
        }
        ImageFileUtils.startGalleryPick(this, 160);
    }

    /**
     * Opens the camera only when applyExitTransition reports the camera permissions as granted.
     */
    @Override
    public void onTakePhoto() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11051, new Class[0], Void.class).isSupported) {
            return;
        }

        if (!applyExitTransition()) {
            return;
        }
        openCamera();

    }

    /**
     * Writes the capture to a timestamped photo<millis>.jpg in the external storage root and
     * starts the camera with request code 161; photoUri is kept for onActivityResult.
     */
    public void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11052, new Class[0], Void.class).isSupported) {
            return;
        }
        if (ImageFileUtils.isExternalStorageMounted()) {
            File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo" + System.currentTimeMillis() + ".jpg");
            photoUri = Uri.fromFile(imageFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, "com.seldato.chatlive.fileprovider", imageFile);
            }
            ImageFileUtils.startCamera(this, photoUri, 161);
        } else {
            ToastUtil.show("\u8bbe\u5907\u6ca1\u6709SD\u5361!");
        }
    }

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already held; when it is missing it requests
     * the ungranted subset with code 100 and returns false, so the caller must be triggered again
     * after the grant.
     */
    private boolean initLoadingAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11053, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (!InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String[] needAskPermissions = PermissionHelper.getNotGrantedPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            if (needAskPermissions != null && needAskPermissions.length > 0) {
                InkePermission.requestPermissions(this, "\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650\u540e\uff0c\u91cd\u8bd5", 100, needAskPermissions);
            }
            return false;
        }
        return true;
    }

    /**
     * Same shape as initLoadingAnimation but for PermissionHelper.cameraPermissions, also using
     * request code 100.
     */
    private boolean applyExitTransition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11054, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (!InkePermission.hasPermissions(PermissionHelper.cameraPermissions)) {
            String[] needAskPermissions = PermissionHelper.getNotGrantedPermissions(this, PermissionHelper.cameraPermissions);
            if (needAskPermissions != null && needAskPermissions.length > 0) {
                InkePermission.requestPermissions(this, "\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650\u540e\uff0c\u91cd\u8bd5", 100, needAskPermissions);
            }
            return false;
        }
        return true;
    }

    /**
     * Target Uri of the last camera capture, saved and restored with the instance state so it
     * survives the activity being recreated while the camera app is in front.
     */
    private Uri photoUri;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photo_uri");
    }

    /**
     * Results for both the gallery (160) and the camera (161) are passed to the chatting view
     * together with photoUri, which the gallery result does not use here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect12, false, 11055, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (chattingView != null) {
            chattingView.handleActivityResult(requestCode, resultCode, intent, photoUri);
        }
    }


    /**
     * Every grant is forwarded to the chatting view; a grant that includes RECORD_AUDIO also
     * dismisses the microphone hint dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, patchRedirect12, false, 11031, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        if (requestCode == 9992) {
            chattingView.onPermissionsGranted(requestCode, perms);
        } else {
            if (chattingView != null) {
                chattingView.onPermissionsGranted(requestCode, perms);
            }
        }

        for (String perm : perms) {
            if (perm.equals("android.permission.RECORD_AUDIO")) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        }
    }

    /**
     * Only the first permission of the list picks the denial dialog: audio or camera; any other
     * permission, or an empty list, shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, patchRedirect12, false, 11032, new Class[]{Integer.class, List.class}, Void.class).isSupported || perms == null || perms.size() == 0) {
            return;
        }

        if (perms.get(0).equals(PermissionHelper.audioPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.recordPermissionMessage(), "\u53d6\u6d88", false);
        } else if (perms.get(0).equals(PermissionHelper.cameraPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.cameraPermissionMessage(), "\u53d6\u6d88", false);
        }
    }

    /**
     * Builds and shows the microphone explanation dialog, keeping a reference for dismissal on
     * grant or destroy.
     */
    public void onEventMainThread(RecordPermissionDeniedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect12, false, 11033, new Class[]{RecordPermissionDeniedEvent.class}, Void.class).isSupported) {
            return;
        }
        permissionDialog = new PermissionHintDialog(this);
        permissionDialog.setTitle("\u9ea6\u514b\u98ce\u6743\u9650\u4f7f\u7528\u8bf4\u660e");
        permissionDialog.setSubtitle("\u7d22\u8981\u9ea6\u514b\u98ce\u6743\u9650\u662f\u4e3a\u4e86\u65b9\u4fbf\u60a8\u80fd\u591f\u4f7f\u7528\u8bed\u97f3\u6d88\u606f\u3001\u8bed\u97f3\u901a\u8bdd\u7b49\u529f\u80fd");
        showDialog(permissionDialog);
    }

    /**
     * Hands the raw result to InkePermission, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect12, false, 11034, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (PatchProxy.proxy(new Object[]{sensorEvent}, this, patchRedirect12, false, 11035, new Class[]{SensorEvent.class}, Void.class).isSupported) {
            return;
        }
        if (sensorEvent == null || sensorEvent.values == null) {
            return;
        }
        if (CallManager.getInstance().isCallPageEnded()) {
            return;
        }
    }

    /**
     * Removes the held fragment with commitNowAllowingStateLoss, so it runs even after the state
     * has been saved, and drops the reference.
     */
    public void onEventMainThread(BlankEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect12, false, 11036, new Class[]{BlankEvent.class}, Void.class).isSupported) {
            return;
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            fragment = null;
        }
    }

    /**
     * Only a public message whose dialog_style type equals 3 shows a styled dialog; other messages
     * and null fields are ignored.
     */
    public void onEventMainThread(PublicMessageWrapper messageWrapper) {
        if (PatchProxy.proxy(new Object[]{messageWrapper}, this, patchRedirect12, false, 11037, new Class[]{PublicMessageWrapper.class}, Void.class).isSupported) {
            return;
        }
        if (messageWrapper != null && messageWrapper.publicMessage != null &&
                messageWrapper.publicMessage.dialog_style != null &&
                messageWrapper.publicMessage.dialog_style.type == 3) {
            showStyledDialog(messageWrapper);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect12, false, 11038, new Class[]{MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens a call page only when CallManager reports the call page ended and the event's linkId
     * equals this screen's non-empty verifyCode.
     */
    public void onEventMainThread(CallParams callParams) {
        if (PatchProxy.proxy(new Object[]{callParams}, this, patchRedirect12, false, 11039, new Class[]{CallParams.class}, Void.class).isSupported) {
            return;
        }
        if (!CallManager.getInstance().isCallPageEnded()) {
            IkLogger.info("paidvoice", "onEventMainThread CallSpreadEvent not talking", new Object[0]);
            return;
        }
        if (!TextUtil.isEqualNonEmpty(callParams.linkId, verifyCode)) {
            IkLogger.info("paidvoice", "onEventMainThread CallSpreadEvent verify error.", new Object[0]);
            return;
        }

        // The page info carries the event's role and status in mX and mY, plus verifyCode, for
        // CallServiceLauncher.
        CallPageInfo pageInfo = new CallPageInfo(3);
        pageInfo.mShowWay = 3;
        pageInfo.mX = callParams.role;
        pageInfo.mY = callParams.status;
        pageInfo.mVerifyCode = verifyCode;

        CallServiceLauncher.openCallPage(this, pageInfo);
    }

    /**
     * Returns the peer uid, or 0 when no peer info was passed in.
     */
    @Override
    public int getCount() {
        return peerInfo != null ? peerInfo.uid : 0;
    }

    /**
     * Answers only for the current peer's uid, with a page info of type 1 positioned from the
     * chatting view; any other account gets null.
     */
    @Override
    public CallPageInfo getPageInfo(int account) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(account)}, this, patchRedirect12, false, 11041, new Class[]{Integer.class}, CallPageInfo.class);
        if (result.isSupported) {
            return (CallPageInfo) result.result;
        }
        if (peerInfo != null && peerInfo.uid == account) {
            return buildCallPageInfo(1);
        }

        return null;
    }

    /**
     * Returns verifyCode only for the current peer's uid, null otherwise.
     */
    @Override
    public String getLinkId(int account) {
        if (peerInfo != null && peerInfo.uid == account) {
            return verifyCode;
        }
        return null;
    }

    /**
     * Takes mX and mY from the chatting view's call status position; without a chatting view both
     * keep the defaults of CallPageInfo.
     */
    private CallPageInfo buildCallPageInfo(int realType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(realType)}, this, patchRedirect12, false, 11042, new Class[]{Integer.class}, CallPageInfo.class);
        if (result.isSupported) {
            return (CallPageInfo) result.result;
        }

        CallPageInfo info = new CallPageInfo(realType);
        if (chattingView != null) {
            int[] pos = chattingView.getCallStatusPos();
            // A non-positive x is replaced by the screen width; for example a position of (0, 300)
            // on a 1080 px wide screen gives mX 1080 and mY 300.
            if (pos[0] <= 0) {
                pos[0] = ScreenUtils.getScreenWidth(AppContext.getAppContext());
            }
            info.mX = pos[0];
            info.mY = pos[1];
        }

        return info;
    }

    /**
     * Returns whatever CallGuard.confirmLeaveChat returns; the listener finishes this screen only
     * when the user confirms leaving.
     */
    private boolean finishIfCallActive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11043, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return CallGuard.confirmLeaveChat(this, new CallGuard.ExitConfirmListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10837, new Class[0], Void.class).isSupported) {
                    return;
                }
                IMChatRoomActivity.this.finish();
            }
        });
    }

    /**
     * For the current peer's uid the given string is stored in peerNick; other accounts are
     * ignored.
     */
    @Override
    public void setLinkStatus(String verifyCode, int account) {
        if (peerInfo != null && peerInfo.uid == account) {
            peerNick = verifyCode;
        }
    }

    /**
     * Passes the code and peer id to the chatting view when it exists.
     */
    @Override
    public void setVerifyCode(int peerId, String verifyCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(peerId), verifyCode}, this, patchRedirect12, false, 11044, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (chattingView != null) {
            chattingView.applyVerifyCode(verifyCode, peerId);
        }
    }

    /**
     * Lets the chatting view run its back handling, posts a Placeholder event, then finishes
     * regardless of what the view returned.
     */
    @Override
    public void onCloseChat() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect12, false, 11045, new Class[0], Void.class).isSupported) {
            return;
        }
        if (chattingView != null) {
            chattingView.handleBackPressed();
        }
        EventBus.getDefault().post(new Placeholder());
        finish();
    }

    /**
     * Records the next-message click, leaves the current chat, then asks the server for the next
     * contact and opens a chat with them on success.
     */
    public void onEventMainThread(VoidEvent msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect12, false, 11046, new Class[]{VoidEvent.class}, Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackNextmsgButtonClick());
        chattingView.onLeaveChat();

        IMChatRoomApi.fetchBuzFastNext().doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object o) {
                onResponse((HttpResponse) o);
            }

            public void onResponse(HttpResponse<FastNextModel> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 10940, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                } else if (response == null || !response.isSuccess) {
                    // Error code 810001 is the only failure that shows the server's message; every
                    // other failure is silent.
                    if (response != null && response.getErrorCode() == 810001) {
                        ToastUtil.show(response.errorMessage);
                    }
                } else {
                    FastNextModel model = response.getResultEntity();
                    // A chat is opened only when the model, its data and contact_user are all
                    // present; otherwise the current screen stays.
                    if (model != null) {
                        FastNextModel.FastNextData data = model.data;
                        if (data != null && data.contact_user != null) {
                            openUserProfile(data.contact_user);
                        }
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("IMChatRoomActivity NextChatMessageEvent"));
    }

    /**
     * A new chat Intent arriving at this screen leaves the current chat and restarts the screen
     * through handleNewIntent rather than reusing the view.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect12, false, 11057, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        chattingView.onLeaveChat();
        handleNewIntent(intent);
    }

    /**
     * finish() runs before the new Intent starts, and clearing shouldExitOnDestroy keeps onDestroy
     * from treating this replacement as leaving the chat.
     */
    private void handleNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect12, false, 11047, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }
        finish();
        shouldExitOnDestroy = false;
        ActivityNavigator.startIntent(this, intent);
    }

    /**
     * Replaces this screen with a chat room for the given user, using the same finish and flag
     * order as handleNewIntent.
     */
    private void openUserProfile(UserInfoDetailEntity user) {
        if (PatchProxy.proxy(new Object[]{user}, this, patchRedirect12, false, 11048, new Class[]{UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        finish();
        shouldExitOnDestroy = false;
        ActivityNavigator.openChatRoom((Context) this, user);
    }

    /**
     * Looks up the user whose id is in the holder, with the logged-in uid as the requester, and
     * opens a chat with that profile when one comes back.
     */
    public void onEventMainThread(IntValueHolder value) {
        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect12, false, 11056, new Class[]{IntValueHolder.class}, Void.class).isSupported) {
            return;
        }
        UserInfoApi.selectUserInfo(IMChatRoomActivity.this, LoginManager.getInstance().getUid(), value.value).doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object o) {
                onResponse((HttpResponse) o);
            }

            public void onResponse(HttpResponse<UserInfoEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 10993, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A null response or a failure does nothing; a chat opens only when the result and
                // its nested data and profile are all non-null.
                if (response == null) {
                    return;
                } else if (response.isSuccess() && response.getResultEntity() != null) {
                    UserInfoEntity data = response.getResultEntity();
                    if (data != null && data.data != null && data.data.profile != null) {
                        openUserProfile(data.data.profile);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("UserInfoPresenter -----selectUserInfo"));
    }

}
