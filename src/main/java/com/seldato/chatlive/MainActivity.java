/*
 * Tab choice flows from the tab host's listener into showTab, which builds each tab on its first
 * visit and shows only that one; launch and later intents both pass through handleExtras, which
 * drives the same tab host. The avatar flow goes from showAvatarChooseDialog to the gallery or
 * camera, then onActivityResult, then uploadAvatar, and cameraUri is kept in the saved state
 * meanwhile. Location for the nearby tab and the unread badge are driven by the home fragment's
 * callback and onEventMainThread.
 */
package com.seldato.chatlive;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.chat.calllog.CallLogView;
import com.seldato.chatlive.chat.chatcontact.ui.IMChatListView;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.common.conn.ConnectionComponent;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.cert.LocationRefresher;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.MainTabHost;
import com.seldato.chatlive.main.bean.SignInAwardDialogEntity;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;
import com.seldato.chatlive.main.fragment.DynamicFragment;
import com.seldato.chatlive.main.fragment.HomeHallFragment;
import com.seldato.chatlive.main.fragment.MyFragment;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.HomeHallSignInDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.main.widget.UserGroupGreetDialog;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.update.manager.UpdateInstaller;
import com.seldato.chatlive.update.manager.UpdateManager;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.seldato.chatlive.userinfo.upload.ChooseImageDialog;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.upload.UploadClient;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;

/**
 * The main screen: four tabs (home hall, feed, chat list, mine) under {@link MainTabHost}. It is
 * single-task and re-entered with extras: show_position picks the tab, home_show_position the home
 * sub-tab, show_type 1 opens the avatar upload on the mine tab, HOME_CHANGE_TYPE 3 switches to
 * the mine tab, and link (from a push) is opened as a deep link. The message tab holds the
 * conversation list and the call log, and shows a badge while chats are unread.
 */
public class MainActivity extends ChatBaseActivity implements HomeHallFragment.NearbyTabListener {

    /**
     * These codes link startGalleryPick and startCamera to onActivityResult; the camera code is
     * also passed to the CAMERA permission request.
     */
    private static final int REQUEST_PICK_AVATAR = 160;
    private static final int REQUEST_TAKE_AVATAR = 161;

    /** Rotates the home hall's refresh tips. */
    public static int requestCodeCounter = 0;
    /** The batch greeting dialog opened by the group_greet deep link. */
    public UserGroupGreetDialog userGroupGreetDialog;

