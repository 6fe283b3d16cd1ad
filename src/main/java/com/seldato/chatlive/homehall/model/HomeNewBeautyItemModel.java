/*
 * Binds one recommended user's card in a list driven by CementAdapter: the model holds a UserBean
 * and, on bind, fills the holder's views with nickname, age, avatar, VIP styling, online or live
 * badge, the greet button and an optional looping ringtone video. HomeNewRecItemHolder looks up
 * and sizes the views once per inflated layout, so every card is a square of half the screen width
 * less 40dp. bindData may start playback through the model's own ringtonePlayer, and unbind
 * releases that player and empties the surface container, so the two calls are expected to come in
 * pairs for the same holder.
 */
package com.seldato.chatlive.homehall.model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.SvgaManager;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackTabBeautyUserclick;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.HomeBeautyListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.entity.RecRingtoneEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The generic parameter ties this model to HomeNewRecItemHolder, which getViewHolderCreator
 * supplies through a constructor reference.
 */
public class HomeNewBeautyItemModel extends CementModel<HomeNewBeautyItemModel.HomeNewRecItemHolder> {

    /**
     * Consulted by every PatchProxy.proxy call below; when the proxy reports the call as
     * supported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of every value bindData shows; a null user, or a null user_info, makes bindData stop
     * right after the base bind.
     */
    public UserBean user;
    public HomeBeautyListBean homeBeauty;
    /**
     * One player per model, not per holder: playRingtone starts it and unbind releases it.
     */
    public OnlineStatusStyler ringtonePlayer = new OnlineStatusStyler();

    public HomeNewBeautyItemModel(HomeBeautyListBean home, UserBean beautyBean) {
        this.user = beautyBean;
        homeBeauty = home;
    }

    /**
     * Always one span, whatever the row count, layout count or total passed in.
     */
    @Override
    public int getSpanSize(int rowCount, int layoutCount, int totalItem) {
        return 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_new_home_rec_item;
    }


    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeNewRecItemHolder> getViewHolderCreator() {
        return HomeNewRecItemHolder::new;
    }

    @Override
    public void bindData(@NonNull final HomeNewRecItemHolder holder) {
        // A supported proxy result skips the whole bind, including super.bindData.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6065, new Class[]{HomeNewRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindData(holder);
        if (user == null || user.user_info == null) {
            return;
        }
        final UserInfoDetailEntity userInfo = user.user_info;
        String nick = userInfo.nick;
        // An empty nick clears the text already on the view.
        if (!TextUtils.isEmpty(nick))
            holder.nickName.setText(nick);
        else
            holder.nickName.setText("");

        // The age is shown with the years suffix appended; an unset int age shows as 0 with the
        // suffix.
        holder.ageText.setText(userInfo.age + "岁");

        // The portrait URL is requested at a 167dp square, converted to pixels for this screen's
        // density.
        String thumbUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dpToPx(holder.itemView.getContext(), 167.0F), DensityUtils.dpToPx(holder.itemView.getContext(), 167.0F));

        holder.avatar.setTag(null);
        FrescoImageLoader.loadImage(holder.avatar, thumbUrl, ImageRequest.CacheChoice.DEFAULT);

        // Captured as final so the avatar click listener below reads the same ExtraInfo that was
        // current at bind time.
        final ExtraInfo extraInfo = user.extra_info;
        // Without extra info, the avatar click listener, badges and greet button are cleared,
        // while the name colour and ringtone surface keep the state of the item shown before.
        if (extraInfo == null) {
            holder.avatar.setOnClickListener(null);
            holder.svipIcon.setVisibility(View.GONE);
            holder.liveStatusLayout.setVisibility(View.GONE);
            holder.onlineStatusLayout.setVisibility(View.GONE);
            holder.helloLayout.setVisibility(View.GONE);
            return;
        }
        // Made visible here because the null-extra_info path above hides it on recycled holders.
        holder.helloLayout.setVisibility(View.VISIBLE);
        if (extraInfo.is_vip) {
            if (extraInfo.vip_type == 4) {
                int[] colors = new int[2];
                colors[0] = Color.parseColor("#FF564A");
                colors[1] = Color.parseColor("#D10000");

                float[] positions = new float[2];
                positions[0] = 0;
                positions[1] = 1;
                // The gradient length is the character count times the text size, so the nick must
                // already be set above; a 5-character nick at 42px text size gives a gradient
                // ending at x = 210, and CLAMP keeps the end colour past that.
                float width = holder.nickName.getText().length();
                LinearGradient lg = new LinearGradient(0, 0, width * holder.nickName.getTextSize(), 0, colors, positions, Shader.TileMode.CLAMP);
                holder.nickName.getPaint().setShader(lg);
                holder.nickName.invalidate();

            } else {
                // The shader is cleared before setting a flat colour, since a shader left on the
                // paint from a previously bound vip_type 4 user would override the text colour.
                holder.nickName.getPaint().setShader(null);
                holder.nickName.setTextColor(Color.parseColor("#8B572A"));
            }
        } else {
            holder.nickName.getPaint().setShader(null);
            holder.nickName.setTextColor(Color.parseColor("#ff121212"));
        }


