/*
 * Binds one recommended online user into a full-width row. The row shows avatar, nickname, age,
 * optional job and height with dividers between them, a self-description, real-name and VIP marks,
 * and a magnate tag. bindViewHolder reads the info entity from the bean given to the constructor
 * and stops early if either one is null. The name's maximum width depends on whether a magnate tag
 * or a VIP mark shares its line, and it is recomputed into nameWide on each bind. Holders are
 * built straight from the constructor, while bind and the helper checks first ask the patch proxy.
 */
package com.seldato.chatlive.homehall.model;

import android.graphics.Color;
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
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 在线用户 item
 */
public class OnlineUsersItemModel extends CementModel<OnlineUsersItemModel.OnlineUserItemHolder> {
    public static ChangeQuickRedirect patchRedirect;

    public static class OnlineUserItemHolder extends CementViewHolder {


        private TextView nameView;
        private SimpleDraweeView iconView;
        private TextView genderAgeView;
        private ImageView vipIconView;
        public View firstDivider;
        public View secondDivider;
        private TextView workView;
        private TextView heightView;
        private ImageView realIconView;
        private TextView magnateView;
        private TextView selfDescView;
        public View helloLayout;
        private TextView helloView;


        OnlineUserItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            iconView = (SimpleDraweeView) view.findViewById(R.id.im_icon);
            genderAgeView = (TextView) view.findViewById(R.id.tv_gender_age);
            vipIconView = (ImageView) view.findViewById(R.id.iv_vip_icon);
            firstDivider = view.findViewById(R.id.divider1);
            secondDivider = view.findViewById(R.id.divider2);
            workView = (TextView) view.findViewById(R.id.work);
            heightView = (TextView) view.findViewById(R.id.height_tv);
            realIconView = (ImageView) view.findViewById(R.id.iv_real_icon);
            magnateView = (TextView) view.findViewById(R.id.my_magnate_tv);
            selfDescView = (TextView) view.findViewById(R.id.title_tv);
            helloLayout = view.findViewById(R.id.hello_lin);
            helloView = (TextView) view.findViewById(R.id.hello_tv);
        }
    }

    public RecommendGreetBean.UserInfoBean userInfo;

    public OnlineUsersItemModel(RecommendGreetBean.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<OnlineUserItemHolder> getHolderCreator() {
        // Constructor reference, so holder creation does not go through the patch proxy.
        return OnlineUserItemHolder::new;
    }

    /**
     * Recomputed on every bind; true gives the name a maximum width of 150dp, false gives 80dp.
     */
    private boolean nameWide;

    @Override
    public void bindViewHolder(@NonNull OnlineUserItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6103, new Class[]{OnlineUserItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);
        if (userInfo == null) {
            return;
        }
        if (userInfo.info == null) {
            return;
        }
        // Shadows the field, so from here on userInfo means the detail entity, not the bean.
        final UserInfoDetailEntity userInfo = this.userInfo.info;
        String name = userInfo.nick;

        // An empty nick clears the text set by an earlier bind.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }
        // A missing description falls back to a fixed line, and both cases carry the same
        // monologue prefix.
        if (!TextUtils.isEmpty(userInfo.self_desc)) {
            holder.selfDescView.setText("独白：" + userInfo.self_desc);
        } else {
            holder.selfDescView.setText("独白：我想找一个人聊天，赶紧联系我吧～");
        }
        holder.genderAgeView.setText(userInfo.age + "岁");

        // A null business becomes the text "null" here, but isValidText then hides the view.
        holder.workView.setText(userInfo.business + "");
        holder.workView.setVisibility(isValidText(userInfo.business) ? View.VISIBLE : View.GONE);
        // The height shows as e.g. "170cm" only when isTall passes. Otherwise the text is cleared
        // and the view hidden.
        holder.heightView.setText(isTall(userInfo.height) ? userInfo.height + "cm" : "");
        holder.heightView.setVisibility(isTall(userInfo.height) ? View.VISIBLE : View.GONE);
        updateDividers(holder, userInfo);
        // The placeholder URI is set first, then the default image resource, then the avatar
        // requested at 72dp square.
        holder.iconView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));
        holder.iconView.setImageResource(R.mipmap.default_rec);//初始默认头像
        String avatarUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dip2px(holder.itemView.getContext(), 72.0F), DensityUtils.dip2px(holder.itemView.getContext(), 72.0F));
        holder.iconView.setTag(null);
        FrescoImageLoader.loadImage(holder.iconView, avatarUrl, ImageRequest.CacheChoice.DEFAULT);
        // VIP names are brown and all others near-black, set on each bind so reused rows are
        // recoloured.
        if (userInfo.is_vip) {
            holder.nameView.setTextColor(Color.parseColor("#8B572A"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#ff121212"));
        }

        if (userInfo.is_real_cert == 1) {
            holder.realIconView.setVisibility(View.VISIBLE);
        } else {
            holder.realIconView.setVisibility(View.GONE);
        }

        // A magnate tag counts only when it is non-empty and not "0", and then the name gets 80dp.
        // Without one, a non-VIP gets 150dp and a VIP 80dp. For example, magnate "0" with is_vip
        // false gives nameWide true and 150dp.
        MagnateInfoBean magnates = userInfo.magnates;
        if (magnates != null) {
            if (!TextUtils.isEmpty(magnates.magnate) && !"0".equals(magnates.magnate)) {
                nameWide = false;
            } else {
                nameWide = !userInfo.is_vip;
            }
        } else {
            nameWide = !userInfo.is_vip;
        }
        holder.nameView.setMaxWidth(DensityUtils.dip2px(nameWide ? AppContext.getContext() : AppContext.getContext(), nameWide ? 150.0F : 80.0F));
        if (userInfo.is_vip) {
            holder.vipIconView.setVisibility(View.VISIBLE);
        } else {
            holder.vipIconView.setVisibility(View.GONE);
        }
        // The magnate tag is bound at 15dp by 15dp. The magnates value goes to the binder as is,
        // null included.
        UserTagBinder.bindMagnate(holder.magnateView, userInfo.magnates,
                DensityUtils.dip2px(AppContext.getContext(), 15.0F),
                DensityUtils.dip2px(AppContext.getContext(), 15.0F));

    }

    /**
     * 保密的也不显示
     */
    private boolean isValidText(String text) {
        // True only for non-empty text other than the "secret" word. If a patch handles the call,
        // the patch's Boolean is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 6104, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!TextUtils.isEmpty(text) && !"保密".equals(text)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新分割线的显示
     */
    private void updateDividers(@NonNull OnlineUserItemHolder holder, UserInfoDetailEntity userInfo) {
        if (PatchProxy.proxy(new Object[]{holder, userInfo}, this, patchRedirect, false, 6105, new Class[]{OnlineUserItemHolder.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        // Both branches give the same result: the first divider shows exactly when business is
        // valid, and the second exactly when the height is shown.
        if (isTall(userInfo.height) && isValidText(userInfo.business)) {
            holder.firstDivider.setVisibility(View.VISIBLE);
            holder.secondDivider.setVisibility(View.VISIBLE);
        } else {
            holder.firstDivider.setVisibility(isValidText(userInfo.business) ? View.VISIBLE : View.GONE);
            holder.secondDivider.setVisibility(isTall(userInfo.height) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isTall(int height) {
        // Strictly above 130, so 0 or an unset height is hidden: 130 hides, 131 shows.
        return height > 130;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Takes the whole row, whatever the span count.
        return spanCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_online_item;
    }
}
