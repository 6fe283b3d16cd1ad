/*
 * Binds one recommended user into a grid cell showing avatar, name, age, province, a closeness tag
 * and online status. The adapter builds a HomeRecItemHolder through the factory. Its constructor
 * finds the views, sizes the cell to a third of the screen width less 32dp, and gives the avatar
 * rounded top corners and a placeholder. bind then fills those views from userBean each time the
 * cell is shown. While the application reports a cold launch, a bind also registers a one-shot
 * pre-draw listener that reports a feed-show event, and it clears the cold-launch flag so later
 * binds skip this.
 */
package com.seldato.chatlive.homehall.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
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
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.utils.ColdLaunchHelper;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HomeFemalRecItemModel extends CementModel<HomeFemalRecItemModel.HomeRecItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeRecListBean recListBean;
    public UserBean userBean;

    public Context context;

    public HomeFemalRecItemModel(HomeRecListBean recListBean, UserBean userBean, Context context) {
        this.recListBean = recListBean;
        this.userBean = userBean;
        this.context = context;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeRecItemHolder> createViewHolderFactory() {
        return new CementAdapter.ViewHolderFactory<HomeRecItemHolder>() {
            @Override
            public HomeRecItemHolder create(View view) {
                return new HomeRecItemHolder(view);
            }
        };
    }

    /**
     * Each item takes a single span, whatever the total span count, position or item count.
     */
    @Override
    public int getSpanSize(int totalSpanSize, int position, int itemCount) {
        return 1;
    }

    @Override
    public void bind(@NonNull HomeRecItemHolder holder) {
        // When changeQuickRedirect accepts this call, PatchProxy has already handled it and the
        // normal body is skipped; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6106, new Class[]{HomeRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bind(holder);
        // Without user_info there is nothing to show, so the holder keeps whatever it displayed
        // before.
        if (userBean == null || userBean.user_info == null) {
            return;
        }
        UserInfoDetailEntity userInfo = userBean.user_info;
        String nickName = userInfo.nick;
        // An empty nick clears the name view's previous text.
        if (!TextUtils.isEmpty(nickName)) {
            holder.nameView.setText(nickName);
        } else {
            holder.nameView.setText("");
        }
        // Runs on every bind but only acts while the cold-launch condition in
        // isColdLaunchFirstShow holds.
        trackFeedShow(holder);
        // Age is shown as the number followed by the 岁 suffix, e.g. 23 becomes "23岁".
        holder.ageView.setText(userInfo.age + "岁");
        // The portrait URL is requested scaled to a 167dp square in device pixels, independent of
        // the cell width computed in adjustItemSize.
        String avaStr = ImageUrls.getScaledImageUrl(userInfo.portrait, DensityUtils.dpToPx(holder.itemView.getContext(),167.0F), DensityUtils.dpToPx(holder.itemView.getContext(),167.0F));
        holder.avatarView.setTag(null);
        FrescoImageLoader.loadImage(holder.avatarView, avaStr, ImageRequest.CacheChoice.DEFAULT);

        ExtraInfo extra_info = userBean.extra_info;
        // Province, closeness and status all come from extra_info, so when it is null those views
        // keep their earlier contents.
        if (extra_info == null) {
            return;
        }

        // An empty province leaves the view's current text as it is, unlike the name, which is set
        // to an empty string.
        if (!TextUtils.isEmpty(userBean.extra_info.province)) {
            holder.provinceView.setText(userBean.extra_info.province);
        }

        // 亲密度
        holder.topCloseFriendContainer.setVisibility(TextUtils.isEmpty(userBean.extra_info.close_info) ? View.GONE : View.VISIBLE);
        // The container hides when close_info is empty, and the count text is emptied too, so a
        // reused holder carries no earlier value.
        holder.closeNumView.setText(TextUtils.isEmpty(userBean.extra_info.close_info) ? "" : userBean.extra_info.close_info);

        // 添加状态字符串
        //1= 在线，0 = 离线
        if (extra_info.status == 1) {
            // Each known status sets both label and colour; a status other than 0 or 1 leaves the
            // previous label and colour in place.
            holder.onlineStatusView.setText("在线");
            holder.onlineStatusView.setTextColor(Color.parseColor("#159500"));
        } else if (extra_info.status == 0) {
            holder.onlineStatusView.setText("刚刚来过");
            holder.onlineStatusView.setTextColor(Color.parseColor("#FF550D"));
        }
    }

    /**
     * Reports feed-show at most once per cold launch: the application flag is cleared before the
     * listener is attached, so items bound afterwards see isColdLaunchFirstShow return false.
     */
    private void trackFeedShow(@NonNull final HomeRecItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6108, new Class[]{HomeRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        boolean isFirstFeed = isColdLaunchFirstShow();
        if (isFirstFeed) {
            ChatLiveApplication.instance.saveIfColdLauch(false);
            // The report waits for the pre-draw pass, so it fires when the item is about to be
            // drawn rather than at bind time.
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6075, new Class[0], Boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // The listener removes itself before reporting so later frames do not report
                    // again; returning true lets this frame draw.
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ColdLaunchHelper.reportFeedShow(holder.itemView.getContext(), "FeedShow");
                    return true;
                }
            });
        }
    }

    /**
     * True only during a cold launch when isFirstLoginEnterHomePage is false; a cold launch where
     * that flag is true returns false and no feed-show is reported.
     */
    private boolean isColdLaunchFirstShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ChatLiveApplication.instance.isColdLauch() &&
                !ChatLiveApplication.instance.isFirstLoginEnterHomePage();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_home_femal_rec_item;
    }

    public static class HomeRecItemHolder extends CementViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SimpleDraweeView avatarView;
        private TextView nameView;
        private final TextView ageView;
        private TextView provinceView;
        public LinearLayout topCloseFriendContainer;
        private TextView closeNumView;
        //在线状态
        public TextView onlineStatusView;
        public RelativeLayout userInfoLayout;

        /**
         * Views are looked up before adjustItemSize and setupAvatarHierarchy, which read
         * avatarView and userInfoLayout; sizing and the avatar hierarchy are applied once per
         * holder, not on each bind.
         */
        HomeRecItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.age);
            closeNumView = itemView.findViewById(R.id.close_num);
            provinceView = itemView.findViewById(R.id.province);
            avatarView = itemView.findViewById(R.id.avatar);
            userInfoLayout = itemView.findViewById(R.id.user_info);
            topCloseFriendContainer = itemView.findViewById(R.id.top_close_friend_container);
            onlineStatusView = itemView.findViewById(R.id.tv_online_status2);
            adjustItemSize(itemView, this);
            setupAvatarHierarchy(itemView);
        }

        /**
         * Rounds the top-left and top-right corners by 8dp and leaves the bottom corners square,
         * following Fresco's corner order of top-left, top-right, bottom-right, bottom-left;
         * default_rec serves as both placeholder and failure image, stretched with FIT_XY.
         */
        private void setupAvatarHierarchy(View item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6095, new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            item.requestLayout();
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(item.getContext(),8.0F),  DensityUtils.dpToPx(item.getContext(),8.0F), 0,0);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(item.getResources())
                    .setRoundingParams(roundingParams)
                    .setFailureImage(R.mipmap.default_rec)
                    .setPlaceholderImage(R.mipmap.default_rec)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            avatarView.setHierarchy(hierarchy);
        }
    }

    /**
     * Cell width is a third of the screen width minus 32dp. For example, a 1080px screen at
     * density 3 gives 1080 - 96 = 984 and w = 328. That value becomes the item width and both
     * sides of the avatar.
     */
    public static void adjustItemSize(View itemView, HomeRecItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{itemView, holder}, null, changeQuickRedirect, true, 6110, new Class[]{View.class, HomeRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        int totleWidth = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dpToPx(itemView.getContext(), 32.0F);
        int w = (int) (totleWidth/3.0f);
        int totlePadding = (int)(0.046647232F * totleWidth);
        Log.e("HomeRecItem", "totleWidth = " + totleWidth + " w = " + w + " totlePadding = " + totlePadding);

        ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
        itemParams.width = w;
        itemView.setLayoutParams(itemParams);

        ViewGroup.LayoutParams avatarParams = holder.avatarView.getLayoutParams();
        avatarParams.width = w;
        avatarParams.height = w;
        holder.avatarView.setLayoutParams(avatarParams);

        ViewGroup.LayoutParams uerInfoNameParams = holder.userInfoLayout.getLayoutParams();
        uerInfoNameParams.width = w;
    }
}
