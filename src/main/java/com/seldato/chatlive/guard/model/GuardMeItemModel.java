/*
 * List row for the my-guards layout. The adapter asks getViewHolderFactory for a holder over
 * layout_myguard_item and then calls bindData, which renders the row from one GuardDetailEntity.
 * Types 0 and 2 become title rows. Types 1 and 3 become user cards, where a tap opens the user's
 * home page and the button opens a chat, both through ActivityNavigator with the stored profile.
 * The context given to the constructor must be an Activity for the profile tap to work.
 */
package com.seldato.chatlive.guard.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.guard.entity.GuardDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuardMeItemModel extends CementModel<GuardMeItemModel.GuardMeItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; bindData then leaves the holder as it was.
     */
    private GuardDetailEntity guardDetail;
    public Context context;

    public GuardMeItemModel(GuardDetailEntity detail,Context context) {
        super();
        guardDetail = detail;
        this.context = context;
    }

    public GuardDetailEntity getGuardDetail() {
        return guardDetail;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory getViewHolderFactory() {
        // The holder is built by the constructor reference, which looks up every child view once
        // so bindData only sets values.
        return GuardMeItemHolder::new;
    }

    @Override
    public void bindData(@NonNull GuardMeItemHolder holder) {
        // Robust's PatchProxy hook: when a replacement for this method is registered on
        // changeQuickRedirect, it runs instead and this body returns at once. The same guard heads
        // each method below.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 12009, new Class[]{GuardMeItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindData(holder);

        if(guardDetail == null){
            return;
        }

        // Every type gets the same button label, set before the switch.
        holder.actionButton.setText("发消息");

        // An unlisted type matches no case, so visibility and enabled state keep whatever the
        // holder last showed.
        switch (guardDetail.type){
            case 0://守护中
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("守护中");
                holder.guardInfoLayout.setVisibility(View.GONE);
                holder.itemView.setEnabled(false);
                break;

            // Only these types attach click listeners; title rows are disabled instead.
            case 1:
            case 3:
                holder.itemView.setEnabled(true);

                holder.guardInfoLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(view -> openProfile(view));
                holder.actionButton.setOnClickListener(view -> sendMessage(view));
                break;

            case 2://已过期
                holder.itemView.setEnabled(false);

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("已过期");
                holder.guardInfoLayout.setVisibility(View.GONE);
                break;

        }

        if(guardDetail.profile != null){
            if(!TextUtils.isEmpty(guardDetail.profile.nick)){
                holder.nickView.setText(guardDetail.profile.nick);
            }
            if(!TextUtils.isEmpty(guardDetail.profile.portrait)){

                // Requests the portrait scaled to a 66dp square in pixels for this screen's
                // density before loading it through Fresco.
                String url = ImageUrls.getScaledImageUrl(guardDetail.profile.portrait, DensityUtils.dip2px(holder.itemView.getContext(), 66.0F), DensityUtils.dip2px(holder.itemView.getContext(), 66.0F));
                FrescoImageLoader.loadImage(holder.avatarView, url, ImageRequest.CacheChoice.DEFAULT);
            }else {
                // With no portrait, a bundled resource is shown so a reused holder never keeps a
                // previous user's image.
                holder.avatarView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
            }
        }

        // Set for every type. For example, guard_days 5 gives "已守护 5 天".
        holder.guardDaysView.setText("已守护 "+guardDetail.guard_days+" 天");
        // Zero days left hides the remaining-days block, but the text below is still set, to "0"
        // in that case.
        if(guardDetail.remain_days == 0){
            holder.remainLayout.setVisibility(View.GONE);
        }else {
            holder.remainLayout.setVisibility(View.VISIBLE);
        }
        holder.remainDaysView.setText(String.valueOf(guardDetail.remain_days));
    }

    private void openProfile(View view){
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12011, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // on tap.
        ActivityNavigator.openUserHome((Activity) context,guardDetail.profile);
    }

    private void sendMessage(View view){
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12010, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        // Opens the default chat with the stored profile; a plain Context is enough here.
        ActivityNavigator.openChatRoomDefault(context,guardDetail.profile);
    }

    @Override
    public int getSpanSize(int x, int y, int width) {
        // Returns the first argument unchanged as this row's span.
        return x;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_myguard_item;
    }

    /**
     * Holds the child views of layout_myguard_item. MyGuardItemModel keeps an identical holder
     * over the same layout.
     */
    static class GuardMeItemHolder extends CementViewHolder {
        private RelativeLayout guardInfoLayout;
        private TextView titleView;
        private TextView nickView;
        private SimpleDraweeView avatarView;
        private TextView guardDaysView;
        private LinearLayout remainLayout;
        private TextView remainDaysView;
        private Button actionButton;

        GuardMeItemHolder(View itemView) {
            super(itemView);
            guardInfoLayout = (RelativeLayout)itemView.findViewById(R.id.guard_info_rlyt);
            titleView = (TextView) itemView.findViewById(R.id.guard_title_tv);
            nickView = (TextView)itemView.findViewById(R.id.myguard_nick_tv);
            avatarView = (SimpleDraweeView)itemView.findViewById(R.id.my_guard_avatar_iv);
            guardDaysView = (TextView)itemView.findViewById(R.id.myguard_guard_days_tv);
            remainLayout =(LinearLayout) itemView.findViewById(R.id.myguard_remain_llyt);
            remainDaysView = (TextView)itemView.findViewById(R.id.myguard_remain_days_tv);
            actionButton = (Button)itemView.findViewById(R.id.myguard_btn);
        }
    }
}
