/*
 * Drives the shared parts of a live room: the anchor header, member avatars and count, guard
 * avatar, public chat list, gift queue, and a chat input bar that reflows around the soft
 * keyboard. initViews binds the views from the subclass's root view. initLiveRoom then builds the
 * room view model, starts observing member data and starts the gift queue, after which
 * bindRoomInfo and bindUserInfo fill in the room. Updates arrive as EventBus events filtered by
 * liveId, through the view model's keyed observer, through presenter callbacks, and from a socket
 * listener whose raw JSON goes to LiveMessageDispatcher. onDestroyView releases these pieces in
 * turn.
 */
package com.seldato.chatlive.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.base.ChatPresenter;
import com.seldato.chatlive.base.event.LiveHotEvent;
import com.seldato.chatlive.base.event.LiveMembersEvent;
import com.seldato.chatlive.base.event.LiveMessageEvent;
import com.seldato.chatlive.base.percent.view.PercentFrameLayout;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.viewmodel.GetLiveRoomExtraDatasReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.base.viewmodel.SendLivePubMsgReqBean;
import com.seldato.chatlive.common.conn.dispatch.LiveMessageDispatcher;
import com.seldato.chatlive.common.conn.message.LiveMessage;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.track.TrackLiveCareClick;
import com.seldato.chatlive.gift.delegate.CommercialDelegate;
import com.seldato.chatlive.gift.delegate.commercial.CommercialQueueManager;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.widget.ConfressionDialog;
import com.seldato.chatlive.homehall.widget.LiveMembersListDialog;
import com.seldato.chatlive.live.bean.BaseLivePubModel;
import com.seldato.chatlive.live.bean.LivePubGuardSyncMsgModel;
import com.seldato.chatlive.live.bean.LivePubHisMsgModel;
import com.seldato.chatlive.live.bean.LivePubUserInfo;
import com.seldato.chatlive.live.entity.RoomInfoEntity;
import com.seldato.chatlive.live.presenter.LivePresenter;
import com.seldato.chatlive.live.view.LiveRoomListener;
import com.seldato.chatlive.main.fragment.BaseFragment;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.view.PreviewManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.wellara.app.AppConnection;
import com.wellara.conn.core.dispatch.MessageListener;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.serenegiant.utils.UIThreadHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Shared live-room screen. Subclasses supply the root view, anchor id and refreshLive. EventBus
 * registration lasts from onCreate, or from each later view creation, to onDestroyView.
 */
public abstract class BaseLiveFragment extends BaseFragment implements View.OnClickListener, LiveRoomListener, InkePermission.PermissionCallbacks {
    /**
     * Set from getContext() in initViews. Several methods cast it to Activity or FragmentActivity,
     * so the fragment must be hosted by a FragmentActivity.
     */
    protected Context context;
    /**
     * Stays empty until a subclass assigns it. The EventBus handlers treat an empty id as no room
     * yet and ignore their events.
     */
    protected String liveId = "";
    /**
     * Holds the exact member total as text, even when the on-screen badge is capped at 99+.
     */
    protected String memberCount = "0";

    /**
     * Overlay shown while the keyboard is up. Tapping it closes the keyboard and hides the overlay
     * again.
     */
    protected View giftCover;
    private PercentLinearLayout openBottomContainer;
    private PercentLinearLayout editActionContainer;
    protected SimpleDraweeView anchorAvatar;
    protected TextView anchorName;
    protected TextView loveTag;
    protected TextView loveGrade;
    protected TextView followButton;
    protected SimpleDraweeView memberAvatar1;
    protected SimpleDraweeView memberAvatar2;
    protected SimpleDraweeView memberAvatar3;
    protected TextView memberNum;
    protected PercentLinearLayout membersContainer;
    protected PercentLinearLayout closeMember;
    protected PublicChatterView chatterView;
    private TextView tempEditInputOpen;
    private TextView sendButton;
    private EditText inputEdit;
    private ImageView editLeftTag;
    private View tempView;

    private RelativeLayout guardFrame;
    private SimpleDraweeView guardAvatar;

    private CommercialDelegate commercialDelegate;
    private PercentFrameLayout liveRootView;
    private PercentFrameLayout rootBottomAction;
    private PercentRelativeLayout userContainer;

