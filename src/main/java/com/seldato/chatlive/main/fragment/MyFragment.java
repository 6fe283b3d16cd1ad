/*
 * Builds the signed-in user's own profile page. It inflates a male or a female set of rows, sends
 * most row clicks through one dispatcher, and fills the header and the counter tiles from three
 * presenter callbacks. onActivityCreated runs initViews, which also creates the UserInfoPresenter,
 * and then bindLoginData. Each onResume asks the presenter again for user info, the "me" summary
 * and the call rate, or opens login when the uid is 0. onUserInfoLoaded stores userInfoData and
 * userProfile and writes the profile back to the cached login entity, while onMeLoaded stores
 * meUserData and tipLinkMap, which the tile clicks read later. EventBus events from other screens
 * refresh the header, show the bind-phone dialog or toggle the visitor dot.
 */
package com.seldato.chatlive.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.comment.CommentListActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.common.track.TrackGoddesAttestClick;
import com.seldato.chatlive.common.track.TrackGoddesAttestShow;
import com.seldato.chatlive.common.track.TrackMetabInviteClick;
import com.seldato.chatlive.common.track.TrackMetabRechargeClick;
import com.seldato.chatlive.common.track.TrackMetabTaskClick;
import com.seldato.chatlive.common.track.TrackMetabVipClick;
import com.seldato.chatlive.common.track.TrackMetabWalletClick;
import com.seldato.chatlive.common.track.TrackMyselfDataClick;
import com.seldato.chatlive.common.track.TrackShoppingmallEntranceClick;
import com.seldato.chatlive.discover.VisitorListActivity;
import com.seldato.chatlive.dynamic.holder.ImMessageHolder;
import com.seldato.chatlive.homehall.event.RefreshUserEvent;
import com.seldato.chatlive.homehall.event.UploadHeadPortraitEvent;
import com.seldato.chatlive.issue.utils.DateUtils;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.main.CallSettingActivityActivity;
import com.seldato.chatlive.main.VideoSettingActivityActivity;
import com.seldato.chatlive.main.event.BindPhoneEvent;
import com.seldato.chatlive.main.widget.BindPhoneDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.BeautyPreviewActivity;
import com.seldato.chatlive.multi.MultiPriceActivity;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.redpacket.RedPacketListFemaleActivity;
import com.seldato.chatlive.redpacket.RedPacketListMaleActivity;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.setting.CertListActivity;
import com.seldato.chatlive.setting.UserContactSettingActivity;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.CallRateEntity;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.event.UserMessageEvent;
import com.seldato.chatlive.userinfo.manager.UserInfoSingleton;
import com.seldato.chatlive.userinfo.presenter.UserInfoPresenter;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.base.utils.window.WindowUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class MyFragment extends BaseFragment implements View.OnClickListener, UserInfoCallback {


    /**
     * Static, so every instance shares one main-looper Handler. onRefresh posts a delayed lambda
     * to it, and that lambda keeps this fragment reachable until it runs.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;


    private ImageView realVerticalImage;
    private RelativeLayout levelRow;


    /**
     * Starts as the profile from the cached login entity in bindLoginData. onUserInfoLoaded and
     * RefreshUserEvent replace it. bindProfileViews, onMeLoaded and several click cases read it.
     */
    private UserInfoDetailEntity userProfile;
    private TextView ringtoneText;
    private TextView authenText;
    private TextView redPacketText;
    private TextView contactSettingText;
    private TextView goddessTagText;
    private TextView magnateText;
    private TextView nickText, maleLevelText,userIdText;

    private SimpleDraweeView headImage;
    /**
     * Assigned only in onUserInfoLoaded. Until the first user-info response arrives it is null,
     * and bindProfileViews, the album, contact and comment clicks, and the real-cert badge all do
     * nothing.
     */
    private UserInfoEntity.DataBean userInfoData;

    private LinearLayout moneyRow,  chargeRow, interviewRow;
    private LinearLayout fragmentContainer;
    private RelativeLayout protectionContainer;
    private RelativeLayout commentContainer;
    private RelativeLayout attentionContainer;
    private RelativeLayout dynamicContainer;
    private RelativeLayout settingRow;
    private RelativeLayout ringtoneRow;
    private RelativeLayout commentRow;
    private RelativeLayout contactRow;
    private RelativeLayout inviteRow;
    private RelativeLayout redPackRow;
    private RelativeLayout authenRow;
    private RelativeLayout taskRow;

   private RelativeLayout videoSettingRow;
    private RelativeLayout callSettingRow;

    private RelativeLayout helpRow;
    private FrameLayout headLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout integralRow;
    private FrameLayout vipRow;
    public TextView protectionNumText;
    public TextView protectionSuperNumText;
    public TextView protectionText;
    public TextView commentNumText;
    public TextView commentSuperNumText;
    public TextView commentText;
    public TextView attentionNumText;
    public TextView attentionSuperNumText;
    public TextView attentionText;
    public TextView dynamicNumText;
    public TextView dynamicSuperNumText;
    public TextView dynamicText;
    private RelativeLayout setPriceRow;
    private TextView taskText;


    /**
     * Built lazily and only once by showUploadAvatarDialog, then shown again on later visitor
     * clicks. onDestroy dismisses it.
     */
    InkeAlertDialog uploadAvatarDialog;

    private View vipView;
    private View svipView;
    private View delicateText;
    private View userInfoTitleContainer;

    /**
     * Recomputed on every onUserInfoLoaded. Its only effect in this class is the top margin of
     * userInfoTitleContainer: 0 when true, 10dp when false.
     */
    private boolean isMagnate;
    private View coverContainer;
    private View photoBottom;

    private TextView firstText;
    private ImageView firstIcon;

    private LinearLayout callRateContainer;
    private TextView callRateNumText;
    private TextView callRateTitleText;
    private ScrollView scrollContainer;
    private View albumView;
    private View visitorView;
    private View browseDot;

    private String updateHeadIconKey = "show_updateheadicon_today";
    private BindPhoneDialog bindPhoneDialog;
    /**
     * Copied from profile.is_real_cert in onUserInfoLoaded and passed to the settings screen. It
     * stays at the int default 0 if settings is opened before the first user-info response.
     */
    private int realCertStatus;
    /**
     * Non-null only after onMeLoaded. The four counter tiles check it before they follow a link,
     * and the delicate_text dialog reads invite_info from it.
     */
    private UserMeEntity.DataBean meUserData;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Maps a tip type such as "follow", "guard", "comment" or "dynamic" to its deep link.
     * onMeLoaded only ever puts entries and nothing removes them, so a type that drops out of a
     * later response keeps its earlier link.
     */
    private HashMap<String, String> tipLinkMap = new HashMap<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_my_page, container, false);
        // The check matters because onCreateView can run again for the same instance when its view
        // is rebuilt, and greenrobot EventBus throws if the same subscriber registers twice.
        // onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must run before bindLoginData, because bindLoginData and bindProfileViews use
        // the row fields that initViews looks up. Both run before onResume, which needs the
        // userInfoPresenter that initViews creates.
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindLoginData();

    }

    /**
     * Decodes the bundled SVGA asset again on every onResume and plays it on the icon_first view,
     * which firstIcon also refers to. On a parse error it stops any running animation and passes
     * true to also clear the current frame.
     */
    private void loadInviteSvga(){
        SVGAImageView iconView = rootView.findViewById(R.id.icon_first);
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets("mine_invite.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                iconView.stopAnimation(true);
            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // Runs on the parser's completion callback. The drawable wraps the decoded entity
                // and startAnimation begins playback from the first frame.
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                iconView.setImageDrawable(drawable);
                iconView.startAnimation();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        loadInviteSvga();
        FragmentActivity hostActivity = getActivity();
        // StatusBarUtils is applied only while the host activity is present and not finishing,
        // since the fragment can resume during the host's teardown.
        if (hostActivity != null && !hostActivity.isFinishing()) StatusBarUtils.applyImmerse(hostActivity);


        // A uid of 0 is treated as "not logged in": the login screen opens and the login flag is
        // set instead. Otherwise three requests go out, and their results come back through
        // onUserInfoLoaded, onMeLoaded and showCheckbox.
        if (!(LoginManager.getInstance().getUid() == 0)) {
            userInfoPresenter.selectUserInfo(getActivity(),LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid());
            userInfoPresenter.requestMeInfo("user_profile");
            userInfoPresenter.requestCallRate();
        } else {
            ActivityNavigator.openActivity(getActivity(), LoginActivity.class);
            LoginManager.getInstance().setLoginFlag(true);
        }

        Drawable drawable ;
        // Reward type 1 selects the coin icon and its label; any other value selects the
        // red-packet icon and its label.
        if(LoginManager.getInstance().getRewardType()==1){
            drawable= AppContext.get().getResources().getDrawable(R.mipmap.icon_home_task_coin);
            taskText.setText(" 领免费金币");

        }else {
            drawable= AppContext.get().getResources().getDrawable(R.mipmap.icon_home_task_red_packet);
            taskText.setText("领现金奖励");

        }
        // setCompoundDrawables draws the drawable at its current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds must be set first or the icon has zero size.
        // Both sides are 18dp, for example 54px at density 3.
        drawable.setBounds(0, 0, DensityUtils.dipToPx(getContext(),18), DensityUtils.dipToPx(getContext(),18));
        taskText.setCompoundDrawables(drawable,null,null,null);



        // A one-shot flag set elsewhere: when it is true, the avatar chooser opens once on this
        // resume and the flag is reset so later resumes do not open it again.
        if (UserInfoSingleton.getInstance().initialized) {
            refreshMainTab();
            UserInfoSingleton.getInstance().initialized = false;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only one of the two ViewStubs is inflated, chosen by gender, and ViewStub.inflate works once
     * per stub, so this method must run once per created view. Rows found in inflatedView with a
     * null check exist in only one of the layouts. Rows used without a check, such as browseDot,
     * setPriceRow, inviteRow, settingRow, visitorView, commentRow and authenRow, must exist in
     * both.
     */
    private void initViews() {
        ViewStub viewStub;
        if (LoginManager.getInstance().isMale()) {
            viewStub = rootView.findViewById(R.id.stub_male);
        } else {
            viewStub = rootView.findViewById(R.id.stub_femal);
        }
        View inflatedView = viewStub.inflate();
        integralRow = inflatedView.findViewById(R.id.m_home_integral_rlyt);//积分商城
        redPackRow = inflatedView.findViewById(R.id.m_home_red_pack_rlyt);//红包
        setPriceRow = inflatedView.findViewById(R.id.m_home_set_price_rl);//收费设置
        settingRow = inflatedView.findViewById(R.id.m_home_setting_rlyt);
        callSettingRow=inflatedView.findViewById(R.id.m_home_call_setting_rlyt);//来电设置;
        if(callSettingRow!=null){
            // The call-setting row gets its own listener instead of the shared onClick. It checks
            // getActivity because the click can arrive after the fragment has detached.
            callSettingRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        CallSettingActivityActivity.start(activity);
                    }
                }
            });
        }
        authenText = inflatedView.findViewById(R.id.m_home_authen_tv);
        albumView = inflatedView.findViewById(R.id.m_home_photo_alubm);
        if (albumView != null) {
            albumView.setOnClickListener(this);
        }
        visitorView = inflatedView.findViewById(R.id.m_recent_visitor);
        browseDot = inflatedView.findViewById(R.id.browse_view);
        // The visitor red dot gets a solid red shape. Its visibility is later driven by
        // UserMessageEvent and by clicks on the visitor row.
        browseDot.setBackground(ShapeDrawables.createSolidDrawable(Color.RED));
        ringtoneRow = inflatedView.findViewById(R.id.m_home_ringone_rlyt);
        if (ringtoneRow != null) {
            ringtoneRow.setOnClickListener(this);
        }
        commentRow = inflatedView.findViewById(R.id.m_home_comment_rlyt);
        ringtoneText = inflatedView.findViewById(R.id.my_ringone_tv);
        contactRow = inflatedView.findViewById(R.id.m_home_contact);
        contactSettingText = inflatedView.findViewById(R.id.contact_setting_tv);
        inviteRow = inflatedView.findViewById(R.id.m_home_invite_rlyt);//邀请好友
        redPacketText = inflatedView.findViewById(R.id.red_packet_text);
        authenRow = inflatedView.findViewById(R.id.m_home_authen_rlyt);
        levelRow = inflatedView.findViewById(R.id.m_home_level_rlyt);

        coverContainer = rootView.findViewById(R.id.cover_container);
        photoBottom = rootView.findViewById(R.id.photo_bottom);
        realVerticalImage = rootView.findViewById(R.id.real_vertical);
        taskText=rootView.findViewById(R.id.m_home_task_tv);

        // The real-cert badge opens certification with the current is_real_cert value, and ignores
        // taps until a user-info response has filled userInfoData.profile.
        realVerticalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null || userInfoData.profile == null)
                    return;
                ActivityNavigator.openRealCertification(getActivity(), userInfoData.profile.is_real_cert);
            }
        });

        vipView = rootView.findViewById(R.id.vip_view);
        svipView = rootView.findViewById(R.id.svip_view);
        delicateText = rootView.findViewById(R.id.delicate_text);
        // A two-colour gradient pill with an 18.5dp corner radius. onMeLoaded alone decides
        // whether it is visible.
        delicateText.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dipToPx(getContext(), 18.5f), Color.parseColor("#45A5FE"), Color.parseColor("#456EFF")));
        delicateText.setOnClickListener(this);


        userIdText = rootView.findViewById(R.id.user_id);
        firstText = rootView.findViewById(R.id.first_txt);
        firstIcon = rootView.findViewById(R.id.icon_first);

        userInfoTitleContainer = rootView.findViewById(R.id.user_info_title_container);
        moneyRow = rootView.findViewById(R.id.m_home_money_rlyt);//我的收益
        maleLevelText=rootView.findViewById(R.id.my_money_male_tv);//我的等级
        nickText = rootView.findViewById(R.id.my_nick_tv);
        nickText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headLayout = rootView.findViewById(R.id.my_head_flyt);
        headImage = rootView.findViewById(R.id.my_head_iv);

        detailLayout = rootView.findViewById(R.id.my_detail_llyt);

        vipRow = rootView.findViewById(R.id.m_home_vip_rlyt);
        chargeRow = rootView.findViewById(R.id.m_home_charge_rlyt);
        taskRow = rootView.findViewById(R.id.m_home_task_rlyt);
        magnateText = rootView.findViewById(R.id.my_magnate_tv);

        interviewRow = rootView.findViewById(R.id.m_home_interview_rlyt);

        videoSettingRow=rootView.findViewById(R.id.m_video_setting);
        helpRow = rootView.findViewById(R.id.m_home_help_rlyt);
        callRateContainer = rootView.findViewById(R.id.call_rate_container);
        callRateNumText = rootView.findViewById(R.id.tab_call_rate_num_tv);
        callRateTitleText = rootView.findViewById(R.id.tab_call_rate_title_tv);

        Typeface.createFromAsset(getActivity().getAssets(), "DIN_Alternate_Bold.ttf");

        Drawable drawableCoin = AppContext.get().getResources().getDrawable(R.mipmap.coin_right_arraw);
        drawableCoin.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 15), DensityUtils.dipToPx(getContext(), 15));
        protectionNumText = rootView.findViewById(R.id.tab_protection_num);
        // Each counter number uses the bundled BebasNeue font. A new Typeface is created from
        // assets for each of the four tiles.
        protectionNumText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue-Regular.otf"));
        protectionSuperNumText = rootView.findViewById(R.id.tab_protection_super_num);
        protectionText = rootView.findViewById(R.id.tab_protection);

        commentNumText = rootView.findViewById(R.id.tab_comment_num);
        commentNumText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue-Regular.otf"));
        commentSuperNumText = rootView.findViewById(R.id.tab_comment_super_num);
        commentText = rootView.findViewById(R.id.tab_comment);

        attentionNumText = rootView.findViewById(R.id.tab_attention_num);
        attentionNumText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue-Regular.otf"));
        attentionSuperNumText = rootView.findViewById(R.id.tab_attention_super_num);
        attentionText = rootView.findViewById(R.id.tab_attention);


        dynamicNumText = rootView.findViewById(R.id.tab_dynamic_num);
        dynamicNumText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue-Regular.otf"));
        dynamicSuperNumText = rootView.findViewById(R.id.tab_dynamic_super_num);
        dynamicText = rootView.findViewById(R.id.tab_dynamic);


        protectionContainer = rootView.findViewById(R.id.protection_container);
        commentContainer = rootView.findViewById(R.id.comment_container);
        attentionContainer = rootView.findViewById(R.id.attention_container);
        dynamicContainer = rootView.findViewById(R.id.dynamic_container);
        fragmentContainer = rootView.findViewById(R.id.my_fragment_container);

        // These layout params are edited in place with no requestLayout call. That works because
        // this runs before the first layout pass. The container's margin is 40dp minus the status
        // bar height: at density 3 with a 72px status bar, 120 - 72 = 48px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dipToPx(getActivity(), 40) - WindowUtils.getStatusBarHeight(getActivity());
        goddessTagText = rootView.findViewById(R.id.my_goddess_tag_tv);
        protectionContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        dynamicContainer.setOnClickListener(this);
        attentionContainer.setOnClickListener(this);
        rootView.findViewById(R.id.level_click_view).setOnClickListener(this);
        scrollContainer = rootView.findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollContainer.getLayoutParams();
        // The scroll view starts below the status bar, which the immersive mode from onResume
        // draws over.
        scrollLayoutParams.topMargin = WindowUtils.getStatusBarHeight(getActivity());

        if (redPackRow != null) {  //红包
            redPackRow.setOnClickListener(this);
        }
        // setPriceRow is dereferenced directly here even though bindLoginData hides it for male
        // users, so both stub layouts must contain this id.
        setPriceRow.setOnClickListener(this);//收费设置
        inviteRow.setOnClickListener(this);//邀请好友
        settingRow.setOnClickListener(this);
        visitorView.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        ClickListenerHooker.hookClickListener(headLayout);

        detailLayout.setOnClickListener(this);
        moneyRow.setOnClickListener(this); //我的收益
        commentRow.setOnClickListener(this);//通话评论
        if (contactRow != null) {
            contactRow.setOnClickListener(this);
        }
        if (taskRow != null) {
            // The task label and its row share one case in onClick, so a tap on either opens the
            // task list page.
            taskText.setOnClickListener(this);
            taskRow.setOnClickListener(this);
        }
        vipRow.setOnClickListener(this);
        chargeRow.setOnClickListener(this);
        interviewRow.setOnClickListener(this);//邀请主播
        authenRow.setOnClickListener(this);
        // The male level label, the level row and level_click_view all reach the same H5 grade
        // page. bindProfileViews disables level_click_view for female users.
        maleLevelText.setOnClickListener(this); //我的等级
        if (levelRow != null) {
            levelRow.setOnClickListener(this);
        }
        if (integralRow != null) {
            integralRow.setOnClickListener(this);//积分商城
        }
       if(videoSettingRow!=null)
       {
           videoSettingRow.setOnClickListener(this);
       }


        helpRow.setOnClickListener(this);
        // The presenter reports back through the UserInfoCallback methods on this fragment.
        // onResume, onRefresh and onDestroy all use this instance.
        userInfoPresenter = new UserInfoPresenter(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindLoginData() {
        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();

        if (loginEntity == null || loginEntity.getData() == null) {
            ActivityNavigator.openActivity(getActivity(), LoginActivity.class);
            return;
        }

        userProfile = loginEntity.getData().getProfile();

        // On first creation this does nothing visible, because userInfoData is still null. The
        // header is really drawn when onUserInfoLoaded calls bindProfileViews again.
        bindProfileViews();

        // levelRow is touched only in the male branch because it comes from the inflated stub and
        // may be absent from the female layout.
        if (LoginManager.getInstance().isMale()) {
            setPriceRow.setVisibility(View.GONE);
            levelRow.setVisibility(View.VISIBLE);
        } else {
            setPriceRow.setVisibility(View.VISIBLE);
        }

        // The same money row is labelled as a wallet for male users and as earnings for female
        // users.
        if (LoginManager.getInstance().isMale()) {
            ((TextView) rootView.findViewById(R.id.m_home_money_tv)).setText("我的钱包");
        } else {
            ((TextView) rootView.findViewById(R.id.m_home_money_tv)).setText("我的收益");
        }
    }



    /**
     * Draws the header only when both userInfoData and userProfile are set. The phone state comes
     * from userInfoData.profile while the avatar, nick, id and badge come from userProfile, and
     * after a RefreshUserEvent these can be different objects.
     */
    private void bindProfileViews() {
        if (userInfoData != null &&
                userProfile != null) {

            FrescoImageLoader.loadImage(headImage, userProfile.portrait, ImageRequest.CacheChoice.DEFAULT);
            if (!TextUtils.isEmpty(userProfile.nick)) {
                nickText.setText(userProfile.nick);
            }

            // The id line joins a fixed prefix with userProfile.uid. The badge image reflects
            // whether is_real_cert equals 1.
            userIdText.setText("对聊 ID: " + userProfile.uid);
            realVerticalImage.setImageResource(userProfile.is_real_cert == 1 ? R.mipmap.real_convert : R.mipmap.real_ver);

            if (contactSettingText != null) {
                // An empty phone shows the "can set" text. A set phone shows "already set" in a
                // muted colour. The colour is not reset here if the phone is later cleared.
                if (TextUtils.isEmpty(userInfoData.profile.phone)) {
                    contactSettingText.setText("可设置");
                } else {
                    contactSettingText.setText("已设置");
                    contactSettingText.setTextColor(Color.parseColor("#BFC6DC"));
                }
            }

            if (LoginManager.getInstance().isMale()) {
                redPacketText.setText("我的红包");
                goddessTagText.setVisibility(View.GONE);
            } else {
                redPacketText.setText("抢红包");
                goddessTagText.setVisibility(View.VISIBLE);
                // A female user who already has the label gets a disabled "goddess" tag. Otherwise
                // the tag stays tappable and opens an H5 page built from a service config value
                // plus "?uid=" and the current uid. The show-tracking event is sent on every bind
                // that reaches this branch, not once per screen.
                if (userInfoData.is_get_goddess_label) {
                    goddessTagText.setText("女神");
                    goddessTagText.setBackgroundResource(R.drawable.goddess_tag_selected_bg);
                    goddessTagText.setEnabled(false);
                } else {
                    goddessTagText.setText("女神认证");
                    goddessTagText.setBackgroundResource(R.drawable.goddess_tag_unselect_bg);
                    goddessTagText.setEnabled(true);
                    goddessTagText.setOnClickListener((view) -> {
                        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
                        ActivityNavigator.openWeb(getActivity(), new WebEntity(store.getValue("H5_FEMALE_SUBJECT_ANSWER") + "?uid=" + LoginManager.getInstance().getUid()));
                        Trackers.getInstance().sendTrackData(new TrackGoddesAttestClick());
                    });
                    Trackers.getInstance().sendTrackData(new TrackGoddesAttestShow());
                }
            }

            // The level tap target is enabled only for male users.
            if (LoginManager.getInstance().isMale()) {
                levelRow.setEnabled(true);
                rootView.findViewById(R.id.level_click_view).setEnabled(true);
            } else {
                rootView.findViewById(R.id.level_click_view).setEnabled(false);
            }

        }
    }

    /**
     * One dispatcher keyed by view id. The ServiceInfoStore is looked up on every click, before
     * the switch, because most cases turn one of its config keys into a web URL.
     */
    @Override
    public void onClick(View v) {
        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);

        switch (v.getId()) {
            case R.id.m_home_task_tv:
            case R.id.m_home_task_rlyt:
                Trackers.getInstance().sendTrackData(new TrackMetabTaskClick());
                String taskUrl=store.getValue("CHATRIGHT_H5_TASK_LIST");
                ActivityNavigator.openWeb(getActivity(), new WebEntity(taskUrl, true));
                break;

            case R.id.m_video_setting:
                VideoSettingActivityActivity.start(getContext());
                break;
            // The dot is hidden at once. Male users first fetch their own info straight from
            // UserInfoApi, so the result goes to onUserInfoResponse rather than onUserInfoLoaded.
            // That response either asks for an avatar upload or opens the visitor list. Female
            // users go straight to the list.
            case R.id.m_recent_visitor:
                browseDot.setVisibility(View.GONE);
                if (LoginManager.getInstance().isMale()) {
                    UserInfoApi.selectUserInfo(getActivity(), LoginManager.getInstance().getUid(), LoginManager.getInstance().getUid()).doOnNext(response -> onUserInfoResponse(response)).subscribe(new DefaultSubscriber("ChargeActivtiy----------selectUserInfo"));
                } else {
                    Intent intent = new Intent(getContext(), VisitorListActivity.class);
                    getContext().startActivity(intent);
                }
                break;

            case R.id.attention_container:
                // Tile links work only after onMeLoaded has stored meUserData and filled
                // tipLinkMap. A missing key makes the click do nothing.
                if (meUserData != null && !CollectionUtils.isEmpty(meUserData.tip_info)) {
                    if (tipLinkMap.size() > 0 && tipLinkMap.get("follow") != null) {
                        ActivityNavigator.handleDeepLink(getContext(), tipLinkMap.get("follow"));
                    }
                }
                break;
            case R.id.protection_container:
                if (meUserData != null && !CollectionUtils.isEmpty(meUserData.tip_info)) {
                    if (tipLinkMap.size() > 0 && tipLinkMap.get("guard") != null) {
                        ActivityNavigator.handleDeepLink(getContext(), tipLinkMap.get("guard"));
                    }
                }
                break;
            case R.id.comment_container:
                if (meUserData != null && !CollectionUtils.isEmpty(meUserData.tip_info)) {
                    if (tipLinkMap.size() > 0 && tipLinkMap.get("comment") != null) {
                        ActivityNavigator.handleDeepLink(getContext(), tipLinkMap.get("comment"));
                    }
                }
                break;

            case R.id.dynamic_container:
                if (meUserData != null && !CollectionUtils.isEmpty(meUserData.tip_info)) {
                    if (tipLinkMap.size() > 0 && tipLinkMap.get("dynamic") != null) {
                        ActivityNavigator.handleDeepLink(getContext(), tipLinkMap.get("dynamic"));
                    }
                }
                break;
            case R.id.delicate_text:
                InkeDialogOneButton oneButtonDialog = new InkeDialogOneButton(getContext());
                oneButtonDialog.setNoTitle();
                // This needs meUserData with invite_info. The only place that makes this view
                // visible is onMeLoaded, after meUserData has been assigned.
                oneButtonDialog.setContent(meUserData.invite_info.invite_msg);
                oneButtonDialog.setButtonText("确认");
                oneButtonDialog.setCanceledOnTouchOutside(false);
                // The confirm listener closes the same dialog instance it captured, since the
                // dialog is created fresh on each tap.
                oneButtonDialog.setOnConfirmListener(new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        oneButtonDialog.dismiss();
                    }
                });
                oneButtonDialog.show();
                break;
            case R.id.level_click_view:
            case R.id.m_home_level_rlyt:
                    // The grade page URL comes from service config as it is, with no uid appended.
                    String levelUrl=store.getValue("H5_MALE_GRADE_INFO");
                    ActivityNavigator.openWeb(getActivity(), new WebEntity(levelUrl, true));

                break;
            case R.id.m_home_integral_rlyt:
                // The points-mall URL is built by appending "?uid=" and the current uid to the
                // config value, and a tracking event follows the navigation.
                ActivityNavigator.openWeb(getActivity(), new WebEntity(store.getValue("H5_INNERAPP_POINTS_MALL") + "?uid=" + LoginManager.getInstance().getUid()));
                Trackers.getInstance().sendTrackData(new TrackShoppingmallEntranceClick());
                break;
            case R.id.m_home_set_price_rl:
                ActivityNavigator.openActivity(getActivity(), MultiPriceActivity.class);
                break;
            case R.id.m_home_authen_rlyt:
                if (userProfile == null) {
                    return;
                }
                // The certification list gets three flags. The avatar flag is the raw is_real_cert
                // int. The name flag is true when is_realname is not "0", so is_realname must be
                // non-null. The phone flag is true when cert_phone is non-empty.
                Intent intent = new Intent(getContext(), CertListActivity.class);
                intent.putExtra("AVATAR_STATUS", userProfile.is_real_cert);
                intent.putExtra("NAME_STATUS", !userProfile.is_realname.equals("0"));
                intent.putExtra("PHONE_STATUS", !TextUtils.isEmpty(userProfile.cert_phone));
                startActivity(intent);
                break;


            case R.id.m_home_interview_rlyt:
                Trackers.getInstance().sendTrackData(new TrackMetabInviteClick());
                // Unlike the "?uid=" URLs elsewhere, this one appends "&uid=", so the configured
                // share URL must already carry a query string. The same URL is built by the invite
                // row below.
                ActivityNavigator.openWeb(getActivity(), new WebEntity(store.getValue("CHATRIGHT_H5_SHARE_CODE") + "&uid=" + userProfile.uid, true));
                break;

            case R.id.m_home_invite_rlyt:
                if (store != null) {
                    ActivityNavigator.openWeb(getActivity(), new WebEntity(store.getValue("CHATRIGHT_H5_SHARE_CODE") + "&uid=" + userProfile.uid, true));
                }
                break;
            case R.id.m_home_help_rlyt: // 帮助与反馈
                 // The help page uses a different config key for male and female users.
                 String url=store.getValue(LoginManager.getInstance().isMale()?"CHATRIGHT_H5_QA":"CHATRIGHT_H5_QA_FEMALE");
                 ActivityNavigator.openWeb(getActivity(),new WebEntity(url));
                break;

            case R.id.m_home_setting_rlyt: //系统设置
                if (getActivity() == null||getActivity().isFinishing()) return;

                // A tap is dropped when DateUtils.isDoubleClick reports it as a repeat, so a quick
                // second tap does not open settings twice.
                if(!DateUtils.isDoubleClick()){
                    ActivityNavigator.openSettingWithRealCert(getActivity(), realCertStatus);
                }


                break;

            case R.id.m_home_photo_alubm:
                // The album list is copied into an array. When the list is null or empty, paths
                // stays null and is passed on as null.
                if (userInfoData == null) return;
                String[] paths = null;
                if (!CollectionUtils.isEmpty(userInfoData.album)) {
                    paths = new String[userInfoData.album.size()];
                    for (int i = 0; i < userInfoData.album.size(); i++) {
                        paths[i] = userInfoData.album.get(i);
                    }
                }
                ActivityNavigator.openPhotoAlbum(getActivity(), paths);
                break;
            case R.id.m_home_ringone_rlyt:
                // When ReceiptWindowManager reports auto-accept as blocked, the ringtone row does
                // nothing. The beauty case and the female red-packet case follow the same rule.
                if(ReceiptWindowManager.getInstance().isAutoAcceptBlocked()){
                    return;
                }
                ActivityNavigator.openMultiRingone(getActivity(), userProfile);
                break;
            case R.id.m_home_contact:
                if (userInfoData == null) return;
                Intent contactIntent = new Intent(getContext(), UserContactSettingActivity.class);
                Bundle bundle = new Bundle();
                // The contact screen receives the serialised profile under "USER_INFO". The
                // comment list below receives only the uid.
                bundle.putSerializable("USER_INFO", userInfoData.profile);
                contactIntent.putExtras(bundle);
                startActivity(contactIntent);
                break;
            case R.id.m_home_comment_rlyt: //通话评论
                if (userInfoData == null || userInfoData.profile == null) return;
                Intent callDetailIntent = new Intent(getContext(), CommentListActivity.class);
                callDetailIntent.putExtra("TARGET_USER_INFO", userInfoData.profile.uid);
                startActivity(callDetailIntent);
                break;
            case R.id.m_home_vip_rlyt:
                ActivityNavigator.openMemberCharge(getContext());
                Trackers.getInstance().sendTrackData(new TrackMetabVipClick());
                break;

            case R.id.m_home_charge_rlyt:
                ActivityNavigator.openCharge(getActivity());
                Trackers.getInstance().sendTrackData(new TrackMetabRechargeClick());
                break;

            case R.id.m_home_money_rlyt:
                Trackers.getInstance().sendTrackData(new TrackMetabWalletClick());
                // The wallet or earnings screen gets is_realname so it can gate on name
                // verification.
                ActivityNavigator.openMoney(getActivity(), userProfile.is_realname);
                break;

            case R.id.my_head_flyt:  //头像区域
                // Tapping the avatar area asks the host MainActivity to show its avatar chooser.
                refreshMainTab();

                break;

            case R.id.my_detail_llyt: //编辑资料
                if (userProfile == null) return;
                ActivityNavigator.openEditUserHome(getActivity(), userProfile);


                break;

            case R.id.m_home_beauty_rlyt:
                if(ReceiptWindowManager.getInstance().isAutoAcceptBlocked()){
                    return;
                }
                ActivityNavigator.openActivity(getActivity(), BeautyPreviewActivity.class);
                break;

            case R.id.m_home_red_pack_rlyt: //红包
                // Male users open their own red-packet list with type 1. Female users open the
                // list for grabbing packets, unless auto-accept is blocked.
                if (getContext() == null) return;
                if (LoginManager.getInstance().isMale()) {//是否为男性
                    Intent male = new Intent(getContext(), RedPacketListMaleActivity.class);
                    male.putExtra("type", 1);
                    getContext().startActivity(male);
                } else {
                    if(ReceiptWindowManager.getInstance().isAutoAcceptBlocked()){
                        return;
                    }
                    Intent female = new Intent(getContext(), RedPacketListFemaleActivity.class);
                    getContext().startActivity(female);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed response or a null payload is ignored with no feedback. When def_portrait is true,
     * the dialog is built on first use and then shown. Otherwise the visitor list opens.
     */
    private void onUserInfoResponse(HttpResponse<UserInfoEntity> response) {
        if (response.isSuccess() && response.getResultEntity() != null) {
            if (response.getResultEntity().data != null) {
                if (response.getResultEntity().data.def_portrait) {
                    showUploadAvatarDialog();
                    uploadAvatarDialog.show();
                } else {
                    Intent intent = new Intent(getContext(), VisitorListActivity.class);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    private void requestUserInfo() {
        // Uses userProfile.uid as both the viewer and the target id, so userProfile must be set
        // when this runs.
        userInfoPresenter.selectUserInfo(getActivity(),userProfile.uid, userProfile.uid);
    }

    @Override
    public void onRefresh() {
        // The reload waits 2000ms on the shared main handler before requesting user info again.
        // The result arrives through onUserInfoLoaded.
        mainHandler.postDelayed(() -> {
            requestUserInfo();
        }, 2000);
    }

    @Override
    public void showCheckbox(CallRateEntity.DataBean data) {
        // When the switch is on and stats are present, the call-rate tile takes the place of the
        // dynamic tile. Otherwise the dynamic tile comes back. An empty percent or desc leaves the
        // previous text in place.
        if (data.switch_on && data.stats != null) {
            callRateContainer.setVisibility(View.VISIBLE);
            dynamicContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.stats.percent)) {
                callRateNumText.setText(data.stats.percent);
                callRateNumText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue-Regular.otf"));

            }
            if (!TextUtils.isEmpty(data.stats.desc)) {
                callRateTitleText.setText(data.stats.desc);
            }
            // A change of 1 shows the up arrow and -1 the down arrow, each bounded to 7dp by 12dp.
            // Any other value clears the drawable.
            if (data.stats.change == 1) {
                Drawable drawable = AppContext.get().getResources().getDrawable(R.mipmap.call_rate_up);
                drawable.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 7), DensityUtils.dipToPx(getContext(), 12));
                callRateNumText.setCompoundDrawables(drawable, null, null, null);
            } else if (data.stats.change == -1) {
                Drawable drawable = AppContext.get().getResources().getDrawable(R.mipmap.call_rate_down);
                drawable.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 7), DensityUtils.dipToPx(getContext(), 12));
                callRateNumText.setCompoundDrawables(drawable, null, null, null);
            } else {
                callRateNumText.setCompoundDrawables(null, null, null, null);
            }
            // A new listener replaces the old one on each call, so a click always uses the latest
            // data.
            callRateContainer.setOnClickListener((view) -> {
                onCallRateClick(data, view);
            });
        } else {
            callRateContainer.setVisibility(View.GONE);
            dynamicContainer.setVisibility(View.VISIBLE);
        }
    }

    private void onCallRateClick(CallRateEntity.DataBean data, View view) {
        // The web page opens only for a non-empty URL, but the tracking event is sent on every
        // click.
        if (!TextUtils.isEmpty(data.stats.url))
            ActivityNavigator.openWeb(getActivity(), new WebEntity(data.stats.url));
        Trackers.getInstance().sendTrackData(new TrackMyselfDataClick());

    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity userInfoEntity) {
        // Ignores a response without data, so the earlier userInfoData and profile stay in place.
        if (userInfoEntity.data == null) return;
        userInfoData = userInfoEntity.data;
        if (userInfoEntity.data.def_portrait) {
            showCoverContainer();
        } else {
            showPhotoBottom();
        }

        // For VIP users, vip_type 4 shows svipView and any other type shows vipView. onMeLoaded
        // sets the same two views from finance, and whichever callback runs last decides what
        // shows.
        if (userInfoEntity.data.is_vip) {
            if (userInfoEntity.data.vip_type != 4) {
                vipView.setVisibility(View.VISIBLE);
                svipView.setVisibility(View.GONE);
            } else {
                svipView.setVisibility(View.VISIBLE);
                vipView.setVisibility(View.GONE);
            }

        } else {
            vipView.setVisibility(View.GONE);
            svipView.setVisibility(View.GONE);
        }

        // isMagnate is true when magnate is non-empty and not "0". Otherwise it is true when
        // charisma is non-empty and not "0". Otherwise it falls back to is_vip. Example: magnate
        // "0", charisma "15" gives true and a top margin of 0. With both "0" and no VIP it gives
        // false and a 10dp margin.
        MagnateInfoBean magnate_info = userInfoEntity.data.magnates;
        if (magnate_info != null) {
            if (!TextUtils.isEmpty(magnate_info.magnate) && !"0".equals(magnate_info.magnate)) {
                isMagnate = true;
            } else if (!TextUtils.isEmpty(magnate_info.charisma) && !"0".equals(magnate_info.charisma)) {
                isMagnate = true;
            } else {
                isMagnate = userInfoEntity.data.is_vip;
            }
        } else {
            isMagnate = userInfoEntity.data.is_vip;
        }


        ((LinearLayout.LayoutParams) userInfoTitleContainer.getLayoutParams()).topMargin = isMagnate ? 0 : DensityUtils.dipToPx(getContext(), 10);
        userProfile = userInfoEntity.data.profile;
        // is_vip from the outer payload is copied onto the profile object, so later readers of the
        // cached profile see it.
        userProfile.is_vip = userInfoEntity.data.is_vip;
        realCertStatus = userInfoEntity.data.profile.is_real_cert;
        // The refreshed profile is written into the login entity and saved twice: as
        // "login_status" in Pickles and as JSON under "login_profile" in SharedPrefs.
        // getLoginEntity must return a non-null entity with data here.
        LoginEntity loginEntity = LoginManager.getInstance().getLoginEntity();
        loginEntity.getData().setProfile(userProfile);
        Pickles.getDefaultPickle().put("login_status", loginEntity).apply();
        SharedPrefs.prefs("login_profile", "").save(GsonUtils.toJson(loginEntity));
        // Runs after both fields are assigned, which is the first point where its null guard
        // passes.
        bindProfileViews();
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so switching between cover and
     * photo bottom does not shift the layout.
     */
    private void showCoverContainer() {
        photoBottom.setVisibility(View.INVISIBLE);
        coverContainer.setVisibility(View.VISIBLE);
    }

    private void showPhotoBottom() {
        photoBottom.setVisibility(View.VISIBLE);
        coverContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMeLoaded(UserMeEntity.DataBean data) {
        // A null payload returns early and keeps the previous meUserData.
        if (data == null) {
            return;
        }
        // Stored before anything else so the tile click guards in onClick pass once this has run.
        meUserData = data;
        if (data.ringback_video != null && ringtoneText != null) {
            // audit_status 0, 1 and 2 each get their own label in the same colour. Any other value
            // leaves the earlier text.
            switch (data.ringback_video.audit_status) {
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

        /**
         * 认证信息
         */
        int count = 0;
        // Counts unfinished certifications from userProfile, which must be set and must have a
        // non-null is_realname. Example: is_real_cert 0, is_realname "1" and an empty cert_phone
        // give a count of 2 and the text "2项认证未完成". A count of 0 shows the completed text in a
        // muted colour.
        if (userProfile.is_real_cert == 0) count++;
        if (userProfile.is_realname.equals("0")) count++;
        if (TextUtils.isEmpty(userProfile.cert_phone)) count++;

        if (count > 0) {
            authenText.setText(count + "项认证未完成");
        } else {
            authenText.setText("完成");
            authenText.setTextColor(Color.parseColor("#BFC6DC"));
        }

        /**
         * badge个数
         */
        if (!CollectionUtils.isEmpty(data.tip_info)) {
            // Each tip entry records its link for the tile clicks and fills the matching tile.
            // guard, comment and follow set the number and superscript, and hide the superscript
            // when it is empty. dynamic sets only the number. Other types only add a link.
            for (int i = 0; i < data.tip_info.size(); i++) {
                UserMeEntity.TipInfoInfo info = data.tip_info.get(i);
                tipLinkMap.put(info.type, info.link);
                if (info.type.equals("guard")) {
                    protectionSuperNumText.setVisibility(TextUtils.isEmpty(info.superscript) ? View.INVISIBLE : View.VISIBLE);
                    protectionSuperNumText.setText(data.tip_info.get(i).superscript);
                    protectionNumText.setText(data.tip_info.get(i).num);
                } else if (info.type.equals("comment")) {
                    commentNumText.setText(data.tip_info.get(i).num);
                    commentSuperNumText.setVisibility(TextUtils.isEmpty(info.superscript) ?View.INVISIBLE : View.VISIBLE);
                    commentSuperNumText.setText(data.tip_info.get(i).superscript);
                } else if (info.type.equals("follow")) {
                    attentionNumText.setText(data.tip_info.get(i).num);
                    attentionSuperNumText.setVisibility(TextUtils.isEmpty(info.superscript) ?View.INVISIBLE : View.VISIBLE);
                    attentionSuperNumText.setText(data.tip_info.get(i).superscript);
                }else if(info.type.equals("dynamic")){
                    dynamicNumText.setText(data.tip_info.get(i).num);
                }

            }
        }

        /**
         * 显示魔力图标
         */
        UserTagBinder.bindMagnateIcon(magnateText, data.magnate_info , LoginManager.getInstance().getUid());

        /**
         * 显示等级
         */
        UserTagBinder.bindLevelInfo(maleLevelText, data.male_level);
        // A VIP user hides the delicate pill and picks vip or svip by vip_type, as
        // onUserInfoLoaded does. A non-VIP user sees the pill only when ref_is_super is true.
        if (data.finance.vip) {
            delicateText.setVisibility(View.GONE);
            if (data.finance.vip_type != 4) {
                vipView.setVisibility(View.VISIBLE);
                svipView.setVisibility(View.GONE);
            } else {
                svipView.setVisibility(View.VISIBLE);
                vipView.setVisibility(View.GONE);
            }
        } else {
            if (data.ref_is_super) {
                delicateText.setVisibility(View.VISIBLE);
            } else {
                delicateText.setVisibility(View.GONE);
            }
            vipView.setVisibility(View.GONE);
            svipView.setVisibility(View.GONE);
        }


        /**
         * vip_type为4时昵称显示红色渐变
         */
        if (data.finance.vip) {
            // vip_type 4 paints the nick with a red gradient whose width is the character count
            // times the text size: 4 characters at 48px give 192px. CLAMP extends the end colour
            // past that. The shader stays on the paint once set, and the other branches change
            // only the text colour.
            if (data.finance.vip_type == 4) {
                int colors[] = {Color.parseColor("#FF564A"), Color.parseColor("#D10000")};
                float positions[] = {0, 1.0f};
                LinearGradient linearGradient = new LinearGradient(0, 0, nickText.getText().length() * nickText.getTextSize(), 0, colors, positions, Shader.TileMode.CLAMP);
                nickText.getPaint().setShader(linearGradient);
                nickText.invalidate();
            } else {
                nickText.setTextColor(Color.parseColor("#8B572A"));
            }

        } else {
            nickText.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onMessage(String message) {
        // Shows presenter messages as a toast and skips null or empty ones.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, dismisses both dialogs and cancels pending presenter
        // requests, so no callback or event reaches the fragment after destruction.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.cancelRequests();
        }
        if (uploadAvatarDialog != null) {
            uploadAvatarDialog.dismiss();
        }
    }

    /**
     * The bind-phone dialog is created once and reused. If it is already showing, it is dismissed
     * and shown again.
     */
    public void onEventMainThread(BindPhoneEvent event) {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog(getContext());
        }

        if (bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
        bindPhoneDialog.show();

    }

    public void onEventMainThread(ImMessageHolder message) {
    }

    public void onEventMainThread(RefreshUserEvent event) {
        // A null profile is ignored. Otherwise the event's profile replaces userProfile, the cover
        // or photo-bottom area is chosen from its def_portrait, and the header is redrawn.
        if (event.userInfoDetailEntity == null) return;
        userProfile = event.userInfoDetailEntity;
        if (userProfile.def_portrait) {
            showCoverContainer();
        } else {
            showPhotoBottom();
        }
        bindProfileViews();
    }

    public void onEventMainThread(UploadHeadPortraitEvent event) {
        // A head-portrait upload event opens the avatar chooser through the host, as a tap on the
        // avatar does.
        refreshMainTab();
    }

    public void onEventMainThread(UserMessageEvent event) {
        // The visitor dot follows the red_dot flag of each message event. A tap on the visitor row
        // also hides it.
        if (event.userMessage.red_dot) {
            browseDot.setVisibility(View.VISIBLE);
        } else {
            browseDot.setVisibility(View.GONE);
        }
    }

    private void refreshMainTab() {
        // Returns while the host is absent or finishing. Otherwise the host must be a
        // MainActivity, or the cast throws ClassCastException.
        if (getActivity() == null || getActivity().isFinishing()) return;
        MainActivity hostActivity = (MainActivity) getActivity();
        hostActivity.showAvatarChooseDialog();

    }

    /**
     * Only builds the dialog, and only the first time; callers show it themselves.
     * setAutoDismiss(false) leaves closing to the two listeners, which dismiss it explicitly.
     * Confirm first opens the avatar chooser.
     */
    private void showUploadAvatarDialog() {
        if (uploadAvatarDialog == null) {
            uploadAvatarDialog = new InkeAlertDialog(getActivity());
            uploadAvatarDialog.setNoTitle();
            uploadAvatarDialog.setContent("查看喜欢的人需上传头像，请先上传头像");
            uploadAvatarDialog.setLeftButtonText("取消");
            uploadAvatarDialog.setRightButtonText("去上传");
            uploadAvatarDialog.setCancelable(false);
            uploadAvatarDialog.setButtonTextColor(Color.parseColor("#355CFE"));
            uploadAvatarDialog.setOnBtnClickListener(new InkeAlertDialog.BtnClickListener() {
                @Override
                public void onCancel(InkeAlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(InkeAlertDialog dialog) {
                    refreshMainTab();
                    dialog.dismiss();
                }
            });
            uploadAvatarDialog.setAutoDismiss(false);
            uploadAvatarDialog.setOnKeyListener((dialog, keyCode, event) -> onAlertKey(dialog, keyCode, event));

        }

    }

    /**
     * Returning false consumes no key, so the dialog's default key handling still applies.
     */
    private static boolean onAlertKey(DialogInterface di, int keyCode, KeyEvent event) {
        return false;
    }
}
