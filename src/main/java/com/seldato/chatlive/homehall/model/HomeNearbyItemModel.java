/*
 * Binds one row of a nearby-users list. HomeNearbyItemModel holds a UserBean, and bindViewHolder
 * fills a HomeNearbyItemHolder from the bean's user_info and extra_info, setting text, visibility,
 * backgrounds and paint shaders. The holder looks up its child views once, in its constructor, and
 * the same holder is bound again for later rows. Paired branches, such as the VIP and greeting
 * ones, therefore set or clear the same properties. bindViewHolder, applyCallingStyle and
 * createHolder first ask Robust's PatchProxy whether a loaded patch handles the call, and run
 * their own body only when none does.
 */
package com.seldato.chatlive.homehall.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.view.UserInfoCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HomeNearbyItemModel extends CementModel<HomeNearbyItemModel.HomeNearbyItemHolder> implements UserInfoCallback  {

    /**
     * Robust redirect handed to every PatchProxy.proxy call in this class; while it is unset,
     * those calls report the patch as unsupported and the normal code runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Row data read on each bind; when it or its user_info is null, bindViewHolder leaves every
     * view as it was.
     */
    public UserBean userBean;
    public Context context;

    public HomeNearbyItemModel(UserBean userBean, Context context) {
        this.userBean = userBean;
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_home_nearby_item;
    }


    /**
     * Static so the factory lambda can call it without a model instance; a patch result replaces
     * the plain constructor call.
     */
    private static HomeNearbyItemHolder createHolder(View itemView) {
        // Robust hot-fix dispatch: a loaded patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemView}, (Object) null, patchRedirect, true, 6047, new Class[]{View.class}, HomeNearbyItemHolder.class);
        if (proxyResult.isSupported) {
            return (HomeNearbyItemHolder) proxyResult.result;
        } else {
            return new HomeNearbyItemHolder(itemView);
        }
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory getHolderCreator() {
        // The returned factory builds each holder from a given view through createHolder, so
        // holder construction can also be patched.
        return (CementAdapter.ViewHolderFactory) (view) -> {
            return createHolder(view);
        };
    }

    @Override
    public void bindViewHolder(@NonNull HomeNearbyItemHolder viewHolder) {
        // When a patch reports it handled this call, the whole binding below is skipped.
        if (!PatchProxy.proxy(new Object[]{viewHolder}, this, patchRedirect, false, 6045, new Class[]{HomeNearbyItemHolder.class}, Void.class).isSupported) {
            // The base binding runs before any of this row's fields are written.
            super.bindViewHolder(viewHolder);
            HomeNearbyItemModel.HomeNearbyItemHolder holder = viewHolder;
            if (this.userBean != null && this.userBean.user_info != null) {
                UserInfoDetailEntity user_info = this.userBean.user_info;
                String curUserNick = user_info.nick;
                if (!TextUtils.isEmpty(curUserNick)){
                    holder.nameView.setText(curUserNick);
                } else {
                    // An empty or null nickname still writes an empty string, so a reused holder
                    // does not keep the previous user's name.
                    holder.nameView.setText("");
                }

                holder.genderAgeView.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "rec.ttf"));
                // String concatenation turns the age into text, for example 25 becomes "25".
                holder.genderAgeView.setText("" + user_info.age);
                if (user_info.isMale()) {
                    Drawable dr = AppContext.getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
                    // setCompoundDrawables draws a drawable only inside the bounds already set on
                    // it, so the intrinsic size is applied first; the same step is repeated for
                    // the other icons.
                    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                    holder.genderAgeView.setCompoundDrawables(dr, null, null, null);
                    // The same color is passed twice, so the male badge is one flat color, while
                    // the other branch blends two pinks.
                    holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
                } else {
                    Drawable dr = AppContext.getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
                    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                    holder.genderAgeView.setCompoundDrawables(dr, null, null, null);
                    holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));
                }
                holder.avatarView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));
                // Asks for the portrait scaled to a 60dp square in pixels for this screen's
                // density.
                String curUserIcon = ImageUrls.getScaledImageUrl(user_info.portrait, DensityUtils.dp2px(holder.itemView.getContext(), 60), DensityUtils.dp2px(holder.itemView.getContext(), 60));
                holder.avatarView.setTag(null);
                FrescoImageLoader.loadImage(holder.avatarView, curUserIcon, ImageRequest.CacheChoice.DEFAULT);
                // Only the value 1 shows the real-name icon; any other value hides it.
                if (user_info.is_real_cert == 1) {
                    holder.realIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.realIcon.setVisibility(View.GONE);
                }
                com.seldato.chatlive.homehall.bean.ExtraInfo extra_info = this.userBean.extra_info;
                // Everything below reads extra_info, so binding stops here, and the status, level,
                // greeting, distance, location and VIP views keep what they showed before.
                if(extra_info==null){
                    return;
                }
                // Status 2 means in a call, 1 online and 0 offline. Any other value leaves
                // statusView untouched.
                if (extra_info.status == 2) {
                    this.applyCallingStyle(holder);
                    holder.statusView.setText("通话中");
                    holder.statusView.setTextColor(Color.WHITE);
                    holder.statusView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#cc6595FF"), Color.parseColor("#cc8f8aff")));
                    Drawable dr = AppContext.getResources().getDrawable(R.mipmap.icon_rec_calling);
                    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                    holder.statusView.setCompoundDrawables(dr, (Drawable) null, (Drawable) null, (Drawable) null);
                } else if (extra_info.status == 1) {
                    // Online and offline both use a 16dp height with 8dp side padding, unlike the
                    // 14dp height that applyCallingStyle sets for calls.
                    OnlineStatusStyler.applyOnlineStyle(holder.statusView);
                    holder.statusView.setTextSize(10.0F);
                    holder.statusView.getLayoutParams().height = DensityUtils.dp2px(AppContext.getContext(), 16.0F);
                    holder.statusView.setPadding(DensityUtils.dp2px(holder.statusView.getContext(), 8.0F), 0, DensityUtils.dp2px(holder.statusView.getContext(), 8.0F), 0);
                } else if (extra_info.status == 0) {
                    OnlineStatusStyler.applyOfflineStyle(holder.statusView);
                    holder.statusView.setTextSize(10.0F);
                    holder.statusView.getLayoutParams().height = DensityUtils.dp2px(AppContext.getContext(), 16.0F);
                    holder.statusView.setPadding(DensityUtils.dp2px(holder.statusView.getContext(), 8.0F), 0, DensityUtils.dp2px(holder.statusView.getContext(), 8.0F), 0);
                }

                // The badge appears only when the logged-in user is not male and this user has a
                // male_level. The && keeps hasMaleLevel from running otherwise.
                if (!LoginManager.getInstance().isMale() && this.hasMaleLevel()) {
                    holder.levelBadge.setVisibility(View.VISIBLE);
                    UserTagBinder.bindLevelInfo(holder.levelBadge, this.userBean.extra_info.male_level);
                } else {
                    holder.levelBadge.setVisibility(View.GONE);
                }

                // Not yet greeted shows the "like" button with heart icons. Once greeted, it
                // becomes "send message" text.
                if (!extra_info.have_greet) {
                    holder.helloLayout.setSelected(true);
                    holder.heartIcon.setVisibility(View.VISIBLE);
                    holder.heartIconAnim.setVisibility(View.VISIBLE);
                    holder.helloText.setText("喜欢");
                    // The shader is cleared so the solid color applies; the greeted branch puts a
                    // gradient shader on this same paint.
                    holder.helloText.getPaint().setShader(null);
                    holder.helloText.setTextColor(Color.parseColor("#FF4B96"));
                    // Restores the background captured from the layout when the holder was built,
                    // since the greeted branch replaces it.
                    holder.helloLayout.setBackground(holder.helloBackground);
                } else {
                    holder.helloLayout.setSelected(false);
                    holder.heartIcon.setVisibility(View.GONE);
                    holder.heartIconAnim.setVisibility(View.GONE);
                    // The gradient spans text size times the current character count. For example,
                    // 3 characters at 36px span 0 to 108px, and CLAMP holds the end color past
                    // that.
                    LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length(), 0.0F, Color.parseColor("#FF7377"), Color.parseColor("#FF4B96"), Shader.TileMode.CLAMP);
                    holder.helloText.getPaint().setShader(linearGradient);
                    holder.helloText.invalidate();
                    holder.helloText.setText("发消息");
                    holder.helloLayout.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 14.0F), Color.parseColor("#1aFF7377"), Color.parseColor("#1aFF4B96")));
                }
                String distanceKm = extra_info.distance;
                if (!TextUtils.isEmpty(distanceKm)) {
                    holder.distanceView.setText(distanceKm);
                    holder.distanceView.setVisibility(View.VISIBLE);
                } else {
                    holder.distanceView.setVisibility(View.GONE);
                }
                // The location gets a "·" separator only when a distance is shown. For example,
                // "1.2km" and "Beijing" display as "1.2km" and "·Beijing".
                if (holder.distanceView.getVisibility() == View.VISIBLE) {
                    holder.locationView.setText("·" + this.userBean.extra_info.location);
                } else {
                    holder.locationView.setText(this.userBean.extra_info.location);
                }

                if (extra_info.is_vip) {

                    // VIP type 4 draws the name with a red gradient. Other VIP types use flat
                    // brown, and non-VIP users use near-black.
                    if (extra_info.vip_type == 4) {
                        int[] colors = new int[]{Color.parseColor("#FF564A"), Color.parseColor("#D10000")};
                        float[] position = new float[]{0.0F, 1.0F};
                        // The gradient width is character count times text size. A 4-character
                        // nick at 42px spans 168px.
                        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, holder.nameView.getText().length() * holder.nameView.getTextSize(), 0.0F, colors, position, Shader.TileMode.CLAMP);
                        holder.nameView.getPaint().setShader(linearGradient);
                        holder.nameView.invalidate();
                    } else {
                        // The shader is cleared here and in the non-VIP branch; otherwise a
                        // gradient set on this paint would keep overriding the text color.
                        holder.nameView.getPaint().setShader(null);
                        holder.nameView.setTextColor(Color.parseColor("#8B572A"));
                    }
                } else {
                    holder.nameView.getPaint().setShader(null);
                    holder.nameView.setTextColor(Color.parseColor("#ff121212"));
                }
                if (extra_info.is_vip) {
                    // Exactly one of the two icons is shown for a VIP: the svip icon for type 4
                    // and the vip icon for the rest. Neither is shown for a non-VIP.
                    if (extra_info.vip_type != 4) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        holder.svipIcon.setVisibility(View.GONE);
                    } else {
                        holder.svipIcon.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.svipIcon.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Dereferences extra_info without a check, so it is called only after bindViewHolder has
     * returned on a null extra_info.
     */
    private boolean hasMaleLevel() {
        return this.userBean.extra_info.male_level != null;
    }


    /**
     * Call-state sizing for the status label: 14dp tall with right padding only. It runs before
     * the label's text, color, background and icon are set.
     */
    private void applyCallingStyle(@NonNull HomeNearbyItemHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6046, new Class[]{HomeNearbyItemHolder.class}, Void.class).isSupported) {
            holder.statusView.setPadding(0, 0, DensityUtils.dp2px(holder.statusView.getContext(), 5.0F), 0);
            holder.statusView.getLayoutParams().height = DensityUtils.dp2px(holder.statusView.getContext(), 14.0F);
            holder.statusView.setTextSize(10.0F);
        }
    }








    /**
     * Caches the row's child views, looked up by id once per inflated row, so that each bind only
     * writes to them.
     */
    public static class HomeNearbyItemHolder extends CementViewHolder{

        private TextView magnateText;
        private TextView levelBadge;
        private TextView nameView;
        private SimpleDraweeView avatarView;
        private TextView statusView;
        private TextView genderAgeView;
        private TextView locationView;
        private ImageView realIcon;
        private TextView distanceView;
        private ImageView vipIcon;
        public View helloLayout;
        private View heartIcon;
        public View heartIconAnim;
        private TextView helloText;
        private Drawable helloBackground;

        public ImageView svipIcon;

        HomeNearbyItemHolder(View itemView) {
            super(itemView);
            this.magnateText = (TextView) itemView.findViewById(R.id.my_magnate_tv);
            this.levelBadge = (TextView) itemView.findViewById(R.id.male_level_badge_magnate_tv);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            this.statusView = (TextView) itemView.findViewById(R.id.tv_online_status);
            this.genderAgeView = (TextView) itemView.findViewById(R.id.tv_gender_age);
            this.locationView = (TextView) itemView.findViewById(R.id.tv_location);
            this.realIcon = (ImageView) itemView.findViewById(R.id.iv_real_icon);
            this.distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            this.vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
            this.helloLayout = itemView.findViewById(R.id.hello_lin);
            this.heartIcon = itemView.findViewById(R.id.heart_icon);
            this.heartIconAnim = itemView.findViewById(R.id.heart_icon_anim);
            this.helloText = (TextView) itemView.findViewById(R.id.hello_tv);
            // Keeps the greeting button's original layout background so bindViewHolder can put it
            // back after swapping in the "send message" background.
            this.helloBackground = this.helloLayout.getBackground();


            this.svipIcon = (ImageView) itemView.findViewById(R.id.iv_svip_icon);
        }
    }
}
