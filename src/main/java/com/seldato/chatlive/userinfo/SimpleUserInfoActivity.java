/*
 * Registration profile form that gathers gender, nickname, birthday, dating purpose, an invite
 * code and the device location into one shared UserInfoDetailEntity, then submits it through
 * UserInfoPresenter. initViews looks up the views and applyImmerse uses them, so applyImmerse must
 * run after initViews. Birthday and purpose arrive as EventBus events from the wheel dialogs, and
 * those events are received only while the window is attached. The presenter drives a chain of
 * callbacks: submitUserInfo, then onUserInfoUpdated, then fetchUserInfo, then onUserInfoLoaded.
 * That last step persists the profile, routes by gender and finishes the activity.
 */
package com.seldato.chatlive.userinfo;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackFemaleRegister1;
import com.seldato.chatlive.homehall.cert.LocationRefresher;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.WxUserInfoEntity;
import com.seldato.chatlive.main.event.StringPairEvent;
import com.seldato.chatlive.main.model.OnLineModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoNickEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeNewCommonDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.DateWheelView;
import com.seldato.chatlive.userinfo.widget.wheelview.FriendWheelView;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.DateDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.FriendDialog;
import com.quavatro.inke.base.track.TrackConfig;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceStore;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.callback.LocationCallback;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class SimpleUserInfoActivity extends ChatBaseActivity
        implements View.OnClickListener, UserInfoCallback, InkePermission.PermissionCallbacks {

    private ImageView femaleIcon, maleIcon;
    private TextView femaleText, maleText;

    private RelativeLayout friendLayout, birthLayout;
    private DateDialog dateDialog;
    private FriendDialog friendDialog;
    private TextView birthText, friendText;
    private LoginEntity loginEntity;
    private UserInfoPresenter presenter;
    /**
     * Filled in field by field as the user picks values and as location or invite code arrive; the
     * whole object is sent on submit.
     */
    private UserInfoDetailEntity userDetail = new UserInfoDetailEntity();

    /**
     * Runs the delayed invite-code read; onDestroy clears it.
     */
    protected Handler handler = new Handler();
    private TextView titleText, nextButton;
    private EditText nickEdit;
    private TextView randomNickText;
    private RelativeLayout randomNickLayout;
    private String inviteCode;

    /**
     * Becomes true only after the female choice is confirmed in the dialog. It then blocks further
     * female taps and makes submit send 1 instead of -1 plus a tracking event. A male tap resets
     * it to false.
     */
    private boolean genderChosen = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_home;
    }

    @Override
    public void initViews() {

        // Created before the intent check, so the presenter exists even when the early return
        // skips the view lookups.
        presenter = new UserInfoPresenter(this);

        // Returning here leaves loginEntity and every view field unset.
        if (getIntent() == null) {
            return;
        }
        // Read under the class's simple name as key; if absent, submitUserInfo returns without
        // sending anything.
        loginEntity = (LoginEntity) getIntent().getSerializableExtra(LoginEntity.class.getSimpleName());
        randomNickText = (TextView) findViewById(R.id.user_home_nick_random_tv);
        nickEdit = (EditText) findViewById(R.id.user_home_nick_et);
        friendLayout = (RelativeLayout) findViewById(R.id.simple_user_firend_rlyt);
        birthLayout = (RelativeLayout) findViewById(R.id.simple_user_birth_rlyt);
        friendText = (TextView) findViewById(R.id.simple_user_friend_tv);
        birthText = (TextView) findViewById(R.id.simple_user_birth_tv);
        femaleIcon = (ImageView) findViewById(R.id.user_home_female_iv);
        femaleText = (TextView) findViewById(R.id.user_home_female_tv);
        maleIcon = (ImageView) findViewById(R.id.user_home_male_iv);
        maleText = (TextView) findViewById(R.id.user_home_male_tv);

        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.user_homepage_tv);
        titleText = (TextView) findViewById(R.id.txt1);

        nextButton.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        randomNickText.setOnClickListener(this);
        randomNickLayout = (RelativeLayout) findViewById(R.id.user_home_nick_random_rl);
        randomNickLayout.setOnClickListener(this);
    }

    @Override
    public void applyImmerse() {

        // apply() persists the flag asynchronously.
        UpdatePreferences.getInstance().putBoolean("IS_IN_GUILD_PAGE", true);
        UpdatePreferences.getInstance().apply();
        dateDialog = new DateDialog(this);
        friendDialog = new FriendDialog(this);

        // The male icon is only shown as selected here; userDetail.gender is written only when a
        // gender icon is tapped.
        maleIcon.setBackgroundResource(R.mipmap.male_selected);
        femaleIcon.setBackgroundResource(R.mipmap.login_user_info_female_unselected);
        WxUserInfoEntity wxEntity = LoginManager.getInstance().getWxUserInfo();
        // A non-empty WeChat nickname is used as is; otherwise a random nick is requested and
        // later lands in onUserNickLoaded.
        if (wxEntity != null && !TextUtils.isEmpty(wxEntity.nickname)) {
            nickEdit.setText(wxEntity.nickname);
        } else {
            randomNick();
        }
        ToastUtil.show("性别注册后，不可更改");

        // Pick up a pending invite code shortly after start; only 6-character codes are used
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inviteCode = PathUtils.getInviteCode();
                if (!StringUtils.isEmpty(inviteCode)) {
                    // The inviteCode field keeps whatever was read, but only a code of exactly 6
                    // characters reaches userDetail; a 5-character code is dropped.
                    if (inviteCode.length() == 6) {
                        userDetail.invite_code = inviteCode;
                    }

                }
            }
        }, 500);

    }

    @Override
    public void onResume() {
        super.onResume();
        // hasResumed is false only on the first resume, so the permission prompt is shown at most
        // once per activity instance.
        if(!hasResumed) {
            requestLocationPermission();
        }
        // Requests a location when permission is now granted but was not at the previous resume,
        // such as after granting it in system settings. On the first resume with permission
        // already held it also fires, because locationChecked starts false.
        if(!locationChecked && IKLocation.getInstance().isPermitted()){
            requestLocation(locationCallback);
        }
        locationChecked = IKLocation.getInstance().isPermitted();
        hasResumed = true;
    }

    private boolean hasResumed;

    private boolean locationChecked;

    private void requestLocationPermission(){
        if(!IKLocation.getInstance().isPermitted()) {
            // The explanation event is posted just before the system request with code 100; the
            // result comes back in onPermissionsGranted or onPermissionsDenied.
            if (PermissionHelper.isRuntimePermissionSupported()) {
                EventBus.getDefault().post(new StringPairEvent("位置权限使用说明",
                        "索要位置权限是为了向您展示附近的用户，同时能够让附近的用户发现您"));
                InkePermission.requestPermissions(this, AppContext.getString(R.string.apply_for_permission), 100, PermissionHelper.locationPermissions);
                //下面等待onPermissionsGranted或onPermissionsDenied回调
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // An empty grant list is ignored, and the location permission is checked again because a
        // grant may cover only some of the requested permissions.
        if(CollectionUtils.isEmpty(perms)) {
            return;
        }
        if (PermissionHelper.hasLocationPermission()) {
            requestLocation(locationCallback);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {}

    /**
     * Decides from the library's last known location, not from its argument, so the failure path
     * (which passes null) shows the toast only when no location is cached.
     */
    private static void checkLocationResult(LocationInfo result) {
        if (IKLocation.getInstance().getLastKnownLocation() == null) {
            ToastUtil.show(TrackConfig.getContext().getString(R.string.inke_for_permission_location));
        }
    }

    Action1<LocationInfo> locationCallback = new Action1<LocationInfo>(){

        @Override
        public void call(LocationInfo locationInfo) {
            checkLocationResult(locationInfo);
        }
    };

    private void requestLocation(final Action1<LocationInfo> callback){
        // The MainActivity simple name is passed as the requester tag.
        IKLocation.getInstance().requestLocation(MainActivity.class.getSimpleName(), new LocationCallback() {
            @Override
            public void onLocationSuccess(LocationInfo location) {
                userDetail.city = location.city;
                // The string coordinates are parsed to float; Float.parseFloat throws on null or
                // non-numeric text.
                userDetail.longitude = Float.parseFloat(location.longitude);
                userDetail.latitude = Float.parseFloat(location.latitude);
                userDetail.province = location.province;
                // The refresh runs on both success and failure.
                LocationRefresher.refreshLocation();
                if(callback != null) {
                    callback.call(location);
                }
            }

            @Override
            public void onLocationFailed(int code, String message) {
                LocationRefresher.refreshLocation();
                if(callback != null) {
                    callback.call(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_home_nick_random_tv:
            case R.id.user_home_nick_random_rl:
                randomNick();
                break;
            case R.id.simple_user_birth_rlyt://生日：点击事件
                // The guard keeps a dialog that is already showing from being shown again.
                if (dateDialog.isShowing() == false)
                    dateDialog.show();
                break;

            case R.id.simple_user_firend_rlyt://交友目的点击事件
                if (friendDialog.isShowing() == false)
                    friendDialog.show();
                break;

            case R.id.user_home_female_iv:
                // Once the female choice is confirmed, further female taps do nothing; the
                // dialog's bottom button dismisses without changing anything.
                if(genderChosen) {
                    return;
                }
                InkeNewCommonDialog.OnButtonClickListener listener = new InkeNewCommonDialog.OnButtonClickListener(){

                    @Override
                    public void onTopClick(InkeNewCommonDialog dialog) {
                        // Gender 2 switches the title to the step "(1/2)" form and the button to
                        // its next-step label, matching onUserInfoLoaded, which sends gender 2 on
                        // to GuideStepTwoActivity.
                        userDetail.gender = 2;
                        femaleIcon.setBackgroundResource(R.mipmap.female_selected);
                        femaleText.setTextColor(getResources().getColor(R.color.inke_color_100));
                        maleIcon.setBackgroundResource(R.mipmap.login_user_info_male_unselected);
                        maleText.setTextColor(Color.parseColor("#727E99"));
                        genderChosen = true;
                        titleText.setText("完善个人资料 (1/2)");
                        nextButton.setText("下一步");
                        // A new random nick is requested for the newly set gender.
                        randomNick();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBottomClick(InkeNewCommonDialog dialog) {
                        dialog.dismiss();
                    }
                };
                DialogHelper.showNewDialogWithListener(v.getContext(), "提示",
                        "选择性别后无法修改", "我知道了", listener);
                break;

            case R.id.user_home_male_iv:
                // Resets the female lock, so the female confirmation dialog can appear again, and
                // restores the single-step title and the chat button label.
                genderChosen = false;
                userDetail.gender = 1;
                maleIcon.setBackgroundResource(R.mipmap.male_selected);
                maleText.setTextColor(getResources().getColor(R.color.inke_color_100));
                femaleIcon.setBackgroundResource(R.mipmap.login_user_info_female_unselected);
                femaleText.setTextColor(Color.parseColor("#727E99"));
                titleText.setText("完善个人资料");
                nextButton.setText("去聊天");
                randomNick();
                break;

            case R.id.user_homepage_tv://下一步
                // Checks run in order: nickname, then birthday, then purpose. The first failure
                // shows a toast and stops. A field still showing its placeholder text counts as
                // not chosen.
                if (nickEdit.getText().length() == 0) {
                    ToastUtil.show("请输入昵称");
                    return;
                }
                if (birthText.getText().length() == 0 || "请选择".equals(birthText.getText().toString().trim())) {
                    ToastUtil.show("请选择生日");
                    return;
                }
                if (friendText.getText().length() == 0 || "请选择".equals(friendText.getText().toString().trim())) {
                    ToastUtil.show("请选择交友目的");
                    return;
                }
                // Values are re-read from the views, overwriting those set by the events. The
                // nickname is taken untrimmed, while birthday and purpose are trimmed.
                userDetail.nick = nickEdit.getText().toString();
                userDetail.birthday = birthText.getText().toString().trim();
                userDetail.date_purpose = friendText.getText().toString().trim();
                submitUserInfo();

                break;
            default:
                break;
        }
    }

    @Override
    public void onUserNickLoaded(UserInfoNickEntity entity) {
        // Null data is ignored, and an empty nick leaves the current text unchanged.
        if (entity.getData() == null) {
            return;
        }
        String nick = entity.getData().getNick();
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);
            userDetail.nick = nick;
        }
    }

    @Override
    public void onUserInfoLoadFailed() {
        // Hides the spinner that submitUserInfo showed.
        hideLoadingSpinner();
        ToastUtil.show(AppContext.getString(R.string.user_info_select_error));
    }

    @Override
    public void onRefresh() {
        ToastUtil.show(AppContext.getString(R.string.user_info_random_nick_error));
    }

    public void showError(String error) {
        hideLoadingSpinner();
        ToastUtil.show(error);
    }

    @Override
    public void onUserInfoUpdated() {
        // A successful update is followed by reloading the profile, which ends in
        // onUserInfoLoaded.
        fetchUserInfo();
    }

    @Override
    public void onCodeMessage(int code, String message) {
        showError(message);
    }


    @Override
    public void onUserInfoLoaded(UserInfoEntity entity) {
        // This local entity from LoginManager shadows the loginEntity field taken from the intent.
        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
        loginEntity.getData().setProfile(entity.data.profile);
        hideLoadingSpinner();
        // The updated login entity is saved as a pickle and as JSON, and the update-status flag is
        // set to true.
        Pickles.getDefaultPickle().put("login_status", loginEntity).apply();
        PreferenceStore.of("login_profile", "").set(GsonUtils.toJson(loginEntity));
        PreferenceStore.of("user_info_update_status", false).set(true);

        // Routing uses the gender returned by the server, not the local selection.
        if (entity.data.profile.gender == 2) {
            GuideStepTwoActivity.start(this);
        } else {
            ActivityNavigator.openActivity(this, MainActivity.class);
        }
        // Clears the WeChat info so it is not used to prefill later, then closes this screen.
        LoginManager.getInstance().setWxUserInfo(null);
        OnLineModel.uploadBlackBox(this, 4);
        finish();
    }


    private void submitUserInfo() {
        if (loginEntity == null || loginEntity.getData() == null) {
            return;
        }
        showLoadingSpinner();

        // Sends 1 when the female choice was confirmed and -1 otherwise, together with a fixed
        // false flag.
        int hasChangePhoto = genderChosen ? 1 : -1;
        if (genderChosen) {
            Trackers.getInstance().sendTrackData(new TrackFemaleRegister1());
        }

        presenter.updateUserInfo(this, loginEntity.getData().getUid(), userDetail, false, hasChangePhoto);
    }

    private void randomNick() {
        presenter.getUserInfoRandomNick(this, userDetail.gender);
    }


    private void fetchUserInfo() {
        // The current uid is passed for both arguments.
        presenter.selectUserInfo(this, loginEntity.getData().getUid(), loginEntity.getData().getUid());
    }


    /**
     * Delivered on the main thread by EventBus; stores the picked birthday and shows it in the
     * active color.
     */
    public void onEventMainThread(DateWheelView.BirthHolder holder) {
        userDetail.birthday = holder.value;
        birthText.setTextColor(getResources().getColor(R.color.inke_color_100));
        birthText.setText(holder.value);
    }

    public void onEventMainThread(FriendWheelView.Holder holder) {
        userDetail.date_purpose = holder.purpose;
        friendText.setTextColor(getResources().getColor(R.color.inke_color_100));
        friendText.setText(holder.purpose);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending invite-code runnable so it does not run after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