        // A ringtone is played only when ringtone_data exists with a non-empty video_url;
        // otherwise the container is hidden, and any surface added earlier stays in it until
        // unbind removes it.
        if (user != null && user.extra_info != null && user.extra_info.ringtone_data != null && !TextUtils.isEmpty(user.extra_info.ringtone_data.video_url)) {
            holder.surfaceContainer.setVisibility(View.VISIBLE);
            playRingtone(holder, user.extra_info.ringtone_data);
        } else {
            holder.surfaceContainer.setVisibility(View.GONE);
        }

        // have_greet false shows the heart icons and the "like" label on a soft pink gradient;
        // true hides them and shows the "send message" label on a rounded gradient instead.
        if (!extraInfo.have_greet) {
            holder.helloLayout.setSelected(true);
            holder.heartIcon.setVisibility(View.VISIBLE);
            holder.heartAnimView.setVisibility(View.VISIBLE);
            holder.heartAnimView2.setVisibility(View.VISIBLE);
            holder.heartAnimView3.setVisibility(View.VISIBLE);
            // The width is measured from the text the view holds at this moment, before the label
            // is replaced below, so it depends on what was last shown in this holder.
            float width = holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length();
            int startColor = Color.parseColor("#FF7377");
            int endColor = Color.parseColor("#FF4B96");
            LinearGradient mIndicatorShader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线。
            holder.helloText.getPaint().setShader(mIndicatorShader);
            holder.helloText.setText("喜欢");
            holder.helloText.invalidate();
            holder.sendMessageView.setVisibility(View.GONE);

            holder.helloLayout.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dpToPx(holder.itemView.getContext(), 14.0F), new int[]{Color.parseColor("#1AFF7377"), Color.parseColor("#1AFF4B96")}));
        } else {
            holder.helloLayout.setSelected(false);
            holder.heartIcon.setVisibility(View.GONE);
            holder.heartAnimView.setVisibility(View.GONE);
            holder.heartAnimView2.setVisibility(View.GONE);
            holder.heartAnimView3.setVisibility(View.GONE);
            float width = holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length();
            int startColor = Color.parseColor("#FF7377");
            int endColor = Color.parseColor("#FF4B96");
            LinearGradient mIndicatorShader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线。
            holder.helloText.getPaint().setShader(mIndicatorShader);
            holder.helloText.invalidate();

            holder.helloText.setText("发消息");
            holder.helloLayout.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(holder.itemView.getContext(), 14.0F), Color.parseColor("#1aFF7377"), Color.parseColor("#1aFF4B96")));
        }

        // Live status 1 shows only the live badge; any other value shows the online badge and then
        // refines it by status.
        if (extraInfo.live_status == 1) {
            holder.liveStatusLayout.setVisibility(View.VISIBLE);
            holder.onlineStatusLayout.setVisibility(View.GONE);
        } else {
            holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            holder.liveStatusLayout.setVisibility(View.GONE);
            // Stops any live animation left on a recycled holder, because SVGA playback is started
            // only for live users below.
            holder.liveSvga.clearAnimation();
            if (extraInfo.status == 2) {// 2 通话中 1 在线   0不在线
                holder.onlineStatusText.setText("通话中");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineStatusIcon.setBackgroundResource(R.drawable.rec_online_calling_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 1) {
                holder.onlineStatusText.setText("在线");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineStatusIcon.setBackgroundResource(R.drawable.rec_online_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 0) {
                // A status other than 0, 1 or 2 leaves the online layout visible with whatever
                // text and icon it held before.
                holder.onlineStatusLayout.setVisibility(View.GONE);
            }
        }

        if (extraInfo.live_status == 1) {
            // Starts the live SVGA asset each time a live user is bound; unbind and the non-live
            // path clear it.
            SvgaManager.getInstance().play(holder.itemView.getContext(), holder.liveSvga, "live_play.svga");
        }
        // The SVIP badge follows the same rule as the red nick gradient: shown only when is_vip is
        // true and vip_type is 4.
        if (extraInfo.is_vip) {
            if (extraInfo.vip_type == 4) {
                holder.svipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.svipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.svipIcon.setVisibility(View.GONE);
        }
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A supported proxy result swallows the click without navigating.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6096, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (extraInfo.live_status == 1) {
                    // Live users open the audience screen for their uid with the source argument
                    // "1", without sending the tracking event.
                    NewAudienceActivity.launch(holder.itemView.getContext(), userInfo.uid, "1");
                } else {
                    Trackers.getInstance().sendTrackData(new TrackTabBeautyUserclick());
                    // Sends the beauty-tab click event first, then opens the profile; the cast
                    // requires the item view's context to be an Activity, otherwise it throws
                    // ClassCastException.
                    ActivityNavigator.openUserHomeWithEnter((Activity) holder.itemView.getContext(), userInfo, "beauty");
                }
            }
        });

    }

    /**
     * Builds a fresh surface layout inside the holder's container and hands it to ringtonePlayer;
     * bindData only calls this after checking the same conditions, so the early return repeats
     * that guard for other callers.
     */
    private void playRingtone(HomeNewRecItemHolder holder, RecRingtoneEntity ringtoneData) {
        if (PatchProxy.proxy(new Object[]{holder, ringtoneData}, this, changeQuickRedirect, false, 6066, new Class[]{HomeNewRecItemHolder.class, RecRingtoneEntity.class}, Void.class).isSupported) {
            return;
        }
        if (ringtoneData == null || TextUtils.isEmpty(ringtoneData.video_url))
            return;
        // Clears any surface left from an earlier bind, so the container holds at most one surface
        // layout when this method returns.
        holder.surfaceContainer.removeAllViews();
        // 创建新的RoomSurfaceControlLayout
        int width = (DensityUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dpToPx(holder.itemView.getContext(), 40.0F)) / 2;

        // Size matches the holder's itemWidth: on a 1080px-wide screen at density 3, 40dp is
        // 120px, giving (1080 - 120) / 2 = 480px square.
        RoomSurfaceControlLayout surfaceControlLayout = new RoomSurfaceControlLayout(holder.itemView.getContext());
        surfaceControlLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        surfaceControlLayout.setLayoutParams(params);

        holder.surfaceContainer.addView(surfaceControlLayout);
        // Shown again here since unbind leaves the container INVISIBLE.
        holder.surfaceContainer.setVisibility(View.VISIBLE);

        // 开始播放
        ringtonePlayer.play(holder.itemView.getContext(), ringtoneData, holder.surfaceContainer, surfaceControlLayout, new PlaybackCallback() {
            // Both playback callbacks are left empty, so the card does not react to surface
            // readiness or the first rendered frame.
            @Override
            public void onSurfaceReady() {
            }

            @Override
            public void onFirstFrameRendered() {
            }
        });
    }

    @Override
    public void unbind(@NonNull HomeNewRecItemHolder holder) {
        // A supported proxy result skips the base unbind and all cleanup below, leaving the player
        // running.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6067, new Class[]{HomeNewRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.unbind(holder);

        holder.liveSvga.clearAnimation();
        // Releases the model's player; a later bindData that finds ringtone data creates a new
        // surface and calls play again.
        ringtonePlayer.release();
        holder.surfaceContainer.removeAllViews();
        // INVISIBLE, not GONE, so the container keeps its square size in the layout until the next
        // bind sets VISIBLE or GONE.
        holder.surfaceContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Created once per inflated layout and reused across binds, so every view state that bindData
     * changes must be reset by some branch of bindData on the next bind.
     */
    public static class HomeNewRecItemHolder extends CementViewHolder {
        public TextView nickName;
        public SimpleDraweeView avatar;
        public RelativeLayout userInfoLayout;
        public TextView ageText;
        /**
         * Private to the holder yet accessed by the enclosing model, which Java allows for a
         * nested class.
         */
        private final FrameLayout surfaceContainer;
        public View onlineStatusLayout;
        public View liveStatusLayout;
        public View onlineStatusIcon;
        public TextView onlineStatusText;
        public View helloLayout;
        public TextView helloText;
        public ImageView heartIcon;
        public View heartAnimView;
        public View heartAnimView2;
        public View heartAnimView3;
        public SVGAImageView liveSvga;
        public View sendMessageView;
        public View rootView;
        public View svipIcon;
        /**
         * Half of the screen width less 40dp, in pixels; shared by the surface container, item
         * view, avatar and info bar.
         */
        public int itemWidth;
        int screenWidth;

        HomeNewRecItemHolder(final View itemView) {
            super(itemView);
            nickName = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
            userInfoLayout = itemView.findViewById(R.id.user_info);
            ageText = itemView.findViewById(R.id.age);
            surfaceContainer = itemView.findViewById(R.id.home_surface_container);
            onlineStatusLayout = itemView.findViewById(R.id.lin_online_status);
            liveStatusLayout = itemView.findViewById(R.id.lin_live_status);
            onlineStatusIcon = itemView.findViewById(R.id.online_status);
            helloLayout = itemView.findViewById(R.id.hello_lin);
            heartIcon = itemView.findViewById(R.id.heart_icon);
            helloText = itemView.findViewById(R.id.hello_tv);
            onlineStatusText = itemView.findViewById(R.id.tv_online_status);
            avatar = itemView.findViewById(R.id.avatar);
            liveSvga = itemView.findViewById(R.id.svg_home_list_live);
            sendMessageView = itemView.findViewById(R.id.send_message);
            rootView = itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            svipIcon = itemView.findViewById(R.id.iv_svip_icon);
            // Only the bottom corners of the info bar are rounded at 8dp, matching the avatar
            // below whose top corners alone are rounded, so the card reads as one rounded
            // rectangle.
            userInfoLayout.setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dpToPx(itemView.getContext(), 8.0F), Color.parseColor("#ffffff")));

            screenWidth = DensityUtils.getScreenWidth(itemView.getContext());
            itemWidth = (screenWidth - DensityUtils.dpToPx(itemView.getContext(), 40.0F)) / 2;
            // The container, item view and avatar are all forced to itemWidth; the container and
            // avatar are also made square, so the ringtone video and the portrait occupy the same
            // area.
            ViewGroup.LayoutParams layoutParams = surfaceContainer.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            surfaceContainer.setLayoutParams(layoutParams);

            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            layoutParams = avatar.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            avatar.setLayoutParams(layoutParams);

            layoutParams = userInfoLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            userInfoLayout.setLayoutParams(layoutParams);
            // Requested once after all four layout-param changes so the new sizes take effect
            // together.
            itemView.requestLayout();

            // Radii are given as top-left, top-right, bottom-right, bottom-left, so only the two
            // top corners are rounded by 8dp.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(itemView.getContext(), 8.0F), DensityUtils.dpToPx(itemView.getContext(), 8.0F), 0, 0);

            // The same default image serves as placeholder and as failure image, both stretched
            // with FIT_XY to fill the square avatar.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(itemView.getResources())
                    .setRoundingParams(roundingParams)
                    .setFailureImage(R.mipmap.default_rec)
                    .setPlaceholderImage(R.mipmap.default_rec)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            avatar.setHierarchy(hierarchy);
            onlineStatusLayout.setBackgroundResource(R.drawable.bg_item_new_rec_online);
            liveStatusLayout.setBackgroundResource(R.drawable.bg_item_new_rec_live);
            // The three heart animation views are looked up here, still inside the constructor, so
            // they are set before bindData toggles their visibility.
            heartAnimView = itemView.findViewById(R.id.heart_icon_anim);
            heartAnimView2 = itemView.findViewById(R.id.heart_icon_anim2);
            heartAnimView3 = itemView.findViewById(R.id.heart_icon_anim3);
        }


    }

}
