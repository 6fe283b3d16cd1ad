/*
 * Shows one red packet's detail screen. It reads a packet id from the launching intent, fetches
 * that packet's detail, and then renders one of two things: the grab controls, or, for a finished
 * packet, a status line plus the list of users who grabbed it. The rp_code in the detail drives
 * every branch: the tracking type, which layout is shown, and what the grab button does. Taps on
 * user-list entries return through the listener callbacks, which open an audio panel, an inline
 * video overlay or a full-screen photo. Shared state lives in redPacket, which gates all clicks,
 * and multiRenderer, which exists only after a video entry is opened.
 */
package com.seldato.chatlive.redpacket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackPacketDetailShow;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.RealCertificationActivity;
import com.seldato.chatlive.multi.MultiRecordRedActivity;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.player.VideoPlayerController2;
import com.seldato.chatlive.redpacket.bean.RealVerifyBean;
import com.seldato.chatlive.redpacket.bean.RedPackerUserInfoBean;
import com.seldato.chatlive.redpacket.bean.RedPacketDetailBean;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.seldato.chatlive.redpacket.bean.RedPacketUserListBean;
import com.seldato.chatlive.redpacket.event.RedPacketRefreshEvent;
import com.seldato.chatlive.redpacket.event.RedPacketUpdateEvent;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;
import com.seldato.chatlive.redpacket.view.RedPacketUserListView;
import com.seldato.chatlive.redpacket.widget.AudioPanel;
import com.seldato.chatlive.userinfo.BigPhotoActivity;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import rx.functions.Action1;

/**
 * Acts as its own click listener for the avatar, grab button, video overlay and close text, and as
 * the user list's action listener, so one instance handles every tap on the screen.
 */
