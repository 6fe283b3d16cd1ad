/*
 * Full-screen viewer for one feed post passed in the launching Intent. applyImmerse reads the
 * DynamicMessageData, and bindDynamic picks the own-post, date (type 2), normal (type 1) or
 * private-content layout. It then hands the attachments to showAttachments, which builds either
 * one looping video page or one image page per attachment inside a ViewPager. A view model then
 * fetches button status, which decides whether the video-call button appears, which button anchors
 * a delayed tip popup and, for other users' type 1 posts, the online badge. Clicks and gestures go
 * through DynamicViewClickManager, whose callbacks update follow, thumbs-up and greet state; the
 * Handler times showing and dismissing the tip, and onDestroy releases the player and cancels
 * pending tips.
 */
package com.seldato.chatlive.dynamic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.base.viewmodel.DynamicBigPicViewModel;
import com.seldato.chatlive.base.viewmodel.GetDynamicBigVideoBtnStatueReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackUgcVideoClick;
import com.seldato.chatlive.common.track.TrackVideobuttonCallClick;
import com.seldato.chatlive.common.track.TrackVideobuttonCallShow;
import com.seldato.chatlive.common.track.TrackVideobuttonMsgClick;
import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.view.MultiControlImpl;
import com.seldato.chatlive.multi.view.player.SharedPlayer;
import com.seldato.chatlive.multi.view.player.VideoPlayerController;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.multi.widget.TipPopupWindow;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.seldato.chatlive.common.image.ImageUrls;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 大图gif 界面
 */
@StatusBarStyle
public class DynamicBigPicActivity extends ChatBaseActivity implements View.OnClickListener, DynamicViewClickManager.DynamicClickListener {

	private View closeView;
	/**
	 * Overlay shown while the video is paused; its visibility is also the play state that single
	 * taps read and toggle.
	 */
	private View pauseView;

	/**
	 * Holds the attachment pages; scaleVideo scales this whole pager, not just the video surface.
	 */
	private ViewPager picPager;

	private LayoutInflater inflater;
	/**
	 * SVGA view for the like animation, decoded from assets in loadLikeAnimation and started on
	 * each thumbs-up tap.
	 */
	private SVGAImageView likeSvga;

	//动态
	private LinearLayout dynamicLayout;
	/**
	 * Header views of a normal (type 1) post, filled by bindUserInfo and bindCallStatus.
	 */
	private TextView nickTv;
	private TextView ageTv;
	private TextView  magnateTv;
	private TextView levelTv;
	private TextView onlineTv;
	private SimpleDraweeView portraitView;
	private ImageView vipIcon;
	private ImageView realIcon;
	private LinearLayout followLayout;
	private TextView followTv;
	private TextView contentTv;

	//约会动态
	private TextView appointmentNickTv;
	private SimpleDraweeView appointmentPortrait;
	/**
	 * Header used for the viewer's own posts, date posts and private content; its nick and
	 * portrait are hidden for own posts and private content.
	 */
	private RelativeLayout appointmentLayout;

	private ImageView messageIcon;
	private ImageView upIcon;
	/**
	 * Message button; its image is either a static IM icon or an animated image, depending on the
	 * button-status response.
	 */
	private SimpleDraweeView  sendMsgIcon;
	/**
	 * Video-call button; made visible only when the status response has is_display_call set, while
	 * its animated image is loaded up front in initViews.
	 */
	private SimpleDraweeView  sendVideoIcon;
	/**
	 * Shares the message/greet click path with sendMsgIcon; onUserLiked switches it to the IM
	 * icon.
	 */
	private ImageView likeIcon;

	/**
	 * Cached in initViews and used by adjustImageSize to size image pages; scaleVideo reads the
	 * screen size again itself.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Post being shown, read from the Intent extra keyed by this class's simple name; most methods
	 * use it without a null check, so they rely on applyImmerse having found it.
	 */
	private DynamicMessageData dynamicMessage;

	/**
	 * Creates the renderer view for the video page; released in onDestroy.
	 */
	private MultiControlImpl multiControl;
	/**
	 * Set only when showAttachments builds a video page; it stays null for image posts, which
	 * makes pauseVideo and resumeVideo do nothing there.
	 */
	private VideoPlayerController playerControl;

	/**
	 * Supplies the button-status response observed in initViewModel.
	 */
	private DynamicBigPicViewModel viewModel;

	/**
	 * Popup created anew by each showTipPopup call and dismissed when the MSG_DISMISS_TIP message
	 * runs.
	 */
	private TipPopupWindow tipPopup;

	/**
	 * Runs the delayed show and dismiss steps of the tip; onDestroy removes its pending messages.
	 */
	private Handler handler3 = new MessageHandler(this);
	/**
	 * Text the popup shows; showTip overwrites this default before posting, and showTipPopup reads
	 * it when the popup content is configured.
	 */
	private String tipText = "喜欢我就联系我吧！";

	@Override
	public int getLayoutId() {
		return R.layout.activity_dynamic_big_pic_layout;
	}

