/*
 * Binds one entry of the chat feature panel: the constructor looks up the icon, title and tip
 * views once, and each bindData call fills them from a ChatFeatureInfo. The tip dot depends on the
 * logged-in user and on a per-user preference read at bind time, so it changes only when the row
 * is bound again.
 */
package com.seldato.chatlive.chat.base.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.RecycleItemModel;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;

/**
 * A feature button: icon, title, and for female users a dot on 送礼物 until it was first tapped.
 */
public class ItemChatAllFeatureViewHolder extends BaseRecycleViewHolder<RecycleItemModel> {
    private final ImageView iconView;
    private final TextView titleView;
    public View tipView;

    public ItemChatAllFeatureViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.chat_feature_icon);
        titleView = itemView.findViewById(R.id.chat_feature_title);
        tipView = itemView.findViewById(R.id.chat_feature_tip);
    }

    @Override
    public void bindData(RecycleItemModel item, int position) {
        if (item == null || !(item.getData() instanceof ChatFeatureInfo)) {
            return;
        }
        ChatFeatureInfo feature = (ChatFeatureInfo) item.getData();
        iconView.setImageResource(feature.iconRes);
        titleView.setText(feature.title);
        // The preference key is the uid followed by a fixed suffix, so each account keeps its own
        // flag; with uid 42 the key is "42IS_CLICKED_SEND_GIFT_2". An unset flag reads false,
        // which shows the dot.
        boolean showTip = !LoginManager.getInstance().isMale() && "送礼物".equals(feature.title)
                && !SharedPrefs.booleanPref(LoginManager.getInstance().getUid() + "IS_CLICKED_SEND_GIFT_2", false).get();
        tipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
    }
}