@StatusBarStyle
public class RedPacketDetailActivity extends ChatBaseActivity implements View.OnClickListener,
        RedPacketUserListView.RedPacketActionListener {

    private View mRootView;
    private GlobalTitleBar mTitleBar;
    /**
     * Packet id taken from the "rp_id" intent extra; the detail request and the grab request both
     * send this value, while the user list request sends the rp_id returned in the detail.
     */
    private String redPacketId;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView typeView;
    private TextView statusView;
    private ImageView typeIcon;
    private RelativeLayout statusLayout;
    private Button grabButton;
    private TextView hitView;
    private RedPacketUserListView userListView;

    /**
     * Last packet detail received; null until the first successful detail response, and onClick
     * ignores every tap while it is null.
     */
    public RedPacketItemBean redPacket;
    public AudioPanel audioPanel;
    public FrameLayout videoLayout;
    public TextView closeText;
    private TextView hintView;

    /**
     * Controller returned by multiControl for the current video entry; it stays null until
     * onRandomPacket has run at least once.
     */
    public VideoPlayerController2 multiRenderer;
    public MultiControlImpl multiControl;
    /**
     * Starts as the TextureView from the layout, and onRandomPacket replaces it with a fresh view
     * each time a video entry is opened.
     */
    public TextureView textureView;


    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_red_packet_detail;
    }

    @Override
    public void initViews() {
        // The views looked up here are written to by showDetail and the click handlers, so they
        // must be bound before any detail response or tap arrives.
        mRootView = findViewById(com.seldato.chatlive.R.id.root_rl);
        mTitleBar = ((GlobalTitleBar) findViewById(R.id.titlebar));
        StatusBarUtils.fitStatusBar(this, mRootView);
        mTitleBar.setTitle("抢红包");
        mRootView.setBackgroundColor(Color.parseColor("#FF6661"));
        mTitleBar.setTitleColor(Color.parseColor("#FFEFBC"));
        mTitleBar.setBgColor(Color.parseColor("#FF6661"));
        // The title bar's click callback finishes the activity directly.
        mTitleBar.setOnClick(() -> closeActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getDrawable(int) on Context needs API 21, so older devices keep the title bar's
            // default back icon.
            mTitleBar.setBackButton(getDrawable(com.seldato.chatlive.R.mipmap.icon_back_yellow_arrow));
        }

        avatarView = (SimpleDraweeView) findViewById(com.seldato.chatlive.R.id.im_icon);
        nameView = (TextView) findViewById(com.seldato.chatlive.R.id.red_name);
        statusLayout = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.red_status_rel);
        statusLayout.setBackground(
                ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 12f), Color.parseColor("#FAF5E3")));
        hintView = (TextView) findViewById(com.seldato.chatlive.R.id.recording_complete_tv_hint);
        typeView = (TextView) findViewById(com.seldato.chatlive.R.id.tv_type);
        statusView = (TextView) findViewById(com.seldato.chatlive.R.id.tv_status);
        statusView
                .setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 6f), Color.parseColor("#752700")));
        typeIcon = (ImageView) findViewById(com.seldato.chatlive.R.id.icon_type);
        grabButton = (Button) findViewById(com.seldato.chatlive.R.id.get_red_packet_btn);
        grabButton.setOnClickListener(this);
        hitView = (TextView) findViewById(com.seldato.chatlive.R.id.recoding_hit);
        userListView = (RedPacketUserListView) findViewById(com.seldato.chatlive.R.id.user_list);
        userListView.setListener(this);
        audioPanel = (AudioPanel) findViewById(com.seldato.chatlive.R.id.audio_panel);

        videoLayout = (FrameLayout) findViewById(com.seldato.chatlive.R.id.video_layout);
        closeText = (TextView) findViewById(com.seldato.chatlive.R.id.close_tv);
        textureView = (TextureView) findViewById(com.seldato.chatlive.R.id.out_ingkeePlayerSurfaceView);
        videoLayout.setOnClickListener(this);

        closeText.setOnClickListener(this);
        // One MultiControlImpl serves the whole activity; it creates a controller per video entry
        // and is released in onDestroy.
        multiControl = new MultiControlImpl(this);
        avatarView.setOnClickListener(this);
    }

    private void closeActivity() {
        this.finish();
    }

    @Override
    public void applyImmerse() {
        // The id is read here and the detail request is started from the same override, so the
        // first fetch happens when the base class invokes applyImmerse.
        redPacketId = getIntent().getStringExtra("rp_id");
        requestDetail();
    }

    private void requestDetail() {
        // Also called after a successful grab and on RedPacketUpdateEvent, so each call re-renders
        // the whole screen from a fresh response.
        RedPacketRequestModel.getRedPacketDetail(redPacketId).doOnNext(new Action1<HttpResponse<RedPacketDetailBean>>() {
            @Override
            public void call(HttpResponse<RedPacketDetailBean> response) {
                // A failed response with any error code other than 112105 changes nothing on
                // screen; the DefaultSubscriber tag only labels the request.
                if (response.isSuccess && response.getResultEntity() != null) {
                    TrackPacketDetailShow trackPacketDetailShow = new TrackPacketDetailShow();
                    // rp_codes 1, 2 and 3 are tracked as "start" and every other code as "finish";
                    // for example rp_code 5 sends type "finish" before the screen is drawn.
                    if (response.getResultEntity().data.rp_code == 1 || response.getResultEntity().data.rp_code == 3
                            || response.getResultEntity().data.rp_code == 2) {
                        trackPacketDetailShow.type = "start";
                    } else {
                        trackPacketDetailShow.type = "finish";
                    }
                    Trackers.getInstance().sendTrackData(trackPacketDetailShow);
                    showDetail(response.getResultEntity());
                } else if (response.getErrorCode() == 112105) {
                    // The server's message is shown to the user for this error code
                    ToastUtil.show(response.errorMessage);
                }
            }
        })
                .subscribe(new DefaultSubscriber("RedPacketDetailActivity doRequestRedPacketDetail"));
    }

    private void showDetail(RedPacketDetailBean response) {
        redPacket = response.data;
        // A response whose data is null still replaces redPacket with null, which disables clicks
        // until a later response carries data.
        if (redPacket == null) {
            return;
        }
        // The avatar URL asks for an image scaled to the 44dp view size converted to pixels, so
        // the download matches what is drawn.
        String url =
                ImageUrls.getScaledImageUrl(redPacket.portrait, DensityUtils.dp2px(this, 44f),
                        DensityUtils.dp2px(this, 44f));
        // Clearing the tag before loading lets FrescoImageLoader load the new URL into a view that
        // may already show an avatar from an earlier refresh.
        avatarView.setTag(null);
        FrescoImageLoader.loadImage(avatarView, url, ImageRequest.CacheChoice.DEFAULT);
        nameView.setText(redPacket.nick + "的红包");
        // Finished packets show who grabbed them; open ones show the grab button
        if (redPacket.rp_code == 6 || redPacket.rp_code == 5 || redPacket.rp_code == 4 || redPacket.rp_code == 99) {
            requestUserList(redPacket.rp_id);
            updateStatus(redPacket);
        } else {
            updateActionState(redPacket);
        }
    }

    /**
     * Hides the grab controls and shows the user list, then sets the status text per code; code 99
     * hides the whole status block, and any unlisted code leaves the texts as they were.
     */
    private void updateStatus(RedPacketItemBean redPacket) {
        grabButton.setVisibility(View.GONE);
        typeIcon.setVisibility(View.GONE);
        userListView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        switch (redPacket.rp_code) {
            case 5:
                hitView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                typeView.setText("该红包已经被抢完！");
                break;
            case 6:
                hitView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                typeView.setText("该红包已过期");
                break;
            case 4:
                hitView.setVisibility(View.VISIBLE);
                SpannableStringBuilder style = new SpannableStringBuilder();
                // The first part is four characters plus a space, five in total.
                SpannableString white = new SpannableString("您已抢到 ");
                SpannableString red = new SpannableString(redPacket.grab_diamonds + " 钻石！");
                style.append(white);
                style.append(red);
                SpecialStyleSpan specialStyleSpan = new SpecialStyleSpan(Typeface.NORMAL, "#FF4E48");
                // The span runs from index 4 to the end. For 20 diamonds the text is "您已抢到 20
                // 钻石！", 11 characters, so the span covers indices 4 to 11: the space, the amount
                // and the unit.
                style.setSpan(specialStyleSpan, 4, style.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeView.setText(style);
                hintView.setText("钻石已自动放入您的对聊账户中");
                break;
            case 99:
                hitView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only codes 1, 2 and 3 change the status badge; any other code keeps the badge's previous
     * visibility and text.
     */
    private void updateActionState(RedPacketItemBean result) {
        hitView.setVisibility(View.VISIBLE);
        grabButton.setVisibility(View.VISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        userListView.setVisibility(View.GONE);
        setTypeIcon(result.rp_type);
        typeView.setText(result.rp_topic_desc);
        switch (result.rp_code) {
            case 1:
                statusView.setVisibility(View.GONE);
                break;
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("审核中");
                // Code 2 dims the button, and onClick does nothing for this code, so a tap has no
                // effect.
                grabButton.setAlpha(0.5f);
                break;
            case 3:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("已录制");
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 gets the video icon, 2 the audio icon and 3 the picture icon; any other type keeps
     * whatever image the icon already had.
     */
    private void setTypeIcon(int type) {
        switch (type) {
            case 1:
                typeIcon.setImageResource(com.seldato.chatlive.R.mipmap.icon_red_packet_video);
                break;
            case 2:
                typeIcon.setImageResource(com.seldato.chatlive.R.mipmap.icon_red_packet_audio);
                break;
            case 3:
                typeIcon.setImageResource(com.seldato.chatlive.R.mipmap.icon_red_packet_pic);
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for the list starting at 0, and passes rpId on to the view together with the
     * data so the view knows which packet its entries belong to.
     */
    private void requestUserList(final String rpId) {
        RedPacketRequestModel.getRedPacketUserList(rpId, 0)
                .doOnNext(new Action1<HttpResponse<RedPacketUserListBean>>() {

                    @Override
                    public void call(HttpResponse<RedPacketUserListBean> response) {
                        if (response.isSuccess && response.getResultEntity() != null) {
                            userListView.setData(response.getResultEntity().data, rpId);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("RedPacketDetailActivity doRequestRedPacketUserList"));
    }

    @Override
    public void onClick(View v) {
        // Before the first detail arrives, redPacket is null and every tap is dropped, including
        // the video close text.
        if (redPacket == null) {
            return;
        }
        switch (v.getId()) {
            case com.seldato.chatlive.R.id.im_icon:
                // Only users that LoginManager does not report as male are taken to the sender's
                // home page.
                if (!LoginManager.getInstance().isMale()) {
                    ActivityNavigator.openUserHomeById(this, redPacket.uid);
                }
                break;
            case com.seldato.chatlive.R.id.get_red_packet_btn:
                // Code 1 first checks real-person verification, and only verified users reach the
                // recording screen; unverified users get the certification dialog with the
                // server's face_verify value.
                if (redPacket.rp_code == 1) {
                    RedPacketRequestModel.getRealVerify().doOnNext(new Action1<HttpResponse<RealVerifyBean>>() {
                        @Override
                        public void call(HttpResponse<RealVerifyBean> response) {
                            if (response.isSuccess && response.getResultEntity() != null) {
                                RealVerifyBean.RealVerifyData result = response.getResultEntity().data;
                                if (result.isVerify()) {
                                    Intent intent = new Intent(RedPacketDetailActivity.this, MultiRecordRedActivity.class);
                                    // The packet is stored under its class's simple name as the
                                    // extra key, so the receiving activity must read it with that
                                    // same key.
                                    intent.putExtra(redPacket.getClass().getSimpleName(), redPacket);
                                    RedPacketDetailActivity.this.startActivity(intent);
                                } else {
                                    showCertDialog(result.face_verify);
                                }
                            }
                        }
                    }).subscribe(new DefaultSubscriber("RedPacketDetailActivity 真人验证"));
                } else if (redPacket.rp_code == 3) {
                    RedPacketRequestModel.getRedPacket(redPacketId).doOnNext(new Action1<HttpResponse<BaseModel>>() {
                        @Override
                        public void call(HttpResponse<BaseModel> response) {
                            if (response.isSuccess) {
                                requestDetail();
                                de.greenrobot.event.EventBus.getDefault().post(new RedPacketRefreshEvent());
                            } else if (response.getErrorCode() == 112105) {
                                ToastUtil.show(response.errorMessage);
                            }
                        }
                    }).subscribe(new DefaultSubscriber("RedPacketDetailActivity 抢红包"));
                }
                break;
            case com.seldato.chatlive.R.id.close_tv:
                // Restarts the renderer and hides the overlay, the same steps onBackPressed takes
                // when the overlay is visible.
                multiRenderer.start();
                videoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter is forwarded unchanged as the "is_real_cert" extra of
     * RealCertificationActivity.
     */
    private void showCertDialog(final int is_real_cert) {
        InkeAlertDialog dialog = new InkeAlertDialog(this);
        dialog.setNoTitle();
        dialog.setContent("通过真人认证才能使用此功能");
        dialog.setCancelText(AppContext.getString(com.seldato.chatlive.R.string.str_common_cancel));
        dialog.setCancelable(true);
        dialog.setConfirmText("去认证");
        dialog.setConfirmTextColor(Color.parseColor("#355CFE"));
        dialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
            @Override
            public void onCancelClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(InkeAlertDialog dialog) {
                Intent intent = new Intent(RedPacketDetailActivity.this, RealCertificationActivity.class);
                intent.putExtra("is_real_cert", is_real_cert);
                RedPacketDetailActivity.this.startActivity(intent);
                dialog.dismiss();
            }

        });
        // Auto-dismiss is off, so each button handler dismisses the dialog itself; cancel on back
        // or outside touch still closes it.
        dialog.setAutoDismiss(false);
        dialog.setOnKeyListener(RedPacketDetailActivity::onDialogKey);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onNormalPacket(RedPackerUserInfoBean user) {
        // The panel gets the tapped user's data before it is shown.
        audioPanel.setData(user);
        audioPanel.showPanel();
    }


    @Override
    public void onRandomPacket(RedPackerUserInfoBean user) {
        // The previous TextureView is removed and a new full-size one is added, so every opened
        // video entry renders into its own view.
        videoLayout.removeView(textureView);
        textureView = new TextureView(this);
        videoLayout.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // The controller for the new view replaces multiRenderer, and the close text and back key
        // act on this latest one.
        multiRenderer = multiControl.createLabelView(textureView, user.content);
    }

    @Override
    public void onExclusivePacket(RedPackerUserInfoBean user) {
        Intent intent = new Intent(this, BigPhotoActivity.class);
        intent.putExtra("url", user.content);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RedPacketUpdateEvent event) {
        requestDetail();
    }

    @Override
    public void onDestroy() {
        // multiRenderer is null unless a video entry was opened, hence the null check before
        // calling it.
        multiControl.release();
        if (multiRenderer != null) {
            multiRenderer.start();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the video overlay is visible, back closes the overlay and keeps the activity open;
        // a second back finishes it.
        if (videoLayout.getVisibility() == View.VISIBLE) {
            multiRenderer.start();
            videoLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // Leaves key events to the dialog's default handling
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false means the key was not consumed, so the dialog's own back handling still
        // runs.
        return false;
    }
}