	@Override
	public void initViews() {
		StatusBarUtils.applyStatusBar(this);
		closeView = findViewById(R.id.iv_close);
		pauseView = findViewById(R.id.iv_pause_video);
		picPager=findViewById(R.id.dynamic_big_pic_vp);
		likeSvga=findViewById(R.id.dynamic_like_svga);
		dynamicLayout=findViewById(R.id.dynamic_big_pic_dynamic_llyt);
		nickTv=findViewById(R.id.dynamic_big_pic_dynamic_nick_tv);
		ageTv=findViewById(R.id.dynamic_big_pic_dynamic_age_tv);
		magnateTv=findViewById(R.id.dynamic_big_pic_dynamic_magnate_iv);
		levelTv=findViewById(R.id.dynamic_big_pic_dynamic_level_tv);
		onlineTv=findViewById(R.id.dynamic_big_pic_dynamic_online_tv);
		portraitView=findViewById(R.id.dynamic_big_pic_dynamic_portrait_iv);
		// The portrait opens the poster's home page only when the viewer's gender differs from the
		// poster's; same-gender taps do nothing.
		portraitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dynamicMessage != null && dynamicMessage.user_info != null) {
					if (LoginManager.getInstance().getGender() != dynamicMessage.user_info.gender) {
						ActivityNavigator.openUserHomeById(DynamicBigPicActivity.this, dynamicMessage.user_info.uid);
					}
				}
			}
		});
		vipIcon=findViewById(R.id.dynamic_big_pic_dynamic_vip_iv);
		realIcon=findViewById(R.id.dynamic_big_pic_dynamic_real_iv);
		followLayout=findViewById(R.id.dynamic_big_pic_dynamic_follow_llyt);
		followTv=findViewById(R.id.dynamic_big_pic_dynamic_follow_tv);
		contentTv=findViewById(R.id.dynamic_big_pic_dynamic_content_tv);

		appointmentNickTv=findViewById(R.id.dynamic_item_appointments_nick_tv);
		appointmentPortrait=findViewById(R.id.dynamic_item_appointments_portrait_iv);
		appointmentLayout=findViewById(R.id.dynamic_big_pic_appointments_rlyt);

		messageIcon=findViewById(R.id.dynamic_big_pic_message_iv);
		upIcon=findViewById(R.id.dynamic_big_pic_up_iv);
		likeIcon=findViewById(R.id.dynamic_big_pic_like_iv);
		sendMsgIcon=findViewById(R.id.dynamic_big_pic_send_msg_iv);
		sendVideoIcon=findViewById(R.id.dynamic_big_pic_send_video_iv);

		// Each hookClickListener call comes after setOnClickListener on the same view; the video,
		// close and pause buttons are set but not hooked.
		followLayout.setOnClickListener(this);
		ClickListenerHooker.hookClickListener(followLayout);
		messageIcon.setOnClickListener(this);
		ClickListenerHooker.hookClickListener(messageIcon);
		upIcon.setOnClickListener(this);
		likeIcon.setOnClickListener(this);
		sendMsgIcon.setOnClickListener(this);
		sendVideoIcon.setOnClickListener(this);
		closeView.setOnClickListener(this);
		pauseView.setOnClickListener(this);
		ClickListenerHooker.hookClickListener(upIcon);
		ClickListenerHooker.hookClickListener(likeIcon);
		ClickListenerHooker.hookClickListener(sendMsgIcon);

		inflater = LayoutInflater.from(this);
		// Screen size is cached once here for laying out image pages.
		screenWidth = DensityUtils.getScreenWidth(this);
		screenHeight=DensityUtils.getScreenHeight(this);
		// init rendererViews
		multiControl = new MultiControlImpl(this);

		// The call button's animated image is loaded now, before the status response decides
		// whether the button is shown at all.
		loadVideoIcon();

		loadLikeAnimation();
	}

	private void initViewModel() {
		// The observer is registered before fetchBtnStatus, and the fetch uses feed_id, so this
		// must run after dynamicMessage is set, which applyImmerse ensures.
		viewModel = ViewModelProviders.of(this).get(DynamicBigPicViewModel.class);
		viewModel.btnStatusData.observe(this, new Observer<GetDynamicBigVideoBtnStatueReqBean>() {
			@Override
			public void onChanged(@Nullable GetDynamicBigVideoBtnStatueReqBean getDynamicBigVideoBtnStatueReqBean) {
				onBtnStatusChanged(getDynamicBigVideoBtnStatueReqBean);
			}
		});
		viewModel.fetchBtnStatus(this, dynamicMessage.feed_id);
	}

	private void showTip(String tip, View anchorView) {
		// A null or empty tip schedules nothing, so no popup appears for that response.
		if (TextUtils.isEmpty(tip)) {
			return;
		}
		tipText = tip;
		Message message = Message.obtain();
		message.obj = anchorView;
		message.what = MessageHandler.MSG_SHOW_TIP;
		// The popup appears 5 s after the status response; the anchor view travels in msg.obj to
		// the handler.
		handler3.sendMessageDelayed(message,5*1000);
	}

	private void dismissTip() {
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
	}

	private void showTipPopup(View anchorView) {
		// Dismissal is queued 4 s ahead at the moment the show message runs, so each tip stays up
		// about 4 s.
		Message message = Message.obtain();
		message.what = MessageHandler.MSG_DISMISS_TIP;
		handler3.sendMessageDelayed(message, 4000);
		tipPopup = TipPopupWindow.create(this, R.layout.layout_dynamic_big_pic_tip_pop, true, new TipPopupWindow.ContentConfigurer() {
			@Override
			public void configure(View root) {
				TextView tv = root.findViewById(R.id.tv_content);
				tv.setText(tipText);
			}
		});
		// The interceptor returns true for every event, so touches reaching the popup window are
		// consumed rather than acted on.
		tipPopup.setTouchable(false);
		tipPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		final View finalAnchorView = anchorView;
		// Positioning waits for a posted runnable so the anchor has a screen location and height.
		// Example: an anchor at (900, 1500) that is 120 px high, with a 300 x 100 popup, gives x =
		// 900 - 300 = 600 and y = 1500 - 50 - 60 = 1390, passed to showBelowView.
		anchorView.post(new Runnable() {
			@Override
			public void run() {
				int[] outLocation = new int[2];
				finalAnchorView.getLocationOnScreen(outLocation);
				tipPopup.showBelowView(finalAnchorView, outLocation[0] - tipPopup.getWidth(), outLocation[1] - tipPopup.getHeight() / 2 - finalAnchorView.getHeight() / 2);
			}
		});
	}

	private void onBtnStatusChanged(GetDynamicBigVideoBtnStatueReqBean recBroadcastVideoBtnStatusReqBean) {
		// With is_display_call, the call button appears, the message button gets the static IM
		// icon and the tip anchors on the call button. Otherwise the message button shows the
		// animated image and the tip anchors on it; no tip is scheduled when the response or its
		// data is null.
		if (recBroadcastVideoBtnStatusReqBean != null && recBroadcastVideoBtnStatusReqBean.data != null && recBroadcastVideoBtnStatusReqBean.data.is_display_call) {
			sendVideoIcon.setVisibility(View.VISIBLE);
			sendMsgIcon.setImageResource(R.mipmap.dynamic_big_pic_im_icon);
			showTip(recBroadcastVideoBtnStatusReqBean.data.bubble_tip, sendVideoIcon);
			Trackers.getInstance().sendTrackData(new TrackVideobuttonCallShow());
		} else {
			FrescoImageLoader.loadAnimatedImage(sendMsgIcon, "https://media.example/m4a/MTYyNTcyOTk5MDkxNSM2ODcjd2VicA==.webp", ImageRequest.CacheChoice.DEFAULT);
			if (recBroadcastVideoBtnStatusReqBean != null && recBroadcastVideoBtnStatusReqBean.data != null) {
				showTip(recBroadcastVideoBtnStatusReqBean.data.bubble_tip, sendMsgIcon);
			}
		}

		// Only for type 1 posts of other users does the server status replace the status that
		// bindUserInfo applied from the post itself.
		if (dynamicMessage.type == 1 && dynamicMessage.user_info != null && dynamicMessage.user_info.uid != LoginManager.getInstance().getUid()) {
			if (recBroadcastVideoBtnStatusReqBean != null && recBroadcastVideoBtnStatusReqBean.data != null) {
				bindCallStatus(recBroadcastVideoBtnStatusReqBean.data.status);
			}
		}
	}

	private void loadVideoIcon() {
		FrescoImageLoader.loadAnimatedImage(sendVideoIcon, "https://media.example/m4a/MTYyNTczMDA2MzI1MyM5NDQjd2VicA==.webp", ImageRequest.CacheChoice.DEFAULT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen pauses the video and shows the pause overlay; playback resumes only
		// when the user taps the overlay or the video.
		pauseVideo();
	}

	/**
	 * 点赞动画
	 */
	private void loadLikeAnimation(){
		// The drawable is attached only when the parse callback completes; setLoops(1) makes each
		// startAnimation call play it one time.
		SVGAParser parser=new SVGAParser(this);
		parser.decodeFromAssets("dynamic_like.svga", new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(SVGAVideoEntity svgaVideoEntity) {
				SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
				likeSvga.setImageDrawable(svgaDrawable);
				// 播放次数
				likeSvga.setLoops(1);
			}

			@Override
			public void onError() {
				likeSvga.clearAnimation();
			}
		});
	}

	/**
	 * 绑定约会动态用户信息
	 */
	private void bindAppointmentUser() {
		// Without user_info, the appointment header is left as it is.
		if(dynamicMessage.user_info==null){
			return;
		}
		if(!TextUtils.isEmpty(dynamicMessage.user_info.nick)) {
			appointmentNickTv.setText(dynamicMessage.user_info.nick);
		}
		// The portrait is requested scaled to 40 x 40 dp converted to pixels, the same size
		// bindUserInfo uses.
		String url = ImageUrls.getScaledImageUrl(dynamicMessage.user_info.portrait,
				DensityUtils.dp2px(AppContext.getContext(), 40), DensityUtils.dp2px(AppContext.getContext(), 40));
		FrescoImageLoader.loadImage(appointmentPortrait, url, ImageRequest.CacheChoice.DEFAULT);
	}

	/**
	 * 绑定动态的用户信息
	 */
	private void bindUserInfo(){
		if(dynamicMessage.user_info==null){
			return;
		}
		if(!TextUtils.isEmpty(dynamicMessage.user_info.nick)) {
			nickTv.setText(dynamicMessage.user_info.nick);
		}
		String url = ImageUrls.getScaledImageUrl(dynamicMessage.user_info.portrait,
				DensityUtils.dp2px(AppContext.getContext(), 40), DensityUtils.dp2px(AppContext.getContext(), 40));
		FrescoImageLoader.loadImage(portraitView, url, ImageRequest.CacheChoice.DEFAULT);
		// Age uses the rec.ttf asset font; the string concatenation turns the int age into text.
		ageTv.setTypeface(Typeface.createFromAsset(AppContext.getContext().getAssets(), "rec.ttf"));
		ageTv.setText(dynamicMessage.user_info.age + "");
		// isMale picks the gender icon and badge colours: a flat cyan rounded rect for men, a pink
		// gradient otherwise, both with an 8 dp corner radius.
		if (dynamicMessage.user_info.isMale()) {
			Drawable nvDrawable = getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
			nvDrawable.setBounds(0, 0, nvDrawable.getIntrinsicWidth(), nvDrawable.getIntrinsicHeight());
			ageTv.setCompoundDrawables(nvDrawable, null, null, null);
			ageTv.setBackground(ShapeDrawables.createGradientRoundRect(
					DensityUtils.dp2px(this, 8),
					Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
		} else {
			Drawable nvDrawable = getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
			nvDrawable.setBounds(0, 0, nvDrawable.getIntrinsicWidth(), nvDrawable.getIntrinsicHeight());
			ageTv.setCompoundDrawables(nvDrawable, null, null, null);
			ageTv.setBackground(ShapeDrawables.createGradientRoundRect(
					DensityUtils.dp2px(this, 8),
					Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));
		}
		if (dynamicMessage.user_info.is_vip) {
			vipIcon.setVisibility(View.VISIBLE);
		}else{
			vipIcon.setVisibility(View.GONE);
		}
		// The post's own status sets the online badge first; onBtnStatusChanged may later replace
		// it with the server status.
		bindCallStatus(dynamicMessage.user_info.status);
		UserTagBinder.bindMagnate(magnateTv, dynamicMessage.user_info.magnates, DensityUtils.dp2px(AppContext.getContext(), 15), DensityUtils.dp2px(AppContext.getContext(), 15));
		UserTagBinder.bindLevelInfo(levelTv, dynamicMessage.user_info.male_level);
		if (dynamicMessage.user_info.is_real_cert == 1) {
			realIcon.setVisibility(View.VISIBLE);
		} else {
			realIcon.setVisibility(View.GONE);
		} 
		// The follow button shows only when extra_info is missing or button_hide is false and the
		// poster is not yet followed; onFollowChanged hides it after a successful follow.
		if(dynamicMessage.extra_info == null || !dynamicMessage.extra_info.button_hide) {
			if(!dynamicMessage.user_info.isFollow()){
				followTv.setText("关注");
				followLayout.setVisibility(View.VISIBLE);
			} else {
				followLayout.setVisibility(View.GONE);
			}
		} else {
			followLayout.setVisibility(View.GONE);
		}

		if(dynamicMessage.extra_info!=null){
			// Once praised, the up icon is disabled so it cannot be tapped again; with no
			// extra_info the icon keeps its current image and stays enabled.
			if(dynamicMessage.extra_info.isHasPraise()){
				upIcon.setImageResource(R.mipmap.dynamic_big_pic_selecte_up_icon);
				upIcon.setEnabled(false);
			}else{
				upIcon.setImageResource(R.mipmap.dynamic_big_pic_unselect_up_icon);
			}
		}
		// Text is set only when present, so a post without text leaves contentTv as it already
		// was.
		if ((dynamicMessage.normal_content != null) && !TextUtils.isEmpty(dynamicMessage.normal_content.text)) {
			contentTv.setText(dynamicMessage.normal_content.text);
		}
	}

	private void bindCallStatus(int status) {
		// Status 2 (in a call) draws a 14 dp badge with a semi-transparent blue gradient and a
		// calling icon. Statuses 1 and 0 use the shared online and offline styles at text size 10
		// and 16 dp high; any other value leaves the badge unchanged.
		if(status==2){ 
			onlineTv.setPadding(0,0, DensityUtils.dp2px(onlineTv.getContext(),5),DensityUtils.dp2px(onlineTv.getContext(),0.5f));
			onlineTv.getLayoutParams().height=DensityUtils.dp2px(onlineTv.getContext(),14); 
			onlineTv.setText("通话中"); 
			onlineTv.setTextColor(0xffffffff); 
			onlineTv.setBackground(ShapeDrawables.createGradientRoundRect(  
				DensityUtils.dp2px(this, 8),   
				Color.parseColor("#cc6595FF"),  
				Color.parseColor("#cc8f8aff")));
			Drawable drawable = getResources().getDrawable(R.mipmap.icon_rec_calling);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
			onlineTv.setCompoundDrawables(drawable, null, null, null);
		} else if(status==1) {
			OnlineStatusStyler.applyOnlineStyle(onlineTv);
			onlineTv.setTextSize(10);
			onlineTv.getLayoutParams().height=DensityUtils.dp2px(AppContext.getContext(), 16);
			onlineTv.setPadding(DensityUtils.dp2px(onlineTv.getContext(),8),0,DensityUtils.dp2px(onlineTv.getContext(),8),0);
		} else if(status==0) {
			OnlineStatusStyler.applyOfflineStyle(onlineTv);
			onlineTv.setTextSize(10);
			onlineTv.getLayoutParams().height=DensityUtils.dp2px(AppContext.getContext(), 16);
			onlineTv.setPadding(DensityUtils.dp2px(onlineTv.getContext(),8),0,DensityUtils.dp2px(onlineTv.getContext(),8),0);
		}
			
	}

	private void pauseVideo() {
		// Without a video page there is nothing to pause, and the overlay stays hidden.
		if (playerControl != null) {
			playerControl.pause();
			pauseView.setVisibility(View.VISIBLE);
		}
	}

	private void showAttachments(List<DynamicGraphicContentData.AttachmentBean> attachmentBeans) {
		List<View> pageViews = new ArrayList<>();
		if (!CollectionUtils.isEmpty(attachmentBeans)) {
			// A video page is built only for exactly one attachment whose data has a nonzero
			// duration; several attachments, or one with duration 0 or null data, produce image
			// pages instead.
			if (attachmentBeans.size() == 1 && attachmentBeans.get(0).data != null && attachmentBeans.get(0).data.duration != 0) {
				final View videoView = inflater.inflate(R.layout.activity_dynamic_big_media_item_layout, null);
				final RoomSurfaceControlLayout videoLayout = videoView.findViewById(R.id.dynamic_item_surface);
				// The renderer is created for this page's surface layout and starts looping VOD
				// playback right away, before the pager gets its adapter.
				playerControl = multiControl.createRendererView(videoLayout);
				playerControl.play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD, attachmentBeans.get(0).data.url);
				playerControl.setLoopPlay(true);
				// Size and rotation events may arrive in either order, so each callback stores its
				// value and sets a ready flag. A size event rescales only once the rotation is
				// known, while a rotation event rescales at once, falling back to the player's
				// reported size.
				playerControl.getPlayer().setVideoSizeChangedListener(new VideoEvent.VideoSizeChangedListener() {
					@Override
					public void OnVideoSizeChanged(int width, int height) {
						videoWidth = width;
						videoHeight = height;

						videoSizeReady = true;

						if (rotationReady) {
							View textureView = videoLayout.getChildAt(0);
							SharedPlayer.setLayoutSize(videoLayout, videoWidth, videoHeight);
							scaleVideo(textureView, rotation, videoWidth, videoHeight);
						}
					}
				});
				playerControl.getPlayer().setVideoRotationChangedEventListener(new VideoEvent.VideoRotationChangedEventListener() {
					@Override
					public void OnVideoRotationChangedDegree(int degree) {
						rotation = degree;
						rotationReady = true;

						// The shared player singleton supplies the IjkMediaPlayer; if it is null,
						// the rotation is recorded but the layout is neither rotated nor sized.
						IjkMediaPlayer imp = SharedPlayer.getInstance().getPlayer().ijkMediaPlayer;

						if (imp != null) {
							View textureView = videoLayout.getChildAt(0);
							// The surface layout itself is rotated by the reported degrees before
							// it is sized and the pager is scaled.
							videoLayout.setRotation(degree);

							if (videoSizeReady) {
								SharedPlayer.setLayoutSize(videoLayout, videoWidth, videoHeight);
								scaleVideo(textureView, degree, videoWidth, videoHeight);
							} else {
								SharedPlayer.setLayoutSize(videoLayout, imp.getVideoWidth(), imp.getVideoHeight());
								scaleVideo(textureView, degree, imp.getVideoWidth(), imp.getVideoHeight());
							}
						}
					}
				});
				videoLayout.setOnTouchListener((v, event) -> onVideoTouch(v, event));
				pageViews.add(videoView);

				// A video view is tracked with the feed id, the poster uid when known and the
				// viewer uid, all as strings.
				TrackUgcVideoClick trackData = new TrackUgcVideoClick();
				trackData.moving_id = String.valueOf(dynamicMessage.feed_id);
				if (dynamicMessage.user_info != null) {
					trackData.uid_moving = String.valueOf(dynamicMessage.user_info.uid);
				}
				trackData.uid_viewer = String.valueOf(LoginManager.getInstance().getUid());
				Trackers.getInstance().sendTrackData(trackData);
			} else {
				// Null beans get no page; beans with null data still get a page, just with no
				// image loaded.
				for (DynamicGraphicContentData.AttachmentBean bean : attachmentBeans) {
					if (bean == null) {
						continue;
					}
					View view = inflater.inflate(R.layout.activity_dynamic_big_pic_item_layout, null);
					SimpleDraweeView picView = view.findViewById(R.id.dynamic_item_big_pic_iv);
					if (bean.data != null) {
						loadImage(picView, bean.data.url);
					}
					// Image pages share the gesture detector, so double tap still likes, while the
					// single-tap toggle does nothing because playerControl is null.
					picView.setOnTouchListener((v, event) -> onPicTouch(v, event));
					pageViews.add(view);
				}
			}
		}
		// With no pages the pager gets no adapter, and the index extra is ignored.
		if (CollectionUtils.isEmpty(pageViews)) {
			return;
		}

		// The adapter returns pre-inflated views, so each position always maps to the same View
		// instance, added on instantiate and removed on destroy.
		picPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				container.addView(pageViews.get(position));

				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		// The starting page comes from the Intent's index extra and defaults to the first page.
		int currentIndex = getIntent().getIntExtra("index", 0);

		picPager.setCurrentItem(currentIndex);
	}

	private boolean onVideoTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private boolean onPicTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Video state filled by the player callbacks; showAttachments builds at most one video page,
	 * so one set of fields serves it.
	 */
	private int videoWidth;
	private int videoHeight;
	private int rotation;
	private boolean videoSizeReady = false;
	private boolean rotationReady = false;

	// 按屏幕尺寸、视频尺寸和旋转角度缩放整个翻页视图
	private void scaleVideo(View textureView, int rotation, int videoWidth, int videoHeight) { 
		// Zero sizes return before any division, for example when rotation is reported before the
		// player knows the video size.
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}
		if(textureView==null){
			return;
		}
		final int w = DensityUtils.getScreenWidth(this);  
		final int h = DensityUtils.getScreenHeight(this);
		float scale = 1f;

		// Example for 90 degrees on a 1080 x 2160 screen with a 1920 x 1080 video: wRatio = 2 and
		// fitHRatio = 1080 * 2160 / 1920 * 2 = 2430, which is not below 1080, so scale = 2.
		if (rotation == 90 || rotation == 270) {
			float wRatio = (float)h / (float)w;
			float fitHRatio = videoHeight * 1.f * h / videoWidth * wRatio;
			// Example on the same screen with a 2000 x 400 video: fitHRatio = 400 * 2160 / 2000 *
			// 2 = 864 < 1080, so scale = 2 * 1080 / 864 = 2.5.
			if (fitHRatio < w) {
				scale = wRatio * (w / fitHRatio); 
			} else {
				scale = wRatio;
			}
		} else {
			// Unrotated landscape or square video keeps scale 1. Example for portrait: a 1080 x
			// 2160 screen and a 720 x 1280 video give wRatio1 = 2 > wRatio2 ≈ 1.78, so scale =
			// 2160 / (1280 * 1080 / 720) = 2160 / 1920 = 1.125.
			if (videoHeight > videoWidth) {
				final float wRatio1 = (float)h /(float) w;
				final float wRatio2 = (float) videoHeight/(float)videoWidth;
				if (wRatio1 > wRatio2) {
					scale = h / ((videoHeight * 1.f * w) / videoWidth);
				} else {
					scale = w / ((videoWidth * 1.f * h) / videoHeight);
				}
			}
		}
		picPager.setScaleX(scale);
		picPager.setScaleY(scale); 
	}

	@Override
	public void applyImmerse() {
		// The post is read here, and binding uses the views looked up in initViews, so those must
		// exist first. A missing Intent or extra leaves the screen unbound and fetches no button
		// status.
		if (getIntent() == null) {
			return;
		}
		dynamicMessage = (DynamicMessageData) getIntent().getSerializableExtra(DynamicBigPicActivity.class.getSimpleName());
		if (dynamicMessage != null) {
			bindDynamic();

			initViewModel();
		}
	}

	private void bindDynamic(){
		// The viewer's own post always uses the appointment layout: type 3 shows private_content's
		// url as a single page, other types show normal_content attachments, and both hide nick
		// and portrait. These returns skip the listener registration at the end; when the needed
		// content is null, control falls through to the type checks below.
		if (dynamicMessage.user_info != null && dynamicMessage.user_info.uid == LoginManager.getInstance().getUid()) {
			appointmentLayout.setVisibility(View.VISIBLE);
			dynamicLayout.setVisibility(View.GONE);
			if(dynamicMessage.type==3){
				appointmentLayout.setVisibility(View.VISIBLE);
				dynamicLayout.setVisibility(View.GONE);
				if(dynamicMessage.private_content!=null){
					// Private content is wrapped in a one-item list whose fresh ImageData carries
					// only the url.
					List<DynamicGraphicContentData.AttachmentBean> attachmentBeanList=new ArrayList<>();
					DynamicGraphicContentData.AttachmentBean attachmentBean=new DynamicGraphicContentData.AttachmentBean();
					attachmentBean.data=new DynamicGraphicContentData.ImageData();
					attachmentBean.data.url=dynamicMessage.private_content.url;
					attachmentBeanList.add(attachmentBean);
					showAttachments(attachmentBeanList);
					appointmentNickTv.setVisibility(View.GONE);
					appointmentPortrait.setVisibility(View.GONE);
					return;
				}
			}else if (dynamicMessage.normal_content != null) {
				showAttachments(dynamicMessage.normal_content.attachments);
				appointmentNickTv.setVisibility(View.GONE);
				appointmentPortrait.setVisibility(View.GONE);
				return;
			}
		}
		// Other users' posts: type 2 uses the date content and appointment header, type 1 the
		// normal content and full user header, and any other type the private content.
		if(dynamicMessage.type==2){
			appointmentLayout.setVisibility(View.VISIBLE);
			dynamicLayout.setVisibility(View.GONE);
			if (dynamicMessage.date_content!= null) {
				showAttachments(dynamicMessage.date_content.attachments);
				bindAppointmentUser();
			}
		}else if(dynamicMessage.type==1){
			appointmentLayout.setVisibility(View.GONE);
			dynamicLayout.setVisibility(View.VISIBLE);
			if(dynamicMessage.normal_content!=null){
				showAttachments(dynamicMessage.normal_content.attachments);
				bindUserInfo();
			} 
		}else{
			appointmentLayout.setVisibility(View.VISIBLE);
			dynamicLayout.setVisibility(View.GONE);
			if(dynamicMessage.private_content!=null){
				List<DynamicGraphicContentData.AttachmentBean> attachmentBeanList=new ArrayList<>();
				DynamicGraphicContentData.AttachmentBean attachmentBean=new DynamicGraphicContentData.AttachmentBean();
				attachmentBean.data=new DynamicGraphicContentData.ImageData();
				attachmentBean.data.url=dynamicMessage.private_content.url;
				attachmentBeanList.add(attachmentBean);
				showAttachments(attachmentBeanList);
				appointmentNickTv.setVisibility(View.GONE);
				appointmentPortrait.setVisibility(View.GONE);
			}
		}
		// Registering here lets DynamicViewClickManager deliver follow, thumbs-up and like
		// results; onDestroy removes the listener.
		DynamicViewClickManager.getInstance().addListener(this);
	}

	private void loadImage(SimpleDraweeView picView, String picUrl) {
		// Passing the old controller lets Fresco reuse it for this view; the listener resizes the
		// view when the final image is set and leaves intermediate images and failures alone.
		DraweeController ctrl = Fresco.newDraweeControllerBuilder()
				.setOldController(picView.getController())
				.setControllerListener(new ControllerListener() {
					@Override
					public void onSubmit(String id, Object callerContext) {

					}

					@Override
					public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
						adjustImageSize(id, (ImageInfo) imageInfo, anim);
					}

					@Override
					public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
						onIntermediateImageLoaded(id, (ImageInfo) imageInfo);
					}

					@Override
					public void onIntermediateImageFailed(String id, Throwable throwable) {

					}

					@Override
					public void onFailure(String id, Throwable throwable) {

					}

					@Override
					public void onRelease(String id) {

					}

					// Images no taller than they are wide become a screenWidth square; taller ones
					// keep their aspect at full width. Example with screenWidth 1080: 800 x 1200
					// gives hwRatio 1.5 and 1080 x 1620, while 1200 x 800 gives 1080 x 1080.
					public void adjustImageSize(String id, ImageInfo imageInfo, Animatable anim) {
						float ratio = imageInfo.getWidth();
						float hwRatio = imageInfo.getHeight() / ratio;  

						if((hwRatio)<=1) {
							final int w = screenWidth;
							// The cast requires the item layout to place picView inside a
							// FrameLayout.
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) picView.getLayoutParams();
							lp.width = w;
							lp.height = w;
							picView.setLayoutParams(lp);
						} else {
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) picView.getLayoutParams();
							lp.width = screenWidth;
							lp.height = (int) (hwRatio * screenWidth);
							picView.setLayoutParams(lp);
						}
					}

					public void onIntermediateImageLoaded(String id, ImageInfo imageInfo) {
					}
				}).setUri(Uri.parse(picUrl)).build();
		picView.setController(ctrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_close:
				finish();
				break;
			case R.id.iv_pause_video:
				resumeVideo();
				break;
			case R.id.dynamic_big_pic_up_iv:
				// Plays the like animation locally and asks the manager for the thumbs-up; the
				// icon changes only when onThumbsUp is called back.
				if(likeSvga!=null)
					likeSvga.startAnimation();
				DynamicViewClickManager.getInstance().requestThumbsUp(dynamicMessage.feed_id);
				break;
			case R.id.dynamic_big_pic_send_msg_iv:
			case R.id.dynamic_big_pic_like_iv:
				if (dynamicMessage.user_info == null) {
					break;
				}
				// After a greet (have_greet), both buttons open the chat; before it, they send a
				// like through the manager, whose onUserLiked sets have_greet. The click is
				// tracked unless user_info is null.
				if (dynamicMessage.user_info.have_greet) {
					ActivityNavigator.openChatRoomDefault(this, dynamicMessage.user_info);
				} else {
                    DynamicViewClickManager.getInstance().clickLike(dynamicMessage);
				}
				Trackers.getInstance().sendTrackData(new TrackVideobuttonMsgClick());
                break;
			case R.id.dynamic_big_pic_send_video_iv:
				// callUser ignores clicks that ClickUtils rejects, but the call-click event is
				// tracked on every tap.
				callUser(v);
				Trackers.getInstance().sendTrackData(new TrackVideobuttonCallClick());
				break;
			case R.id.dynamic_big_pic_dynamic_follow_llyt:
				DynamicViewClickManager.getInstance().requestFollow(this, dynamicMessage.user_info);
				break;
			default:
				break;
		} 
	}

	private void resumeVideo() {
		// Restarts playback and hides the overlay; on image pages it does nothing.
		if (playerControl != null) {
			playerControl.start();
			pauseView.setVisibility(View.GONE);
		}
	}

	private void callUser(View v) {
        if (ClickUtils.isValidClick(v)) {
            UserInfoApi.multiCanChatDefault(this, 2, dynamicMessage.user_info, 12);
        }
	}

	// 双击点赞，单击暂停或继续播放视频
	GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double tap sends the thumbs-up request even when upIcon is already disabled.
			if (likeSvga != null) {
				likeSvga.startAnimation();
			}
			DynamicViewClickManager.getInstance().requestThumbsUp(dynamicMessage.feed_id);
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The overlay's visibility decides the direction: visible means paused, so the tap
			// resumes; otherwise the tap pauses.
			if (pauseView.getVisibility() == View.VISIBLE) {
				resumeVideo();
			} else {
				pauseVideo();
			}
			return false;
		}
	});

    @Override
    public void onPhotoUnlocked(int uid) {

    }

    @Override
    public void onDynamicRemoved(long feedId) {

    }

    @Override
    public void onAppointmentSigned(long feedId, String portrait) {

    }

    @Override
    public void onNotified(int uid) {

    }

    @Override
    public void onFollowChanged(int uid, FollowResultEntitiy followStatus) {
		// Only an ok result hides the follow button; uid is not compared, so any successful follow
		// reported to this listener counts.
		if(followStatus.data==null || TextUtils.isEmpty(followStatus.data.result)){
			return;
		}
		if(!"ok".equals(followStatus.data.result)){
			return;
		}
		followLayout.setVisibility(View.GONE);
    }

    @Override
    public void onThumbsUp(long feedId) {
        // feedId is not compared; any thumbs-up callback switches the up icon to selected and
        // disables it.
        upIcon.setImageResource(R.mipmap.dynamic_big_pic_selecte_up_icon);
        upIcon.setEnabled(false);
    }

    @Override
    public void onUserLiked(UserInfoDetailEntity userInfoDetail) {
        // Setting have_greet makes the next message or like tap open the chat instead of liking
        // again; only likeIcon changes its image.
        dynamicMessage.user_info.have_greet = true;
        likeIcon.setImageResource(R.mipmap.dynamic_big_pic_im_icon);
    }

    @Override
    public void onGreetSent(long userId) {

    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// After this call, manager callbacks no longer reach this screen.
		DynamicViewClickManager.getInstance().removeListener(this);
		if (playerControl != null) {
			// Releases the controller and then the player it exposes, before the multi-control
			// that created the renderer.
			playerControl.release();
			if (playerControl.getPlayer() != null) {
				playerControl.getPlayer().release();
			}
		}

		if (multiControl != null) {
			multiControl.release();
		}

		if(likeSvga!=null){
			likeSvga.clearAnimation();
		}

		// Removing pending messages keeps a queued tip from being shown, or a dismiss from
		// running, after the screen is gone.
		handler3.removeMessages(MessageHandler.MSG_SHOW_TIP);
		handler3.removeMessages(MessageHandler.MSG_DISMISS_TIP);
	}

	/**
	 * Static nested class holding the activity through a WeakReference, so queued messages do not
	 * keep it alive; messages that arrive after it is collected are dropped.
	 */
	private static class MessageHandler extends Handler {
		private static int MSG_SHOW_TIP = 1;
		private static int MSG_DISMISS_TIP = 2;

		private WeakReference<DynamicBigPicActivity> activityRef;

		private MessageHandler(DynamicBigPicActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			DynamicBigPicActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (msg.what == MSG_SHOW_TIP) {
				// msg.obj carries the anchor view that showTip put there.
				activity.showTipPopup((View) msg.obj);
			} else if (msg.what == MSG_DISMISS_TIP) {
				activity.dismissTip();
			}
		}

	}
}