    protected LiveRoomViewModel roomViewModel;
    private ChatPresenter keyboardHelper;
    /**
     * Relays keyboard changes from keyboardHelper into the two layout routines below;
     * keyboardHeight is used only when the keyboard is shown.
     */
    private ChatPresenter.KeyboardHeightListener keyboardListener = new ChatPresenter.KeyboardHeightListener() {
        @Override
        public void onKeyboardStateChanged(boolean keyboardShown, int keyboardHeight) {
            if (keyboardShown) {
                onKeyboardShown(keyboardHeight);
            } else {
                onKeyboardHidden();
            }
        }
    };
    private PercentRelativeLayout defaultBottomContainer;
    protected LivePresenter presenter;
    private TextView tempEditInput;

    /**
     * Restores the collapsed bar: the bottom margin goes back to 0, the edit field becomes 185dp
     * wide and 36dp tall, and the chat list sits 50dp above the bottom with the half-screen height
     * from computeChatterHeight.
     */
    private void onKeyboardHidden() {
        showDefaultInput();

        ((RelativeLayout.LayoutParams)rootBottomAction.getLayoutParams()).setMargins(0, 0, 0,0);
        LinearLayout.LayoutParams layoutParams = new PercentLinearLayout.PercentLayoutPatams(
                DensityUtils.dpToPx(context, 185), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 8);
        editActionContainer.setLayoutParams(layoutParams);
        PercentLinearLayout.PercentLayoutPatams
                inputLayoutParams = new PercentLinearLayout.PercentLayoutPatams(
                DensityUtils.dpToPx(context, 185), DensityUtils.dpToPx(context, 36));
        inputEdit.setLayoutParams(inputLayoutParams);

        layoutChatter(DensityUtils.dpToPx(context, 50), 0, false);
    }

    /**
     * Socket callback registered in subscribeLive; it forwards each raw JSON frame to the static
     * dispatchLiveMessage.
     */
    private MessageListener messageListener = message -> dispatchLiveMessage(message);

    /**
     * Rebuilds the chat list's params from scratch on each call. The list is bottom-aligned with
     * an 8dp left and a 90dp right margin, takes the caller's bottom margin, and gets its height
     * from computeChatterHeight.
     */
    private void layoutChatter(int bottomMargin, int keyboardHeight, boolean keyboardShow) {
        int height = computeChatterHeight(keyboardShow, keyboardHeight);
        PercentRelativeLayout.PercentLayoutPatams layoutPatams = new PercentRelativeLayout.PercentLayoutPatams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutPatams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutPatams.bottomMargin = bottomMargin;
        layoutPatams.leftMargin = DensityUtils.dpToPx(context, 8);
        layoutPatams.rightMargin = DensityUtils.dpToPx(context, 90);
        layoutPatams.height = height;
        chatterView.setLayoutParams(layoutPatams);
    }

    /**
     * With the keyboard up, the list fills what tempView leaves after the keyboard, the bottom bar
     * and a 5dp gap. For example, tempView 1800px, keyboard 700px, bar 150px and 5dp = 15px at 3x
     * density give 935px. Otherwise the list takes half of what the screen leaves after the bar:
     * (1920 - 150) / 2 = 885px.
     */
    private int computeChatterHeight(boolean keyboardShow, int keyboardHeight) {
        int chatterHeight;
        if (keyboardShow) {
            int contentHeight = tempView.getHeight();
            chatterHeight = contentHeight - keyboardHeight - rootBottomAction.getHeight()
                    - DensityUtils.dpToPx(context, 5);
        } else {
            chatterHeight = (DensityUtils.getScreenHeight(context) - rootBottomAction.getHeight()) / 2;
        }
        return chatterHeight;
    }

    /**
     * Lifts the bottom bar by the keyboard height and widens the edit field to 269dp. The chat
     * list goes 52dp + keyboard + 5dp above the bottom; at 3x density with a 700px keyboard that
     * is 156 + 700 + 15 = 871px.
     */
    private void onKeyboardShown(int keyboardHeight) {
        if (null != giftCover) {
            giftCover.setVisibility(View.VISIBLE);
        }
        showOpenInput();
        ((RelativeLayout.LayoutParams)rootBottomAction.getLayoutParams()).setMargins(0, 0, 0, keyboardHeight);
        LinearLayout.LayoutParams layoutParams = new PercentLinearLayout.PercentLayoutPatams(
                DensityUtils.dpToPx(context, 269), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 8);
        editActionContainer.setLayoutParams(layoutParams);
        PercentLinearLayout.PercentLayoutPatams
                inputLayoutParams = new PercentLinearLayout.PercentLayoutPatams(
                DensityUtils.dpToPx(context, 269), DensityUtils.dpToPx(context, 36));
        inputEdit.setLayoutParams(inputLayoutParams);

        int chatterBottom = DensityUtils.dpToPx(context, 52) + keyboardHeight + DensityUtils.dpToPx(context, 5);
        layoutChatter(chatterBottom, keyboardHeight, true);
    }

