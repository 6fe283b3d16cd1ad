/*
 * Builds one row of an appointment sign-up list with a user's avatar, nickname and an optional
 * select button. Which constructor is used fixes the button state. The one-argument form hides the
 * button. The two-argument form shows it and uses canChoose to pick between an active blue label
 * and a grey one. On each bind the avatar is requested through a scaled URL and loaded with
 * FrescoImageLoader. Tapping the avatar opens the user's home page only when the logged-in user's
 * gender differs from this user's gender.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicAppointmentSignItemModel extends CementModel<DynamicAppointmentSignItemModel.DynamicAppointmentSignItemHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    private UserInfoDetailEntity userInfo;

    private boolean hideSelectButton;
    private boolean canChoose;

    /**
     * Leaves hideSelectButton false, so the button is shown and canChoose picks its label and
     * colors.
     */
    public DynamicAppointmentSignItemModel(UserInfoDetailEntity userInfo, boolean canChoose) {
        this.userInfo = userInfo;
        this.canChoose = canChoose;
    }

    /**
     * canChoose stays false here, but bindHolder reads it only when the button is shown, so it has
     * no effect for this form.
     */
    public DynamicAppointmentSignItemModel(UserInfoDetailEntity userInfo) {
        this.userInfo = userInfo;
        this.hideSelectButton = true;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<DynamicAppointmentSignItemHolder> viewHolderFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7129, new Class[0], CementAdapter.ViewHolderFactory.class);
        // A supported patch result replaces the anonymous factory below.
        return proxy.isSupported ? (CementAdapter.ViewHolderFactory) proxy.result : new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @NonNull
            public CementViewHolder create(@NonNull View view) {
                return createHolder(view);
            }


            @NonNull
            public DynamicAppointmentSignItemHolder createHolder(@NonNull View view) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7097, new Class[]{View.class}, DynamicAppointmentSignItemHolder.class);
                return proxy.isSupported ? (DynamicAppointmentSignItemHolder) proxy.result : new DynamicAppointmentSignItemHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull DynamicAppointmentSignItemHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7130, new Class[]{DynamicAppointmentSignItemHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            holder.nameView.setText(userInfo.nick);
            // The scaled URL asks for the portrait at a size derived from 32 dp in both dimensions
            // through DensityUtils.dp2px.
            String scaledImageUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dp2px(holder.itemView.getContext(), 32.0f), DensityUtils.dp2px(holder.itemView.getContext(), 32.0f));
            holder.avatarView.setTag(null);
            FrescoImageLoader.loadImage(holder.avatarView, scaledImageUrl, ImageRequest.CacheChoice.DEFAULT);
            // A new listener replaces the old one on every bind and captures this model's
            // userInfo. A recycled avatar therefore opens the profile of the row it currently
            // shows.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onClick(View view) {
                    // Nothing happens on a tap when the genders match, or when a patch handles the
                    // click.
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7142, new Class[]{View.class}, Void.class).isSupported && LoginManager.getInstance().getGender() != userInfo.gender) {
                        ActivityNavigator.openUserHomeById(holder.itemView.getContext(), userInfo.uid);
                    }
                }
            });
            // Visibility is set in both branches, so a recycled holder that came from a
            // hidden-button row shows its button again, and the other way round.
            if (hideSelectButton) {
                holder.selectButton.setVisibility(View.GONE);
            } else {
                holder.selectButton.setVisibility(View.VISIBLE);
                // Active state: blue text inside a 1 dp translucent blue outline with 6 dp
                // corners.
                if (canChoose) {
                    holder.selectButton.setText("我选Ta");
                    holder.selectButton.setTextColor(Color.parseColor("#355CFE"));
                    holder.selectButton.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 1.0f), Color.parseColor("#66355CFE"), 0, DensityUtils.dp2px(holder.itemView.getContext(), 6.0f)));
                } else {
                    // Unchosen state: the same outline shape in grey, with grey text.
                    holder.selectButton.setText("已落选");
                    holder.selectButton.setTextColor(Color.parseColor("#ffbfc6dc"));
                    holder.selectButton.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 1.0f), Color.parseColor("#BFC6DC"), 0, DensityUtils.dp2px(holder.itemView.getContext(), 6.0f)));
                }
            }
        }
    }

    public class DynamicAppointmentSignItemHolder extends CementViewHolder {

        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView selectButton;

        /**
         * All three views are looked up once when the holder is created, then refilled on each
         * bind.
         */
        public DynamicAppointmentSignItemHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.im_icon);
            nameView = view.findViewById(R.id.name);
            selectButton = view.findViewById(R.id.select_button);
        }
    }

    /**
     * Returns the entity the row was built with, including the uid used to open the home page.
     */
    public UserInfoDetailEntity getUserInfo() {
        return userInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_appointment_sign_itew;
    }

}
