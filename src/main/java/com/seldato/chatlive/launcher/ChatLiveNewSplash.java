/*
 * Runs the app's launch screen: it holds the first start behind a recommend dialog, asks for
 * phone, storage and location permissions, then decides where the user goes next. After the
 * permission step, checkLoginStatus reads stored login flags and checks the session with the
 * server. routeAfterLogin then picks login, the simple user info screen, a guide step or the main
 * screen, mostly after a 1000 ms delay. Server replies arrive through RxJava callbacks that end in
 * a navigation and finish(). The permission list is fixed once in a static block from the stored
 * time of the last fine location denial, and onDestroy drops pending delayed posts and the session
 * check subscription.
 */
package com.seldato.chatlive.launcher;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetDebugReqBean;
import com.seldato.chatlive.base.viewmodel.WhiteViewModel;
import com.seldato.chatlive.common.legacy.LegacyComponent;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.homehall.cert.LocationRefresher;
import com.seldato.chatlive.launcher.dialog.RecommendDialog;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.main.HomeRecCache;
import com.seldato.chatlive.main.widget.PermissionHintDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.registguide.activity.GuideStepThreeActivity;
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;
import com.seldato.chatlive.registguide.viewmodel.GuildProgressViewModel;
import com.seldato.chatlive.setting.AccountSettingActivity;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.SessionCheckEntry;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseActivity;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.base.utils.preference.SharedPrefs;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.callback.LocationCallback;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.serenegiant.utils.UIThreadHelper;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Launch activity that also receives permission results as an InkePermission callback target.
 * Every method here starts with a PatchProxy guard: when the returned result reports itself as
 * supported, the method returns without running its own body.
 */
@StatusBarStyle
public class ChatLiveNewSplash extends IngKeeBaseActivity implements InkePermission.PermissionCallbacks {

    /**
     * Passed to the guards of this class's own methods; each anonymous class below declares a
     * separate redirect field for its guards.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Created only when some permission is missing; dismissed after a fine location grant or in
     * onDestroy.
     */
    private PermissionHintDialog permissionDialog;

    /**
     * Shared by checkPermissions and onPermissionsGranted, so a grant is judged against the same
     * list that was requested.
     */
    public static String[] permissions;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    static {
        // This runs once per class load, so a location denial recorded later in the same process
        // only changes the list on a later load. The stored value is 0 until onPermissionsDenied
        // records a denial.
        long preLocationTime = SharedPrefs.ofLong("location_permission", 0L).get();
        long currentTime = System.currentTimeMillis();
        // Elapsed seconds since the stored denial. Example: a denial 10 hours ago gives 36000,
        // which is under the 172800-second (48 hour) limit, so notFirst is true.
        long differ = (currentTime - preLocationTime) / 1000; //秒级别
        // 除了第一次安装，其他时候定位权限有被动干预的情况
        boolean notFirst = ((preLocationTime != 0) && differ < 48 * 60 * 60);
        // Within 48 hours of a recorded denial the list leaves out ACCESS_FINE_LOCATION and asks
        // only for coarse location. A stored 0 or a denial older than 48 hours gives the
        // five-entry list with fine location.
        if (notFirst) {
            // 定位权限被用户拒绝过
            permissions = new String[4];
            permissions[0] = Manifest.permission.READ_PHONE_STATE;
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[3] = Manifest.permission.ACCESS_COARSE_LOCATION;

        } else {
            permissions = new String[5];
            permissions[0] = Manifest.permission.READ_PHONE_STATE;
            permissions[1] = Manifest.permission.ACCESS_FINE_LOCATION;
            permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[3] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[4] = Manifest.permission.ACCESS_COARSE_LOCATION;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirect, false, 5026, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);

        // A launcher MAIN intent reaching an instance that is not the task root means the task
        // already holds activities; finishing here keeps a second launch flow from starting on top
        // of them. Other intents on a non-root instance carry on normally.
        if (!isTaskRoot()) {
            //判断当前activity是不是所在任务栈的根
            Intent intent = getIntent();
            String action = intent.getAction();
            // The action is checked for null before equals, because an intent may carry no action.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        //9.0+修复全屏与刘海屏的冲突
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            // Sets up a full-screen, cutout-aware window with a transparent status bar.
            setUpFullScreenWindow();
        }

        // The flag is set true only in onRecommendConfirmed, so true means the recommend dialog
        // was confirmed on an earlier start. With the default false the dialog is shown and the
        // launch waits for its confirmation.
        if (SharedPrefs.ofBoolean("is_first_install", false).get()) {
            com.seldato.chatlive.MainThreadUtils.post(() -> startInit());
        } else {
            showRecommendDialog();
        }

    }

