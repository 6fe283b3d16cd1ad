/*
 * Binds one gift entry to a grid cell in the gift wall and keeps the cell's views in step with the
 * model each time the cell is reused. The constructor looks up the child views once and gives the
 * close-count and level labels rounded backgrounds. bindData then sets the price, name, icon,
 * selection shade, close count, red-packet count and level label from the model. Selection also
 * drives a breathing animation on the icon: bindData calls startBreathAnimation or
 * stopBreathAnimation, and both share one lazily loaded Animation per holder.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemNormalViewHolder extends BaseRecycleViewHolder<GiftModel> {

    /**
     * When a redirect is installed here, each method below hands its call to PatchProxy and
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Animation breathAnimation;
    private View shadeView;//背景半透明遮罩
    private SimpleDraweeView giftIconView;//礼物图标
    private TextView giftNameView,priceView;//礼物名字 //礼物价格
    private ImageView moneyIconView;//金币图标
    private TextView redNumberView;//红包数量
    private TextView closeNumView;
    private TextView levelView;

    /**
     * The corner radii of 9dp and 22dp are turned into pixels with the item view's context before
     * the rounded-rect backgrounds are built. So on a density-2 screen the level label gets a 44px
     * radius.
     */
    public ItemNormalViewHolder(View itemView) {
        super(itemView);
        moneyIconView = itemView.findViewById(R.id.gift_item_money_icon_iv);
        redNumberView = itemView.findViewById(R.id.red_number_tv);
        giftIconView = itemView.findViewById(R.id.iv_gift_icon);
        giftNameView = itemView.findViewById(R.id.gift_name_tv);
        priceView = itemView.findViewById(R.id.txt_gift_price);
        shadeView = itemView.findViewById(R.id.gift_wall_item_shade);
        closeNumView = itemView.findViewById(R.id.tv_close_num);
        closeNumView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(itemView.getContext(),9.0F), Color.parseColor("#BE3D73")));
        levelView = (TextView) itemView.findViewById(R.id.tv_level);
        levelView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(itemView.getContext(),22.0F), Color.parseColor("#1affffff")));
    }

    /**
     * Every visible field is set on both branches, because a recycled holder would otherwise keep
     * values from the gift it showed last.
     */
    @Override
    public void bindData(GiftModel giftModel, int position) {
        if (PatchProxy.proxy(new Object[]{giftModel, new Integer(position)}, this, changeQuickRedirect, false, 5268, new Class[]{GiftModel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null model leaves the views exactly as the previous bind left them.
        if(giftModel == null){
            return;
        }
        // A coin price of 0 shows the free label and hides the coin icon. Any other value shows
        // the number and brings the icon back.
        if (giftModel.coin==0){
            priceView.setText("免费");
            moneyIconView.setVisibility(View.GONE);
        }else {
            moneyIconView.setVisibility(View.VISIBLE);
            priceView.setText(String.valueOf(giftModel.coin));
        }
        //礼物名字
        giftNameView.setText(TextUtils.isEmpty(giftModel.name)?"":giftModel.name);
        //礼物图标
        String url = ImageUrls.getScaledImageUrl(giftModel.icon, DensityUtils.dp2px(AppContext.getContext(),60.0F), DensityUtils.dp2px(AppContext.getContext(),60.0F));
        // The icon URL asks for a 60dp square converted to pixels through the application context,
        // so a density-3 screen requests 180 by 180.
        FrescoImageLoader.loadImage(giftIconView, url, ImageRequest.CacheChoice.DEFAULT);
        //背景半透明
        if (!giftModel.isSelected){
            //未选中
            shadeView.setBackgroundResource(R.drawable.gift_wall_item_unpressed);
            // Stopping the animation here matters for recycled holders, since an icon that
            // breathed for a selected gift would otherwise keep animating.
            stopBreathAnimation();
        }else {
            //选中
            shadeView.setBackgroundResource(R.drawable.gift_wall_item_pressed);
            startBreathAnimation();
        }
        // The close count shows only while the user is logged in and is hidden otherwise.
        if (LoginManager.getInstance().isLoginFlag()){
            closeNumView.setVisibility(View.VISIBLE);
            closeNumView.setText(giftModel.close);
        }else {
            closeNumView.setVisibility(View.GONE);
        }

        //红包数量不大于1不显示
        if(giftModel.number <=1){
            // A red-packet count of 0 or 1 hides the badge, while 2 shows "2".
            redNumberView.setVisibility(View.GONE);
        }else {
            redNumberView.setVisibility(View.VISIBLE);
            redNumberView.setText(String.valueOf(giftModel.number));
        }
        // A null or empty level text hides the level label.
        if (TextUtils.isEmpty(giftModel.level_text)){
            levelView.setVisibility(View.GONE);
        }else {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(giftModel.level_text);
        }
    }

    /**
     * The animation is loaded from resources on first use and then reused by this holder on every
     * later selection.
     */
    private void startBreathAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.class).isSupported) {
            return;
        }
        if (breathAnimation==null){
            breathAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.gift_breath_anim);
        }
        giftIconView.startAnimation(breathAnimation);
    }

    /**
     * This does nothing if the animation was never loaded. Otherwise it cancels it and then clears
     * it from the icon, so the icon returns to its resting state.
     */
    private void stopBreathAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5270, new Class[0], Void.class).isSupported) {
            return;
        }
        if (breathAnimation!=null){
            breathAnimation.cancel();
            giftIconView.clearAnimation();
        }
    }
}