    /**
     * Swaps to the expanded input: the open container replaces the default one and the field shows
     * dark text on a light rounded background. INVISIBLE keeps the default container's space in
     * the layout, while the left icon is removed from layout with GONE.
     */
    public void showOpenInput() {
        defaultBottomContainer.setVisibility(View.INVISIBLE);
        openBottomContainer.setVisibility(View.VISIBLE);
        inputEdit.setHintTextColor(Color.parseColor("#727E99"));
        inputEdit.setTextColor(Color.parseColor("#000000"));
        editLeftTag.setVisibility(View.GONE);
        editActionContainer.setBackgroundResource(R.drawable.shape_f5f5f6_radius_22);
    }

    /**
     * Reverse of showOpenInput: white text with a translucent white hint on a dark translucent
     * background, with the left icon shown again.
     */
    public void showDefaultInput() {
        defaultBottomContainer.setVisibility(View.VISIBLE);
        openBottomContainer.setVisibility(View.INVISIBLE);
        inputEdit.setHintTextColor(Color.parseColor("#4DFFFFFF"));
        inputEdit.setTextColor(Color.parseColor("#ffffff"));
        editLeftTag.setVisibility(View.VISIBLE);
        editActionContainer.setBackgroundResource(R.drawable.shape_4c000000_radius_22);
    }

    /**
     * Empty default that subclasses may override.
     */
    public void onLiveInit(){
    }

    /**
     * Runs first when the gift cover is tapped, before the cover hides and the keyboard closes;
     * the body is empty here.
     */
    public void onGiftCoverClick() {

    }

    /**
     * isRegistered guards against a second registration, because onActivityCreated also registers
     * and EventBus rejects a subscriber that is already registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registers again only when onDestroyView has unregistered an earlier view's subscription,
     * then binds the views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * Must return the inflated layout that holds every id looked up in initViews.
     */
    abstract View getRootView();

