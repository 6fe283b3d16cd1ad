/*
 * Renders the header of a user's profile page and handles the taps on it. initViews looks up every
 * child view once and wires the static click handlers. setUserInfoEntity is the one data entry
 * point: it stores the entity in profile, userData and userId, fills each section, then starts the
 * guard request. Later taps, network callbacks, the close-friends observer and the EventBus
 * nickname event all read those three fields, so setUserInfoEntity must run before any of them.
 * Network calls run through doOnNext plus subscribe, and the handlers write straight back into the
 * views.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatcontact.ui.UserInterviewsView;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.comment.CommentListActivity;
import com.seldato.chatlive.comment.UserCommentLabelDialog;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.comment.model.CommentReqModel;
import com.seldato.chatlive.comment.view.CommentSimpleView;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.common.track.TrackCareEntryClick;
import com.seldato.chatlive.common.track.TrackIntimacyPopupShow;
import com.seldato.chatlive.common.track.TrackProfileGiftClick;
import com.seldato.chatlive.common.track.TrackProfileIntimacyClick;
import com.seldato.chatlive.common.track.TrackProfileIntimacyShow;
import com.seldato.chatlive.common.track.TrackProfilesUgcClick;
import com.seldato.chatlive.common.track.TrackProfilesUgcListShow;
import com.seldato.chatlive.common.UserViewModels;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.dynamic.DynamicListActivity;
import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.widget.ConfressionDialog;
import com.seldato.chatlive.homehall.model.datamodel.CloseFriendModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.homehall.widget.ColorSpec;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.CloseFriendDialog;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.main.widget.UserGiftDialog;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.update.tools.Network;
import com.seldato.chatlive.userinfo.CloseFriendsActivity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.event.CloseFriendsRepBean;
import com.seldato.chatlive.userinfo.model.CloseFriendItemModel;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.seldato.chatlive.userinfo.widget.LabelLayoutManager;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatContact;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 用户主页头部信息
 */
public class UserHomeInfoView extends CustomBaseViewLinear implements View.OnClickListener {
    /**
     * Text comes from updateNickName; colour comes from setUserInfoEntity, which for SVIP puts a
     * gradient shader on the paint instead of setting a text colour.
     */
    private TextView nickTv;
    private LinearLayout descUserLayout;
    private TextView cityTv;
    private TextView ageTv;
    private LinearLayout priceLayout;
    private TextView audioMoneyTv;
    private TextView videoMoneyTv;
    private TextView descTv;
    private RelativeLayout audioLayout;
    private RelativeLayout videoLayout;
    private ImageView realCertIv;
    private TextView maleLevelTv;
    private TextView goddessTagTv;
    private View questionMarkView;
    /**
     * Shown only when the entity carries a non-empty close_list, otherwise GONE.
     */
    private View closeFriendsEntry;
    /**
     * Up to four profile fields write into this row in setUserInfoEntity, and the last non-empty
     * one wins.
     */
    private UserBaseInfoView cityInfo;
    private UserBaseInfoView contactInfo;
    // 我的动态
    private TextView newsPublishTv;
    private LinearLayout dynamicLayout;
    private LinearLayout dynamicTitleLayout;
    private LinearLayout dynamicImgLayout;
    private LinearLayout topLabelLayout;
    private LinearLayout bottomLabelLayout;
    private RecyclerView topLabelRecycler;
    private RecyclerView bottomLabelRecycler;
    private TextView onlineStatusTv;

    //信息描述
    private UserBaseInfoView appointmentInfo;
    private UserBaseInfoView eduInfo;
    private UserBaseInfoView marriageInfo;
    private UserBaseInfoView businessInfo;
    private UserBaseInfoView incomeInfo;

    private UserBaseInfoView datePurposeInfo;
    private UserBaseInfoView heightWeightInfo;
    private UserBaseInfoView cohabitationInfo;

    // 我的话题
    private LinearLayout topicLayout;
    private LinearLayout sportLayout;
    private LinearLayout musicLayout;
    private LinearLayout foodLayout;
    private LinearLayout movieLayout;
    private LinearLayout travelLayout;
    private TextView sportTv;
    private TextView musicTv;
    private TextView foodTv;
    private TextView movieTv;
    private TextView travelTv;
    // 最新通话评价
    private RelativeLayout commentLayout;
    private LinearLayout commentListView;
    /**
     * "See all comments" link, visible only when the server flags more comments than the ones
     * embedded.
     */
    private View allCommentsView;
    // 交际花标签
    private TextView magnateTv;
    // vip svip 标签
    private ImageView vipIcon;
    private ImageView svipIcon;
    // guard info
    private FrameLayout moreFrame;
    private SimpleDraweeView guardAvatar;
    private FrameLayout guardFrame;

    // 送我的礼物
    private LinearLayout giftLayout;
    private RecyclerView giftRecycler;
    /**
     * Uses a vertical LinearLayoutManager set in initViews; its adapter is only attached by
     * setupCloseFriends.
     */
    private RecyclerView closeFriendsRecycler;
    /**
     * Its selected state is the expand flag for the gift grid: false means collapsed to 105dp,
     * true means wrap_content.
     */
    private TextView giftExpandTv;
    private RelativeLayout commentBtn;
    //通话回访
    private LinearLayout interviewTipsLayout;
    private UserInterviewsView interviewsView;

    /**
     * Created in setupCloseFriends; stays null when the close-friend list is empty, and the
     * observer checks for that before touching it.
     */
    private SimpleCementAdapter closeFriendsAdapter;

    /**
     * Kept so initViews can apply it when setClickListener was called first.
     */
    private View.OnClickListener clickListener;

