/*
 * Binds one user from a UserBean into a grid cell showing avatar, nickname, age with a gender
 * badge, a real-name mark, live or online status, and level and magnate tags. When the holder is
 * created it sizes the cell from the screen width, first to half width and then, through
 * adjustItemSize, to a third. bindViewHolder fills in the content on every bind. Each entry point
 * first asks the patch proxy, and if a patch handles the call, the patch's result replaces the
 * body. userBean must be set before binding, and a null bean or a null user_info ends the bind
 * early.
 */
package com.seldato.chatlive.homehall.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 通用 显示头像，性别 和 年龄
 */
public class HomeVulgarItemModel extends CementModel<HomeVulgarItemModel.HomeVulgarItemHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Source of every bound value, read only in bindViewHolder. A null bean or null user_info
     * stops the bind, and a null extra_info stops it before the status, level and magnate parts.
     */
    public UserBean userBean;

    /**
     * Caches the cell's child views and fixes the cell and avatar sizes once for each created
     * view, so each bind only sets content.
     */
    public static class HomeVulgarItemHolder extends CementViewHolder {

        private TextView nameView;
        private SimpleDraweeView iconView;
        private TextView onlineStatusTv;
        private TextView genderAgeView;
        private ImageView vipIconView;
        public TextView levelView;
        public SVGAImageView liveSvgView;
        private ImageView realIconView;
        private TextView magnateView;
        private ImageView likeIconView;
        public View onlineStatusLayout;
        public View liveStatusLayout;
        public TextView onlineStatusText;
        public View onlineBackgroundView;
        /**
         * Half the screen width less 12dp, e.g. (1080 − 36) / 2 = 522px at density 3.
         * bindViewHolder uses it as the requested avatar size even after adjustItemSize has
         * changed the shown icon size.
         */
        public int itemWidth;
        int screenWidth;

        HomeVulgarItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            iconView = (SimpleDraweeView) view.findViewById(R.id.im_icon);
            onlineStatusTv = (TextView) view.findViewById(R.id.tv_online_status);
            genderAgeView = (TextView) view.findViewById(R.id.tv_gender_age);
            vipIconView = (ImageView) view.findViewById(R.id.iv_vip_icon);
            liveSvgView = (SVGAImageView) view.findViewById(R.id.svg_home_list_live);
            realIconView = (ImageView) view.findViewById(R.id.iv_real_icon);
            magnateView = (TextView) view.findViewById(R.id.my_magnate_tv);
            likeIconView = (ImageView) view.findViewById(R.id.rec_like_iv);
            levelView = (TextView) view.findViewById(R.id.level_tv);
            onlineStatusLayout = view.findViewById(R.id.lin_online_status);
            liveStatusLayout = view.findViewById(R.id.lin_live_status);
            // Same id as onlineStatusTv, so both fields point to one TextView.
            onlineStatusText = (TextView) view.findViewById(R.id.tv_online_status);
            onlineBackgroundView = view.findViewById(R.id.online_status);
            screenWidth = DensityUtils.getScreenWidth(view.getContext());
            itemWidth = (screenWidth - DensityUtils.dip2px(view.getContext(), 12.0F)) / 2;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            view.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = iconView.getLayoutParams();
            layoutParams1.width = itemWidth;
            layoutParams1.height = itemWidth;
            iconView.setLayoutParams(layoutParams1);
            // The cover layer keeps this half-width square, since adjustItemSize below does not
            // touch it.
            ViewGroup.LayoutParams layoutParams2 = view.findViewById(R.id.layout_cover).getLayoutParams();
            layoutParams2.width = itemWidth;
            layoutParams2.height = itemWidth;
            view.findViewById(R.id.layout_cover).setLayoutParams(layoutParams2);
            view.requestLayout();
            // Runs last, so its third-width sizing overrides the half-width values set above for
            // the root and the icon.
            adjustItemSize(view,this);
        }
    }

    /**
     * Returns a new holder unless a patch handles the call, in which case the patch's holder is
     * returned instead.
     */
    private static HomeVulgarItemHolder createHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 6125, new Class[]{View.class}, HomeVulgarItemHolder.class);
        if (result.isSupported) {
            return (HomeVulgarItemHolder) result.result;
        }
        return new HomeVulgarItemHolder(view);
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory getHolderCreator() {
        return view -> createHolder(view);
    }

    /**
     * Sets the root width, and a square icon, to a third of the screen width less 32dp. For
     * example, 1080px at density 3 gives (1080 − 96) / 3 = 328px. The log line only reports these
     * numbers.
     */
    public static void adjustItemSize(View rootView, HomeVulgarItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{rootView, holder}, null, patchRedirect, true, 6124, new Class[]{View.class, HomeVulgarItemHolder.class}, Void.class).isSupported) {
            return;
        }
        final int screenWidth = DensityUtils.getScreenWidth(rootView.getContext()) - DensityUtils.dip2px(rootView.getContext(), 32.0F);
        int w = (int) (screenWidth / 3f);
        Log.e("kimlee","totleWidth = "+screenWidth+" w = "+w+" totlePadding = "+(int)(0.046647232F * screenWidth));
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = w;
        rootView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = holder.iconView.getLayoutParams();
        layoutParams1.width = w;
        layoutParams1.height = w;
        holder.iconView.setLayoutParams(layoutParams1);
    }

    @Override
    public void bindViewHolder(@NonNull HomeVulgarItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6123, new Class[]{HomeVulgarItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);
        if (userBean == null) {
            return;
        }
        if (userBean.user_info == null) {
            return;
        }
        final UserInfoDetailEntity userInfo = userBean.user_info;
        String name = userInfo.nick;

        // An empty nick clears the text set by an earlier bind of this view.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        // Loads the rec.ttf font from assets on every bind and applies it to the age digits.
        holder.genderAgeView.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(),"rec.ttf"));
        holder.genderAgeView.setText(userInfo.age + "");
        Drawable drawableLeft;
        // Male gets a light-blue solid round rect with 2dp corners, and any other value gets a
        // pink gradient. Each branch bounds its gender icon at the icon's intrinsic size, because
        // setCompoundDrawables draws nothing without bounds.
        if (userInfo.isMale()) {
            drawableLeft = AppContext.getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            holder.genderAgeView.setCompoundDrawables(drawableLeft, null, null, null);
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(
                    DensityUtils.dip2px(holder.itemView.getContext(), 2.0F),
                    Color.parseColor("#5FE5F4"),
                    Color.parseColor("#5FE5F4")));
        } else {
            drawableLeft = AppContext.getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            holder.genderAgeView.setCompoundDrawables(drawableLeft, null, null, null);
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(
                    DensityUtils.dip2px(holder.itemView.getContext(), 2.0F),
                    Color.parseColor("#FF91B8"),
                    Color.parseColor("#FF6BA0")));
        }

            // Shows a local resource placeholder, which replaces the previous user's picture on a
            // reused cell until the network avatar loads.
            holder.iconView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558510"));


        // Requests the portrait scaled to an itemWidth square, the half-width size from the
        // constructor.
        String avatarUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, holder.itemWidth, holder.itemWidth);
        // Clears any tag left by an earlier bind before the view is handed to the loader.
        holder.iconView.setTag(null);
        FrescoImageLoader.loadImage(holder.iconView, avatarUrl, ImageRequest.CacheChoice.DEFAULT);

        ExtraInfo extraInfo = userBean.extra_info;
        
        if (userInfo.is_real_cert == 1) {
            holder.realIconView.setVisibility(View.VISIBLE);
        } else {
            holder.realIconView.setVisibility(View.GONE);
        }

        // Without extra info, the status block and the level and magnate tags keep whatever an
        // earlier bind left in them.
        if (extraInfo == null) return;
        // live_status 1 shows only the live layout. Any other value shows the online layout and
        // stops the live animation.
        if (extraInfo.live_status == 1) {
            holder.liveStatusLayout.setVisibility(View.VISIBLE);
            holder.onlineStatusLayout.setVisibility(View.GONE);
        } else {
            holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            holder.liveStatusLayout.setVisibility(View.GONE);
            holder.liveSvgView.clearAnimation();
            // Status 2 and status 1 set the calling or online text and background, and 0 hides the
            // layout. Any other value leaves the layout visible with the previous text.
            if (extraInfo.status == 2) {//通话中
                holder.onlineStatusText.setText("通话中");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineBackgroundView.setBackgroundResource(R.drawable.rec_online_calling_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 1) {
                holder.onlineStatusText.setText("在线");
                holder.onlineStatusText.setTextColor(Color.parseColor("#ffffff"));
                holder.onlineBackgroundView.setBackgroundResource(R.drawable.rec_online_bg);
                holder.onlineStatusLayout.setVisibility(View.VISIBLE);
            } else if (extraInfo.status == 0) {
                holder.onlineStatusLayout.setVisibility(View.GONE);
            }

        }

        // extra_info cannot be null here because of the early return above. The magnate tag is
        // bound at 15dp by 15dp.
        UserTagBinder.bindLevelInfo(holder.levelView, userInfo.male_level);
        UserTagBinder.bindMagnate(holder.magnateView, userBean.extra_info.magnates,
                DensityUtils.dip2px(AppContext.getContext(), 15.0F),
                DensityUtils.dip2px(AppContext.getContext(), 15.0F));
    }


    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Each item takes a single span.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_vulgar_item;
    }
}
