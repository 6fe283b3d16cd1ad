/*
 * Drives a video settings screen with beauty, ringtone, talent and photo album rows. applyImmerse
 * stores the context, creates the UserInfoPresenter and reads the cached login profile, sending
 * the user to login when none exists; initViews wires the rows and starts a talent-list query
 * through TalentShowViewModel. onResume requests user info and the me data, whose callbacks fill
 * ringtone status, userInfoData and profile. Click handling depends on those fields: the ringtone
 * and talent rows need profile and the album row needs userInfoData.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.base.viewmodel.GetTalentListsReqBean;
import com.seldato.chatlive.base.viewmodel.TalentShowViewModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.multi.BeautyPreviewActivity;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoSettingActivityActivity extends ChatBaseActivity implements View.OnClickListener, UserInfoCallback {

    public static ChangeQuickRedirect patchRedirect41;

    private TextView beautyText;
    private RelativeLayout beautyLayout;

    private RelativeLayout ringtoneLayout;
    private TextView ringtoneText;

    private TextView talentText;
    private RelativeLayout talentLayout;

    private View albumView;

    /**
     * Set to this activity in applyImmerse; refreshTalentStatus passes it to the view model, so it
     * is null if a query runs before applyImmerse.
     */
    private Context context;

    /**
     * Created in applyImmerse, used by onResume to issue requests and by onDestroy to cancel them.
     */
    private UserInfoPresenter userInfoPresenter;
    /**
     * Filled only by onUserInfoLoaded; until then the album row ignores taps.
     */
    private UserInfoEntity.DataBean userInfoData;
    /**
     * Seeded from the login entity in applyImmerse and replaced on each onUserInfoLoaded; the
     * ringtone and talent rows do nothing while it is null.
     */
    private UserInfoDetailEntity profile;

    /**
     * Launches this activity with a plain explicit Intent and no extras.
     */
    public static void start(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect41, true, 8731, new Class[]{Context.class}, Void.class)
                .isSupported) {
            return;
        }

        Intent starter = new Intent(context, VideoSettingActivityActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videosettingactivity;
    }

    @Override
    public void initViews() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8732, new Class[0], Void.class).isSupported) {
            return;
        }

        initTitleBar();

        albumView = findViewById(R.id.m_home_photo_alubm);
        albumView.setOnClickListener(this);

        beautyLayout = (RelativeLayout) findViewById(R.id.m_home_beauty_rlyt);
        beautyLayout.setOnClickListener(this);
        beautyText = (TextView) findViewById(R.id.m_home_beauty_tv);

        ringtoneLayout = (RelativeLayout) findViewById(R.id.m_home_ringone_rlyt);
        ringtoneLayout.setOnClickListener(this);

        talentText = findViewById(R.id.my_talent_tv);
        talentLayout = (RelativeLayout) findViewById(R.id.m_home_talent_rlyt);
        // The talent row is hidden for male users but is still wired for clicks and status
        // updates.
        talentLayout.setVisibility(LoginManager.getInstance().isMale() ? View.GONE : View.VISIBLE);
        talentLayout.setOnClickListener(this);

        ringtoneText = (TextView) findViewById(R.id.my_ringone_tv);

        // Starts the first talent status query once the views exist, so talentText must already be
        // bound above.
        refreshTalentStatus();
    }
    /**
     * Each MainTabConfig received re-runs the talent status query; the object itself is not read.
     */
    public void onEventMainThread(MainTabConfig config) {

        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect41, false, 8733, new Class[]{MainTabConfig.class},
                             Void.class).isSupported) {
            return;
        }

        refreshTalentStatus();
    }

    private void refreshTalentStatus() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8734, new Class[0], Void.class).isSupported) {
            return;
        }

        // Labels change only inside the doOnNext and doOnError callbacks, once the response or
        // failure arrives.
        ViewModelProviders.of(this)
                .get(TalentShowViewModel.class)
                .getMyTalentLists(context, LoginManager.getInstance().getUid(), "talent_list")
                .doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object getTalentListsReqBeanBaseResponse) {
                        onTalentListsLoaded((HttpResponse) getTalentListsReqBeanBaseResponse);
                    }

                    public void onTalentListsLoaded(HttpResponse<GetTalentListsReqBean> response) {

                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 8990, new Class[]{HttpResponse.class},
                                             Void.class).isSupported) {
                            return;
                        }

                        // isSuccess false leaves the label unchanged; on success a non-empty
                        // talent_list shows "已设置" (set) in #BFC6DC, while a missing entity,
                        // missing data or empty list shows "未设置" (not set) in #355cfe.
                        if (response.isSuccess) {
                            if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                                if (!CollectionUtils.isEmpty(response.getResultEntity().data.talent_list)) {
                                    talentText.setText("已设置");
                                    talentText.setTextColor(Color.parseColor("#BFC6DC"));
                                } else {
                                    talentText.setText("未设置");
                                    talentText.setTextColor(Color.parseColor("#355cfe"));
                                }
                            } else {
                                talentText.setText("未设置");
                                talentText.setTextColor(Color.parseColor("#355cfe"));
                            }
                        }
                    }
                })
                .doOnError(new rx.functions.Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object throwable) {
                        onTalentListsError((Throwable) throwable);
                    }

                    public void onTalentListsError(Throwable throwable) {

                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 8674, new Class[]{Throwable.class},
                                             Void.class).isSupported) {
                            return;
                        }

                        // A failed request always falls back to "not set", even if an earlier
                        // query had shown "set".
                        talentText.setText("未设置");
                        talentText.setTextColor(Color.parseColor("#355cfe"));
                    }
                })
                .subscribe(new DefaultSubscriber("getGetTalentListsByServer"));
    }

    @Override
    public void onMeLoaded(UserMeEntity.DataBean dataBean) {

        if (PatchProxy.proxy(new Object[]{dataBean}, this, patchRedirect41, false, 8735, new Class[]{UserMeEntity.DataBean.class},
                             Void.class).isSupported) {
            return;
        }

        // A null ringback_video leaves the label as is; audit_status 0, 1 and 2 map to not
        // recorded, under review and approved, all in #355CFE, and any other value keeps the
        // current text.
        if (dataBean.ringback_video != null) {
            switch (dataBean.ringback_video.audit_status) {
                case 0:
                    ringtoneText.setText("未录制");
                    ringtoneText.setTextColor(Color.parseColor("#355CFE"));
                    break;
                case 1:
                    ringtoneText.setText("审核中");
                    ringtoneText.setTextColor(Color.parseColor("#355CFE"));
                    break;
                case 2:
                    ringtoneText.setText("已通过");
                    ringtoneText.setTextColor(Color.parseColor("#355CFE"));
                    break;
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity entity) {

        if (PatchProxy.proxy(new Object[]{entity}, this, patchRedirect41, false, 8736, new Class[]{UserInfoEntity.class},
                             Void.class).isSupported) {
            return;
        }

        // Responses without data are ignored, keeping the previous userInfoData and profile.
        if (entity.data == null) {
            return;
        }
        userInfoData = entity.data;
        profile = entity.data.profile;
        // Also writes the fresh profile into the shared login entity so later reads through
        // LoginManager see it; this needs the login entity and its data to be non-null.
        LoginManager.getInstance().getLoginEntity().getData().setProfile(profile);
    }

    @Override
    public void applyImmerse() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8737, new Class[0], Void.class).isSupported) {
            return;
        }

        // These assignments come before the login check, so the presenter exists even when the
        // user is sent to login.
        context = this;
        userInfoPresenter = new UserInfoPresenter(this);

        initBeautySettings();
        initTalentSettings();
        initRingtoneSettings();

        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
        // Without a cached login entity and its data, the login screen opens and this activity
        // finishes.
        if (loginEntity != null && loginEntity.getData() != null) {
            profile = loginEntity.getData().getProfile();
        } else {
            ActivityNavigator.openActivity(this, LoginActivity.class);
            finish();
        }
    }

    private void initTalentSettings() {
    }

    private void initRingtoneSettings() {
    }

    private void initBeautySettings() {
    }

    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8738, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onResume();

        // A uid of 0 skips both requests, so ringtone status and userInfoData stay unfilled.
        if( LoginManager.getInstance().getUid() != 0 ){

            // The current uid is passed for both uid parameters of selectUserInfo.
            userInfoPresenter.selectUserInfo(this, LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid());
            userInfoPresenter.requestMeInfo("user_profile");
        }
        // The beauty label is re-read from the key_config_flag preference on every resume, reading
        // false, and so "not set", when the key is absent.
        if (SharedPrefs.booleanPref("key_config_flag",false).get()) {
            beautyText.setText("已设置");
        } else {
            beautyText.setText("未设置");
        }

    }

    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8739, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDestroy();
        // Outstanding user-info requests are cancelled; the null check covers a destroy before
        // applyImmerse ran.
        if (userInfoPresenter != null) userInfoPresenter.cancelRequests();
    }

    private void initTitleBar() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect41, false, 8740, new Class[0], Void.class).isSupported) {
            return;
        }

        // The title bar id comes from the common library's R class, not this module's.
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // The icon button added on the right finishes the activity when tapped.
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22)
                .setLeftMargin(13)
                .getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 8494, new Class[]{View.class},
                                             Void.class).isSupported) {
                            return;
                        }

                        finish();
                    }
                });
        titleBar.addCenterText("视频设置")
                .setBold()
                .setTextSize(18)
                .setTextColor(R.color.inke_color_100);
    }

    @Override
    public void onClick(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect41, false, 8741, new Class[]{View.class}, Void.class)
                .isSupported) {
            return;
        }

        switch (view.getId()) {
            case R.id.m_home_beauty_rlyt:
                // The beauty, ringtone and talent rows are each blocked while ReceiptWindowManager
                // reports auto-accept as blocked; the album row has no such check.
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                    return;
                }
                //美颜设置
                ActivityNavigator.openActivity(this, BeautyPreviewActivity.class);

                break;

            case R.id.m_home_ringone_rlyt:
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                    return;
                }
                // Ringtone and talent need profile, which is null until applyImmerse found a login
                // profile or onUserInfoLoaded delivered one.
                if (profile == null) {
                    return;
                }
                ActivityNavigator.openMultiRingone(this, profile);

                break;

            case R.id.m_home_talent_rlyt:
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked()) {
                    return;
                }
                if (profile == null) {
                    return;
                }

                EditTalentActivity.start(this);

                break;

            case R.id.m_home_photo_alubm:
                if (userInfoData == null) {
                    return;
                }
                // albumArr stays null when the album list is null or empty; otherwise it is a copy
                // in list order, so two album entries give a two-element array.
                String[] albumArr = null;
                if (!CollectionUtils.isEmpty(userInfoData.album)) {
                    albumArr = new String[userInfoData.album.size()];
                    for (int i = 0; i < userInfoData.album.size(); i++) {
                        albumArr[i] = userInfoData.album.get(i);
                    }
                }
                ActivityNavigator.openPhotoAlbum(this, albumArr);
                break;
        }

    }
}
