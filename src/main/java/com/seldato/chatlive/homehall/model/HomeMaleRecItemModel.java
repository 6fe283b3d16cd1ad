/*
 * Binds one card of the home recommendation grid for a user: name, age, avatar, name colouring, an
 * optional ringtone video, a greet button, live or online status, and an avatar click that opens
 * either a live room or the user's home page. onBindViewHolder fills the holder from userBean and
 * its extra_info, delegating video playback to playRingtoneVideo and a one-time cold-launch report
 * to trackFeedShow. The holder's constructor sizes the card to half the screen width once per
 * created view. On unbind, recycleHolder stops the live animation and releases the shared
 * ringtoneHelper, so playback started in a bind is expected to end there.
 */
package com.seldato.chatlive.homehall.model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.SvgaManager;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.utils.ParamStore;
import com.seldato.chatlive.base.utils.ColdLaunchHelper;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.multi.view.listener.PlaybackCallback;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.seldato.chatlive.userinfo.entity.RecRingtoneEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Each public method and helper starts with a PatchProxy.proxy check keyed by a numeric id; when
 * the result is supported, the method returns that result (or nothing) instead of running its own
 * body.
 */
public class HomeMaleRecItemModel extends CementModel<HomeMaleRecItemModel.HomeMaleRecItemHolder> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Card data: userBean supplies user_info and extra_info for binding, while recListBean is
     * stored but not read by any code in this class.
     */
    public UserBean userBean;
    public HomeRecListBean recListBean;
    public HomeMaleRecItemModel(HomeRecListBean bean, UserBean userBean) {
        this.userBean = userBean;
        this.recListBean = bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_new_home_rec_item;
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int itemCount) {
        // Each card takes one grid span whatever the total span count, so a two-column grid shows
        // two cards per row.
        return 1;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeMaleRecItemHolder> createHolderFactory() {
        // The holder constructor matches the factory signature, taking the inflated item view.
        return HomeMaleRecItemHolder::new;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMaleRecItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 6098, new Class[]{HomeMaleRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // The base bind runs before the early return below, so a card with no user data still gets
        // the base behaviour but keeps old texts and images.
        super.onBindViewHolder(holder);

        if (userBean == null || userBean.user_info == null) {
            return;
        }

        final UserInfoDetailEntity userInfo = userBean.user_info;
        String nickName = userInfo.nick;
        // An empty or null nick writes an empty string so a recycled holder does not keep the
        // previous user's name.
        if (!TextUtils.isEmpty(nickName)) {
            holder.nameView.setText(nickName);
        } else {
            holder.nameView.setText("");
        }

        // Called on every bind, but it only registers a report while shouldTrackColdLaunch holds.
        trackFeedShow(holder);

        // Age is shown as the number followed by the literal suffix, so an unset int age prints as
        // 0 with the suffix.
        holder.ageView.setText(userInfo.age + "岁");

        // Requests the portrait scaled to 167dp square; at density 3 that is 501 by 501 pixels.
        String imageUri = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dip2px(holder.itemView.getContext(), 167f),
                DensityUtils.dip2px(holder.itemView.getContext(), 167f));
        // Clears any tag a recycled avatar view carries from an earlier bind before the new load.
        holder.avatarView.setTag(null);
        FrescoImageLoader.loadImage(holder.avatarView, imageUri, ImageRequest.CacheChoice.DEFAULT);

        final ExtraInfo extraInfo = userBean.extra_info;
        // When extra_info is null, nothing below runs, so name colour, ringtone, greet and status
        // views keep whatever this holder last showed; only the avatar click is cleared.
        if (extraInfo == null) {
            holder.avatarView.setOnClickListener(null);
            return;
        }

        // Only vip_type 4 gets the gradient name; other VIP types get a flat brown, non-VIP a
        // near-black. The shader is cleared in the flat cases because a shader left on the paint
        // would override setTextColor.
        if (extraInfo.is_vip) {
            if (extraInfo.vip_type == 4) {
                int colors[] = {Color.parseColor("#FF564A"), Color.parseColor("#D10000")};
                float positions[] = {0f, 1f};
                // Gradient span is estimated as character count times text size, not measured: 4
                // characters at 42px give a 168px span, and CLAMP keeps the end colour past it.
                float nameWidth = holder.nameView.getText().length() * holder.nameView.getTextSize();
                LinearGradient linearGradient = new LinearGradient(0, 0, nameWidth, 0, colors, positions, Shader.TileMode.CLAMP);
                holder.nameView.getPaint().setShader(linearGradient);
                holder.nameView.invalidate();
            } else {
                holder.nameView.getPaint().setShader(null);
                holder.nameView.setTextColor(Color.parseColor("#8B572A"));
            }
        } else {
            holder.nameView.getPaint().setShader(null);
            holder.nameView.setTextColor(Color.parseColor("#ff121212"));
        }

        if (userBean != null && userBean.extra_info != null && userBean.extra_info.ringtone_data != null
                &&  !TextUtils.isEmpty(userBean.extra_info.ringtone_data.video_url)) {
            // The container is made visible here and again inside playRingtoneVideo; when no video
            // URL exists it is hidden so the avatar shows.
            holder.surfaceContainer.setVisibility(View.VISIBLE);
            playRingtoneVideo(holder, userBean.extra_info.ringtone_data);
        } else {
            holder.surfaceContainer.setVisibility(View.GONE);
        }

        // Not yet greeted shows the like state with heart icons and left-aligned text; already
        // greeted hides the hearts and shows a centred message label with a gradient shader.
        if (!extraInfo.have_greet) {
            holder.helloLayout.setSelected(true);
            holder.heartIcon.setVisibility(View.VISIBLE);
            holder.heartAnimView.setVisibility(View.VISIBLE);
            holder.heartAnimView2.setVisibility(View.VISIBLE);
            holder.heartAnimView3.setVisibility(View.VISIBLE);
            // Width uses the label text still present before setText, so it reflects whatever the
            // view held from layout or a previous bind.
            float textWidth = holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length();
            LinearGradient linearGradient = new LinearGradient(0, 0,
                    textWidth, 0, Color.parseColor("#FF7377"),
                    Color.parseColor("#FF4B96"),
                    Shader.TileMode.CLAMP);
            holder.helloText.getPaint().setShader(linearGradient);
            holder.helloText.setText("喜欢");
            holder.helloText.invalidate();
            holder.helloText.getPaint().setShader(null);
            holder.helloText.setGravity(Gravity.LEFT);

            // Horizontal gradient background with 14dp radius; the colours carry a low alpha
            // prefix so the tint stays faint.
            holder.helloLayout.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dip2px(holder.itemView.getContext(), 14f),
                    new int[]{Color.parseColor("#1AFF7377"), Color.parseColor("#1AFF4B96")}));
        } else {
            holder.helloLayout.setSelected(false);
            holder.heartIcon.setVisibility(View.GONE);
            holder.heartAnimView.setVisibility(View.GONE);
            holder.heartAnimView2.setVisibility(View.GONE);
            holder.heartAnimView3.setVisibility(View.GONE);
            holder.helloText.getPaint().setShader(null);
            // The shader is cleared before measuring and then replaced by a fresh gradient, so the
            // message label is drawn with the gradient rather than plain colour.
            float width2 = holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length();
            LinearGradient linear = new LinearGradient(0, 0,
                    width2, 0, Color.parseColor("#FF7377"),
                    Color.parseColor("#FF4B96"),
                    Shader.TileMode.CLAMP);
            holder.helloText.getPaint().setShader(linear);
            holder.helloText.invalidate();
            holder.helloText.setText("发消息");
            holder.helloText.setGravity(Gravity.CENTER);

            holder.helloLayout.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dip2px(holder.itemView.getContext(), 14f),
                    Color.parseColor("#1aFF7377"), Color.parseColor("#1aFF4B96")));
        }

        // live_status 1 shows only the live badge; any other value shows the online badge and
        // stops the live animation view.
        if (extraInfo.live_status == 1) {
            holder.liveStatusLayout.setVisibility(View.VISIBLE);
            holder.onlineStatusLayout.setVisibility(View.GONE);
        } else {
            holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            holder.liveStatusLayout.setVisibility(View.GONE);
            holder.liveSvgaView.clearAnimation();
            // status 2 shows the in-call text and dot, 1 shows the online text and dot, 0 hides
            // the badge; other values leave the badge visible with its prior text.
            if (extraInfo.status == 2) {
                holder.onlineStatusText.setText("通话中");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineStatusDot.setBackgroundResource(R.drawable.rec_online_calling_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 1) {
                holder.onlineStatusText.setText("在线");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineStatusDot.setBackgroundResource(R.drawable.rec_online_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 0) {
                holder.onlineStatusLayout.setVisibility(View.GONE);
            }
        }

        // The live SVGA animation is started only for live cards, after the badge above has been
        // made visible.
        if (extraInfo.live_status == 1) {
            SvgaManager.getInstance().play(holder.itemView.getContext(), holder.liveSvgaView, "live_play.svga");
        }

        // The SVIP icon follows the same rule as the gradient name: VIP with vip_type 4.
        if (extraInfo.is_vip && extraInfo.vip_type == 4) {
            holder.svipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.svipIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this bind's extraInfo, userInfo and
        // holder, replacing the previous one.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 6050, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }

                // Live users open the audience room by uid; others open the user home page.
                if (extraInfo.live_status == 1) {
                    NewAudienceActivity.launch(holder.itemView.getContext(), userInfo.uid, "1");
                } else {
                    // Stores a marker in ParamStore before navigating so the opened page can read
                    // that it came from the main recommendation list.
                    ParamStore.getInstance().put(ParamStore.actFromMainRec, "1");
                    // The cast requires the item view's context to be an Activity; any other
                    // context type throws ClassCastException.
                    ActivityNavigator.openUserHomeWithEnter((Activity) holder.itemView.getContext(), userInfo, "recommend");
                }
            }
        });
    }

    /***
     * 数据上穿
     */
    private void trackFeedShow(@NonNull HomeMaleRecItemHolder holder) {
        if(PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 6099, new Class[]{HomeMaleRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // Reports only on a cold launch that is not the first login entry to the home page.
        if (shouldTrackColdLaunch()) {
            // The cold-launch flag is saved as false at bind time, before the report is sent at
            // first draw.
            ChatLiveApplication.instance.saveIfColdLauch(false);
            // Waiting for pre-draw ties the report to the card actually being drawn rather than
            // merely bound.
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public boolean onPreDraw() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 6049, new Class[]{}, Boolean.class);
                    if(result.isSupported) {
                        return (Boolean) result.result;
                    }

                    // The listener removes itself first so the event is sent once per
                    // registration; returning true lets this draw continue.
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ColdLaunchHelper.reportEvent(holder.itemView.getContext(), "FeedShow");
                    return true;
                }
            });
        }
    }

    private boolean shouldTrackColdLaunch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 6100, new Class[0], Boolean.class);
        if(result.isSupported) {
            return (Boolean) result.result;
        }else {
            return ChatLiveApplication.instance.isColdLauch() && !ChatLiveApplication.instance.isFirstLoginEnterHomePage();
        }
    }

    /**
     * One helper per model instance, shared by whichever holder this model is bound to;
     * recycleHolder calls release on it.
     */
    public OnlineStatusStyler ringtoneHelper = new OnlineStatusStyler();

    private void playRingtoneVideo(@NonNull HomeMaleRecItemHolder holder, RecRingtoneEntity recRingtone) {
        if (PatchProxy.proxy(new Object[]{holder, recRingtone}, this, quickRedirect, false, 6101, new Class[]{HomeMaleRecItemHolder.class, RecRingtoneEntity.class}, Void.class).isSupported) {
            return;
        }

        // Both guards repeat the caller's URL check so the method is also correct when called
        // directly.
        if (recRingtone == null) {
            return;
        }

        if (TextUtils.isEmpty(recRingtone.video_url)) {
            return;
        }

        // size the control layout per screen width
        int screenWidth = DensityUtils.getScreenWidth(holder.itemView.getContext());
        // Same width formula as the holder's itemSize: a 1080px screen at density 3 gives (1080 -
        // 120) / 2 = 480px square.
        int width = (screenWidth - DensityUtils.dip2px(holder.itemView.getContext(), 40f)) / 2;

        // Clears any control layout left from an earlier bind so only one is ever attached to the
        // container.
        holder.surfaceContainer.removeAllViews();

        // A transparent square control layout is added to the container and passed to the helper
        // alongside the container itself.
        RoomSurfaceControlLayout controlLayout = new RoomSurfaceControlLayout(holder.itemView.getContext());
        controlLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
        FrameLayout.LayoutParams controlLayoutParams = new FrameLayout.LayoutParams(width, width);
        controlLayout.setLayoutParams(controlLayoutParams);
        holder.surfaceContainer.addView(controlLayout);

        holder.surfaceContainer.setVisibility(View.VISIBLE);
        // The callback ignores both surface-ready and first-frame events, so binding does not
        // react to playback progress.
        ringtoneHelper.play(holder.itemView.getContext(), recRingtone, holder.surfaceContainer, controlLayout, new PlaybackCallback() {
            @Override
            public void onSurfaceReady() {
            }

            @Override
            public void onFirstFrameRendered() {
            }

        });
    }

    @Override
    public void onUnbindViewHolder(@NonNull HomeMaleRecItemHolder holder) {
        // Unbinding goes through recycleHolder so both paths share the same cleanup.
        recycleHolder(holder);
    }

    /**
     * Public so the holder can also be cleaned up outside the adapter's unbind.
     */
    public void recycleHolder(@NonNull HomeMaleRecItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 6102, new Class[]{HomeMaleRecItemHolder.class}, Void.class).isSupported) {
            return;
        }

        super.onUnbindViewHolder(holder);
        // Stops the live indicator so a recycled card does not keep animating for a different
        // user.
        holder.liveSvgaView.clearAnimation();

        // Releases playback before removing the views it was rendering into.
        ringtoneHelper.release();
        holder.surfaceContainer.removeAllViews();
        // INVISIBLE keeps the container's size in the layout; the next bind sets it to VISIBLE or
        // GONE.
        holder.surfaceContainer.setVisibility(View.INVISIBLE);
    }

    public static class HomeMaleRecItemHolder extends CementViewHolder {
        public TextView nameView;
        public SimpleDraweeView avatarView;
        public TextView ageView;
        /**
         * Private, but reachable from the outer model because it is a nested class.
         */
        private final FrameLayout surfaceContainer;
        public RelativeLayout userInfoLayout;
        public View liveStatusLayout;
        public View onlineStatusLayout;
        public View onlineStatusDot;
        public TextView onlineStatusText;
        public View svipIcon;
        public View helloLayout;
        public ImageView heartIcon;
        public TextView helloText;
        public SVGAImageView liveSvgaView;
        public View heartAnimView;
        public View heartAnimView2;
        public View heartAnimView3;
        public int itemSize;
        public View rootView;
        int screenWidth;

        /**
         * Looks up each child view, then sizes and styles them once, so every bind reuses these
         * settings.
         */
        HomeMaleRecItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            userInfoLayout = itemView.findViewById(R.id.user_info);
            ageView = itemView.findViewById(R.id.age);
            surfaceContainer = itemView.findViewById(R.id.home_surface_container);
            onlineStatusLayout = itemView.findViewById(R.id.lin_online_status);
            liveStatusLayout = itemView.findViewById(R.id.lin_live_status);
            onlineStatusDot = itemView.findViewById(R.id.online_status);
            helloLayout = itemView.findViewById(R.id.hello_lin);
            heartIcon = itemView.findViewById(R.id.heart_icon);
            helloText = itemView.findViewById(R.id.hello_tv);
            onlineStatusText = itemView.findViewById(R.id.tv_online_status);
            avatarView = itemView.findViewById(R.id.avatar);
            liveSvgaView = itemView.findViewById(R.id.svg_home_list_live);
            rootView = itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            svipIcon = itemView.findViewById(R.id.iv_svip_icon);

            userInfoLayout.setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dip2px(itemView.getContext(), 8f), Color.parseColor("#ffffff")));

            screenWidth = DensityUtils.getScreenWidth(itemView.getContext());
            // Two columns with 40dp of total horizontal margin: at 1080px and density 3, itemSize
            // is 480px.
            itemSize = (screenWidth - DensityUtils.dip2px(itemView.getContext(), 40f)) / 2;
            ViewGroup.LayoutParams userLayoutParams = surfaceContainer.getLayoutParams();
            userLayoutParams.width = itemSize;
            userLayoutParams.height = itemSize;
            surfaceContainer.setLayoutParams(userLayoutParams);

            // The card's width, the video container, the avatar square and the info strip all
            // share itemSize so the layers line up.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemSize;
            itemView.setLayoutParams(params);

            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            avatarView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams userInfoLayoutParams = userInfoLayout.getLayoutParams();
            userInfoLayoutParams.width = itemSize;
            userInfoLayout.setLayoutParams(userInfoLayoutParams);

            // Requests a layout pass so the changed parameters apply before the first draw.
            itemView.requestLayout();

            // Rounds only the top corners of the avatar, matching the info strip whose bottom
            // corners are rounded by createBottomRoundRect.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(
                    DensityUtils.dip2px(itemView.getContext(), 8f),
                    DensityUtils.dip2px(itemView.getContext(), 8f), 0, 0);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(itemView.getResources())
                    .setRoundingParams(roundingParams)
                    .setFailureImage(R.mipmap.default_rec)
                    .setPlaceholderImage(R.mipmap.default_rec)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            avatarView.setHierarchy(hierarchy);

            onlineStatusLayout.setBackgroundResource(R.drawable.bg_item_new_rec_online);
            liveStatusLayout.setBackgroundResource(R.drawable.bg_item_new_rec_live);

            // The heart animation views are looked up last; bind only toggles their visibility.
            heartAnimView = itemView.findViewById(R.id.heart_icon_anim);
            heartAnimView2 = itemView.findViewById(R.id.heart_icon_anim2);
            heartAnimView3 = itemView.findViewById(R.id.heart_icon_anim3);
        }
    }

}
