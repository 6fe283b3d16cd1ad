/*
 * List row for the my-guards layout with a "守护Ta" action. bindData picks title row or user card
 * from the entity type, then sets the button and avatar, and lets remain_days decide whether the
 * button or the remaining-days block shows. Every tap handler goes through loadGuardPre. It
 * requests guard details for the profile's uid from GuardApi, and showGuardDialog opens a
 * GuardBottomDialog only when the response and its data are complete.
 */
package com.seldato.chatlive.guard.model;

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
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardDetailEntity;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.widget.GuardBottomDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyGuardItemModel extends CementModel<MyGuardItemModel.MyGuardItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; bindData then returns before touching the holder.
     */
    private GuardDetailEntity guardDetail;
    public Context context;

    public MyGuardItemModel(GuardDetailEntity detail, Context context) {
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
        return MyGuardItemHolder::new;
    }

    @Override
    public void bindData(@NonNull MyGuardItemHolder holder) {
        // Robust's PatchProxy hook: when a replacement for this method is registered on
        // changeQuickRedirect, it runs instead and this body returns at once. The same guard heads
        // each method below.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 12003, new Class[]{MyGuardItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindData(holder);

        if(guardDetail == null){
            return;
        }

        // An unlisted type matches no case, so the holder keeps the layout state of its previous
        // bind.
        switch (guardDetail.type){
            case 0://守护中
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("守护中");

                holder.guardInfoLayout.setVisibility(View.GONE);
                holder.itemView.setEnabled(false);
                break;

            // Type 3 runs into case 1, which sets the same views again, hides the button and swaps
            // the item listener for onCardClick. Type 3 therefore ends up looking the same as type
            // 1.
            case 3:
                holder.guardInfoLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);

                holder.actionButton.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(true);

                holder.actionButton.setOnClickListener(v -> onButtonClick(v));
                holder.itemView.setOnClickListener(v -> onItemClick(v));
                // no break: continues with case 1

            case 1:
                holder.guardInfoLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);

                holder.itemView.setEnabled(true);
                // This hidden state is only temporary: the remain_days check after the switch
                // decides the button's final visibility for every type.
                holder.actionButton.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> onCardClick(v));
                break;

            case 2://已过期
                holder.itemView.setEnabled(false);

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("已过期");
                holder.guardInfoLayout.setVisibility(View.GONE);

                break;
        }


        // Set after the switch, so every type gets the same label and listener.
        holder.actionButton.setText("守护Ta");
        // Replaces any listener from case 3, so title rows also get a button listener even though
        // their card views are hidden.
        holder.actionButton.setOnClickListener(v -> onButtonClick(v));

        if(guardDetail.profile != null){
            if(!TextUtils.isEmpty(guardDetail.profile.nick)){
                holder.nickView.setText(guardDetail.profile.nick);
            }else{
                // Clears the text so a reused holder does not keep the previous user's nickname.
                holder.nickView.setText("");
            }
            if(!TextUtils.isEmpty(guardDetail.profile.portrait)){

                String url = ImageUrls.getScaledImageUrl(guardDetail.profile.portrait, DensityUtils.dip2px(holder.itemView.getContext(), 66.0F), DensityUtils.dip2px(holder.itemView.getContext(), 66.0F));
                FrescoImageLoader.loadImage(holder.avatarView, url, ImageRequest.CacheChoice.DEFAULT);
            }else {
                // With no portrait, a bundled resource is shown so a reused holder never keeps a
                // previous user's image.
                holder.avatarView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558505"));
            }
        }

        holder.guardDaysView.setText("已守护 "+guardDetail.guard_days+" 天");


        // Decides the final button visibility. For example, type 1 with remain_days 0 shows the
        // button and hides the remaining-days block; with remain_days 4 it hides the button and
        // shows "4".
        if(guardDetail.remain_days == 0){
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.remainLayout.setVisibility(View.GONE);
        }else {
            holder.actionButton.setVisibility(View.GONE);
            holder.remainLayout.setVisibility(View.VISIBLE);
        }
        holder.remainDaysView.setText(String.valueOf(guardDetail.remain_days));

    }

    /**
     * The button, item and card handlers all just call loadGuardPre with this row's entity.
     */
    private void onButtonClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12008, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        loadGuardPre(guardDetail);
    }

    private void onItemClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12007, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        loadGuardPre(guardDetail);
    }

    private void onCardClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12006, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        loadGuardPre(guardDetail);
    }

    /**
     * Fire-and-forget: the result reaches showGuardDialog through doOnNext, and DefaultSubscriber,
     * tagged with this class name, receives the end of the stream.
     */
    private void loadGuardPre(GuardDetailEntity detail) {
        if (PatchProxy.proxy(new Object[]{detail}, this, changeQuickRedirect, false, 12004, new Class[]{GuardDetailEntity.class}, Void.class).isSupported) {
            return;
        }

        // Without a profile there is no uid to request.
        if(detail.profile == null){
            return;
        }

        GuardApi.fetchGuardPre(detail.profile.uid).doOnNext(response -> showGuardDialog(response)).subscribe(new DefaultSubscriber("MyGuardItemModel------guardPreRequest"));
    }

    /**
     * Stops at the first missing piece: result entity, success flag, data, then guarded_info. In
     * each case it shows nothing.
     */
    private void showGuardDialog(HttpResponse<GuardPreEntity> response){
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12005, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }

        if(response.getResultEntity() == null || !response.isSuccess() ){
            return;
        }

        GuardPreEntity detail =  response.getResultEntity();
        if(detail == null || detail.data == null) {
            return;
        }

        GuardPreEntity.DataBean item = detail.data;

        if(item == null ||item.guarded_info == null){
            return;
        }

        // A new dialog is built on each successful response, so repeated taps can each open one.
        GuardBottomDialog dialog = new GuardBottomDialog(context);
        dialog.bindData(item);
        dialog.show();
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
     * Holds the same child views of layout_myguard_item as GuardMeItemModel's holder.
     */
    static class MyGuardItemHolder extends CementViewHolder {
        private RelativeLayout guardInfoLayout;
        private TextView titleView;
        private TextView nickView;
        private SimpleDraweeView avatarView;
        private TextView guardDaysView;
        private LinearLayout remainLayout;
        private TextView remainDaysView;
        private Button actionButton;

        MyGuardItemHolder(View itemView) {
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