    /**
     * Does the same two steps as continueLaunch, for starts where the dialog was already
     * confirmed. Component setup and the switch config request begin before the permission check,
     * so that request runs while permissions are still pending.
     */
    private void startInit() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5053, new Class[0], Void.class).isSupported) {
            return;
        }

        initComponentsAndFetchConfig();
        checkPermissions();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5027, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onResume();
        // Requests a location on each resume once the location SDK reports permission, which also
        // covers coming back from the system permission screen.
        if (IKLocation.getInstance().isPermitted()) {
            requestLocation(locationCallback);
        }
    }

    private void setUpFullScreenWindow() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5028, new Class[0], Void.class).isSupported) {
            return;
        }

        // 设置状态栏背景颜色为透明
        Window window = getWindow();
        // Lets the layout extend under the status bar; with the transparent status bar colour set
        // below, content shows through the bar area.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        /*刘海屏全屏显示FLAG*/
        try {
            //Android 9.0及以上
            WindowManager.LayoutParams lp = window.getAttributes();
            Field field = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            field.setAccessible(true);
            // The short-edges cutout mode lets the layout extend into the notch area. Any
            // reflection failure is only printed, and the window keeps its default mode.
            field.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            // The changed cutout mode only takes effect once the modified params are set back on
            // the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Looked up and called by reflection; a lookup or invoke failure is printed and the
            // status bar keeps its colour.
            Method setStatusBarColor = window.getClass().getMethod("setStatusBarColor", Integer.TYPE);
            setStatusBarColor.setAccessible(true);
            setStatusBarColor.invoke(window, Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPermissions() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5029, new Class[0], Void.class).isSupported) {
            return;
        }

        IkLogger.info("res-log", "alreadyLoadContentView", new Object[0]);
        // A single missing entry sends the flow to the hint dialog and the system request; the
        // login check then waits for the permission callbacks instead of running here.
        if (!InkePermission.hasPermissions(permissions)) {
            permissionDialog = new PermissionHintDialog(this);
            permissionDialog.setTitle("位置权限使用说明");
            permissionDialog.setSubtitle("索要位置权限是为了向您展示附近的用户，同时能够让附近的用户发现您");
            permissionDialog.show();
            IkLogger.info("res-log", "alreadyLoadContentView not have Permission", new Object[0]);

            // Only the missing permissions are requested, under request code 100. The result
            // reaches onPermissionsGranted or onPermissionsDenied through
            // onRequestPermissionsResult.
            String[] notGranted = PermissionHelper.getNotGrantedPermissions(this, permissions);
            if (notGranted != null && notGranted.length > 0) {
                BuglyLog.i("ChatLiveNewSplash", "[launcher ] request Permission: " + Arrays.toString(notGranted));
                try {
                    InkePermission.requestPermissions(this, GlobalContext.getString(R.string.apply_for_permission), 100, notGranted);
                } catch (Exception e) {
                }
            }
        } else {
            checkLoginStatus();
        }
    }

    //=======登录流程
    private void checkLoginStatus() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5030, new Class[0], Void.class).isSupported) {
            return;
        }

        // Both flags read false when never written. login_status chooses between the session check
        // and the login screen; user_info_update_status is carried unchanged to routeAfterLogin.
        boolean loginStatus = SharedPrefs.ofBoolean("login_status", false).get();

        IkLogger.info("ChatLiveNewSplash", "login_status " + "======" + loginStatus);

        boolean isUpdateStatus = SharedPrefs.ofBoolean("user_info_update_status", false).get();

        IkLogger.info("ChatLiveNewSplash", "isUpdateStatus " + "======" + isUpdateStatus);

        if (loginStatus) {
            checkSession(isUpdateStatus);
        } else {
            // The 1000 ms delay is posted on handler, and onDestroy removes it if the activity is
            // destroyed first.
            handler.postDelayed(() -> gotoLogin(), 1000);
        }

    }

    /**
     * Also reached straight from checkSession when no login entity is stored; that path has no
     * delay.
     */
    private void gotoLogin() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5052, new Class[0], Void.class).isSupported) {
            return;
        }

        IkLogger.info("ChatLiveNewSplash","LoginActivity");
        ActivityNavigator.openActivity(this, LoginActivity.class);
        finish();
    }

    private void routeAfterLogin(boolean isUpdateStatus) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isUpdateStatus)}, this, redirect, false, 5031, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Branch order matters. Example: isUpdateStatus false, gender 0, uid 0 takes this first
        // branch and opens the simple info screen without looking at uid. With isUpdateStatus
        // true, uid 0 goes to login before gender is checked, while uid 5 with gender 0 takes the
        // third branch to the simple info screen. Every branch waits 1000 ms.
        if (!isUpdateStatus && LoginManager.getInstance().getGender() == 0) {
            //gender为0的情况下且没有从ui修改过用户信息的情况下进行补齐用户信息流程
            handler.postDelayed(() -> gotoUserSimpleInfo(), 1000);
        } else if (LoginManager.getInstance().getUid() == 0) {
            handler.postDelayed(() -> gotoLoginByUid(), 1000);
        } else if (LoginManager.getInstance().getGender() == 0) {
            //gender异常情况 -> 补齐用户信息
            handler.postDelayed(() -> gotoUserInfoByGender(), 1000);
        } else {
            handler.postDelayed(() -> checkGuideProgress(), 1000);
        }
    }

    /**
     * Opens the simple user info screen with the stored login entity, dispatches
     * event_login_after, then finishes. gotoUserInfoByGender runs the same steps and differs only
     * in its log line.
     */
    private void gotoUserSimpleInfo() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5051, new Class[0], Void.class).isSupported) {
            return;
        }

        IkLogger.info("ChatLiveNewSplash", "gotoUserSimpleInfoActivity=======gender" + LoginManager.getInstance().getGender());
        ActivityNavigator.openSimpleUserInfo(this, LoginManager.getInstance().getLoginEntity());
        IKFramework2.getInstance().dispatchEvent("event_login_after");
        finish();
    }

    /**
     * Sends the user back to login when routeAfterLogin finds uid 0 even though login_status was
     * true.
     */
    private void gotoLoginByUid() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5050, new Class[0], Void.class).isSupported) {
            return;
        }

        IkLogger.info("ChatLiveNewSplash", "uid ========" + LoginManager.getInstance().getUid());
        ActivityNavigator.openActivity(this, LoginActivity.class);
        finish();
    }

    private void gotoUserInfoByGender() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5049, new Class[0], Void.class).isSupported) {
            return;
        }

        IkLogger.info("ChatLiveNewSplash", "gender ========" + LoginManager.getInstance().getGender());
        ActivityNavigator.openSimpleUserInfo(this, LoginManager.getInstance().getLoginEntity());
        IKFramework2.getInstance().dispatchEvent("event_login_after");
        finish();
    }

    /**
     * Only gender 2 goes through the guide steps; any other gender goes straight to the config
     * request and then the main screen. A cached step is used directly without asking the server.
     */
    private void checkGuideProgress() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5048, new Class[0], Void.class).isSupported) {
            return;
        }

        if (LoginManager.getInstance().getGender() == 2) {
            int guideStep = GuildProgressCache.getProgress();
            //-1表示本地没有缓存数据
            if (guideStep == -1) {
                // The server progress is fetched only when nothing is cached locally.
                GuildProgressViewModel.fetchGuildProgress(this)
                        .doOnNext(new Action1() {

                            public static ChangeQuickRedirect redirect;

                            @Override
                            public void call(Object o) {
                                // Guide navigation happens only when the response succeeded and has
                                // an entity. Otherwise the config fetch continues the launch.
                                onGuildProgress((HttpResponse<GetGuildProgressReqBean>) o);
                            }

                            public void onGuildProgress(HttpResponse<GetGuildProgressReqBean> result) {
                                if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, 5054, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }

                                if (result != null && result.isSuccess() && result.getResultEntity() != null) {
                                    // cur_page is routed by gotoGuideStep in the same way as a
                                    // cached step.
                                    int guideProgress = result.getResultEntity().data.cur_page;
                                    //跳转流程
                                    gotoGuideStep(guideProgress);
                                } else {
                                    requestSwitchConfig();
                                }
                            }
                        })
                        .doOnError(new Action1() {
                            @Override
                            public void call(Object o) {
                                // Any error from the progress request continues to the config
                                // request, so the user still reaches the main screen.
                                requestSwitchConfig();
                            }
                        })
                        .subscribe(new DefaultSubscriber("getGuildProgressRecData"));
            } else {
                gotoGuideStep(guideStep);
            }
        } else {
            //从后台重新拉取一下白名单的配置
            requestSwitchConfig();
        }
    }

    /**
     * Only 2, 3, 4 and 100 are acted on. Steps 2 and 3 open their guide screens. Step 4 reports
     * progress 4 to the server without waiting for the reply, and both 4 and 100 continue through
     * requestSwitchConfig to the main screen.
     */
    private void gotoGuideStep(int guideProgress) {
        if (PatchProxy.proxy(new Object[]{new Integer(guideProgress)}, this, redirect, false, 5032, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        if (guideProgress == 2) {
            GuideStepTwoActivity.start(this);
        } else if (guideProgress == 3) {
            GuideStepThreeActivity.start(this);
        } else if (guideProgress == 4) {
            //更新引导流程到完成
            GuildProgressViewModel.fetchUpdateGuildProgress(this, 4)
                    .subscribe(new DefaultSubscriber("updateGuildProgressRecData"));
            //从后台重新拉取一下白名单的配置
            requestSwitchConfig();
        } else if (guideProgress == 100) {
            //从后台重新拉取一下白名单的配置
            requestSwitchConfig();
        }
    }

    private void requestSwitchConfig() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5033, new Class[0], Void.class).isSupported) {
            return;
        }

        // The view model is scoped to this activity through ViewModelProviders.
        WhiteViewModel whiteViewModel = ViewModelProviders.of(this).get(WhiteViewModel.class);
        whiteViewModel
                .requestSwitchConfig(this, "white_debug")
                .doOnNext(new Action1() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void call(Object o) {
                        onWhiteDebug((HttpResponse<GetDebugReqBean>) o);
                    }

                    public void onWhiteDebug(HttpResponse<GetDebugReqBean> httpResponse) {
                        if (PatchProxy.proxy(new Object[]{httpResponse}, this, redirect, false, 5055, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }

                        // Each of the three paths writes a white_debug flag and then opens the
                        // main screen: the server value when the response and its data exist,
                        // false otherwise. The flag is therefore rewritten on every launch that
                        // reaches this request.
                        if (httpResponse.isSuccess) {
                            if (httpResponse.getResultEntity() != null && httpResponse.getResultEntity().data != null) {
                                UpdatePreferences.getInstance().putBoolean("white_debug", httpResponse.getResultEntity().data.white_debug);
                                gotoMainActivity();
                            } else {
                                UpdatePreferences.getInstance().putBoolean("white_debug", false);
                                gotoMainActivity();
                            }
                        } else {
                            UpdatePreferences.getInstance().putBoolean("white_debug", false);
                            gotoMainActivity();
                        }
                    }
                })
                .doOnError(new Action1() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void call(Object o) {
                        onWhiteDebugError((Throwable) o);
                    }

                    // A request error is handled like a failed response: the flag is reset to
                    // false and the launch still reaches the main screen.
                    public void onWhiteDebugError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, redirect, false, 5056, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }

                        UpdatePreferences.getInstance().putBoolean("white_debug", false);
                        gotoMainActivity();
                    }
                })
                .subscribe(new DefaultSubscriber("getGetDebugByServer"));
    }

    /**
     * 跳转到首页
     */
    private void gotoMainActivity() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5034, new Class[0], Void.class).isSupported) {
            return;
        }

        // Navigation and finish() run on the UI thread. The home recommendation list refresh is
        // started before the main screen opens, and event_login_after is dispatched before this
        // splash finishes.
        UIThreadHelper.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 5025, new Class[0], Void.class).isSupported) {
                    return;
                }

                HomeRecCache.getInstance().refreshRecList();

                IkLogger.info("ChatLiveNewSplash","MainActivity");
                ActivityNavigator.openActivity(ChatLiveNewSplash.this, MainActivity.class);
                IKFramework2.getInstance().dispatchEvent("event_login_after");
                finish();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, redirect, false, 5035, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        // This is called for every grant result, including partial grants. A partial grant also
        // reaches onPermissionsDenied, which continues the launch there.
        if (InkePermission.hasPermissions(permissions)) {
            checkLoginStatus();
        }
        // perms holds the permissions granted in this result. A fine location grant starts a
        // location request and closes the hint dialog; a result without fine location, as in the
        // 48-hour case where it is not requested, leaves the dialog open until onDestroy.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation(locationCallback);
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, redirect, false, 5036, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        // Only a fine location denial is timestamped; the static block reads this time on the next
        // class load to choose the shorter list. Any denial still continues to the login check, so
        // the launch goes on without the refused permissions.
        if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(perms)) {
            for (String s : perms) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(s)) {
                    //保存定位的拒绝时间
                    SharedPrefs.ofLong("location_permission", 0L).set(System.currentTimeMillis());
                }
            }
        }
        checkLoginStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, redirect, false, 5037, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }

        // Hands the raw result to InkePermission, which calls back into onPermissionGranted or
        // onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestLocation(final Action1<LocationInfo> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, redirect, false, 5038, new Class[]{Action1.class}, Void.class).isSupported) {
            return;
        }

        // Both outcomes refresh the stored location through LocationRefresher and then call
        // callback, passing null on failure, so a callback given here must accept null.
        IKLocation.getInstance().requestLocation(MainActivity.class.getSimpleName(),
                new LocationCallback() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onLocationSuccess(LocationInfo location) {
                        if (PatchProxy.proxy(new Object[]{location}, this, redirect, false, 5058, new Class[]{LocationInfo.class}, Void.class).isSupported) {
                            return;
                        }

                        LocationRefresher.refreshLocation();
                        if (callback != null) {
                            callback.call(location);
                        }
                    }

                    @Override
                    public void onLocationFailed(int error, String reason) {
                        if (PatchProxy.proxy(new Object[]{new Integer(error), reason}, this, redirect, false, 5059, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
                            return;
                        }

                        LocationRefresher.refreshLocation();
                        if (callback != null) {
                            callback.call(null);
                        }
                    }
                });
    }

    /**
     * Used by onResume and by a fine location grant. The passed location is ignored: the
     * inke_for_permission_location toast is shown when the SDK has no last known location, and any
     * exception there is dropped.
     */
    Action1<LocationInfo> locationCallback = new Action1() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void call(Object o) {
            onLocation((LocationInfo) o);
        }

        public void onLocation(LocationInfo locationInfo) {
            if (PatchProxy.proxy(new Object[]{locationInfo}, this, redirect, false, 5057, new Class[]{LocationInfo.class}, Void.class).isSupported) {
                return;
            }

            try {
                if (IKLocation.getInstance().getLastKnownLocation() == null) {
                    ToastUtil.show(getString(R.string.inke_for_permission_location));
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5039, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDestroy();
        // Removes every pending delayed navigation, so a destroyed splash does not open a screen
        // or call finish() later.
        handler.removeCallbacksAndMessages(null);

        // Unsubscribes the session check, the only subscription this class adds to the composite.
        subscriptions.clear();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    private void showRecommendDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5040, new Class[0], Void.class).isSupported) {
            return;
        }

        // The confirm listener records the first-install flag and continues the launch; an
        // exception from show() is printed.
        RecommendDialog dialog = new RecommendDialog(this);
        dialog.setOnConfirmListener(dialog1 -> onRecommendConfirmed(dialog1));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRecommendConfirmed(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, redirect, false, 5046, new Class[]{Dialog.class}, Void.class).isSupported) {
            return;
        }

        // Written before continuing so that later starts skip the dialog and go through startInit.
        SharedPrefs.ofBoolean("is_first_install", false).set(true);
        // Posted on the decor view so the launch continues in a later main thread message, after
        // the dialog's confirm callback has returned.
        getWindow().getDecorView().post(() -> continueLaunch());
    }

    private void continueLaunch() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5047, new Class[0], Void.class).isSupported) {
            return;
        }

        initComponentsAndFetchConfig();
        checkPermissions();
    }

    /**
     * Runs alongside the permission check and does not drive navigation; its only effect is
     * updating the switch config held by LoginManager.
     */
    private void requestSwitchConfigFromServer() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5041, new Class[0], Void.class).isSupported) {
            return;
        }

        UserInfoApi.getSwitchConfig()
                .doOnNext(new Action1<HttpResponse<SwitchConfigEntity>>() {
                    @Override
                    public void call(HttpResponse<SwitchConfigEntity> response) {
                        saveSwitchConfig(response);
                    }
                })
                .subscribe(new DefaultSubscriber("requestSwitchConfig"));
    }

    /**
     * Static, so its guard passes null as the target and true as the static flag. A failed
     * response or a missing entity leaves the stored switch config as it was.
     */
    private static void saveSwitchConfig(HttpResponse<SwitchConfigEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, null, redirect, true, 5045, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }

        if (response.getResultEntity() != null && response.isSuccess()) {
            LoginManager.getInstance().setSwitchConfig(response.getResultEntity());
        }
    }

    private void checkSession(boolean isUpdateStatus) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isUpdateStatus)}, this, redirect, false, 5042, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
        // Without a login entity there is no sid to check, so the user is sent to login.
        if (loginEntity == null) {
            IkLogger.info("ChatLiveNewSplash", "checkSession=========loginEntity is null");
            gotoLogin();
            return;
        }
        // The uid comes from LoginManager and the sid from the stored entity; the subscription is
        // kept in subscriptions so onDestroy can cancel it.
        Subscription s = UserInfoApi.checkSession(LoginManager.getInstance().getUid(), loginEntity.getData().getSid())
                .doOnNext(new Action1<ObjectResponser>() {
                    @Override
                    public void call(ObjectResponser objectResponser) {
                        handleSessionResult(loginEntity, isUpdateStatus, objectResponser);
                    }
                })
                .subscribe(new DefaultSubscriber("check session"));
        subscriptions.add(s);
    }

    private void handleSessionResult(LoginEntity loginEntity, boolean isUpdateStatus, ObjectResponser objectResponser) {
        if (PatchProxy.proxy(new Object[]{loginEntity, new Boolean(isUpdateStatus), objectResponser}, this, redirect, false, 5044, new Class[]{LoginEntity.class, Boolean.class, ObjectResponser.class}, Void.class).isSupported) {
            return;
        }

        // A valid session refreshes the sid and routes on, and an invalid one leaves through
        // AccountSettingActivity.exitToLogin. A success with a missing entry or data returns here
        // with no navigation.
        if (objectResponser.isSuccess) {
            SessionCheckEntry entry = (SessionCheckEntry) objectResponser.getEntity();
            if (entry == null || entry.data == null) {
                return;
            }
            if (!entry.data.valid) {
                IkLogger.info("ChatLiveNewSplash", "session=========invalid");
                AccountSettingActivity.exitToLogin(this);
            } else {
                String sid = entry.data.sid;
                IkLogger.info("ChatLiveNewSplash", "session=========effective");
                // A non-empty sid returned by the server replaces the stored one; an empty sid keeps
                // the old one. Either way the session is synced to the SDK before routing, so the
                // requests of this process carry it.
                if (!TextUtils.isEmpty(sid)) {
                    loginEntity.getData().setSid(sid);
                }
                LoginManager.getInstance().syncUidToSdk();
                routeAfterLogin(isUpdateStatus);
            }
        } else {
            //检测出错，按原有流程继续
            routeAfterLogin(isUpdateStatus);
        }
    }

    /**
     * Shared by startInit and continueLaunch: it starts deferred component setup with the
     * application context, then sends the switch config request.
     */
    public void initComponentsAndFetchConfig() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5043, new Class[0], Void.class).isSupported) {
            return;
        }

        LegacyComponent.delayInitComponent(GlobalContext.getAppContext());
        requestSwitchConfigFromServer();
    }
}