    /**
     * Looks up and wires the views. It must run before the layout, event and bind methods here,
     * since most of them dereference these fields without null checks.
     */
    public void initViews() {
        context = this.getContext();
        liveRootView = (PercentFrameLayout) getRootView().findViewById(R.id.live_root_view);
        commercialDelegate = getRootView().findViewById(R.id.commercial_delegate);
        // keyboardHelper reports to keyboardListener until onDestroyView releases it; it needs the
        // hosting Activity.
        keyboardHelper = new ChatPresenter((Activity) context, keyboardListener);
        tempView = getRootView().findViewById(R.id.temp_view);

        guardAvatar = getRootView().findViewById(R.id.user_guard_iv);
        guardFrame = getRootView().findViewById(R.id.user_guard_fra);
        giftCover = getRootView().findViewById(R.id.gift_cover);
        giftCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGiftCoverClick();
                if (null != giftCover) {
                    giftCover.setVisibility(View.GONE);
                }
                // Hides the keyboard through the root view's window token. HIDE_NOT_ALWAYS leaves
                // it open if it was shown with SHOW_FORCED.
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(liveRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        userContainer = (PercentRelativeLayout) getRootView().findViewById(R.id.user_container);
        userContainer.setOnClickListener(this);

        defaultBottomContainer = getRootView().findViewById(R.id.bottom_container_default);
        rootBottomAction = getRootView().findViewById(R.id.root_bottom_action);
        openBottomContainer = (PercentLinearLayout) getRootView().findViewById(R.id.bottom_container_open);
        editActionContainer = (PercentLinearLayout) getRootView().findViewById(R.id.bottom_real_edit_action_container);
        inputEdit = (EditText) getRootView().findViewById(R.id.edit_input_msg1);
        editLeftTag = (ImageView) getRootView().findViewById(R.id.edit_left_tag);

        anchorAvatar = (SimpleDraweeView) getRootView().findViewById(R.id.anchor_avatar);
        anchorName = (TextView) getRootView().findViewById(R.id.anchor_name);
        loveTag = (TextView) getRootView().findViewById(R.id.tag_love);
        loveGrade = (TextView) getRootView().findViewById(R.id.love_grade);
        followButton = (TextView) getRootView().findViewById(R.id.attent);
        followButton.setOnClickListener(this);
        memberAvatar1 = (SimpleDraweeView) getRootView().findViewById(R.id.member_user1);
        memberAvatar2 = (SimpleDraweeView) getRootView().findViewById(R.id.member_user2);
        memberAvatar3 = (SimpleDraweeView) getRootView().findViewById(R.id.member_user3);
        memberNum = (TextView) getRootView().findViewById(R.id.member_num);
        membersContainer = (PercentLinearLayout) getRootView().findViewById(R.id.container_members);
        membersContainer.setOnClickListener(this);
        closeMember = (PercentLinearLayout) getRootView().findViewById(R.id.close_member);

        chatterView = (PublicChatterView) getRootView().findViewById(R.id.pubchat_view);
        // Deferred so rootBottomAction has been laid out. Before layout its getHeight() is 0, and
        // the chat list would take half of the full screen height.
        rootBottomAction.post(new Runnable() {
            @Override
            public void run() {
                resetChatterLayout();
            }
        });

        tempEditInput = (TextView) getRootView().findViewById(R.id.temp_edit_input_msg);
        tempEditInputOpen = (TextView) getRootView().findViewById(R.id.temp_edit_input_msg_open);
        sendButton = (TextView) getRootView().findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input shows a toast and sends nothing; otherwise the
                // untrimmed text is sent. presenter must already have been set by the subclass.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    ToastUtil.showMessage("聊天内容不能为空哟！");
                } else {
                    presenter.sendLivePubMsg(context, liveId, inputEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Gives the same result as layoutChatter(50dp, 0, false): a bottom-aligned list, half as tall
     * as the screen height left after the bar.
     */
    private void resetChatterLayout() {
        int height = (DensityUtils.getScreenHeight(context) - rootBottomAction.getHeight()) / 2;
        int bottom = DensityUtils.dpToPx(context, 50);
        PercentRelativeLayout.PercentLayoutPatams layoutPatams = new PercentRelativeLayout.PercentLayoutPatams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutPatams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutPatams.bottomMargin = bottom;
        layoutPatams.leftMargin = DensityUtils.dpToPx(context, 8);
        layoutPatams.rightMargin = DensityUtils.dpToPx(context, 90);
        layoutPatams.height = height;
        chatterView.setLayoutParams(layoutPatams);
    }

    /**
     * Each call binds a fresh CommercialQueueManager, adds the gift views and starts the delegate.
     * The pause, resume and stop calls in the lifecycle methods act on this same delegate.
     */
    private void showGiftDialog() {
        if (commercialDelegate != null) {
            CommercialQueueManager queueManager = new CommercialQueueManager();
            commercialDelegate.bindQueueManager(queueManager)
                    .addGiftViews()
                    .start();
        }
    }

    @Override
    public void onClick(View view) {
        // The members dialog is skipped once the activity is destroyed. Following needs
        // roomViewModel, which exists only after initLiveRoom or an EmptyStub event.
        if (view.getId() == R.id.container_members) {
            if (!((FragmentActivity) context).isDestroyed()) {
                new LiveMembersListDialog(context).showForRoom(liveId);
            }
        } else if (view.getId() == R.id.attent && roomViewModel != null) {
            // 点击关注: follows the anchor from this room
            roomViewModel.followUser(context, getAnchorId(), LoginManager.getInstance().getUid(), liveId);
        }
    }

    /**
     * Unlike the other handlers, this one does not compare liveId, so any members event updates
     * the header. event.data must be non-null.
     */
    public void onEventMainThread(LiveMembersEvent event) {
        if (event != null) {
            updateMembers(event.data.total, event.data.list);
        }
    }

    /**
     * 守护同步消息，更新守护头像
     */
    public void onEventMainThread(LiveMessageEvent event) {
        if (event != null) {
            // Drops events for other rooms, and drops every event that arrives before liveId is
            // set.
            if (TextUtils.isEmpty(liveId) || !event.liveId.equals(liveId)) {
                return;
            }
            // Only guard-sync messages change the avatar; the model is read as BaseLivePubModel to
            // get its user_info.
            if (event.type.equals(LivePubGuardSyncMsgModel.Companion.getType())) {
                loadGuardAvatar(((BaseLivePubModel) event.model).user_info);
            }
        }
    }

    /**
     * 更新爱意值
     */
    public void onEventMainThread(LiveHotEvent event) {
        if (event != null) {
            if (TextUtils.isEmpty(liveId) || !event.liveId.equals(liveId)) {
                return;
            }
            // hotValue is concatenated with an empty string so that it can be shown as text.
            loveGrade.setText(event.hotValue + "");
        }
    }

    /**
     * 加载守护头像
     */
    private void loadGuardAvatar(LivePubUserInfo userInfo) {
        // A null user or a null icon leaves the current image as it is. An empty icon shows the
        // bundled default image; otherwise a 48dp-square scaled URL is loaded through Fresco with
        // the default cache.
        if (userInfo != null) {
            Log.e("jdoe", "userInfo = "+userInfo);
            if (userInfo.getIcon() != null) {
                Log.e("jdoe", "userInfo.icon = "+userInfo.getIcon());

                if (!TextUtils.isEmpty(userInfo.getIcon())) {
                    String portrait = ImageUrls.getScaledImageUrl(userInfo.getIcon(),
                            DensityUtils.dpToPx(context, 48), DensityUtils.dpToPx(context, 48));
                    FrescoImageLoader.loadImage(guardAvatar, portrait, ImageRequest.CacheChoice.DEFAULT);
                } else {
                    guardAvatar.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
                }
            }
        }
    }

    /**
     * 判断主播是否有守护，有则显示
     */
    private void requestGuardPre() {
        // The response is handled in doOnNext, before the emission reaches DefaultSubscriber,
        // which is given only a tag string.
        GuardApi.fetchGuardPre(getAnchorId()).doOnNext(response -> {
            onGuardPreResponse(response);
        }).subscribe(new DefaultSubscriber("UserHomeInfoView-----guardPreRequest"));
    }

    private void onGuardPreResponse(HttpResponse response) {
        // When the request succeeded and carries data, this shows the guard frame and loads the
        // guard's portrait or the default image. It then binds the click to showGuardDialog with
        // this response's data, replacing any earlier click listener.
        if (response.getResultEntity() != null && response.isSuccess()) {
            GuardPreEntity guardPreEntity = (GuardPreEntity) response.getResultEntity();
            if (guardPreEntity != null && guardPreEntity.data != null) {
                GuardPreEntity.DataBean data;
                data = guardPreEntity.data;
                if (data == null)
                    return;
                guardFrame.setVisibility(View.VISIBLE);
                if (data.guard_info != null) {
                    if (!TextUtils.isEmpty(data.guard_info.portrait)) {
                        String portrait = ImageUrls.getScaledImageUrl(data.guard_info.portrait,
                                DensityUtils.dpToPx(context, 48), DensityUtils.dpToPx(context, 48));
                        FrescoImageLoader.loadImage(guardAvatar, portrait, ImageRequest.CacheChoice.DEFAULT);
                    } else {
                        guardAvatar.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
                    }
                }
                guardAvatar.setOnClickListener(v -> showGuardDialog(data, v));
            }
        }
    }

    private void showGuardDialog(GuardPreEntity.DataBean data, View view) {
        //如果是主播自己，点击不响应
        if (context instanceof AnchorActivity) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackLiveCareClick());
        // On dismiss, requestGuardPre runs again, so the avatar and the click data are refreshed
        // after the dialog closes.
        DialogInterface.OnDismissListener dismissListener = this::onGuardDialogDismiss;
        ConfressionDialog guardDialog = new ConfressionDialog(context);
        guardDialog.bindData(data);
        guardDialog.show();
        guardDialog.setOnDismissListener(dismissListener);
    }

    private void onGuardDialogDismiss(DialogInterface dialog) {
        requestGuardPre();
    }

    @Override
    public void onPause() {
        super.onPause();
        // commercialDelegate is null before initViews, and also when the layout has no such view.
        if (commercialDelegate != null)
            commercialDelegate.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commercialDelegate != null)
            commercialDelegate.resume();
    }

    public void initLiveRoom() {
        // Creates a plain instance rather than one from ViewModelProviders. Must run after
        // initViews and before bindRoomInfo, follow clicks and onDestroyView, all of which use
        // roomViewModel.
        roomViewModel = new LiveRoomViewModel();
        observeRoomData();
        showGiftDialog();
    }

    public void bindRoomInfo(RoomInfoEntity data) {
        // liveId must be set before this call, since the chat list and the member request both use
        // it. When user info is present, the room's user portrait seeds the guard avatar and the
        // bottom bar is revealed. The guard request runs last and may replace that avatar.
        if (chatterView != null) {
            chatterView.setRoomLiveId(liveId);
        }
        roomViewModel.loadRoomExtraDatasDefault(context, liveId);
        if (data != null && data.data != null && data.data.user_info != null) {
            LivePubUserInfo iconInfo = new LivePubUserInfo();
            iconInfo.setIcon(data.data.user_info.portrait);
            loadGuardAvatar(iconInfo);
            rootBottomAction.setVisibility(View.VISIBLE);
        }
        requestGuardPre();
    }

    public void bindUserInfo(UserInfoDetailEntity userinfo) {
        // userinfo must be non-null. An anchor that is already followed hides the follow button;
        // otherwise the button is shown with its label.
        userContainer.setVisibility(View.VISIBLE);
        anchorAvatar.setImageURI(userinfo.portrait);
        anchorName.setText(userinfo.nick);
        loveGrade.setText(userinfo.charisma_str);
        if (userinfo.is_follow) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText("关注");
        }
    }

