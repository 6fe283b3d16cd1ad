/*
 * Renders one recommended user as a list row: nickname, age with a gender icon and coloured pill,
 * an in-call or online badge, a 49dp avatar, and an optional divider line. The model keeps the
 * user and a flag passed to its constructor. bindHolder reads both and writes into views that the
 * holder looked up once. An empty nickname skips setText, so that view keeps the text it had
 * before.
 */
package com.seldato.chatlive.chat.calllog.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;

public class CallLogRecommendItemModel extends CementModel<CallLogRecommendItemModel.CallLogItemHolder> {
    public final UserInfoDetailEntity userInfo;
    /**
     * Set from the isWait constructor argument. Its only effect is whether the divider line is
     * shown, not any duration.
     */
    private boolean showDuration;

    public CallLogRecommendItemModel(UserInfoDetailEntity userInfo, boolean isWait) {
        this.userInfo = userInfo;
        this.showDuration = isWait;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<CallLogItemHolder> createHolder() {
        return CallLogItemHolder::new;
    }

    @Override
    public int getLayoutId() {
        return R.layout.calllog_recommend_item_layout;
    }

    @Override
    public void bindHolder(@NonNull CallLogItemHolder holder) {
        super.bindHolder(holder);
        // A null user returns after the base binding and leaves every view as it was.
        if (userInfo == null) {
            return;
        }
        String nick = userInfo.nick;
        if (!TextUtils.isEmpty(nick)) {
            holder.nickView.setText(nick);
        }
        // Appending an empty string converts age to text, e.g. 23 becomes "23".
        holder.genderAgeView.setText(userInfo.age + "");
        if (userInfo.isMale()) {

            // Explicit bounds of 16dp square are needed because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws nothing without them.
            Drawable drawable = AppContext.get().getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            drawable.setBounds(0, 0, DensityUtils.toPx(AppContext.get(), 16.0F), DensityUtils.toPx(AppContext.get(), 16.0F));
            holder.genderAgeView.setCompoundDrawables(drawable, null, null, null);//只放左边
            // Both gradient colours are the same, so a male user gets a flat cyan pill with 8dp
            // corners.
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.toPx(AppContext.get(), 8.0F), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
        } else {

            Drawable drawable = AppContext.get().getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            drawable.setBounds(0, 0, DensityUtils.toPx(AppContext.get(), 16.0F), DensityUtils.toPx(AppContext.get(), 16.0F));
            holder.genderAgeView.setCompoundDrawables(drawable, null, null, null);//只放左边
            // Every user for whom isMale is false gets a pink gradient pill running from a lighter
            // to a deeper shade.
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.toPx(AppContext.get(), 8.0F), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));

        }

        // Status 2 means in a call and gets a blue gradient badge. Every other status value gets
        // the online label on a solid green pill.
        if (userInfo.status == 2) {
            holder.onlineStatusView.setText("通话中");
            holder.onlineStatusView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.toPx(AppContext.get(), 8.0F), Color.parseColor("#6CCEFF"), Color.parseColor("#39B0FF")));

        } else {
            holder.onlineStatusView.setText("在线");
            holder.onlineStatusView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.toPx(AppContext.get(), 8.0F), Color.parseColor("#00E683")));
        }
        // 49dp per side in device pixels, so the avatar request matches the row's image size at
        // any density.
        String imgUrl = ImageUrls.getScaledImageUrl(userInfo.portrait,
                DensityUtils.toPx(holder.itemView.getContext(), 49.0F), DensityUtils.toPx(holder.itemView.getContext(), 49.0F));
        FrescoImageLoader.loadImage(holder.headView, imgUrl, ImageRequest.CacheChoice.DEFAULT);

        // GONE rather than INVISIBLE, so the row leaves no gap where the line would be when the
        // flag is false.
        if (showDuration) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);

        }
    }

    /**
     * A separate nested class from the holder of the same name in CallLogItemModel, bound to a
     * different layout. videoLayout is looked up here, but bindHolder never uses it.
     */
    public static class CallLogItemHolder extends CementViewHolder {
        private TextView nickView;

        private SimpleDraweeView headView;


        private TextView genderAgeView;
        private TextView onlineStatusView;
        public LinearLayout videoLayout;

        private View lineView;

        public CallLogItemHolder(View itemView) {
            super(itemView);
            nickView = (TextView) itemView.findViewById(R.id.calllog_item_nick_tv);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.calllog_item_head_iv);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.calllog_item_video_ll);
            // These lookups use the generic findViewById, so the result is inferred from the field
            // type without a cast.
            onlineStatusView = itemView.findViewById(R.id.tv_online_status);
            genderAgeView = itemView.findViewById(R.id.tv_gender_age);
            lineView = itemView.findViewById(R.id.calllog_item_line_view);

        }
    }
}
