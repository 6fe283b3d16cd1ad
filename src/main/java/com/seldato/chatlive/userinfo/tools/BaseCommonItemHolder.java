/*
 * Holds direct references to the views of one user list item so binding code can fill them without
 * repeated lookups. The constructor resolves every view once by its resource id from the inflated
 * item layout, and the public fields are then read and written by whatever code binds data to this
 * holder. Any id absent from the layout leaves its field null, so binders must tolerate null views
 * when one holder class serves several layouts.
 */
package com.seldato.chatlive.userinfo.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

/**
 * Extends CementViewHolder so it can be used in that adapter, and adds only view lookups. It holds
 * no data or state of its own beyond the view references.
 */
public class BaseCommonItemHolder extends CementViewHolder {
    public TextView redIconView;
    public TextView magnateText;
    public TextView nameText;
    public ImageView vipIconView;
    public TextView visitorTimeText;
    public SimpleDraweeView avatarView;
    public TextView genderAgeText;
    public ImageView realIconView;
    /**
     * workText and heightText are final, so they can be assigned only once, in the constructor;
     * every other view field stays reassignable by outside code.
     */
    public final TextView workText;
    public TextView extraTextView;
    public View divider1;
    public View divider2;
    public final TextView heightText;
    public TextView onlineStatusText;
    public View helloLayout;
    public View heartIconView;
    public View heartIconAnimView;
    public View heartIconAnimView2;
    public View heartIconAnimView3;
    public TextView helloText;
    public TextView extraTextView2;

    /**
     * Each field is looked up from itemView, so the layout must already be inflated. The casts
     * throw ClassCastException if an id is bound to a different widget type in the layout.
     */
    public BaseCommonItemHolder(View itemView) {
        super(itemView);
        redIconView = (TextView) itemView.findViewById(R.id.red_icon);
        visitorTimeText = (TextView) itemView.findViewById(R.id.time_visitor);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
        genderAgeText = (TextView) itemView.findViewById(R.id.tv_gender_age);
        magnateText = (TextView) itemView.findViewById(R.id.my_magnate_tv);
        realIconView = (ImageView) itemView.findViewById(R.id.iv_real_icon);
        extraTextView = (TextView) itemView.findViewById(R.id.extra_tv);
        workText = (TextView) itemView.findViewById(R.id.work);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        heightText = (TextView) itemView.findViewById(R.id.height_tv);
        vipIconView = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
        helloLayout = itemView.findViewById(R.id.hello_lin);
        heartIconView = itemView.findViewById(R.id.heart_icon);
        heartIconAnimView = itemView.findViewById(R.id.heart_icon_anim);
        heartIconAnimView2 = itemView.findViewById(R.id.heart_icon_anim2);
        heartIconAnimView3 = itemView.findViewById(R.id.heart_icon_anim3);
        helloText = (TextView) itemView.findViewById(R.id.hello_tv);
        extraTextView2 = (TextView) itemView.findViewById(R.id.extra_tv_2);
        onlineStatusText = (TextView) itemView.findViewById(R.id.tv_online_status);
    }
}