    /**
     * Zero until setUserInfoEntity runs; onCommentBtnClick treats zero as "no user bound yet".
     */
    private int userId;
    /**
     * Set from data.profile in setUserInfoEntity; read by nearly every helper and click handler,
     * so these must not run before data is bound.
     */
    private UserInfoDetailEntity profile;
    /**
     * Whole response bean; setupTopics, onClick and the close-friend handlers read it rather than
     * the parameter.
     */
    private UserInfoEntity.DataBean userData;
    /**
     * Static redirect handed to every PatchProxy.proxy guard; when the guard reports isSupported,
     * the method returns at once (or returns proxy.result) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserHomeInfoView(Context context) {
        super(context);
    }

    public UserHomeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the audio and video call buttons to an outside listener. It works whether it is called
     * before or after initViews, because it looks the views up itself when they are still null.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 8219, new Class[]{View.OnClickListener.class}, Void.class).isSupported)
            return;
        // Lazy lookup covers a call that comes before initViews has filled the fields.
        if (audioLayout == null) {
            audioLayout = findViewById(R.id.user_info_auido_rlyt);
        }
        if (videoLayout == null) {
            videoLayout = findViewById(R.id.user_info_vudio_rlyt);
        }
        // If either view is missing from the layout, the listener is not stored either, so
        // initViews will not apply it later.
        if (audioLayout == null || videoLayout == null) {
            return;
        }

        // Stored so a later initViews can reattach it to freshly found views.
        this.clickListener = clickListener;
        audioLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);
    }

    /**
     * Finds each child view by id and sets up the parts that do not depend on user data. It must
     * run before setUserInfoEntity, which dereferences these fields without null checks.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8220, new Class[0], Void.class).isSupported)
            return;
        guardAvatar = findViewById(R.id.user_guard_iv);
        // 通话回访标签
        interviewTipsLayout = findViewById(R.id.interview_tips);
        interviewsView = findViewById(R.id.user_interviews_container);
        guardFrame = findViewById(R.id.user_guard_fra);
        moreFrame = findViewById(R.id.more);
        questionMarkView = findViewById(R.id.img_question_mark);
        closeFriendsEntry = findViewById(R.id.user_info_close_friends);
        ageTv = findViewById(R.id.user_info_age);
        cityTv = findViewById(R.id.city);
        topLabelLayout = findViewById(R.id.user_top_label_llyt);
        bottomLabelLayout = findViewById(R.id.user_bottom_label_llyt);
        topLabelRecycler = findViewById(R.id.user_top_label_recycleview);
        bottomLabelRecycler = findViewById(R.id.user_bottom_label_recycleview);
        onlineStatusTv = findViewById(R.id.tv_online_status);
        goddessTagTv = findViewById(R.id.my_goddess_tag_tv);
        priceLayout = findViewById(R.id.user_info_price_llyt);
        commentLayout = findViewById(R.id.user_info_comment);
        descTv = findViewById(R.id.user_info_desc_tv);
        descUserLayout = findViewById(R.id.desc_user);
        audioLayout = findViewById(R.id.user_info_auido_rlyt);
        // Applies a listener that was registered before the views existed.
        if (clickListener != null) {
            audioLayout.setOnClickListener(clickListener);
        }
        videoLayout = findViewById(R.id.user_info_vudio_rlyt);
        if (clickListener != null) {
            videoLayout.setOnClickListener(clickListener);
        }
        realCertIv = findViewById(R.id.real_certify_user_home);
        nickTv = findViewById(R.id.user_info_nick_tv);
        maleLevelTv = findViewById(R.id.male_level_tv);
        businessInfo = findViewById(R.id.user_info_business);
        incomeInfo = findViewById(R.id.user_info_income);
        eduInfo = findViewById(R.id.user_info_edu);
        heightWeightInfo = findViewById(R.id.user_info_height_weight);
        datePurposeInfo = findViewById(R.id.user_info_date_purpose);
        appointmentInfo = findViewById(R.id.user_info_appointment);
        marriageInfo = findViewById(R.id.user_info_marriage);
        cohabitationInfo = findViewById(R.id.user_info_cohabitation);
        cityInfo = findViewById(R.id.user_info_city);
        contactInfo = findViewById(R.id.user_info_contact);

        // Every info row gets the same 8dp rounded light-grey background; each call creates its
        // own drawable instance.
        businessInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        incomeInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        eduInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        heightWeightInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        datePurposeInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        appointmentInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        marriageInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        cohabitationInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        cityInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        contactInfo.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#F9F9F9")));
        audioMoneyTv = findViewById(R.id.user_info_audio_money_tv);
        videoMoneyTv = findViewById(R.id.user_info_video_money_tv);

        commentBtn = findViewById(R.id.comment_btn);
        commentListView = findViewById(R.id.comment_list_view);
        allCommentsView = findViewById(R.id.goto_all_comments_act);
        magnateTv = findViewById(R.id.my_magnate_tv);
        vipIcon = findViewById(R.id.iv_vip_icon);
        svipIcon = findViewById(R.id.iv_svip_icon);
        giftLayout = findViewById(R.id.user_info_gift_llyt);
        giftRecycler = findViewById(R.id.user_info_gift_view);
        closeFriendsRecycler = findViewById(R.id.recycler_close_friends);
        giftExpandTv = findViewById(R.id.user_info_gift_expend_tv);

        // 我的动态
        dynamicLayout = findViewById(R.id.lin_dynamic);
        dynamicTitleLayout = findViewById(R.id.lin_dynamic_title);
        newsPublishTv = findViewById(R.id.news_publish);
        dynamicImgLayout = findViewById(R.id.dynamic_img_lin);
        sportTv = findViewById(R.id.user_home_sport_desc);
        musicTv = findViewById(R.id.user_home_music_desc);
        foodTv = findViewById(R.id.user_home_food_desc);
        movieTv = findViewById(R.id.user_home_movie_desc);
        travelTv = findViewById(R.id.user_home_travel_desc);
        topicLayout = findViewById(R.id.user_top_topic_llyt);
        sportLayout = findViewById(R.id.sport_topic_ll);
        musicLayout = findViewById(R.id.music_topic_ll);
        foodLayout = findViewById(R.id.food_topic_ll);
        movieLayout = findViewById(R.id.movie_topic_ll);
        travelLayout = findViewById(R.id.travel_topic_ll);
        // The close-friend list is vertical and uses HomeMaleRecView's decoration with the 16dp
        // dimension resource.
        closeFriendsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        closeFriendsRecycler.addItemDecoration(new HomeMaleRecView.ItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimens_dip_16)));

        // The badge routes to this view's onClick; magnateTv joins that switch later, in
        // setUserInfoEntity.
        realCertIv.setOnClickListener(this);
        bindClickListeners();
    }

    /**
     * Layout resource whose ids initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_user_info;
    }

    /**
     * EventBus 2 delivers posted ColorSpec events here on the main thread while the view is
     * registered (see onAttachedToWindow). Here text is the new name, bold selects nickname versus
     * note name, and colorValue is the peer id used to look up the stored chat contact.
     */
    public void onEventMainThread(ColorSpec spec) {
        if (PatchProxy.proxy(new Object[]{spec}, this, changeQuickRedirect, false, 8221, new Class[]{ColorSpec.class}, Void.class).isSupported)
            return;

        // Nothing to apply without text, and nothing to update before a profile is bound.
        if (spec == null || TextUtils.isEmpty(spec.text) || profile == null) {
            return;
        }
        // A bold spec replaces the nickname and clears the note name so updateNickName shows the
        // nickname. Otherwise only the note name changes, and it takes priority when shown.
        if (spec.bold) {
            profile.nick = spec.text;
            profile.note_name = "";
        } else {
            profile.note_name = spec.text;
        }

        // Keeps the locally stored chat contact in step: parse its JSON user blob, swap in the new
        // nick, write it back as JSON.
        ChatContact contact = com.ralmevia.chatdata.ChatContactStore.findByPeerId(spec.colorValue);
        if (contact != null) {
            IMChatUserEntity entity = GsonUtils.fromJson(contact.getContact_user(), IMChatUserEntity.class);
            entity.nick = spec.text;
            contact.setContact_user(GsonUtils.toJson(entity));
            com.ralmevia.chatdata.ChatContactStore.update(contact);
        }
        // Also passes the new name to the contact sync manager, whether or not a local contact row
        // existed.
        ChatContactSyncManager.getInstance().updateContactNick(spec.colorValue, spec.text);
        // Refreshes the header text from the just-modified profile.
        updateNickName();
    }

