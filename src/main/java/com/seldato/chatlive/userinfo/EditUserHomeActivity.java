/*
 * Shows the signed-in user's profile and lets the user edit it. Fields of a UserInfoDetailEntity
 * taken from the starting intent are drawn into rows, and tapping a row opens a picker, an input
 * dialog or another screen. Each local edit is written into userDetail, shown at once, and sent
 * whole through UserInfoPresenter.updateUserInfo. onResume and the presenter callbacks ask
 * ProfileLightViewModel to reload; its observer then swaps in the fresh profile, redraws the rows
 * and the completion gauge, and saves the profile into the stored login entity. initViews must
 * have found the views before applyImmerse or the observer call bindProfile.
 */
package com.seldato.chatlive.userinfo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.view.SeekArc;
import com.seldato.chatlive.chat.chatcontact.ui.UserInterviewsView;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackProfileWriteShow;
import com.seldato.chatlive.homehall.ProfileLightViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.model.AddressBean;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.widget.dialog.UserAddressDialog;
import com.seldato.chatlive.userinfo.widget.dialog.UserCommonDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.DateWheelView;
import com.seldato.chatlive.userinfo.widget.wheelview.FriendWheelView;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.DateDialog;
import com.seldato.chatlive.userinfo.widget.wheelview.dialog.FriendDialog;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InputDialog;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EditUserHomeActivity extends ChatBaseActivity implements View.OnClickListener, UserInfoCallback {
    /**
     * The PatchProxy.proxy guards at the top of this class's methods pass this field; when a guard
     * reports isSupported, the method returns without running the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout nickRow;
    private RelativeLayout birthRow;
    private RelativeLayout heightRow;
    private RelativeLayout weightRow;
    private RelativeLayout datePurposeRow;
    private RelativeLayout professionRow;
    private RelativeLayout descriptionRow;
    private RelativeLayout appointmentRow;
    private RelativeLayout sexRow;
    private RelativeLayout incomeRow;
    private RelativeLayout eduRow;
    private RelativeLayout marriageRow;
    private RelativeLayout wantRow;
    private RelativeLayout makeRow;
    private RelativeLayout hometownRow;
    private TextView makeText;
    private TextView wantText;
    private TextView sexTitleText;
    private TextView appointmentTitleText;
    private RelativeLayout sportRow;
    private RelativeLayout musicRow;
    private RelativeLayout foodRow;
    private RelativeLayout movieRow;
    private RelativeLayout travelRow;
    private TextView sportText;
    private TextView musicText;
    private TextView foodText;
    private TextView movieText;
    private TextView travelText;
    /**
     * Set when the income row is tapped while presenter.getIncomeOptions() returns null; onRetry
     * clears it and opens the income picker then.
     */
    private boolean pendingIncomePick;
    /**
     * Same role as pendingIncomePick, for the education picker and presenter.getEduOptions().
     */
    private boolean pendingEduPick;
    /**
     * Same role as pendingIncomePick, for the marriage picker and presenter.getMarriageOptions().
     */
    private boolean pendingMarriagePick;
    private TextView percentNumText;
    private TextView percentTagText;
    private ImageView diamondImage;
    private ScrollView scrollView;
    private UserInterviewsView interviewsView;

    public TextView progressTitleText;
    public TextView progressContentText;
    private GlobalTitleBar titleBar;
    public SeekArc progressArc;
    private TextView nickText;
    private TextView birthText;
    private TextView heightText;
    private TextView weightText;
    private TextView datePurposeText;
    private TextView genderText;
    private TextView professionText;
    private TextView descriptionText;
    private TextView sexText;
    private TextView appointmentText;
    private TextView incomeText;
    private TextView eduText;
    private TextView marriageText;
    private TextView hometownText;
    /**
     * Built with this activity, which implements UserInfoCallback; the overridden callback methods
     * below (onUserInfoUpdated, onTitleChanged, onCodeMessage, onRetry) react by reloading the
     * profile or reopening pickers.
     */
    private UserInfoPresenter presenter = new UserInfoPresenter(this);
    /**
     * The profile being edited. applyImmerse reads it first from the intent, and each profile the
     * observer accepts replaces it. Click handlers, saveOption and the event handlers change it in
     * place before sending it to the presenter.
     */
    private UserInfoDetailEntity userDetail;
    private ProfileLightViewModel profileViewModel;
    /**
     * Whole response last accepted by the observer; null until the first reload arrives, so
     * bindProgress and bindTopicTags draw nothing before then and the topic screens are opened
     * with null.
     */
    private UserInfoEntity userInfo;

    /**
     * Created while the activity is being built, so its posts run on that thread's looper; it
     * carries the 600 ms delayed reloads from onTitleChanged and onCodeMessage.
     */
    private Handler delayHandler = new Handler();
    /**
     * Receives each profile that ProfileLightViewModel loads; registered in applyImmerse with this
     * activity as lifecycle owner.
     */
    private Observer<UserInfoEntity> userInfoObserver = new Observer<UserInfoEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onChanged(@Nullable UserInfoEntity userInfoEntity) {
            handleUserInfo(userInfoEntity);
        }

        public void handleUserInfo(@Nullable UserInfoEntity userInfoEntity) {
            if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 8366, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                return;
            }
            // Responses without data or profile are ignored, which leaves the screen, userDetail
            // and the stored login entity unchanged.
            if (userInfoEntity.data != null && userInfoEntity.data.profile != null) {
                // userInfo has to be set before bindProfile runs, because bindProfile ends in
                // bindTopicTags, which reads userInfo; bindProgress reads it too.
                userInfo = userInfoEntity;
                userDetail = userInfoEntity.data.profile;
                bindProfile();
                bindProgress();
                // The fresh profile is copied into the current login entity, and that entity is
                // then written to three places: the default pickle under "login_status", the
                // "login_profile" string preference as JSON, and back into LoginManager.
                LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
                loginEntity.getData().setProfile(userInfoEntity.data.profile);

                Pickles.getDefaultPickle()
                        .put("login_status", loginEntity)
                        .apply();

                SharedPrefs.stringPref("login_profile", "").set(GsonUtils.toJson(loginEntity));
                LoginManager.getInstance().setLoginEntity(loginEntity);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_edit_activity;
    }

    /**
     * Routes taps by view id. Most fields map both their row and their text id to the same action.
     * Some rows edit through a dialog on this screen. The label and topic rows open other screens,
     * and onResume reloads the profile when this screen comes back to the front.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8465, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_user_appointment_rl:
            case R.id.edit_user_appointment_tv:
                // The boolean is false here and true for the sex row. bindCharacterTags fills the
                // sex row with the user's own tags and this row with the peer tags.
                ActivityNavigator.openEditLabel(this, false, userDetail);
                break;
            case R.id.edit_user_birth_rl:
            case R.id.edit_user_birth_tv:
                // When is_realname equals "2", the tap is swallowed and the birthday cannot be
                // changed here.
                if (userDetail.is_realname.equals("2")) return;
                // No result listener is attached. The birthday is saved in
                // onEventMainThread(DateWheelView.BirthHolder).
                DateDialog dateDialog = new DateDialog(this);
                dateDialog.setBirthday(userDetail.birthday);
                dateDialog.show();
                break;
            case R.id.edit_user_date_porpuse_rl:
            case R.id.edit_user_date_porpuse_tv:
                // As with the date dialog, no listener is attached; the chosen purpose is saved in
                // onEventMainThread(FriendWheelView.Holder).
                FriendDialog friendDialog = new FriendDialog(this);
                friendDialog.setPurpose(userDetail.date_purpose);
                friendDialog.show();
                break;
            case R.id.edit_user_description_rl:
            case R.id.edit_user_description_tv:
                DialogUtil.showInputDialog(this, "个人签名", 25, userDetail.self_desc, "介绍一下自己吧", 3,
                        new InputDialog.OnInputConfirmListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onConfirm(String nick, Dialog dialog, int type) {
                                if (PatchProxy.proxy(new Object[]{nick, dialog, new Integer(type)}, this, changeQuickRedirect, false, 8437, new Class[]{String.class, Dialog.class, Integer.class}, Void.class).isSupported) {
                                    return;
                                }
                                // Confirming unchanged text returns before DialogUtil.dismiss, so
                                // no update is sent and the dismiss call is skipped.
                                if (nick.equals(userDetail.self_desc)) return;
                                userDetail.self_desc = nick;
                                descriptionText.setText(nick);
                                // Switches the row from the bold prompt style that bindProfile
                                // uses for an empty description to the normal filled style.
                                descriptionText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                descriptionText.setTextColor(Color.parseColor("#333333"));
                                // The extra "self_desc" argument is the same title for which
                                // onTitleChanged delays its reload by 600 ms.
                                presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid, userDetail, true, "self_desc");
                                DialogUtil.dismiss(dialog);
                            }
                        });
                break;
            case R.id.edit_user_edu_rl:
            case R.id.edit_user_edu_tv:
                // A null array means the presenter has no list to offer yet. The tap is remembered
                // in pendingEduPick, so onRetry can open this picker later instead of showing it
                // now.
                String edu_info[] = presenter.getEduOptions();
                if (edu_info == null) {
                    pendingEduPick = true;
                    return;
                }
                showOptionDialog("选择学历", 12, edu_info, eduText, userDetail.edu);
                break;
            case R.id.edit_user_food_rl:
                // Topic screens receive the whole userInfo response rather than userDetail. Like
                // the other topic rows, this one has only a row listener and no text listener.
                ActivityNavigator.openEditTopic(this, "食物", userInfo);
                break;
            case R.id.edit_user_height_rl:
            case R.id.edit_user_height_tv:
                // Builds 71 entries. Index 0 is "保密" and index i is 140+i cm, so the list runs
                // from 141cm (i=1) to 210cm (i=70).
                String height_info[] = new String[71];
                for (int i = 0; i < height_info.length; i++) {
                    if (i == 0) height_info[i] = "保密";
                    else
                        height_info[i] = (140 + i) + "cm";
                }
                // The preselection is built the same way as the entries, so a stored height of 175
                // matches "175cm". The type 3 comes back to saveOption to choose the height
                // branch.
                showOptionDialog("选择身高", 3, height_info, heightText, userDetail.height + "cm");
                break;
            case R.id.edit_user_hometown_lin:
            case R.id.edit_user_hometown_tv:
                // presenter.loadAddress() supplies the AddressBean that the hometown picker starts
                // from.
                showAddressDialog(presenter.loadAddress());
                break;
            case R.id.edit_user_income_rl:
            case R.id.edit_user_income_tv:
                // Same deferral as education: a null list sets pendingIncomePick for onRetry.
                String income_info[] = presenter.getIncomeOptions();
                if (income_info == null) {
                    pendingIncomePick = true;
                    return;
                }
                showOptionDialog("选择收入", 11, income_info, incomeText, userDetail.income);
                break;
            case R.id.edit_user_make_rl:
                // Preselects the first option when can_date is 2 and the second otherwise.
                // saveOption maps the choice back to 2 or 1.
                showOptionDialog("\u9009\u62e9\u662f\u5426\u53ef\u4ee5\u7ea6\u4f1a", 9, new String[]{"可以", "不可以"}, makeText, userDetail.can_date == 2 ? "可以" : "不可以");
                break;
            case R.id.edit_user_marriage_rl:
            case R.id.edit_user_marriage_tv:
                // Same deferral as education: a null list sets pendingMarriagePick for onRetry.
                String marriage_info[] = presenter.getMarriageOptions();
                if (marriage_info == null) {
                    pendingMarriagePick = true;
                    return;
                }
                showOptionDialog("选择婚姻状况", 13, marriage_info, marriageText, userDetail.marriage);
                break;

            case R.id.edit_user_movie_rl:
                ActivityNavigator.openEditTopic(this, "电影", userInfo);
                break;
            case R.id.edit_user_music_rl:
                ActivityNavigator.openEditTopic(this, "音乐", userInfo);
                break;
            case R.id.edit_user_nick_rl:
            case R.id.edit_user_nick_tv:
                DialogUtil.showInputDialog(this, "修改昵称", 10, userDetail.nick, "请输入昵称", 3,
                        new InputDialog.OnInputConfirmListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onConfirm(String nick, Dialog dialog, int type) {
                                if (PatchProxy.proxy(new Object[]{nick, dialog, new Integer(type)}, this, changeQuickRedirect, false, 7727, new Class[]{String.class, Dialog.class, Integer.class}, Void.class).isSupported) {
                                    return;
                                }
                                if (nick.equals(userDetail.nick)) return;
                                userDetail.nick = nick;
                                nickText.setText(nick);
                                nickText.setTextColor(Color.parseColor("#333333"));
                                presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid, userDetail, true);
                                DialogUtil.dismiss(dialog);
                            }
                        });
                break;
            case R.id.edit_user_profession_rl:
            case R.id.edit_user_profession_tv:
                // The chosen label itself is stored in business, so bindProfile shows it as is.
                String pro_info[] = new String[]{
                        "学生", "IT/互联网", "金融",
                        "教师", "医生/护士", "销售",
                        "设计师", "媒体/传媒", "律师",
                        "公务员", "餐饮", "旅游",
                        "服务业", "制造业", "建筑/房地产",
                        "演艺/模特", "运动员", "军人/警察",
                        "自由职业", "企业主", "其他"
                };
                showOptionDialog("选择职业", 5, pro_info, professionText, userDetail.business);
                break;

            case R.id.edit_user_sex_rl:
            case R.id.edit_user_sex_tv:
                ActivityNavigator.openEditLabel(this, true, userDetail);
                break;
            case R.id.edit_user_sport_rl:
                ActivityNavigator.openEditTopic(this, "运动", userInfo);
                break;
            case R.id.edit_user_travel_rl:
                ActivityNavigator.openEditTopic(this, "旅行", userInfo);
                break;
            case R.id.edit_user_want_rl:
                // The chosen text is stored as is in accept_sex, and the current value preselects
                // its entry.
                showOptionDialog("\u9009\u62e9\u662f\u5426\u53ef\u4ee5\u63a5\u53d7\u5a5a\u524d\u540c\u5c45", 8, new String[]{
                        "可以接受", "不接受", "视情况而定"
                }, wantText, userDetail.accept_sex);
                break;
            case R.id.edit_user_weight_rl:
            case R.id.edit_user_weight_tv:
                // Builds 91 entries. Index 0 is "保密" and index j is j+30 kg, so the list runs from
                // 31kg (j=1) to 120kg (j=90).
                String weight_info[] = new String[91];
                for (int j = 0; j < weight_info.length; j++) {
                    if (j == 0) weight_info[j] = "保密";
                    else weight_info[j] = j + 30 + "kg";
                }
                showOptionDialog("选择体重", 4, weight_info, weightText, userDetail.weight + "kg");
                break;
        }
    }

    /**
     * Opens the hometown picker. The selected string is shown in the row, stored as pre_address
     * and sent with the full profile. The row's text style is left as it was.
     */
    private void showAddressDialog(AddressBean address) {
        if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 8466, new Class[]{AddressBean.class}, Void.class).isSupported) {
            return;
        }
        UserAddressDialog dialog = new UserAddressDialog(this, address,
                new UserAddressDialog.AddressCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onAddressSelected(String address) {
                        if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 7726, new Class[]{String.class}, Void.class).isSupported) {
                            return;
                        }
                        hometownText.setText(address);
                        userDetail.pre_address = address;
                        presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid, userDetail, true);
                    }
                });
        dialog.show();
    }

    /**
     * The type goes into the dialog and also comes back unchanged to saveOption, which uses it to
     * choose the field to write. textView is the row label that is redrawn after the pick.
     */
    private void showOptionDialog(String title, int type, String[] options, TextView textView, String select_item) {
        if (PatchProxy.proxy(new Object[]{title, new Integer(type), options, textView, select_item}, this, changeQuickRedirect, false, 8467, new Class[]{String.class, Integer.class, String[].class, TextView.class, String.class}, Void.class).isSupported) {
            return;
        }
        UserCommonDialog mUserCommonDialog = new UserCommonDialog(EditUserHomeActivity.this, title, options, select_item, type,
                new UserCommonDialog.ResultListener() {
                    @Override
                    public void setResult(String content) {
                        saveOption(type, textView, content);
                    }
                }
        );
        mUserCommonDialog.show();
    }

    /**
     * Writes one picked value into userDetail by type: 3 height, 4 weight, 5 business, 8
     * accept_sex, 9 can_date, 11 income, 12 edu, 13 marriage. It then restyles the row and sends
     * the whole profile.
     */
    private void saveOption(int type, TextView textView, String content) {
        if (PatchProxy.proxy(new Object[]{type, textView, content}, this, changeQuickRedirect, false, 8487, new Class[]{Integer.class, TextView.class, String.class}, Void.class).isSupported) {
            return;
        }
        switch (type) {
            case 11:
                userDetail.income = content;
                break;
            case 12:
                userDetail.edu = content;
                break;
            case 13:
                userDetail.marriage = content;
                break;
            case 8:
                userDetail.accept_sex = content;
                break;
            case 4:
                // "保密" is stored as 1. No list entry produces 1, because weights start at 31, so
                // bindProfile can tell this value apart from 0, which means unset.
                if ("保密".equals(content)) {
                    userDetail.weight = 1;
                } else {
                    // Strips the unit before parsing: "65kg".split("kg")[0] is "65", which is
                    // stored as 65.
                    String weightStr = content.split("kg")[0];
                    userDetail.weight = Integer.valueOf(weightStr);
                }
                break;
            case 3:
                if ("保密".equals(content)) {
                    // Same encoding as weight: 1 stands for "保密", and the heights in the list
                    // start at 141.
                    userDetail.height = 1;
                } else {
                    // "175cm".split("cm")[0] is "175", which is stored as 175.
                    String heightStr = content.split("cm")[0];
                    userDetail.height = Integer.valueOf(heightStr);
                }
                break;
            case 5:
                userDetail.business = content;
                break;
            case 9:
                // Only the first option stores 2, and any other text stores 1. This matches
                // bindProfile and the preselection in onClick.
                if (content.equals("可以"))
                    userDetail.can_date = 2;
                else userDetail.can_date = 1;
                break;
            case 10:
                userDetail.love_label = content;
                break;
        }
        // The row switches to the filled style (#333333, normal weight) that bindProfile uses for
        // values that are set.
        textView.setText(content);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The full userDetail is sent, not just the changed field.
        presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid, userDetail, true);
    }

    /**
     * Left empty; this screen takes loaded profiles from ProfileLightViewModel's observer instead.
     */
    @Override
    public void onUserInfoLoaded(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8468, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();

        // Reloads on every resume, including the return from the label and topic screens. It
        // relies on applyImmerse having set profileViewModel and userDetail.
        profileViewModel.loadProfileByLight(this,userDetail.uid,userDetail.uid);

    }

    @Override
    public void onUserInfoUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8469, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unlike onResume, this checks that the view model and profile exist before reloading.
        if (profileViewModel != null && userDetail != null) {

            profileViewModel.loadProfileByLight(this,userDetail.uid,userDetail.uid);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 8470, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (profileViewModel != null && userDetail != null) {
            // A "self_desc" title waits 600 ms on delayHandler before reloading; any other title
            // reloads at once.
            if(title.equals("self_desc")) {
                delayHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8372, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        profileViewModel.loadProfileByLight(EditUserHomeActivity.this, userDetail.uid, userDetail.uid);
                    }
                }, 600);
            }
            else {

                profileViewModel.loadProfileByLight(this, userDetail.uid, userDetail.uid);
            }
        }

    }

    @Override
    public void onCodeMessage(int code, String message) {
        if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 8471, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Only code 8201 is acted on, with the same 600 ms delayed reload. The message is not
        // shown here.
        if(code==8201){
            if (profileViewModel != null && userDetail != null) {
                delayHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8440, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        profileViewModel.loadProfileByLight(EditUserHomeActivity.this, userDetail.uid, userDetail.uid);
                    }
                }, 600);
              }
        }
    }

    /**
     * Finds the views and wires the editable rows and labels to onClick. After each
     * setOnClickListener call, the view is also passed to ClickListenerHooker.hookClickListener.
     * This must run before bindProfile, which writes into these views.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8472, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // Back on the title bar just finishes the activity.
        titleBar.setOnClick(() -> closeActivity());
        titleBar.setTitle("编辑资料");

        progressArc = findViewById(R.id.arc_view);
        progressTitleText = findViewById(R.id.progress_title);
        percentTagText = findViewById(R.id.percent_tag);
        percentNumText = findViewById(R.id.percent_num);
        progressContentText = findViewById(R.id.progress_content);
        diamondImage = findViewById(R.id.diamond);
        datePurposeText = findViewById(R.id.edit_user_date_porpuse_tv);
        datePurposeText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(datePurposeText);
        datePurposeRow = (RelativeLayout) findViewById(R.id.edit_user_date_porpuse_rl);
        datePurposeRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(datePurposeRow);

        nickText = (TextView) findViewById(R.id.edit_user_nick_tv);
        nickText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(nickText);
        nickRow = (RelativeLayout) findViewById(R.id.edit_user_nick_rl);
        nickRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(nickRow);

        birthText = (TextView) findViewById(R.id.edit_user_birth_tv);
        birthText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(birthText);
        birthRow = (RelativeLayout) findViewById(R.id.edit_user_birth_rl);
        birthRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(birthRow);

        heightText = (TextView) findViewById(R.id.edit_user_height_tv);
        heightText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(heightText);
        heightRow = (RelativeLayout) findViewById(R.id.edit_user_height_rl);
        heightRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(heightRow);

        weightText = (TextView) findViewById(R.id.edit_user_weight_tv);
        weightText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(weightText);
        weightRow = (RelativeLayout) findViewById(R.id.edit_user_weight_rl);
        weightRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(weightRow);

        professionText = (TextView) findViewById(R.id.edit_user_profession_tv);
        professionText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(professionText);
        professionRow = (RelativeLayout) findViewById(R.id.edit_user_profession_rl);
        professionRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(professionRow);

        hometownRow = (RelativeLayout) findViewById(R.id.edit_user_hometown_lin);
        hometownRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(hometownRow);

        incomeRow = (RelativeLayout) findViewById(R.id.edit_user_income_rl);
        incomeRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(incomeRow);

        eduRow = (RelativeLayout) findViewById(R.id.edit_user_edu_rl);
        eduRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(eduRow);

        marriageRow = (RelativeLayout) findViewById(R.id.edit_user_marriage_rl);
        marriageRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(marriageRow);

        descriptionText = (TextView) findViewById(R.id.edit_user_description_tv);
        descriptionText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(descriptionText);
        descriptionRow = (RelativeLayout) findViewById(R.id.edit_user_description_rl);
        descriptionRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(descriptionRow);


        sexText = (TextView) findViewById(R.id.edit_user_sex_tv);
        sexText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(sexText);
        sexRow = (RelativeLayout) findViewById(R.id.edit_user_sex_rl);
        sexRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(sexRow);

        appointmentText = (TextView) findViewById(R.id.edit_user_appointment_tv);
        appointmentText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(appointmentText);
        appointmentRow = (RelativeLayout) findViewById(R.id.edit_user_appointment_rl);
        appointmentRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(appointmentRow);
        sexTitleText = (TextView) findViewById(R.id.edit_user_sex_title_tv);
        // These title labels are shown or hidden by bindCharacterTags, depending on whether any
        // tags exist.
        appointmentTitleText = (TextView) findViewById(R.id.edit_user_appintment_title_tv);

        makeText = (TextView) findViewById(R.id.edit_user_make_tv);
        makeRow = (RelativeLayout) findViewById(R.id.edit_user_make_rl);
        wantText = (TextView) findViewById(R.id.edit_user_want_tv);
        wantRow = (RelativeLayout) findViewById(R.id.edit_user_want_rl);
        wantRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(wantRow);
        makeRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(makeRow);
        // Gender is display only: no listener is set, and bindProfile writes it from
        // userDetail.gender.
        genderText = (TextView) findViewById(R.id.user_gender_tv);

        sportRow = (RelativeLayout) findViewById(R.id.edit_user_sport_rl);
        musicRow = (RelativeLayout) findViewById(R.id.edit_user_music_rl);
        foodRow = (RelativeLayout) findViewById(R.id.edit_user_food_rl);
        movieRow = (RelativeLayout) findViewById(R.id.edit_user_movie_rl);
        travelRow = (RelativeLayout) findViewById(R.id.edit_user_travel_rl);
        sportRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(sportRow);
        musicRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(musicRow);
        foodRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(foodRow);
        movieRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(movieRow);
        travelRow.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(travelRow);

        travelText = (TextView) findViewById(R.id.edit_user_travel_tv);
        sportText = (TextView) findViewById(R.id.edit_user_sport_tv);
        foodText = (TextView) findViewById(R.id.edit_user_food_tv);
        musicText = (TextView) findViewById(R.id.edit_user_music_tv);
        movieText = (TextView) findViewById(R.id.edit_user_movie_tv);

        scrollView = findViewById(R.id.scroll_edit);

        incomeText = (TextView) findViewById(R.id.edit_user_income_tv);
        eduText = (TextView) findViewById(R.id.edit_user_edu_tv);
        hometownText = (TextView) findViewById(R.id.edit_user_hometown_tv);
        interviewsView = findViewById(R.id.user_interviews_container);
        // The interviews view is bound to the logged-in uid from LoginManager, not to
        // userDetail.uid.
        interviewsView.bindUserWithoutEmptyView(LoginManager.getInstance().getUid(), 1);
        marriageText = (TextView) findViewById(R.id.edit_user_marriage_tv);
        incomeText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(incomeText);
        eduText.setOnClickListener(this);
        hometownText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(eduText);
        marriageText.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(marriageText);
    }

    private void closeActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8486, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Draws the completion gauge from userInfo.data.percent. At exactly 100, the title, number,
     * tag and arc switch to #FFEABF and the diamond to its finished image. Below 100, the number,
     * tag and arc use #FF4B96 and the title #333333. Nothing is drawn until userInfo has data.
     */
    private void bindProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8473, new Class[0], Void.class).isSupported) {
            return;
        }
        if (userInfo != null && userInfo.data != null) {
            if (userInfo.data.progress_desc != null) {
                // progress_desc is optional; without it, the content text keeps whatever it showed
                // before.
                showSpecialContent(progressContentText, userInfo.data.progress_desc.content, userInfo.data.progress_desc.special_info);
            }
            // Appending "" turns the int into text, so 85 shows as "85".
            percentNumText.setText(userInfo.data.percent + "");
            progressArc.setProgress(userInfo.data.percent);
            progressTitleText.setTextColor(Color.parseColor(userInfo.data.percent == 100 ? "#FFEABF" : "#333333"));
            String textColorStr = userInfo.data.percent == 100 ? "#FFEABF" : "#FF4B96";
            percentNumText.setTextColor(Color.parseColor(textColorStr));
            percentTagText.setTextColor(Color.parseColor(textColorStr));
            progressArc.setProgressColor(Color.parseColor(textColorStr));
            diamondImage.setImageResource(userInfo.data.percent == 100 ? R.mipmap.edit_diamond_finish : R.mipmap.edit_diamond_normal);
        }
    }

    /**
     * Splits content into segments with PathUtils.parseSpecialContent and its special markers.
     * Each segment is coloured and weighted by a CustomSpan built from its item, and the segments
     * are joined in order into one styled text.
     */
    private void showSpecialContent(TextView textView, String content, ArrayList<SpecialContentInfo> specialContents) {
        if (PatchProxy.proxy(new Object[]{textView, content, specialContents}, this, changeQuickRedirect, false, 8474, new Class[]{TextView.class, String.class, ArrayList.class}, Void.class).isSupported) {
            return;
        }
        List<RichTextHolder> segments = PathUtils.parseSpecialContent(content, "", specialContents, new TextItem("", "", false));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            RichTextHolder segment = segments.get(i);
            String text;
            if (segment.bold) {
                // Bold segments get one space on each side, so "VIP" is added as " VIP ".
                text = " " + segment.text + " ";
            } else {
                text = segment.text;
            }
            SpannableString spannable = new SpannableString(text);
            CustomSpan span = new CustomSpan(Color.parseColor(segment.item.getColorStr()), segment.item.isBold());
            // The span covers the whole segment. With INCLUSIVE_EXCLUSIVE, text inserted at the
            // segment's start would take on the span, but text at its end would not.
            spannable.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spannable);
        }
        // LinkMovementMethod lets the text view pass taps to any clickable spans in the text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(new SpannableString(ssb));
    }

    /**
     * Reads the profile to edit from the intent extra keyed by UserInfoDetailEntity's simple class
     * name, and draws it at once. It then creates the view model, sends a TrackProfileWriteShow
     * event, and starts observing reloads. With a null intent it returns first, so
     * profileViewModel stays null.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8475, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getIntent() == null) return;
        userDetail = ((UserInfoDetailEntity) getIntent()
                .getSerializableExtra
                        (UserInfoDetailEntity.class.getSimpleName()));
        bindProfile();

        profileViewModel = ViewModelProviders.of(this).get(ProfileLightViewModel.class);
        Trackers.getInstance().sendTrackData(new TrackProfileWriteShow());
        profileViewModel.userInfo.observeOptionally(this, userInfoObserver, false);
    }

    /**
     * Redraws the rows from userDetail. An unset value shows the prompt "去填写" in bold #FF4B96, and
     * a set value shows the value in normal #333333. It finishes with the tag rows.
     */
    private void bindProfile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8476, new Class[0], Void.class).isSupported) {
            return;
        }
        nickText.setText(userDetail.nick);
        birthText.setText(userDetail.birthday);
        // Any gender other than 2 shows the second label.
        genderText.setText(userDetail.gender == 2 ? "女" : "男");
        // For height, 0 means unset and 1 means "保密" (the code saveOption writes). Any other value
        // is shown with a unit, so 175 shows as "175cm".
        if (userDetail.height == 0) {
            heightText.setText("去填写");
            heightText.setTextColor(Color.parseColor("#FF4B96"));
            heightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (userDetail.height == 1) {
            heightText.setText("保密");
            heightText.setTextColor(Color.parseColor("#333333"));
            heightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            heightText.setText(userDetail.height + "cm");
            heightText.setTextColor(Color.parseColor("#333333"));
            heightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Weight uses the same 0 / 1 / value scheme as height, so 65 shows as "65kg".
        if (userDetail.weight == 0) {
            weightText.setText("去填写");
            weightText.setTextColor(Color.parseColor("#FF4B96"));
            weightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (userDetail.weight == 1) {
            weightText.setText("保密");
            weightText.setTextColor(Color.parseColor("#333333"));
            weightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            weightText.setText(userDetail.weight + "kg");
            weightText.setTextColor(Color.parseColor("#333333"));
            weightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // TextUtils.isEmpty treats both null and "" as unset.
        if (TextUtils.isEmpty(userDetail.business)) {
            professionText.setText("去填写");
            professionText.setTextColor(Color.parseColor("#FF4B96"));
            professionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            professionText.setText(userDetail.business);
            professionText.setTextColor(Color.parseColor("#333333"));
            professionText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.date_purpose)) {
            datePurposeText.setText("去填写");
            datePurposeText.setTextColor(Color.parseColor("#FF4B96"));
            datePurposeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            datePurposeText.setText(userDetail.date_purpose);
            datePurposeText.setTextColor(Color.parseColor("#333333"));
            datePurposeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.self_desc)) {
            descriptionText.setText("去填写");
            descriptionText.setTextColor(Color.parseColor("#FF4B96"));
            descriptionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            descriptionText.setText(userDetail.self_desc);
            descriptionText.setTextColor(Color.parseColor("#333333"));
            descriptionText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // can_date is 2 for the first option and 1 for the second. Any other value, such as 0,
        // shows the prompt.
        if (userDetail.can_date == 2) {
            makeText.setText("可以");
            makeText.setTextColor(Color.parseColor("#333333"));
            makeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (userDetail.can_date == 1) {
            makeText.setText("不可以");
            makeText.setTextColor(Color.parseColor("#333333"));
            makeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            makeText.setText("去填写");
            makeText.setTextColor(Color.parseColor("#FF4B96"));
            makeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (TextUtils.isEmpty(userDetail.accept_sex)) {
            wantText.setText("去填写");
            wantText.setTextColor(Color.parseColor("#FF4B96"));
            wantText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            wantText.setText(userDetail.accept_sex);
            wantText.setTextColor(Color.parseColor("#333333"));
            wantText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.income)) {
            incomeText.setText("去填写");
            incomeText.setTextColor(Color.parseColor("#FF4B96"));
            incomeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            incomeText.setText(userDetail.income);
            incomeText.setTextColor(Color.parseColor("#333333"));
            incomeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.edu)) {
            eduText.setText("去填写");
            eduText.setTextColor(Color.parseColor("#FF4B96"));
            eduText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            eduText.setText(userDetail.edu);
            eduText.setTextColor(Color.parseColor("#333333"));
            eduText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.marriage)) {
            marriageText.setText("去填写");
            marriageText.setTextColor(Color.parseColor("#FF4B96"));
            marriageText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            marriageText.setText(userDetail.marriage);
            marriageText.setTextColor(Color.parseColor("#333333"));
            marriageText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (TextUtils.isEmpty(userDetail.pre_address)) {
            hometownText.setText("去填写");
            hometownText.setTextColor(Color.parseColor("#FF4B96"));
            hometownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            hometownText.setText(userDetail.pre_address);
            hometownText.setTextColor(Color.parseColor("#333333"));
            hometownText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        bindCharacterTags();
        bindTopicTags();
    }

    /**
     * Merges my_character, my_appear and my_feature into the sex row, and peer_character,
     * peer_appear and peer_feature into the appointment row, keeping that order. An empty group
     * shows "去添加" in bold with its title label visible. A non-empty group hides the title label
     * and lists the tags.
     */
    private void bindCharacterTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8477, new Class[0], Void.class).isSupported) {
            return;
        }
        List<String> tags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(userDetail.my_character)) {
            tags.addAll(userDetail.my_character);
        }
        if (!CollectionUtils.isEmpty(userDetail.my_appear)) {
            tags.addAll(userDetail.my_appear);
        }
        if (!CollectionUtils.isEmpty(userDetail.my_feature)) {
            tags.addAll(userDetail.my_feature);
        }

        if (CollectionUtils.isEmpty(tags)) {
            sexText.setText("去添加");
            sexText.setTextColor(Color.parseColor("#333333"));
            sexTitleText.setVisibility(View.VISIBLE);
            sexText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            sexText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            sexTitleText.setVisibility(View.GONE);
            StringBuilder sexStr = new StringBuilder();
            for (String tag : tags) {
                sexStr.append(tag);
                sexStr.append("、");
            }
            // Each tag is followed by "、", and the last separator is cut off: ["a","b"] builds
            // "a、b、", which becomes "a、b". This works because the separator is a single char.
            sexText.setText(sexStr.toString().substring(0, sexStr.length() - 1));
            if (userDetail.gender == 1) {
                sexText.setTextColor(Color.parseColor("#333333"));
            } else {
                sexText.setTextColor(Color.parseColor("#333333"));
            }
        }

        List<String> peerTags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(userDetail.peer_character)) {
            peerTags.addAll(userDetail.peer_character);
        }
        if (!CollectionUtils.isEmpty(userDetail.peer_appear)) {
            peerTags.addAll(userDetail.peer_appear);
        }
        if (!CollectionUtils.isEmpty(userDetail.peer_feature)) {
            peerTags.addAll(userDetail.peer_feature);
        }

        if (CollectionUtils.isEmpty(peerTags)) {
            appointmentText.setText("去添加");
            appointmentText.setTextColor(Color.parseColor("#333333"));
            appointmentTitleText.setVisibility(View.VISIBLE);
            appointmentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            appointmentText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            appointmentTitleText.setVisibility(View.GONE);
            StringBuilder appointmentStr = new StringBuilder();
            for (String tag : peerTags) {
                appointmentStr.append(tag);
                appointmentStr.append("、");
            }
            // Same join as the own-tag row: a trailing "、" is appended after each tag, and the
            // last one is removed.
            appointmentText.setText(appointmentStr.toString().substring(0, appointmentStr.length() - 1));
            if (userDetail.gender == 1) {
                appointmentText.setTextColor(Color.parseColor("#333333"));
            } else {
                appointmentText.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private void bindTopicTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8478, new Class[0], Void.class).isSupported) {
            return;
        }
        // Without topic data the topic rows keep their current text; this happens before the first
        // reload, since userInfo is null then.
        if (userInfo == null || userInfo.data == null || userInfo.data.my_topic == null) {
            return;
        }
        showTags(sportText, userInfo.data.my_topic.topic_sport);
        showTags(musicText, userInfo.data.my_topic.topic_music);
        showTags(foodText, userInfo.data.my_topic.topic_food);
        showTags(movieText, userInfo.data.my_topic.topic_movie);
        showTags(travelText, userInfo.data.my_topic.topic_travel);
    }

    /**
     * Joins the list with "、" into the label, using the same trailing-separator cut as
     * bindCharacterTags. An empty or null list returns early and leaves the previous text in
     * place.
     */
    private void showTags(TextView textView, List<String> list) {
        if (PatchProxy.proxy(new Object[]{textView, list}, this, changeQuickRedirect, false, 8479, new Class[]{TextView.class, List.class}, Void.class).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(list)) return;
        StringBuilder tagStr = new StringBuilder();
        for (String tag : list) {
            tagStr.append(tag);
            tagStr.append("、");
        }
        textView.setText(tagStr.toString().substring(0, tagStr.length() - 1));
    }

    /**
     * Saves the birthday carried by a DateWheelView.BirthHolder event. The row text, userDetail
     * and the server copy are updated together.
     */
    public void onEventMainThread(DateWheelView.BirthHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 8480, new Class[]{DateWheelView.BirthHolder.class}, Void.class).isSupported) {
            return;
        }
        birthText.setTextColor(Color.parseColor("#333333"));
        birthText.setText(holder.value);
        userDetail.birthday = holder.value;
        presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid,
                userDetail, true);
    }

    /**
     * On a UserInfoMarker event, reloads the profile when one exists, then scrolls to the bottom.
     */
    public void onEventMainThread(UserInfoMarker marker) {
        if (PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 8481, new Class[]{UserInfoMarker.class}, Void.class).isSupported) {
            return;
        }
        if (userDetail != null) {
            profileViewModel.loadProfileByLight(this, userDetail.uid, userDetail.uid);
        }
        // Posting defers the scroll until the current message has been handled, instead of
        // scrolling in the middle of this event.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8488, new Class[0], Void.class).isSupported) {
                    return;
                }
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }

    /**
     * Saves the purpose carried by a FriendWheelView.Holder event, in the same way the birthday
     * handler does.
     */
    public void onEventMainThread(FriendWheelView.Holder purpose) {
        if (PatchProxy.proxy(new Object[]{purpose}, this, changeQuickRedirect, false, 8482, new Class[]{FriendWheelView.Holder.class}, Void.class).isSupported) {
            return;
        }
        datePurposeText.setTextColor(Color.parseColor("#333333"));
        datePurposeText.setText(purpose.purpose);
        userDetail.date_purpose = purpose.purpose;
        presenter.updateUserInfo(EditUserHomeActivity.this, userDetail.uid, userDetail, true);
    }

    /**
     * Reopens each picker whose options were null when it was tapped, fetching its list again from
     * the presenter.
     */
    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8484, new Class[0], Void.class).isSupported) {
            return;
        }
        if (pendingIncomePick) {
            // Each flag is cleared before its dialog is shown, so a later onRetry does not open
            // the same picker again.
            pendingIncomePick = false;
            showOptionDialog("选择收入", 11, presenter.getIncomeOptions(), incomeText, userDetail.income);
        }
        if (pendingEduPick) {
            pendingEduPick = false;
            showOptionDialog("选择学历", 12, presenter.getEduOptions(), eduText, userDetail.edu);
        }
        if (pendingMarriagePick) {
            pendingMarriagePick = false;
            showOptionDialog("选择婚姻状况", 13, presenter.getMarriageOptions(), marriageText, userDetail.marriage);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8485, new Class[0], Void.class).isSupported) {
            return;
        }
        // After the base teardown, the presenter's outstanding requests are cancelled.
        super.onDestroy();
        presenter.cancelRequests();
    }
}