    private void observeRoomData() {
        // Observes under a key equal to the activity's simple class name; unbindRoom passes the
        // same key to dispatchEvent. The update is posted to the UI thread because updateMembers
        // must run on the main thread.
        roomViewModel.roomExtraDatas.observeKeyed((FragmentActivity) context, context.getClass().getSimpleName(), new Observer<GetLiveRoomExtraDatasReqBean>() {
            @Override
            public void onChanged(@Nullable final GetLiveRoomExtraDatasReqBean response) {
                UIThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // response and response.data must be non-null here.
                        updateMembers(response.data.total, response.data.list);
                    }
                });
            }
        }, false);
    }

    @Override
    public void onPubMsg(SendLivePubMsgReqBean bean) {
        // A single sent item is added with its own type; otherwise a history list is added under
        // the history type. Either way the keyboard then closes and the field is cleared, but
        // clearing is skipped when no InputMethodManager is returned.
        if (bean != null && bean.data != null && chatterView != null) {
            if (bean.data.msg_item != null) {
                chatterView.sendModel(liveId, bean.data.msg_item.tp, bean.data.msg_item);
            } else if (bean.data.history_lists != null) {
                chatterView.sendModels(liveId, LivePubHisMsgModel.Companion.getType(), bean.data.history_lists);
            }
        }

        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(chatterView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputEdit.setText("");
        }
    }

    public void onEventMainThread(EmptyStub event) {
        // Falls back to the activity-scoped view model when initLiveRoom has not run, then reloads
        // member data if liveId is known.
        if (roomViewModel == null) {
            roomViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveRoomViewModel.class);
        }
        if (!TextUtils.isEmpty(liveId)) {
            roomViewModel.loadRoomExtraDatasDefault(context, liveId);
        }
    }

    /**
     * 更新成员头像与数量
     *
     * 注意必须在主线程中刷新
     */
    private void updateMembers(int total, ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> list) {
        setMemberCount(total);
        showMemberAvatars(list);
    }

    /**
     * Fills the slots from the right: one member uses slot 3, two members use slots 2 and 3, and
     * three or more show only the first three. A null or empty list hides the whole strip.
     */
    private void showMemberAvatars(ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> list) {
        if (list == null || list.size() == 0) {
            membersContainer.setVisibility(View.GONE);
        } else {
            membersContainer.setVisibility(View.VISIBLE);
            if (list.size() == 1) {
                memberAvatar1.setVisibility(View.GONE);
                memberAvatar2.setVisibility(View.GONE);
                memberAvatar3.setVisibility(View.VISIBLE);
                memberAvatar3.setImageURI(list.get(0).portrait);
            } else if (list.size() == 2) {
                memberAvatar1.setVisibility(View.GONE);
                memberAvatar2.setVisibility(View.VISIBLE);
                memberAvatar3.setVisibility(View.VISIBLE);
                memberAvatar2.setImageURI(list.get(0).portrait);
                memberAvatar3.setImageURI(list.get(1).portrait);
            } else if (list.size() >= 3) {
                memberAvatar1.setVisibility(View.VISIBLE);
                memberAvatar2.setVisibility(View.VISIBLE);
                memberAvatar3.setVisibility(View.VISIBLE);
                memberAvatar1.setImageURI(list.get(0).portrait);
                memberAvatar2.setImageURI(list.get(1).portrait);
                memberAvatar3.setImageURI(list.get(2).portrait);
            }
        }
    }

    /**
     * For example, 150 stores "150" in memberCount but shows "99+", while 99 shows "99".
     */
    private void setMemberCount(int count) {
        memberCount = "" + count;
        memberNum.setText(count > 99 ? "99+" : ("" + count));
    }

    /**
     * Anchor uid, used when following and for the guard request.
     */
    public abstract int getAnchorId();


    /*******
     * 权限回调
     *******/

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Reached through InkePermission when all results are granted; the subclass then reloads
        // through refreshLive.
        refreshLive();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denial is enough to show the settings dialog and return before InkePermission
        // sees the result, so neither permission callback runs. Cancelling the dialog finishes the
        // activity.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                PreviewManager.showPermissionDialog(context, new PreviewManager.PermissionListener() {
                    @Override
                    public void onCancel() {
                        ((Activity) context).finish();
                    }
                }, "在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用直播功能");
                return;
            }
        }
        // Every result is granted here, so InkePermission reports back through this fragment's
        // PermissionCallbacks methods.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty; denials are handled in onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    public abstract void refreshLive();

    /**
     * Passes the same key used in observeRoomData. roomViewModel must be non-null, so initLiveRoom
     * must have run.
     */
    private void unbindRoom() {
        roomViewModel.dispatchEvent(context.getClass().getSimpleName());
    }

    /**
     * For a non-empty id, opens the socket channel for the room and registers messageListener for
     * "s.live" with "*". An empty id does nothing.
     */
    public void subscribeLive(String live_id) {
        IkLogger.info("BaseLiveFragment", "subscribe---live_id" + live_id, new Object[0]);
        if (!TextUtils.isEmpty(live_id)) {
            AppConnection.getInstance().openChannel(live_id);
            AppConnection.getInstance().registerCallback("s.live", "*", messageListener);
        }
    }

    /**
     * For a non-empty id, closes the room's channel and then registers messageListener as a global
     * callback. An empty id does nothing.
     */
    public void unsubscribeLive(String live_id) {
        IkLogger.info("BaseLiveFragment", "unSubscribe---live_id" + live_id, new Object[0]);
        if (!TextUtils.isEmpty(live_id)) {
            AppConnection.getInstance().closeChannel(live_id);
            AppConnection.getInstance().registerGlobalCallback(messageListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases, in order, keyboard tracking, the keyed room observer, the presenter, the gift
        // queue and the EventBus subscription. Because EventBus is unregistered here,
        // onActivityCreated registers again for a new view.
        super.onDestroyView();
        Log.e("jdoe", "onDestroyView");
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        unbindRoom();
        if (presenter != null) {
            presenter.release();
        }
        if (commercialDelegate != null)
            commercialDelegate.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Frames carry a JSON-string array under "ms" and the room id under "liveid"; a missing key
     * leaves its value null. Each parsed LiveMessage is stamped with that room id before the list
     * goes to LiveMessageDispatcher, and a frame without "ms" is dropped.
     */
    private static void dispatchLiveMessage(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        IkLogger.info("BaseLiveFragment", "LiveBaseActivity---message==" + jsonObject, new Object[0]);
        String ms = null;
        try {
            ms = jsonObject.getString("ms");
        } catch (JSONException e) {
        }
        String live_id = null;
        try {
            live_id = jsonObject.getString("liveid");
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(ms)) {
            List<LiveMessage> liveMessages = GsonUtils.fromJsonList(ms, LiveMessage.class);
            if (liveMessages != null && liveMessages.size() > 0) {
                for (int i = 0; i < liveMessages.size(); i++) {
                    liveMessages.get(i).live_id = live_id;
                }
            }
            // handleList receives the parsed result as it is, including when it is null or empty.
            LiveMessageDispatcher.getInstance().handleList(liveMessages);
        }
    }
}
