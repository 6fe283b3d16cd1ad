/*
 * Base screen for a live room that keeps the header, member avatars, public chat list, bottom
 * input bar, guard icon and gift animation layer in step with room data. Data comes in by four
 * routes: EventBus events, the room view-model's extras observer, the presenter's onPubMsg
 * callback, and a socket channel listener that turns raw JSON into LiveMessage lists for a
 * dispatcher. Most room-bound handlers compare against the protected roomId, so a subclass must
 * set it before those updates are accepted. Keyboard show and hide callbacks switch the input bar
 * between its two looks and resize the chat list to fit. onDestroy releases the presenters, the
 * gift delegate, the view-model observer and the EventBus registration.
 */
package com.seldato.chatlive.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.seldato.chatlive.base.ChatBaseActivity;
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
 * Subclasses supply getLiveType, which selects the guard-info request, and onDataReady, which runs
 * once runtime permissions are granted; "this instanceof AnchorActivity" tells the members dialog
 * whether the viewer is the anchor.
 */
public abstract class LiveBaseActivity extends ChatBaseActivity implements View.OnClickListener,
        LiveRoomListener, InkePermission.PermissionCallbacks {
    /**
     * Assigned in two places: applyImmerse creates it directly, and the EmptyStub handler falls
     * back to the activity-scoped provider if it is still null; onRoomInfoLoaded and onDestroy
     * dereference it without a check.
     */
    protected LiveRoomViewModel roomViewModel;

    /**
     * Created at the end of initViews; the send button reads it only at click time, and onDestroy
     * releases it when non-null.
     */
    protected LivePresenter messagePresenter;
    private ChatPresenter chatPresenter;

    private PercentFrameLayout liveRootView;

    /**
     * May be absent from the layout, so every use checks it for null first.
     */
    private CommercialDelegate commercialDelegate;

    protected View giftCover;

    protected SimpleDraweeView anchorAvatar;
    protected TextView anchorName;
    protected TextView loveTag;//魅力
    protected TextView loveGrade;//魅力值
    protected TextView attentButton;//关注的按钮

    protected SimpleDraweeView memberAvatar1;
    protected SimpleDraweeView memberAvatar2;
    protected SimpleDraweeView memberAvatar3;

    protected TextView memberNum;//在线人数

    protected PercentLinearLayout closeMember;//关闭成员列表

    protected PercentLinearLayout membersContainer;//在线人的容器

    protected PublicChatterView chatView;

    private SimpleDraweeView guardIcon;
    private RelativeLayout guardFrame;
    protected Context context;
    /**
     * An empty string means no room yet; the message and hot-value handlers drop every event until
     * it is set.
     */
    protected String roomId = "";

    /**
     * Holds the raw total as text, unlike memberNum, which caps its display at "99+".
     */
    protected String memberCount = "0";

    private static final String LOG_TAG = "LiveBaseActivity";

    private PercentRelativeLayout defaultBottomContainer;
    protected PercentFrameLayout bottomActionLayout;
    private PercentLinearLayout openBottomContainer;
    private PercentRelativeLayout userContainer;//用户信息contaner
    private PercentLinearLayout editActionContainer;
    private EditText editInputMsg;

    private ImageView editLeftTag;
    private TextView tempEditInputMsg;
    private TextView tempEditInputMsgOpen;

    private View tempView;
    private TextView sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
        // Binds every view and creates both presenters; the keyboard listener passed to
        // ChatPresenter drives the bottom bar and chat layout from then on.
        context = this;
        commercialDelegate = (CommercialDelegate) findViewById(R.id.commercialDelegate);

        liveRootView = (PercentFrameLayout) findViewById(R.id.live_root_view);
        tempView = findViewById(R.id.temp_view);
        chatPresenter = new ChatPresenter(this, chatListener);
        guardIcon = (SimpleDraweeView) findViewById(R.id.user_guard_iv);
        guardFrame = (RelativeLayout) findViewById(R.id.user_guard_fra);

        //聊天输入框覆盖在上面的透明view
        giftCover = findViewById(R.id.gift_cover);
        // Tapping the cover runs the onInputHidden hook, removes the cover and then dismisses the
        // keyboard using the root view's window token.
        giftCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputHidden();
                if (giftCover != null) {
                    giftCover.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(liveRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        userContainer = (PercentRelativeLayout) findViewById(R.id.user_container);
        userContainer.setOnClickListener(this);

        defaultBottomContainer = (PercentRelativeLayout) findViewById(R.id.bottom_container_default);
        bottomActionLayout = (PercentFrameLayout) findViewById(R.id.root_bottom_action);

        openBottomContainer = (PercentLinearLayout) findViewById(R.id.bottom_container_open);
        editActionContainer = (PercentLinearLayout) findViewById(R.id.bottom_real_edit_action_container);
        editInputMsg = (EditText) findViewById(R.id.edit_input_msg1);
        editLeftTag = (ImageView) findViewById(R.id.edit_left_tag);

        anchorAvatar = (SimpleDraweeView) findViewById(R.id.anchor_avatar);//主播头像
        anchorName = (TextView) findViewById(R.id.anchor_name);//用户的名字
        loveTag = (TextView) findViewById(R.id.tag_love);//魅力
        loveGrade = (TextView) findViewById(R.id.love_grade);//关注后魅力值会发生变化的
        attentButton = (TextView) findViewById(R.id.attent);//点击关注

        //在线人数（最多显示三个）
        memberAvatar1 = (SimpleDraweeView) findViewById(R.id.member_user1);
        memberAvatar2 = (SimpleDraweeView) findViewById(R.id.member_user2);
        memberAvatar3 = (SimpleDraweeView) findViewById(R.id.member_user3);
        memberNum = (TextView) findViewById(R.id.member_num);
        membersContainer = (PercentLinearLayout) findViewById(R.id.container_members);
        membersContainer.setOnClickListener(this);
        closeMember = (PercentLinearLayout) findViewById(R.id.close_member);

        chatView = (PublicChatterView) findViewById(R.id.pubchat_view);

        // Posting defers the initial chat layout until bottomActionLayout has been measured, so
        // its getHeight is no longer zero when the chat height is derived.
        bottomActionLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutChatViewInitial();
            }
        });

        tempEditInputMsg = (TextView) findViewById(R.id.temp_edit_input_msg);
        tempEditInputMsgOpen = (TextView) findViewById(R.id.temp_edit_input_msg_open);
        sendButton = (TextView) findViewById(R.id.btn_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断字符串是否为空
                if (TextUtils.isEmpty(editInputMsg.getText().toString().trim())) {
                    ToastUtil.show("聊天内容不能为空哟！");
                    return;
                }
                messagePresenter.sendLivePubMsg(context, roomId, editInputMsg.getText().toString());
            }
        });

        // Created after the send listener is set; this is fine because the listener reads the
        // field only when clicked.
        messagePresenter = new LivePresenter(this);
    }

    /**
     * Binds a fresh queue manager, adds the gift views and starts the delegate; onPause and
     * onResume pause and resume it, and onDestroy stops it.
     */
    private void showCommercialDelegate() {
        if (commercialDelegate != null) {
            commercialDelegate.bindQueueManager(new CommercialQueueManager())
                    .addGiftViews().start();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the members container is handled here, even though userContainer also routes its
        // clicks to this method.
        if (v.getId() == R.id.container_members) {
            // Skips the dialog once the activity is destroyed, since a dialog cannot be shown on a
            // dead window.
            if (!((FragmentActivity) context).isDestroyed()) {
                boolean isAnchor = (this instanceof AnchorActivity);
                new LiveMembersListDialog(context, isAnchor).showForRoom(roomId);
            }
        }
    }

    /**
     * Unlike the message and hot-value events, this one is not filtered by roomId, so any members
     * event updates the header.
     */
    public void onEventMainThread(LiveMembersEvent event) {
        if (event != null) {
            updateMembers(event.data.total, event.data.list);
        }
    }

    //软键盘弹起监听
    private ChatPresenter.KeyboardHeightListener chatListener = new ChatPresenter.KeyboardHeightListener() {
        @Override
        public void onKeyboardStateChanged(boolean show, int height) {

            // Keyboard up: show the cover, switch to the open bar, lift the bar by the keyboard
            // height and widen the input from 185dp to 269dp. Chat bottom margin is 52dp +
            // keyboard + 5dp; at density 3 with an 800px keyboard that is 156 + 800 + 15 = 971px.
            if (show) {
                //软件盘弹起后所执行的动作
                if (giftCover != null) {
                    giftCover.setVisibility(View.VISIBLE);
                }
                showOpenBottom();
                RelativeLayout.LayoutParams lbottomActionLayout = ((RelativeLayout.LayoutParams) bottomActionLayout.getLayoutParams());
                lbottomActionLayout.setMargins(0, 0, 0, height);

                LinearLayout.LayoutParams contains = new PercentLinearLayout.PercentLayoutPatams(DensityUtils.dip2px(context, 269.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                contains.leftMargin = DensityUtils.dip2px(context, 8.0f);

                editActionContainer.setLayoutParams(contains);
                LinearLayout.LayoutParams editlayoutParams = new PercentLinearLayout.PercentLayoutPatams(DensityUtils.dip2px(context, 269.0f), DensityUtils.dip2px(context, 36.0f));

                editInputMsg.setLayoutParams(editlayoutParams);

                int chatBottomMargin = DensityUtils.dip2px(context, 52.0f) + height + DensityUtils.dip2px(context, 5.0f);
                layoutChatView(chatBottomMargin, height, true);
            } else {
                //软件盘隐藏后所执行的动作
                showDefaultBottom();
                RelativeLayout.LayoutParams lbottomActionLayout = ((RelativeLayout.LayoutParams) bottomActionLayout.getLayoutParams());
                lbottomActionLayout.setMargins(0, 0, 0, 0);

                LinearLayout.LayoutParams contains = new PercentLinearLayout.PercentLayoutPatams(DensityUtils.dip2px(context, 185.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                contains.leftMargin = DensityUtils.dip2px(context, 8.0f);

                editActionContainer.setLayoutParams(contains);


                LinearLayout.LayoutParams editlayoutParams = new PercentLinearLayout.PercentLayoutPatams(DensityUtils.dip2px(context, 185.0f), DensityUtils.dip2px(context, 36.0f));

                editInputMsg.setLayoutParams(editlayoutParams);

                int chatBottomMargin = DensityUtils.dip2px(context, 50.0f);
                layoutChatView(chatBottomMargin, 0, false);
            }
        }
    };

    /**
     * The two bar states are mirror images; INVISIBLE keeps the hidden container's space in the
     * layout, while the left tag is fully removed in the open state.
     */
    public void showDefaultBottom() {
        defaultBottomContainer.setVisibility(View.VISIBLE);
        openBottomContainer.setVisibility(View.INVISIBLE);
        editInputMsg.setHintTextColor(Color.parseColor("#4DFFFFFF"));
        editInputMsg.setTextColor(Color.parseColor("#ffffff"));
        editLeftTag.setVisibility(View.VISIBLE);
        editActionContainer.setBackgroundResource(R.drawable.shape_4c000000_radius_22);
    }

    public void showOpenBottom() {
        defaultBottomContainer.setVisibility(View.INVISIBLE);
        openBottomContainer.setVisibility(View.VISIBLE);
        editInputMsg.setHintTextColor(Color.parseColor("#727E99"));
        editInputMsg.setTextColor(Color.parseColor("#000000"));
        editLeftTag.setVisibility(View.GONE);
        editActionContainer.setBackgroundResource(R.drawable.shape_f5f5f6_radius_22);

    }

    /**
     * Has an empty body here; it runs when the cover is tapped, before the cover is hidden and the
     * keyboard is dismissed.
     */
    public void onInputHidden() {

    }


    public void onEventMainThread(LiveMessageEvent event) {
        if (event != null) {
            // Events for other rooms, or arriving before roomId is set, are dropped.
            if (TextUtils.isEmpty(roomId) || !event.liveId.equals(roomId)) {
                return;
            }
            // Only the guard-sync message type is acted on; its model is cast to BaseLivePubModel
            // so the sender's info can refresh the guard icon.
            if (event.type.equals(LivePubGuardSyncMsgModel.Companion.getType())) {
                LivePubUserInfo userInfo = ((BaseLivePubModel) event.model).user_info;
                loadUserIcon(userInfo);
            }
        }
    }

    //热度
    public void onEventMainThread(LiveHotEvent event) {
        if (event != null) {
            if (TextUtils.isEmpty(roomId) || !event.liveId.equals(roomId)) {
                return;
            }
            // Writes to the same TextView that showUserDetail fills with charisma_str, so
            // whichever update arrives last is what is shown.
            loveGrade.setText(event.hotValue + "");
        }
    }

    private void loadUserIcon(LivePubUserInfo userInfo) {

        // A null userInfo or null icon leaves the guard icon as it is. An empty icon falls back to
        // a bundled resource URI. Otherwise a URL scaled to 48dp square is loaded, for example
        // 144x144px at density 3.
        if (userInfo != null) {
            Log.e("LiveDebug", "userInfo = " + userInfo);
            if (userInfo.getIcon() != null) {
                Log.e("LiveDebug", "userInfo.icon = " + userInfo.getIcon());
                String url = "";
                if (!TextUtils.isEmpty(userInfo.getIcon())) {
                    url = ImageUrls.getScaledImageUrl(userInfo.getIcon(), DensityUtils.dip2px(context, 48.0f), DensityUtils.dip2px(context, 48.0f));
                    FrescoImageLoader.loadImage(guardIcon, url, ImageRequest.CacheChoice.DEFAULT);
                } else {
                    Uri uri = Uri.parse("res://com.quavatro.ingkee/2131558505");
                    guardIcon.setImageURI(uri);
                }
            }
        }
    }


    private void requestGuardInfo() {
        // The response is handled inside doOnNext, and the DefaultSubscriber only completes the
        // chain under a tag string.
        GuardApi.fetchGuardPre(getLiveType())
                .doOnNext(httpResponse -> showGuardInfo(httpResponse))
                .subscribe(new DefaultSubscriber("UserHomeInfoView-----guardPreRequest"));

    }

    private void showGuardInfo(HttpResponse response) {
        // Needs a successful response with a non-null entity and data; after that the frame is
        // shown even if guard_info is null, and each response replaces the click listener with its
        // own data.
        if (response.getResultEntity() != null && response.isSuccess()) {
            if (((GuardPreEntity) response.getResultEntity()).data == null) return;
            final GuardPreEntity.DataBean data = ((GuardPreEntity) response.getResultEntity()).data;
            if (data == null) return;
            guardFrame.setVisibility(View.VISIBLE);
            if (data.guard_info != null) {
                String url = "";
                if (!TextUtils.isEmpty(data.guard_info.portrait)) {
                    url = ImageUrls.getScaledImageUrl(data.guard_info.portrait, DensityUtils.dip2px(context, 48.0f), DensityUtils.dip2px(context, 48.0f));
                    FrescoImageLoader.loadImage(guardIcon, url, ImageRequest.CacheChoice.DEFAULT);
                } else {
                    guardIcon.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
                }
            }
            guardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuardClick(data, v);
                }
            });
        }
    }

    private void onGuardClick(GuardPreEntity.DataBean data, View view) {

        // Anchors get no action on the guard icon; viewers are tracked and shown the dialog.
        if (context instanceof AnchorActivity) {
            return;
        }

        Trackers.getInstance().sendTrackData(new TrackLiveCareClick());

        // Dismissing the dialog fetches guard info again, so the icon and click data pick up any
        // change made in the dialog.
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onGuardDialogDismissed(dialog);
            }
        };
        ConfressionDialog dialog = new ConfressionDialog(context);
        dialog.bindData(data);
        dialog.show();

        // The listener is attached after show(), which still works because dismissal can only
        // happen later.
        dialog.setOnDismissListener(onDismiss);
    }


    private void onGuardDialogDismissed(DialogInterface dialog) {
        requestGuardInfo();
    }


    public void onEventMainThread(EmptyStub stub) {
        // Gets the activity-scoped view model if applyImmerse has not set one, then reloads
        // extras, but only once a room id exists.
        if (roomViewModel == null) {
            roomViewModel = ViewModelProviders.of((FragmentActivity) context)
                    .get(LiveRoomViewModel.class);
        }
        if (!TextUtils.isEmpty(roomId)) {
            roomViewModel.loadRoomExtraDatasDefault(context, roomId);
        }
    }

    private void updateMembers(int members, ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> list) {
        updateMemberCount(members);
        showMemberAvatars(list);
    }


    /**
     * Avatars fill from the right: one member fills slot 3, two fill slots 2 and 3, and three or
     * more fill all slots from the first three entries, ignoring the rest. A null or empty list
     * hides the whole container.
     */
    private void showMemberAvatars(ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> list) {
        if (list != null && list.size() != 0) {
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
        } else {
            membersContainer.setVisibility(View.GONE);
        }
    }

    private void updateMemberCount(int memberCount) {
        this.memberCount = memberCount + "";
        // For example, 150 stores "150" in the field but shows "99+"; 42 shows "42".
        memberNum.setText(memberCount > 99 ? "99+" : memberCount + "");
    }

    @Override
    public void onPermissionsGranted(int responseCode, List<String> data) {
        // The subclass hook runs only after InkePermission reports that every requested permission
        // was granted.
        onDataReady();
    }

    @Override
    public void onPermissionsDenied(int errorCode, List<String> data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any single denial shows the settings dialog and returns early, so InkePermission never
        // sees this result; cancelling the dialog closes the activity. An empty results array
        // passes the loop and is forwarded.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                PreviewManager.showPermissionDialog(this, new PreviewManager.PermissionListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                }, "在设置-应用-对聊-权限中开启相机、录音权限后,才可以正常使用直播功能");
                return;
            }
        }

        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commercialDelegate != null) {
            commercialDelegate.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commercialDelegate != null) {
            commercialDelegate.resume();
        }
    }


    @Override
    public void applyImmerse() {
        // The view model must exist before initLoadingAnimation attaches its observer, which is
        // why it is created first.
        roomViewModel = new LiveRoomViewModel();
        initLoadingAnimation();
        showCommercialDelegate();
    }

    public void onResumeExtras() {

    }

    /**
     * Passes the room id to the chat list, reloads extras, and shows the room owner's portrait in
     * the guard icon through loadUserIcon. The bottom bar becomes visible only when user_info is
     * present. The guard request at the end may replace that portrait with the guard's.
     */
    public void onRoomInfoLoaded(RoomInfoEntity data) {
        if (chatView != null) {
            chatView.setRoomLiveId(roomId);
        }
        roomViewModel.loadRoomExtraDatasDefault(context, roomId);
        if (data != null && data.data != null && data.data.user_info != null) {
            LivePubUserInfo iconInfo = new LivePubUserInfo();
            iconInfo.setIcon(data.data.user_info.portrait);
            loadUserIcon(iconInfo);
            bottomActionLayout.setVisibility(View.VISIBLE);
        }
        requestGuardInfo();
    }

    /**
     * Builds fresh bottom-aligned params each time, with 8dp on the left and 90dp on the right,
     * and takes the height from calcChatHeight.
     */
    private void layoutChatView(int chatBottomMargin, int height, boolean show) {

        int mChatviewHeight = calcChatHeight(show, height);
        RelativeLayout.LayoutParams chatParams = new PercentRelativeLayout.PercentLayoutPatams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatParams.bottomMargin = chatBottomMargin;
        chatParams.leftMargin = DensityUtils.dip2px(context, 8.0f);
        chatParams.rightMargin = DensityUtils.dip2px(context, 90.0f);
        chatParams.height = mChatviewHeight;

        chatView.setLayoutParams(chatParams);
    }

    /**
     * With the keyboard up, the height is what remains of tempView after the keyboard, the bar and
     * 5dp: 2200 - 800 - 156 - 15 = 1229px. With it down, the height is half of the screen minus
     * the bar, truncated: (2340 - 156) / 2 = 1092px.
     */
    private int calcChatHeight(boolean show, int height) {
        int chatHeight;
        if (show) {
            Log.e("LiveDebug", "root_bottom_action.getHeight() = " + bottomActionLayout.getHeight());
            chatHeight = tempView.getHeight() - height - bottomActionLayout.getHeight() - DensityUtils.dip2px(context, 5.0f);
        } else {
            chatHeight = ((DensityUtils.getScreenHeight(context) - bottomActionLayout.getHeight()) / 2);
        }
        return chatHeight;
    }

    /**
     * Matches the keyboard-hidden layout and has to run after measurement, hence the post() in
     * initViews.
     */
    private void layoutChatViewInitial() {
        int mChatviewHeight = ((DensityUtils.getScreenHeight(context) - bottomActionLayout.getHeight()) / 2);
        int bottomMargin = DensityUtils.dip2px(context, 50.0f);
        RelativeLayout.LayoutParams chatParams = new PercentRelativeLayout.PercentLayoutPatams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatParams.bottomMargin = bottomMargin;
        chatParams.leftMargin = DensityUtils.dip2px(context, 8.0f);
        chatParams.rightMargin = DensityUtils.dip2px(context, 90.0f);
        chatParams.height = mChatviewHeight;
        chatView.setLayoutParams(chatParams);
    }


    public void showUserDetail(UserInfoDetailEntity data) {
        userContainer.setVisibility(View.VISIBLE);
        anchorAvatar.setImageURI(data.portrait);
        anchorName.setText(data.nick);
        loveGrade.setText(data.charisma_str);
        // Followers get no follow button; anyone else sees it with its label reset.
        if (data.is_follow) {
            attentButton.setVisibility(View.GONE);
        } else {
            attentButton.setVisibility(View.VISIBLE);
            attentButton.setText("关注");
        }
    }

    private void initLoadingAnimation() {
        // The observer is keyed by the activity's simple class name, the same string that
        // applyExitTransitionForSimpleName passes to dispatchEvent at destroy time. Each change is
        // posted to the UI thread before the members header is updated.
        roomViewModel
                .roomExtraDatas
                .observeKeyed((FragmentActivity) context, context.getClass()
                        .getSimpleName(), new Observer<GetLiveRoomExtraDatasReqBean>() {
                    @Override
                    public void onChanged(@Nullable final GetLiveRoomExtraDatasReqBean result) {

                        UIThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateMembers(result.data.total, result.data.list);
                            }
                        });
                    }
                }, false);
    }

    @Override
    public void onPubMsg(SendLivePubMsgReqBean msg) {
        // A single msg_item takes priority; a history list is used only when msg_item is null.
        // Either way, the keyboard is dismissed afterwards.
        if (msg == null || msg.data == null) return;
        if (chatView == null) return;
        if (msg.data.msg_item != null) {
            chatView.sendModel(roomId, msg.data.msg_item.tp, msg.data.msg_item);
        } else if (msg.data.history_lists != null) {
            chatView.sendModels(roomId, LivePubHisMsgModel.Companion.getType(), msg.data.history_lists);
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(chatView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The input is cleared only when the input-method service is obtained, because this
            // happens inside the same null check.
            editInputMsg.setText("");
        }
    }

    /**
     * Passed to GuardApi.fetchGuardPre each time guard info is requested.
     */
    public abstract int getLiveType();

    /**
     * Called from onPermissionsGranted.
     */
    public abstract void onDataReady();

    private void applyExitTransitionForSimpleName() {
        // Uses the same simple-name key as the observer in initLoadingAnimation; roomViewModel
        // must be non-null here.
        roomViewModel.dispatchEvent(context
                .getClass()
                .getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release is null-guarded except the view-model dispatch, which depends on
        // roomViewModel having been set.
        if (chatPresenter != null) {
            chatPresenter.release();
        }
        applyExitTransitionForSimpleName();
        if (messagePresenter != null) {
            messagePresenter.release();
        }
        if (commercialDelegate != null) {
            commercialDelegate.stop();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void subscribeLive(String liveId) {
        IkLogger.info(LOG_TAG, "subscribe---live_id" + liveId);

        // An empty id does nothing; otherwise the channel is opened and the shared handler is
        // registered for "s.live" with the "*" wildcard.
        if (!TextUtils.isEmpty(liveId)) {
            AppConnection.getInstance().openChannel(liveId);
            AppConnection.getInstance().registerCallback("s.live", "*", eventHandler);
        }
    }

    public void unsubscribeLive(String liveId) {
        IkLogger.info(LOG_TAG, "unSubscribe---live_id" + liveId);

        // Closes the channel and then registers the same handler as a global callback.
        if (!TextUtils.isEmpty(liveId)) {
            AppConnection.getInstance().closeChannel(liveId);
            AppConnection.getInstance().registerGlobalCallback(eventHandler);
        }
    }

    /**
     * Points at a static method, so the handler captures no reference to the activity.
     */
    private MessageListener eventHandler = LiveBaseActivity::onLiveMessage;

    private static void onLiveMessage(JSONObject object) {
        if (object == null) return;

        IkLogger.info(LOG_TAG, "LiveBaseActivity---message==" + object);

        // org.json getString throws when a key is missing. A missing "ms" leaves both values null
        // and nothing is dispatched; a missing "liveid" still dispatches, but stamps each message
        // with a null live id.
        String ms = null;
        String liveid = null;
        try {
            ms = object.getString("ms");
            liveid = object.getString("liveid");
        } catch (JSONException ignored) {

        }
        if (!TextUtils.isEmpty(ms)) {
            // Each parsed message is stamped with the frame's live id before whatever fromJsonList
            // returns is handed to the dispatcher.
            List<LiveMessage> messages = GsonUtils.fromJsonList(ms, LiveMessage.class);
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).live_id = liveid;
                }
            }
            LiveMessageDispatcher.getInstance().handleList(messages);
        }
    }
}
