/*
 * Binds one gift to a list cell in the Cement adapter: the price or a free label, the name, an
 * icon scaled to 60dp, a selection shade with a breath animation, a count badge, level text and a
 * tag with a two-color gradient. Holders are recycled, so most views get their visibility set in
 * both branches of each check. The breath Animation lives on the holder and is loaded only the
 * first time a selected gift is bound to it.
 */
package com.seldato.chatlive.gift;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;

public class GiftItemModel extends CementModel<GiftItemModel.GiftItemHolder> {

    /**
     * When null, bindData stops after the base binding and leaves the views as they were.
     */
    public GiftModel giftModel;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<GiftItemHolder> getHolderCreator() {
        return GiftItemHolder::new;
    }

    @Override
    public void bindData(@NonNull GiftItemHolder holder) {
        super.bindData(holder);

        if (giftModel == null) {
            return;
        }

        // A coin price of 0 shows the free label and hides the coin icon; any other value, such as
        // 520, shows "520" with the icon.
        if (giftModel.coin == 0) {
            holder.priceText.setText("免费");
            holder.moneyIcon.setVisibility(View.GONE);
        } else {
            holder.moneyIcon.setVisibility(View.VISIBLE);
            holder.priceText.setText(String.valueOf(giftModel.coin));
        }

        holder.giftName.setText(TextUtils.isEmpty(giftModel.name) ? "" : giftModel.name);
        // Asks for an icon URL sized to 60dp by 60dp, converted to pixels for this device.
        String imgUrl = ImageUrls.getScaledImageUrl(giftModel.icon,
                DensityUtils.dpToPx(AppContext.getContext(), 60), DensityUtils.dpToPx(AppContext.getContext(),
                        60));
        FrescoImageLoader.loadImage(holder.giftIcon, imgUrl, ImageRequest.CacheChoice.DEFAULT);

        // The shade drawable and the breath animation both follow isSelected, so a recycled holder
        // drops a previous gift's selection look.
        if (!giftModel.isSelected) {
            holder.shadeView.setBackgroundResource(R.drawable.gift_wall_item_unpressed);
            stopBreathAnimation(holder);
        } else {
            holder.shadeView.setBackgroundResource(R.drawable.gift_wall_item_pressed);
            startBreathAnimation(holder);
        }

        //男性惊艳数 女性不展示
        if (LoginManager.getInstance().isMale()) {
            holder.closeNumText.setText(giftModel.close);
        } else {
            holder.closeNumText.setVisibility(View.GONE);
        }

        //小红圆圈:两个及以上时显示
        if (giftModel.number <= 1) {
            holder.redNumber.setVisibility(View.GONE);
        } else {
            holder.redNumber.setVisibility(View.VISIBLE);
            holder.redNumber.setText(String.valueOf(giftModel.number));
        }

        if (TextUtils.isEmpty(giftModel.level_text)) {
            holder.levelText.setVisibility(View.GONE);
        } else {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(giftModel.level_text);
        }

        holder.tagText.setText(giftModel.text_icon);

        // Both colors stay 0, which is fully transparent, unless icon_color has at least two
        // entries. Only the first two are parsed, and a string Color.parseColor cannot read throws
        // IllegalArgumentException.
        int[] iconColors = new int[2];
        if (giftModel.icon_color != null && giftModel.icon_color.length > 1) {
            for (int i = 0; i < giftModel.icon_color.length && i < iconColors.length; i++) {
                iconColors[i] = Color.parseColor(giftModel.icon_color[i]);
            }
        }
        holder.tagText.setBackground(ShapeDrawables.createDiagonalGradient(DensityUtils.dpToPx(holder.itemView.getContext(), 4), iconColors));
    }

    private void startBreathAnimation(GiftItemHolder holder) {
        // Loaded once per holder and reused on later selections.
        if (holder.breathAnimation == null) {
            holder.breathAnimation =
                    AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.gift_breath_anim);
        }
        holder.giftIcon.startAnimation(holder.breathAnimation);
    }

    private void stopBreathAnimation(GiftItemHolder holder) {
        // A holder that never ran the animation has nothing to stop; cancel plus clearAnimation
        // stops it and detaches it from the icon.
        if (holder.breathAnimation != null) {
            holder.breathAnimation.cancel();
            holder.giftIcon.clearAnimation();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_gift_item;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    /**
     * Looks up each child view once, so binds only set content.
     */
    public static class GiftItemHolder extends CementViewHolder {

        private ImageView moneyIcon;
        private TextView redNumber;
        private SimpleDraweeView giftIcon;
        private TextView giftName;
        private TextView priceText;
        private View shadeView;
        private TextView closeNumText;
        private Animation breathAnimation;
        private TextView levelText;
        private TextView tagText;

        public GiftItemHolder(View itemView) {
            super(itemView);

            moneyIcon = itemView.findViewById(R.id.gift_item_money_icon_iv);
            redNumber = itemView.findViewById(R.id.red_number_tv);
            giftIcon = itemView.findViewById(R.id.iv_gift_icon);
            giftName = itemView.findViewById(R.id.gift_name_tv);
            priceText = itemView.findViewById(R.id.txt_gift_price);
            shadeView = itemView.findViewById(R.id.gift_wall_item_shade);
            closeNumText = itemView.findViewById(R.id.tv_close_num);
            tagText = itemView.findViewById(R.id.tag_text);

            closeNumText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(itemView.getContext(), 9), Color.parseColor
                    ("#BE3D73")));

            levelText = itemView.findViewById(R.id.level_text);
            levelText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(itemView.getContext(), 22), Color.parseColor
                    ("#1affffff")));

            // Each cell takes a quarter of the screen width, so four fit across; on a 1080px-wide
            // screen that is 270px.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(itemView.getContext()) / 4;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