    /**
     * Wires the handlers whose targets never change; called once from the end of initViews.
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8222, new Class[0], Void.class).isSupported)
            return;
        // 评论
        commentBtn.setOnClickListener(this::onCommentBtnClick);
        // The contact row's gift button starts the ask-for-contact flow.
        contactInfo.setListener(new UserBaseInfoView.OnGiftClickListener() {
            @Override
            public void onGiftClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8358, new Class[0], Void.class).isSupported)
                    return;
                getGiftList();
            }
        });
        // 打开动态列表
        dynamicLayout.setOnClickListener(this::onDynamicLayoutClick);
        dynamicImgLayout.setOnClickListener(this::onDynamicImgLayoutClick);

        allCommentsView.setOnClickListener(this::onAllCommentsClick);
    }


    /**
     * Comment button: does nothing until a user is bound, otherwise asks the server whether
     * commenting is allowed.
     */
    private void onCommentBtnClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8260, new Class[]{View.class}, Void.class).isSupported)
            return;
        // userId is still 0 before setUserInfoEntity.
        if (userId == 0) {
            return;
        }
        requestCommentSwitch();
    }

    /**
     * The dynamic section, its image strip and each album item all lead to the same
     * openDynamicList.
     */
    private void onDynamicLayoutClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8259, new Class[]{View.class}, Void.class).isSupported)
            return;
        openDynamicList();
    }

    private void onDynamicImgLayoutClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8258, new Class[]{View.class}, Void.class).isSupported)
            return;
        openDynamicList();
    }


    /**
     * Opens the full comment list for this user; profile must already be set, as it is
     * dereferenced here.
     */
    private void onAllCommentsClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8257, new Class[]{View.class}, Void.class).isSupported)
            return;
        Intent intent = new Intent(getContext(), CommentListActivity.class);
        intent.putExtra("TARGET_USER_INFO", profile.uid);
        getContext().startActivity(intent);
    }

    /**
     * Records two tracking events, then opens the post list with the user's nick and uid as
     * extras.
     */
    private void openDynamicList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], Void.class).isSupported)
            return;
        Trackers.getInstance().sendTrackData(new TrackProfilesUgcListShow());
        Trackers.getInstance().sendTrackData(new TrackProfilesUgcClick());
        Intent intent = new Intent(getContext(), DynamicListActivity.class);
        intent.putExtra("NICK", profile.nick);
        intent.putExtra("UID", profile.uid);
        getContext().startActivity(intent);
    }

    /**
     * Entry for the contact row's gift button. A viewer of the same gender only gets a toast;
     * otherwise the ask-contact price is fetched with source "profile".
     */
    private void getGiftList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8224, new Class[0], Void.class).isSupported)
            return;
        // Compares the logged-in gender with the profile's gender.
        if (LoginManager.getInstance().getGender() == profile.gender) {
            ToastUtil.show("不可以向同性索要哦！");
            return;
        }
        IkLogger.info("UserHomeInfoView", "getGiftList");
        // Subscribing starts the request; each response is handled in handleAskContactResult via
        // doOnNext.
        MultiApi.getAskContactPrice(userId, "profile")
                .doOnNext(this::handleAskContactResult).subscribe(new DefaultSubscriber(" user_info contact getGift"));
    }

    /**
     * Chooses between showing an unlocked contact and offering to ask for it, and relabels the
     * gift button to match.
     */
    private void handleAskContactResult(ObjectResponser response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8256, new Class[]{ObjectResponser.class}, Void.class).isSupported)
            return;

        // A failed call, a missing entity, or an entity without data all end in a toast with the
        // server's message.
        if (!response.isSuccess || response.getEntity() == null
                || ((AskContactBean) response.getEntity()).data == null) {
            ToastUtil.show(response.errorMessage);
            return;
        }

        // Unlocked: show the contact details and relabel the button "查看". Locked: open the ask
        // dialog with the full bean and relabel it "索要".
        if (OnlineStatusStyler.isContactUnlocked(((AskContactBean) response.getEntity()).data)) {
            OnlineStatusStyler.showContactDialog(getContext(),
                    ((AskContactBean) response.getEntity()).data,
                    profile.uid);
            contactInfo.setGiftText("查看");
        } else {
            OnlineStatusStyler.showAskContactDialog(getContext(), (AskContactBean) response.getEntity(), profile.uid, "profile");
            contactInfo.setGiftText("索要");
        }
    }

    /**
     * Asks the server whether this user can be commented on; the answer goes to
     * handleCommentSwitchResult.
     */
    private void requestCommentSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], Void.class).isSupported)
            return;
        CommentReqModel.switchComment(getContext(), userId)
                .doOnNext(this::handleCommentSwitchResult).subscribe(new DefaultSubscriber("req comment_switch"));
    }

    /**
     * On success, opens the comment-label dialog for the profile's uid; on failure, shows the
     * server's error text.
     */
    private void handleCommentSwitchResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8255, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (response.isSuccess) {
            new UserCommentLabelDialog(getContext()).showForUser(profile.uid);
        } else {
            ToastUtil.show(response.getErrorMessage());
        }
    }

    /**
     * Binds a full profile response and redraws every section. Steps that read the fields must
     * come after the three assignments below. Rows are only written when their value is present,
     * so a rebind with an empty field keeps the earlier text.
     */
    public void setUserInfoEntity(UserInfoEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8229, new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported)
            return;
        // Set first: updateNickName, setSelfDesc, setupLabels, setupTopics and requestGuardPre all
        // read these fields instead of taking parameters.
        userData = data;
        profile = data.profile;
        userId = profile.uid;

        // 通话回访
        if (interviewsView != null) {
            // The interview view is optional in the layout, hence the null check.
            interviewsView.bindUser(userId, 0, interviewTipsLayout);
        }
        // True for a non-null list with at least one item; it drives the tracking event and the
        // entry's visibility.
        boolean hasCloseList = data.close_list != null && data.close_list.size() > 0;
        if (hasCloseList) {
            Trackers.getInstance().sendTrackData(new TrackProfileIntimacyShow());
        }
        closeFriendsEntry.setVisibility(hasCloseList ? View.VISIBLE : View.GONE);
        // Marker shown only when the user has published content.
        newsPublishTv.setVisibility(data.is_have_issue ? View.VISIBLE : View.GONE);
        updateNickName();
        updateRealCertIcon();
        // The SVIP branch is vip_type 4; any other vip_type counts as plain VIP, and non-VIP users
        // get dark grey.
        if (data.is_vip) {
            // svip
            if (data.vip_type == 4) {
                int[] colors = new int[]{Color.parseColor("#FF564A"), Color.parseColor("#D10000")};
                float[] positions = new float[]{0, 1};
                // The gradient runs across roughly character count × text size pixels. For
                // example, 4 characters at 16px text size span 0..64px, and CLAMP holds the end
                // colour beyond that. This needs the name already set, which updateNickName did
                // above.
                LinearGradient linearGradient = new LinearGradient(0, 0,
                        nickTv.getText().length() * nickTv.getTextSize(), 0,
                        colors,
                        positions, Shader.TileMode.CLAMP);
                nickTv.getPaint().setShader(linearGradient);
                nickTv.invalidate();
            } else {
                // vip
                nickTv.setTextColor(Color.parseColor("#8B572A"));
            }
        } else {
            nickTv.setTextColor(Color.parseColor("#333333"));
        }
        // Age is shown with the 岁 suffix, e.g. 25 becomes "25岁".
        setAgeText(data);
        setLocationText(data);
        // Each row below is updated only for a non-empty value.
        if (!TextUtils.isEmpty(profile.business)) {
            businessInfo.setDesc(profile.business);
        }
        // 身高体重
        if (profile.weight > 1 && profile.height > 1) {
            heightWeightInfo.setDesc(profile.height + "cm/" + profile.weight + "kg");
        } else if (profile.weight > 1) {
            heightWeightInfo.setDesc(profile.weight + "kg");
        } else if (profile.height > 1) {
            heightWeightInfo.setDesc(profile.height + "cm");
        }

        // First of the writes to cityInfo. pre_address and then city overwrite it when present, so
        // the order decides which one shows.
        if (!TextUtils.isEmpty(profile.inhabit_location)) {
            cityInfo.setDesc(profile.inhabit_location);
        }
        if (!TextUtils.isEmpty(profile.date_purpose)) {  // 交往目的
            datePurposeInfo.setDesc(profile.date_purpose);
        }
        // 0 leaves the row untouched, 2 shows "可以", and any other value shows "不可以".
        if (profile.can_date != 0) {
            appointmentInfo.setDesc((profile.can_date) == 2 ? "可以" : "不可以");
        }
        if (!TextUtils.isEmpty(profile.accept_sex)) {
            cohabitationInfo.setDesc(profile.accept_sex);
        }
        if (!TextUtils.isEmpty(profile.pre_address)) {
            cityInfo.setDesc(profile.pre_address);
        }
        if (!TextUtils.isEmpty(profile.edu)) {
            eduInfo.setDesc(profile.edu);
        }
        if (!TextUtils.isEmpty(profile.marriage)) {
            marriageInfo.setDesc(profile.marriage);
        }
        if (!TextUtils.isEmpty(profile.income)) {
            incomeInfo.setDesc(profile.income);
        }
        //  我写的背景
        setSelfDesc();
        // 联系方式
        if (!TextUtils.isEmpty(profile.phone)) {
            // Only whether a phone exists is shown ("已填写" or "保密"), never the number itself.
            contactInfo.bindUserInfo(profile, "已填写");
        } else {
            contactInfo.bindUserInfo(profile, "保密");
        }
        // 所在地
        if (!TextUtils.isEmpty(profile.city)) {
            // Last write to cityInfo, so a non-empty city beats pre_address and inhabit_location.
            cityInfo.setDesc(profile.city);
        }
        // Both visibilities are recomputed on every bind; the section is GONE when call_comment is
        // null or empty.
        allCommentsView.setVisibility(data.call_comment_has_more ? View.VISIBLE : View.GONE);
        commentLayout.setVisibility(data.call_comment != null && data.call_comment.size() > 0 ? View.VISIBLE : View.GONE);
        // 评论
        List<CommentDetailBean> commentList = data.call_comment;
        // Cleared first so a rebind does not add the comments twice; null entries are skipped.
        commentListView.removeAllViews();
        if (!CollectionUtils.isEmpty(commentList)) {
            for (CommentDetailBean bean : commentList) {
                if (bean != null) {
                    CommentSimpleView commentView = new CommentSimpleView(getContext());
                    commentView.setData(bean);
                    commentListView.addView(commentView);
                }
            }
        }
        // 价格已经有的时候就往上搁
        if (data.call_price != null && (data.call_price.voice_price != 0 || data.call_price.video_price != 0)) {
            // If either price is non-zero, both are shown. For example, voice 0 and video 30 show
            // "0金币/分钟" and "30金币/分钟". If both are zero the texts are blanked, and if call_price is
            // null they are left as they were.
            audioMoneyTv.setText(data.call_price.voice_price + "金币/分钟");
            videoMoneyTv.setText(data.call_price.video_price + "金币/分钟");
        } else if (data.call_price != null && (data.call_price.voice_price == 0 && data.call_price.video_price == 0)) {
            audioMoneyTv.setText("");
            videoMoneyTv.setText("");
        }
        // 交际花标签
        UserTagBinder.bindMagnateLabel(magnateTv, data.magnates, DensityUtils.dp2px(AppContext.get(), 14), DensityUtils.dp2px(AppContext.get(), 14));
        magnateTv.setOnClickListener(this);
        // vip svip 标签
        if (data.is_vip) {
            // svip icon
            if (data.vip_type != 4) {
                // vip_type 4 shows the SVIP icon, any other VIP type the VIP icon; neither is
                // hidden here.
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                svipIcon.setVisibility(View.VISIBLE);
            }
        }
        // Style depends on live and call status; see setOnlineStatus.
        setOnlineStatus(data);
        // 最新动态
        List<DynamicGraphicContentData.AttachmentBean> dynamicList = data.feed_list_v2;
        // No attachments hide the whole section; otherwise the image strip is rebuilt from
        // scratch.
        if (CollectionUtils.isEmpty(dynamicList)) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            dynamicImgLayout.removeAllViews();
            for (DynamicGraphicContentData.AttachmentBean dataBean : dynamicList) {
                // Each attachment inflates a new album item. That layout's close button is hidden
                // because the items are read-only here.
                View albumItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_issue_album_item, null);
                SimpleDraweeView simpleDraweeView = albumItem.findViewById(R.id.photo_view);
                ImageView closeBtn = albumItem.findViewById(R.id.close_view);
                ImageView videoIv = albumItem.findViewById(R.id.issue_album_item_video_iv);

                closeBtn.setVisibility(View.GONE);
                // The play overlay is fixed at 30dp square and centred over the thumbnail.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 30), DensityUtils.dp2px(getContext(), 30));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoIv.setLayoutParams(rl);
                //设置options
                simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                // Type 2 loads the cover image and shows the play overlay; every other type loads
                // url directly and hides it.
                if (dataBean.type == 2) {
                    FrescoImageLoader.loadImage(simpleDraweeView, dataBean.data.cover, ImageRequest.CacheChoice.DEFAULT);
                    videoIv.setVisibility(View.VISIBLE);
                } else {
                    FrescoImageLoader.loadImage(simpleDraweeView, dataBean.data.url, ImageRequest.CacheChoice.DEFAULT);
                    videoIv.setVisibility(View.GONE);
                }
                // Thumbnails are 110dp square with a 6dp left gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 110), DensityUtils.dp2px(getContext(), 110));
                params.leftMargin = DensityUtils.dp2px(getContext(), 6);
                albumItem.setOnClickListener(this::onAlbumItemClick);
                dynamicImgLayout.addView(albumItem, params);
            }
        }
        // Loads the guard avatar on its own request; it needs userId, which is already set above.
        requestGuardPre();

        // Tags, topics, gifts and close friends each hide their own section when there is nothing
        // to show.
        setupLabels();
        setupTopics();
        // 送我的礼物
        setupGifts(data.gifts);
        // Cast: close_list must be an ArrayList at runtime, because the parameter type requires
        // one.
        setupCloseFriends((ArrayList<CloseFriendModel>) data.close_list);

        // 自己的主页
        if (data.profile.uid == LoginManager.getInstance().getUid()) {
            // On one's own page the location text and the contact row's gift button are hidden.
            cityTv.setVisibility(View.GONE);
            contactInfo.hideGiftButton();
        }
        // Level badge comes from male_level through UserTagBinder.
        UserTagBinder.bindLevelInfo(maleLevelTv, data.profile.male_level);
        // 女神标签
        if (data.profile.isMale()) { //男
            // Male profiles never show the tag. Female profiles show "女神" with the selected
            // background only when the label is granted; otherwise the tag stays hidden even
            // though its text and background are reset.
            goddessTagTv.setVisibility(View.GONE);
        } else {
            if (data.is_get_goddess_label) {
                goddessTagTv.setVisibility(View.VISIBLE);
                goddessTagTv.setText("女神");
                goddessTagTv.setBackgroundResource(R.drawable.goddess_tag_selected_bg);
            } else {
                goddessTagTv.setVisibility(View.GONE);
                goddessTagTv.setText("女神认证");
                goddessTagTv.setBackgroundResource(R.drawable.goddess_tag_unselect_bg);
            }
        }
        // Male profiles get a different title on the city row.
        if (data.profile.isMale()) {
            // cityinfolayout
            cityInfo.setTitle("当前所在城市：");
        }
    }

    private void onAlbumItemClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8254, new Class[]{View.class}, Void.class).isSupported)
            return;
        openDynamicList();
    }

    /**
     * 设置所在地
     */
    private void setLocationText(UserInfoEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8230, new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported)
            return;
        cityTv.setText(data.location);
    }

    /**
     * Shows the age number followed by 岁.
     */
    private void setAgeText(UserInfoEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8231, new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported)
            return;
        ageTv.setText(data.profile.age + "岁");
    }


    /**
     * 个人简介
     */
    private void setSelfDesc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8232, new Class[0], Void.class).isSupported)
            return;
        // An empty self description falls back to a placeholder; the text view is made visible
        // either way.
        if (!TextUtils.isEmpty(profile.self_desc)) {  // 个人简介
            descTv.setText(profile.self_desc);
            descTv.setVisibility(VISIBLE);
        } else {
            descTv.setText("这个人很懒，什么都没留下~");
            descTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Picks one status style with this priority: live_status 1 first, then status 2, 1 and 0. Any
     * other status leaves the view as it was. For example, live_status 1 with status 2 shows the
     * live style, not the calling style.
     */
    private void setOnlineStatus(UserInfoEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8233, new Class[]{UserInfoEntity.DataBean.class}, Void.class).isSupported)
            return;
        if (data.live_status == 1) {
            OnlineStatusStyler.applyStatusStyle(onlineStatusTv, "直播中", "#FF58A2", "#ffffff");
        } else if (data.status == 2) {
            // The calling style is applied inline: white text, an 8dp rounded two-colour gradient,
            // and a calling icon on the left.
            onlineStatusTv.setText("通话中");
            onlineStatusTv.setTextColor(Color.WHITE);
            onlineStatusTv.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8), Color.parseColor("#cc6595FF"), Color.parseColor("#cc8f8aff")));
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is set first.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rec_calling);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            onlineStatusTv.setCompoundDrawables(drawable, null, null, null);
        } else if (data.status == 1) {
            // Online and offline share the same size tweaks after the styler runs: 10sp text, 16dp
            // height and 8dp side padding. Changing the height through getLayoutParams assumes the
            // view already has layout params from inflation.
            OnlineStatusStyler.applyOnlineStyle(onlineStatusTv);
            onlineStatusTv.setTextSize(10);
            onlineStatusTv.getLayoutParams().height = DensityUtils.dp2px(AppContext.get(), 16);
            onlineStatusTv.setPadding(DensityUtils.dp2px(onlineStatusTv.getContext(), 8), 0, DensityUtils.dp2px(onlineStatusTv.getContext(), 8), 0);
        } else if (data.status == 0) {
            OnlineStatusStyler.applyOfflineStyle(onlineStatusTv);
            onlineStatusTv.setTextSize(10);
            onlineStatusTv.getLayoutParams().height = DensityUtils.dp2px(AppContext.get(), 16);
            onlineStatusTv.setPadding(DensityUtils.dp2px(onlineStatusTv.getContext(), 8), 0, DensityUtils.dp2px(onlineStatusTv.getContext(), 8), 0);
        }
    }

    /**
     * 更新真实头像标签
     */
    private void updateRealCertIcon() {
        // Badge visible only for is_real_cert == 1; showRealCertDialog checks the same value.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8234, new Class[0], Void.class).isSupported)
            return;

        if (profile.is_real_cert == 1) {
            realCertIv.setVisibility(View.VISIBLE);
        } else {
            realCertIv.setVisibility(View.GONE);
        }
    }

    /**
     * A note name wins over the nickname; if both are empty the previous text stays.
     */
    private void updateNickName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8235, new Class[0], Void.class).isSupported)
            return;
        if (!TextUtils.isEmpty(profile.note_name)) {
            nickTv.setText(profile.note_name);
        } else if (!TextUtils.isEmpty(profile.nick)) {
            nickTv.setText(profile.nick);
        }
    }


    /**
     * 亲密好友列表
     *
     * @param list
     */
    private void setupCloseFriends(ArrayList<CloseFriendModel> list) {
        // Builds the close-friend list from the embedded data and subscribes to the shared
        // close-friends LiveData, which can later replace it. An empty list returns before any
        // listener, adapter or observer is set.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8236, new Class[]{ArrayList.class}, Void.class).isSupported)
            return;
        // With no data the entry is already GONE from setUserInfoEntity, so nothing needs wiring.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // The "more" frame opens the full close-friends page for the viewed user.
        moreFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8353, new Class[]{View.class}, Void.class).isSupported)
                    return;
                // Without a network connection only a "无网络" toast is shown.
                if (!Network.isConnected(getContext())) {
                    Toast.makeText(getContext(), "无网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                Trackers.getInstance().sendTrackData(new TrackProfileIntimacyClick());
                CloseFriendsActivity.start(getContext(), userData.profile.uid, "");
            }
        });

        // The question mark shows a dialog that loads the target's close friends; the uid is
        // widened to long.
        questionMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8287, new Class[]{View.class}, Void.class).isSupported)
                    return;
                Trackers.getInstance().sendTrackData(new TrackIntimacyPopupShow());
                CloseFriendDialog closeFriendDialog = new CloseFriendDialog(getContext());
                closeFriendDialog.loadTargetCloseFriends((long) userData.profile.uid);
            }
        });

        // A new adapter on every call, so a rebind replaces the old one and the observer works on
        // the new one.
        closeFriendsAdapter = new SimpleCementAdapter();
        closeFriendsAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View v, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{v, holder, position, model}, this, changeQuickRedirect, false, 8204, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported)
                    return;

                // Only CloseFriendItemModel rows react; each opens the same page as the "more"
                // frame.
                if (model instanceof CloseFriendItemModel) {
                    Trackers.getInstance().sendTrackData(new TrackProfileIntimacyClick());
                    CloseFriendsActivity.start(getContext(), userData.profile.uid, "");
                }
            }
        });
        closeFriendsRecycler.setAdapter(closeFriendsAdapter);
        // Shows the embedded list first; the observer below may overwrite it.
        List<? extends CementModel<?>> itemModels = buildCloseFriendItems(list);
        closeFriendsAdapter.clearData();
        closeFriendsAdapter.addDataList(itemModels);

        // Observes with the view's context as lifecycle owner, so that context must be a
        // FragmentActivity for this cast to succeed.
        UserViewModels.getInstance().closeFriendsViewModel.getCloseFriends().observeOptionally((FragmentActivity) getContext(), closeFriendsObserver, false);
    }

    /**
     * Field initialisers run during construction, so this is non-null by the time
     * setupCloseFriends registers it, even though it is declared further down.
     */
    private Observer<CloseFriendsRepBean> closeFriendsObserver = new Observer<CloseFriendsRepBean>() {
        @Override
        public void onChanged(@Nullable CloseFriendsRepBean closeFriendsRepBean) {
            handleCloseFriends(closeFriendsRepBean);
        }

        public void handleCloseFriends(@Nullable CloseFriendsRepBean closeFriendsRepBean) {
            if (PatchProxy.proxy(new Object[]{closeFriendsRepBean}, this, changeQuickRedirect, false, 8307, new Class[]{CloseFriendsRepBean.class}, Void.class).isSupported)
                return;
            // Ignores null responses and empty item lists, and waits until setupCloseFriends has
            // created the adapter.
            if (closeFriendsAdapter != null && closeFriendsRepBean != null
                    && closeFriendsRepBean.data.items != null && closeFriendsRepBean.data.items.size() > 0) {
                // At most the first three items are kept: the loop stops at index 2. A response
                // with five items shows items 0, 1 and 2.
                ArrayList<CloseFriendModel> list = new ArrayList<>();
                // 最多取前三个
                for (int i = 0; i < closeFriendsRepBean.data.items.size() && i <= 2; i++) {
                    list.add(closeFriendsRepBean.data.items.get(i));
                }
                List<? extends CementModel<?>> itemModels = buildCloseFriendItems(list);
                closeFriendsAdapter.clearData();
                closeFriendsAdapter.addDataList(itemModels);
            }
        }
    };

    /**
     * Wraps each CloseFriendModel in a CloseFriendItemModel, keeping the input order; an empty
     * input gives an empty list.
     */
    private List<CementModel<?>> buildCloseFriendItems(ArrayList<CloseFriendModel> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8237, new Class[]{ArrayList.class}, List.class);
        if (proxy.isSupported) return (List<CementModel<?>>) proxy.result;
        List<CementModel<?>> models = new ArrayList<>();
        for (CloseFriendModel closeFriendModel : list) {
            models.add(new CloseFriendItemModel(closeFriendModel));
        }
        return models;
    }


    /**
     * 我的话题
     */
    private void setupTopics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8238, new Class[0], Void.class).isSupported)
            return;
        // Shows the five topic rows, highlighting entries whose indexes appear in topic_light. A
        // null my_topic, or all five lists empty, hides the whole section. Otherwise each empty
        // category hides only its own row.
        if (userData.my_topic != null) {
            if (CollectionUtils.isEmpty(userData.my_topic.topic_sport)
                    && CollectionUtils.isEmpty(userData.my_topic.topic_music)
                    && CollectionUtils.isEmpty(userData.my_topic.topic_food)
                    && CollectionUtils.isEmpty(userData.my_topic.topic_movie)
                    && CollectionUtils.isEmpty(userData.my_topic.topic_travel)) {
                // 全部是空标签
                topicLayout.setVisibility(View.GONE);
                return;
            }
            topicLayout.setVisibility(View.VISIBLE);
            // Same pattern for each category: empty hides the row, a non-empty highlight list uses
            // the spanned text, otherwise a plain joined string.
            if (CollectionUtils.isEmpty(userData.my_topic.topic_sport)) {
                sportLayout.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(userData.topic_light.topic_sport)) {
                    setHighlightedTopicText(sportTv, userData.my_topic.topic_sport, userData.topic_light.topic_sport);
                } else {
                    setTopicText(sportTv, userData.my_topic.topic_sport);
                }
            }
            if (CollectionUtils.isEmpty(userData.my_topic.topic_music)) {
                musicLayout.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(userData.topic_light.topic_music)) {
                    setHighlightedTopicText(musicTv, userData.my_topic.topic_music, userData.topic_light.topic_music);
                } else {
                    setTopicText(musicTv, userData.my_topic.topic_music);
                }
            }
            if (CollectionUtils.isEmpty(userData.my_topic.topic_food)) {
                foodLayout.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(userData.topic_light.topic_food)) {
                    setHighlightedTopicText(foodTv, userData.my_topic.topic_food, userData.topic_light.topic_food);
                } else {
                    setTopicText(foodTv, userData.my_topic.topic_food);
                }
            }
            if (CollectionUtils.isEmpty(userData.my_topic.topic_movie)) {
                movieLayout.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(userData.topic_light.topic_movie)) {
                    setHighlightedTopicText(movieTv, userData.my_topic.topic_movie, userData.topic_light.topic_movie);
                } else {
                    setTopicText(movieTv, userData.my_topic.topic_movie);
                }
            }
            if (CollectionUtils.isEmpty(userData.my_topic.topic_travel)) {
                travelLayout.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(userData.topic_light.topic_travel)) {
                    setHighlightedTopicText(travelTv, userData.my_topic.topic_travel, userData.topic_light.topic_travel);
                } else {
                    setTopicText(travelTv, userData.my_topic.topic_travel);
                }
            }
        } else {
            topicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the tags with "、". For example ["a","b"] builds "a、b、", and the substring drops the
     * trailing separator to give "a、b". Callers pass only non-empty lists, which this relies on
     * since an empty one would give substring(0, -1).
     */
    private void setTopicText(TextView textView, List<String> list) {
        if (PatchProxy.proxy(new Object[]{textView, list}, this, changeQuickRedirect, false, 8239, new Class[]{TextView.class, List.class}, Void.class).isSupported)
            return;
        StringBuilder builder = new StringBuilder();
        for (String tag : list) {
            builder.append(tag).append("、");
        }
        textView.setText(builder.toString().substring(0, builder.length() - 1));
    }

    /**
     * Joins the tags like setTopicText but colours the entries whose index is in lightList with
     * #355CFE. For example, list ["run","swim","ball"] with lightList [1] gives "run、swim、ball"
     * with "swim" highlighted. If lightList is longer than list, the loop condition fails at once
     * and nothing is highlighted.
     */
    private void setHighlightedTopicText(TextView textView, List<String> list, List<Integer> lightList) {
        if (PatchProxy.proxy(new Object[]{textView, list, lightList}, this, changeQuickRedirect, false, 8240, new Class[]{TextView.class, List.class, List.class}, Void.class).isSupported)
            return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String tag = list.get(i);
            // The span must be applied right after appending the tag and before the separator, so
            // the tag occupies the tail of the builder.
            builder.append(tag);
            // 高亮下标在 lightList 中的话题
            for (int j = 0; j < lightList.size() && lightList.size() <= list.size(); j++) {
                if (i == lightList.get(j)) {
                    // The start is builder length minus tag length, floored at 0, and covers only
                    // this tag. The break stops after the first match, so duplicate indexes add no
                    // extra span.
                    builder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, "#355CFE"), Math.max(builder.length() - list.get(i).length(), 0), builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
            // The separator goes between entries only, so there is no trailing "、" to trim here.
            if (i != list.size() - 1) {
                builder.append("、");
            }
        }
        textView.setText(builder);
    }

    /**
     * Fetches guard data for userId. It runs at the end of each bind and again when the guard
     * dialog closes, so the avatar reflects any new guard.
     */
    private void requestGuardPre() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8241, new Class[0], Void.class).isSupported)
            return;
        UserInfoDetailEntity detail = this.profile;
        GuardApi.fetchGuardPre(userId)
                .doOnNext(this::handleGuardPreResult)
                .subscribe(new DefaultSubscriber("UserHomeInfoView-----guardPreRequest"));
    }

    /**
     * Ignores unsuccessful responses and any response without data. Otherwise it updates the
     * avatar and rebinds its click to the latest data.
     */
    private void handleGuardPreResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8251, new Class[]{HttpResponse.class}, Void.class).isSupported)
            return;
        if (response.getResultEntity() == null || !response.isSuccess()) {
            return;
        }
        if (((GuardPreEntity) response.getResultEntity()).data == null) {
            return;
        }
        GuardPreEntity.DataBean dataBean = ((GuardPreEntity) response.getResultEntity()).data;
        if (dataBean == null) {
            return;
        }
        // With no guard_info the avatar image is left as it was, but the click below is still
        // rebound.
        if (dataBean.guard_info != null) {
            if (!TextUtils.isEmpty(dataBean.guard_info.portrait)) {
                // The portrait URL is requested at 57.5dp square in pixels before loading.
                String url = ImageUrls.getScaledImageUrl(dataBean.guard_info.portrait, DensityUtils.dp2px(getContext(), 57.5f), DensityUtils.dp2px(getContext(), 57.5f));
                FrescoImageLoader.loadImage(guardAvatar, url, ImageRequest.CacheChoice.DEFAULT);
            } else {
                // An empty portrait falls back to a constant resource URI.
                guardAvatar.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
            }
        }

        // The lambda captures this response's data, so a later response replaces the target the
        // dialog is bound to.
        guardAvatar.setOnClickListener(v -> onGuardClick(dataBean, v));
    }

    /**
     * Tapping the guard avatar does nothing on one's own page and shows a toast for same-gender
     * viewers; otherwise it opens the guard dialog and records a user_profile tracking event.
     */
    private void onGuardClick(GuardPreEntity.DataBean data, View view) {
        if (PatchProxy.proxy(new Object[]{data, view}, this, changeQuickRedirect, false, 8252, new Class[]{GuardPreEntity.DataBean.class, View.class}, Void.class).isSupported)
            return;
        if (LoginManager.getInstance().getUid() == profile.uid) {
            return;
        }

        if (LoginManager.getInstance().getGender() == profile.gender) {
            ToastUtil.show("不可以守护同性哦！");
            return;
        }
        // On dismiss the guard info is requested again so the avatar can change after a guard
        // action in the dialog.
        DialogInterface.OnDismissListener listener = dialog -> onGuardDialogDismiss(dialog);
        ConfressionDialog dialog = new ConfressionDialog(getContext());
        dialog.bindData(data);
        dialog.show();
        dialog.setOnDismissListener(listener);
        TrackCareEntryClick trackCareEntryClick = new TrackCareEntryClick();
        trackCareEntryClick.care_entry_click_type = "user_profile";
        Trackers.getInstance().sendTrackData(trackCareEntryClick);
    }

    private void onGuardDialogDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8253, new Class[]{DialogInterface.class}, Void.class).isSupported)
            return;
        // Refreshes the guard avatar after the dialog closes.
        requestGuardPre();
    }

    /**
     * Builds two tag lists, one from the user's own character, appearance and feature tags and one
     * from the peer versions. Each list hides its block when empty.
     */
    private void setupLabels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8242, new Class[0], Void.class).isSupported)
            return;

        // Concatenates in the order character, appearance, feature; null or empty sources are
        // skipped.
        List<String> topTags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(profile.my_character)) {
            topTags.addAll(profile.my_character);
        }
        if (!CollectionUtils.isEmpty(profile.my_appear)) {
            topTags.addAll(profile.my_appear);
        }
        if (!CollectionUtils.isEmpty(profile.my_feature)) {
            topTags.addAll(profile.my_feature);
        }
        if (CollectionUtils.isEmpty(topTags)) {
            topLabelLayout.setVisibility(View.GONE);
        } else {
            topLabelLayout.setVisibility(View.VISIBLE);
            setupLabelRecycler(true, topLabelRecycler, topTags);
        }

        // Same merge order for the tags describing the wanted peer.
        List<String> bottomTags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(profile.peer_character)) {
            bottomTags.addAll(profile.peer_character);
        }
        if (!CollectionUtils.isEmpty(profile.peer_appear)) {
            bottomTags.addAll(profile.peer_appear);
        }
        if (!CollectionUtils.isEmpty(profile.peer_feature)) {
            bottomTags.addAll(profile.peer_feature);
        }
        if (CollectionUtils.isEmpty(bottomTags)) {
            bottomLabelLayout.setVisibility(View.GONE);
        } else {
            bottomLabelLayout.setVisibility(View.VISIBLE);
            setupLabelRecycler(false, bottomLabelRecycler, bottomTags);
        }
    }

    /**
     * Unregisters so EventBus stops delivering ColorSpec events to a detached view; paired with
     * registration in onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8243, new Class[0], Void.class).isSupported)
            return;
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registers for ColorSpec events while attached; the isRegistered check keeps a repeated
     * attach from registering twice.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8244, new Class[0], Void.class).isSupported)
            return;
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows received gifts in a non-scrolling label grid that starts collapsed to 105dp, with an
     * expand toggle when the gifts may not fit one row. Null or empty gifts hide the section.
     */
    private void setupGifts(List<GiftModel> gifts) {
        if (PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 8246, new Class[]{List.class}, Void.class).isSupported)
            return;
        if (CollectionUtils.isEmpty(gifts)) {
            giftLayout.setVisibility(View.GONE);
            return;
        }

        giftLayout.setVisibility(View.VISIBLE);
        // Per-row capacity is (screen width − 34dp) / 60dp, truncated. For example, on a
        // 360dp-wide screen (360 − 34) / 60 is 5, so 5 or more gifts show the expand toggle and 4
        // do not.
        int itemWidth = DensityUtils.dp2px(getContext(), 60);
        int expandThreshold = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 34)) / itemWidth;
        if (expandThreshold <= gifts.size()) {
            giftExpandTv.setVisibility(View.VISIBLE);
        } else {
            giftExpandTv.setVisibility(View.GONE);
        }

        // The initial collapsed height matches the collapsed branch of toggleGiftExpand.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 105));
        giftRecycler.setLayoutParams(layoutParams);

        // Resetting to unselected keeps the toggle in step with the collapsed height just applied.
        giftExpandTv.setSelected(false);
        giftExpandTv.setOnClickListener(this::toggleGiftExpand);
        // Vertical scrolling is turned off so the grid grows inside the page; auto-measure lets it
        // size to its content.
        LabelLayoutManager manager = new LabelLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        giftRecycler.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);

        // The adapter captures the gifts list passed in, so item count and binding follow that
        // list's current contents.
        giftRecycler.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8215, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
                if (proxy.isSupported)
                    return (RecyclerView.ViewHolder) proxy.result;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.user_info_gift_item_layout, null);

                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 8216, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported)
                    return;
                SimpleDraweeView giftIcon = holder.itemView.findViewById(R.id.iv_gift_icon);
                TextView giftName = holder.itemView.findViewById(R.id.gift_name_tv);
                TextView giftNum = holder.itemView.findViewById(R.id.txt_gift_price);
                // Null entries bind nothing, so their views keep whatever a recycled holder showed
                // before.
                final GiftModel giftModel = gifts.get(position);
                if (giftModel != null) {
                    giftName.setText(TextUtils.isEmpty(giftModel.name) ? "" : giftModel.name);

                    FrescoImageLoader.loadImage(giftIcon,
                            ImageUrls.getScaledImageUrl(giftModel.icon, DensityUtils.dp2px(AppContext.get(), 65), DensityUtils.dp2px(AppContext.get(), 65)),
                            ImageRequest.CacheChoice.DEFAULT);
                    giftNum.setText("x" + giftModel.received);
                    // 为了跳转方便
                    holder.itemView.setTag(giftModel);
                    // The click handler gets the holder, so the dialog reads the model from the
                    // item's tag as it is when clicked.
                    holder.itemView.setOnClickListener(v -> onGiftItemClick(holder, giftModel, v));
                }
            }

            // Opens the gift dialog for the viewed user with the tapped gift, then records the
            // gift id for tracking.
            private void onGiftItemClick(@NonNull RecyclerView.ViewHolder holder, GiftModel giftModel, View v) {
                if (PatchProxy.proxy(new Object[]{holder, giftModel, v}, this, changeQuickRedirect, false, 8218, new Class[]{RecyclerView.ViewHolder.class, GiftModel.class, View.class}, Void.class).isSupported)
                    return;
                // The tag was set in onBindViewHolder together with this listener, so it holds the
                // same model.
                GiftModel gift = (GiftModel) holder.itemView.getTag();
                UserGiftDialog dialog = new UserGiftDialog(getContext(), profile.uid, gift);
                dialog.show();

                // 赠送礼物
                TrackProfileGiftClick trackProfileGiftCLick = new TrackProfileGiftClick();
                // The tracking id comes from the captured model, and String.valueOf turns it into
                // text.
                trackProfileGiftCLick.giftid = String.valueOf(giftModel.id);
                Trackers.getInstance().sendTrackData(trackProfileGiftCLick);
            }

            @Override
            public int getItemCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8217, new Class[0], Integer.class);
                if (proxy.isSupported) return (int) proxy.result;
                return gifts.size();
            }
        });
    }

    /**
     * Flips the gift grid between wrap_content and 105dp, using the toggle's selected state as the
     * current mode, and swaps the arrow icon and the "收起"/"展开" text.
     */
    private void toggleGiftExpand(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8250, new Class[]{View.class}, Void.class).isSupported)
            return;
        ViewGroup.LayoutParams layoutParams;
        Drawable currentTextDrawable;
        // Unselected means collapsed, so this branch expands.
        if (!giftExpandTv.isSelected()) { // 打开状态
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            giftRecycler.setLayoutParams(layoutParams);
            giftExpandTv.setSelected(true);
            currentTextDrawable = AppContext.get().getResources().getDrawable(R.mipmap.top_arrow_icon);
            currentTextDrawable.setBounds(0, 0, currentTextDrawable.getMinimumWidth(), currentTextDrawable.getMinimumHeight());
            giftExpandTv.setCompoundDrawables(null, null, currentTextDrawable, null);
            giftExpandTv.setCompoundDrawablePadding(DensityUtils.dp2px(AppContext.get(), 3));
            giftExpandTv.setText("收起");
        } else { // 关闭状态
            // Collapses back to the same 105dp used by setupGifts.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 105));
            giftRecycler.setLayoutParams(layoutParams);
            giftExpandTv.setSelected(false);
            currentTextDrawable = AppContext.get().getResources().getDrawable(R.mipmap.bottom_arrow_icon);
            currentTextDrawable.setBounds(0, 0, currentTextDrawable.getMinimumWidth(), currentTextDrawable.getMinimumHeight());
            giftExpandTv.setCompoundDrawables(null, null, currentTextDrawable, null);
            giftExpandTv.setCompoundDrawablePadding(DensityUtils.dp2px(AppContext.get(), 3));
            giftExpandTv.setText("展开");
        }
    }

    /**
     * Fills one label grid. flag is true for the user's own tags and false for peer tags, and it
     * only decides the background colour.
     */
    private void setupLabelRecycler(boolean flag, RecyclerView recyclerView, List<String> labels) {
        if (PatchProxy.proxy(new Object[]{flag, recyclerView, labels}, this, changeQuickRedirect, false, 8247, new Class[]{Boolean.class, RecyclerView.class, List.class}, Void.class).isSupported)
            return;
        LabelLayoutManager manager = new LabelLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);
        // Each item gets a 10dp top and 5dp left offset. The decoration is added on every call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 8352, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported)
                    return;
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DensityUtils.dp2px(getContext(), 10);
                outRect.left = DensityUtils.dp2px(getContext(), 5);
            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8303, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
                if (proxy.isSupported) return (RecyclerView.ViewHolder) proxy.result;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_label_item_layout, null);

                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 8304, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported)
                    return;
                TextView labelTv = holder.itemView.findViewById(R.id.edit_label_item_title_tv);
                // Text is white and selected, which matches the selector backgrounds.
                labelTv.setTextColor(Color.WHITE);
                labelTv.setSelected(true);
                labelTv.setText(labels.get(position));
                // Own tags use the man background for gender 1 and the women background otherwise.
                if (flag) { // 上面的标签
                    if (profile.gender == 1) { //男性
                        labelTv.setBackgroundResource(R.drawable.edit_label_man_selecter);
                    } else {
                        labelTv.setBackgroundResource(R.drawable.edit_label_women_selecter);
                    }
                } else {  // 下面的标签
                    // Peer tags flip that choice: gender 1 gets the women background, any other
                    // gender the man background.
                    if (profile.gender != 1) {
                        labelTv.setBackgroundResource(R.drawable.edit_label_man_selecter);
                    } else {
                        labelTv.setBackgroundResource(R.drawable.edit_label_women_selecter);
                    }
                }

            }

            @Override
            public int getItemCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8305, new Class[0], Integer.class);
                if (proxy.isSupported)
                    return (int) proxy.result;
                return labels.size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8248, new Class[]{View.class}, Void.class).isSupported)
            return;

        // Handles the two views that use this class as their listener: the magnate label and the
        // real-cert badge.
        switch (v.getId()) {
            case R.id.my_magnate_tv:
                // A non-empty charisma other than "0" explains charisma; otherwise the dialog
                // explains wealth. Both dialogs only close when the button is pressed.
                if (!TextUtils.isEmpty(userData.magnates.charisma) && !"0".equals(userData.magnates.charisma)) {
                    DialogHelper.showSubDialogWithIcon(getContext(), "魅力值", 0, "魅力值越高代表异性越受欢迎哦", false, new InkeSubCommonDialog.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(InkeSubCommonDialog dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8341, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported)
                                return;
                            dialog.dismiss();
                        }
                    });
                } else {
                    DialogHelper.showSubDialogWithIcon(getContext(), "土豪值", 0, "土豪值越高代表消费越强", false, new InkeSubCommonDialog.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(InkeSubCommonDialog dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8272, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported)
                                return;
                            dialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.real_certify_user_home:
                showRealCertDialog();
                break;
        }
    }

    /**
     * Explains the real-avatar badge, but only for certified users.
     */
    private void showRealCertDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8249, new Class[0], Void.class).isSupported)
            return;
        // Same condition that made the badge visible in updateRealCertIcon.
        if (profile.is_real_cert != 1) {
            return;
        }
        DialogHelper.showSubDialogWithIcon(getContext(), "真实头像标签说明",
                R.mipmap.user_home_real_icon, "该用户已通过平台真实头像认证，头像即本人真实照片，请放心沟通", true,
                new InkeSubCommonDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(InkeSubCommonDialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8261, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported)
                            return;
                        // Pressing the button records in default shared prefs that the explanation
                        // was shown, then closes the dialog.
                        SharedPrefs.DEFAULT.get()
                                .edit()
                                .putBoolean("is_first_real_cert", true)
                                .apply();
                        dialog.dismiss();
                    }
                });
    }
}