    private MainTabHost tabHost;
    /**
     * Slots follow tab positions 0 to 3; slot 2 stays null because the message tab is a plain
     * view, so every loop and check here skips null.
     */
    private final Fragment[] fragments = new Fragment[4];
    /** the message tab: the conversation list, or the call log beside it */
    private View chatTab;
    private IMChatListView chatListView;
    private CallLogView callLogView;
    private FrameLayout contentView;
    /**
     * -1 means no tab shown yet; initViews relies on it to fall back to tab 0, and showTab
     * compares against it to ignore re-selection.
     */
    private int currentTab = -1;
    private boolean isTop;
    /**
     * The file the camera writes to; it is saved and restored with the instance state because the
     * result may reach a recreated activity.
     */
    private Uri cameraUri;
    private UpdateInstaller updateInstaller;
    private HomeHallSignInDialog signInDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // the registration guide ends here: push banners show again
        UpdatePreferences.getInstance().putBoolean("IS_IN_GUILD_PAGE", false);
        UpdatePreferences.getInstance().apply();
        contentView = findViewById(R.id.main_content);
        tabHost = findViewById(R.id.main_tab_host);
        // currentTab changes only in showTab, so the code relies on setChecked reaching this
        // listener; it is set before handleExtras so an extra's tab is shown.
        tabHost.setOnCheckedChangeListener((index, fromClick) -> showTab(index));
        handleExtras(getIntent());
        // Still -1 here when no valid position arrived, e.g. no show_position and no
        // HOME_CHANGE_TYPE 3.
        if (currentTab == -1) {
            tabHost.setChecked(0);
        }
        ConnectionComponent.startUaIfNot();
        // Registered here and unregistered in onDestroy.
        updateInstaller = new UpdateInstaller();
        updateInstaller.registerEventBus();
        new UpdateManager(updateInstaller).checkUpdate(this);
        // Only male users get the sign-in dialog; for others signInDialog stays null, which
        // handleSignInAward checks.
        if (LoginManager.getInstance().isMale()) {
            signInDialog = new HomeHallSignInDialog(this);
            signInDialog.setMainActivity(this);
        }
    }

    @Override
    public void applyImmerse() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the newest extras.
        setIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        int position = intent.getIntExtra("show_position", -1);
        // HOME_CHANGE_TYPE 3 wins over show_position: show_position 1 with HOME_CHANGE_TYPE 3
        // gives tab 3.
        if (intent.getIntExtra("HOME_CHANGE_TYPE", 0) == 3) {
            position = 3;
        }
        // Absent (-1) or out-of-range positions leave the current tab as it is.
        if (position >= 0 && position < fragments.length) {
            tabHost.setChecked(position);
        }
        int homePosition = intent.getIntExtra("home_show_position", -1);
        // The sub-tab is applied only to a home fragment that is already attached; otherwise the
        // extra has no effect.
        if (homePosition >= 0 && fragments[0] instanceof HomeHallFragment && fragments[0].isAdded()) {
            ((HomeHallFragment) fragments[0]).refreshTab(homePosition);
        }
        // Uses the final position, so HOME_CHANGE_TYPE 3 with show_type 1 also opens the dialog.
        if (position == 3 && intent.getIntExtra("show_type", 0) == 1) {
            showAvatarChooseDialog();
        }
        String link = intent.getStringExtra("link");
        if (!TextUtils.isEmpty(link)) {
            // Removed before handling so the same intent, still returned by getIntent, does not
            // open the link a second time.
            intent.removeExtra("link");
            ActivityNavigator.handleDeepLink(this, link);
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is hidden first, so after the add or show below at most one is visible.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (chatTab != null) {
            // Leaving the message tab hides the chat view; fragments and this view share the same
            // container.
            chatTab.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        }
        if (index == 2) {
            // On the first visit the chat view is inflated into the fragments' container, the
            // conversation list is set up inside it, and the two headers switch between its pages.
            if (chatTab == null) {
                chatTab = getLayoutInflater().inflate(R.layout.layout_main_chat_tab, contentView, false);
                contentView.addView(chatTab);
                chatListView = new IMChatListView(this);
                chatListView.setViewParam(new ViewParam());
                chatListView.onInit();
                ((FrameLayout) chatTab.findViewById(R.id.main_chat_tab_content)).addView(chatListView);
                chatTab.findViewById(R.id.main_chat_tab_messages).setOnClickListener(v -> showCallLog(false));
                chatTab.findViewById(R.id.main_chat_tab_calls).setOnClickListener(v -> showCallLog(true));
            }
            // Called on each visit, not only the first.
            chatListView.onShow();
        } else {
            if (fragments[index] == null) {
                // Index 2 never gets here, so the last branch is tab 3.
                fragments[index] = index == 0 ? new HomeHallFragment() : index == 1 ? new DynamicFragment() : new MyFragment();
                transaction.add(R.id.main_content, fragments[index]);
            } else {
                transaction.show(fragments[index]);
            }
        }
        // A switch from onNewIntent after the state is saved then goes ahead instead of throwing,
        // though it may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /** the message tab's two pages: the call log is made when first asked for, and reloads each time it shows */
    private void showCallLog(boolean calls) {
        // Built on the first request only; chatTab already exists because these headers live in
        // it.
        if (calls && callLogView == null) {
            callLogView = (CallLogView) BaseTabView.createView(this, CallLogView.class, new ViewParam());
            ((FrameLayout) chatTab.findViewById(R.id.main_chat_tab_content)).addView(callLogView);
        }
        // The two pages are exclusive, and the call log is paused while hidden.
        chatListView.setVisibility(calls ? View.GONE : View.VISIBLE);
        if (callLogView != null) {
            callLogView.setVisibility(calls ? View.VISIBLE : View.GONE);
            if (calls) {
                callLogView.resume();
            } else {
                callLogView.pause();
            }
        }
        TextView messages = chatTab.findViewById(R.id.main_chat_tab_messages);
        TextView callLog = chatTab.findViewById(R.id.main_chat_tab_calls);
        // The selected page's label is dark and bold, the other grey and normal.
        messages.setTextColor(calls ? 0xFF999999 : 0xFF333333);
        callLog.setTextColor(calls ? 0xFF333333 : 0xFF999999);
        messages.setTypeface(null, calls ? Typeface.NORMAL : Typeface.BOLD);
        callLog.setTypeface(null, calls ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        isTop = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isTop = false;
    }

    @Override
    public void onDestroy() {
        // Undoes what initViews and the first message-tab visit set up; chatListView is null if
        // that tab never opened.
        if (updateInstaller != null) {
            updateInstaller.unregisterEventBus();
        }
        if (chatListView != null) {
            chatListView.onRelease();
        }
        super.onDestroy();
    }

    public boolean isMainActivityTop() {
        return isTop;
    }

    /**
     * From the chat list: a user without an avatar is sent to the mine tab to upload one.
     */
    public void toUploadAvatar() {
        // Selecting tab 3 shows the mine tab through the listener before the dialog opens.
        tabHost.setChecked(3);
        showAvatarChooseDialog();
    }

    /**
     * Lets the user take or pick a new avatar; the picture is uploaded and saved as the portrait.
     */
    public void showAvatarChooseDialog() {
        ChooseImageDialog dialog = new ChooseImageDialog(this);
        dialog.setOnPhotoAlbumClickListener(v -> {
            dialog.dismiss();
            ImageFileUtils.startGalleryPick(this, REQUEST_PICK_AVATAR);
        });
        dialog.setOnTakePhotoClickListener(v -> {
            dialog.dismiss();
            // Without CAMERA the permission is requested and the camera is not started on this
            // tap.
            if (!InkePermission.hasPermissions(Manifest.permission.CAMERA)) {
                InkePermission.requestPermissions(this, getString(R.string.apply_for_permission), REQUEST_TAKE_AVATAR, Manifest.permission.CAMERA);
                return;
            }
            // The timestamp keeps file names apart, and the authority must match the app's
            // FileProvider declaration.
            File file = new File(getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            cameraUri = FileProvider.getUriForFile(this, "com.seldato.chatlive.fileprovider", file);
            ImageFileUtils.startCamera(this, cameraUri, REQUEST_TAKE_AVATAR);
        });
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May be null when no photo was taken.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("camera_uri");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and photos are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result brings its own uri, the camera writes to the stored cameraUri, and any
        // other request code gives null, so nothing is uploaded.
        Uri uri = requestCode == REQUEST_PICK_AVATAR && data != null ? data.getData()
                : requestCode == REQUEST_TAKE_AVATAR ? cameraUri : null;
        // An empty path, e.g. from an unresolvable uri, ends the flow without a message.
        String path = uri == null ? null : ImageFileUtils.getFilePath(this, uri);
        if (!TextUtils.isEmpty(path)) {
            uploadAvatar(path);
        }
    }

    private void uploadAvatar(String path) {
        UserInfoDetailEntity profile = LoginManager.getInstance().getProfile();
        // With no logged-in profile nothing is uploaded.
        if (profile == null) {
            return;
        }
        String uploadUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("CHATRIGHT_UPLOAD_IMAGE");
        ReqUploadParam param = new ReqUploadParam(uploadUrl, new File(path));
        param.method = "POST";
        param.taskTag = path;
        // The file is uploaded, its URL extracted, and an empty URL turned into an error;
        // otherwise the portrait is set on the cached profile before updateUserInfo sends it, and
        // any error shows a toast on the main thread.
        UploadClient.upload(null, param)
                .map(result -> ChatUploader.getInstance().extractUrl(result))
                .flatMap(url -> {
                    if (TextUtils.isEmpty(url)) {
                        return rx.Observable.error(new IllegalStateException("upload failed"));
                    }
                    profile.portrait = url;
                    return UserInfoApi.updateUserInfo(this, profile.uid, profile, false);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(e -> ToastUtil.show(getString(R.string.upload_avatar_failed)))
                .subscribe(new DefaultSubscriber("MainActivity -----uploadAvatar"));
    }

    /**
     * The sign-in award dialog reports its award; the mine tab refreshes the balance it shows, and
     * the dialog shows the award it offers.
     */
    public void handleSignInAward(SignInAwardDialogEntity entity) {
        // Only an attached mine fragment is refreshed; one never shown is skipped.
        if (fragments[3] instanceof MyFragment && fragments[3].isAdded()) {
            ((MyFragment) fragments[3]).onRefresh();
        }
        // Shows only with award data, an existing dialog (male users) and a live activity.
        if (entity.data != null && signInDialog != null && !isFinishing()) {
            signInDialog.show();
        }
    }

    /** the chat code's unread counts changed: the message tab's badge follows them */
    public void onEventMainThread(ReadOnlyIntEvent event) {
        // The badge reads the manager's current count, not the event's value.
        tabHost.setTabBadgeVisible(2, UnreadRemindManager.getInstance().getUnreadCount() > 0);
    }

    @Override
    public void onNearbyTabShown() {
        // Code 100 links this request to onRequestPermissionsResult.
        if (InkePermission.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationRefresher.refreshLocation();
        } else {
            InkePermission.requestPermissions(this, getString(R.string.inke_for_permission_location), 100,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fine location must be granted; coarse alone does not refresh.
        if (requestCode == 100 && InkePermission.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationRefresher.refreshLocation();
        }
    }
}
