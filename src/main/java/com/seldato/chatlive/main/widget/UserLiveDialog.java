/*
 * Shows a dialog for a live peer, with the portrait and nickname taken from a
 * LiveStatsEntity.DataBean passed in after construction. setData stores the bean even when it or
 * its user_info is null. In that case the views keep their layout defaults and the go button only
 * dismisses. Otherwise the go button opens the peer's home page by uid, and both buttons dismiss.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * Tells the user that the peer is live now (live_status 1) and offers the peer's page, where the
 * room can be entered.
 */
public class UserLiveDialog extends CommonDialog implements View.OnClickListener {
    private LiveStatsEntity.DataBean data;

    public UserLiveDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_user_live);
        findViewById(R.id.user_live_go).setOnClickListener(this);
        findViewById(R.id.user_live_cancel).setOnClickListener(this);
    }

    public void setData(LiveStatsEntity.DataBean data) {
        this.data = data;
        if (data == null || data.user_info == null) {
            return;
        }
        SimpleDraweeView portrait = findViewById(R.id.user_live_portrait);
        if (!TextUtils.isEmpty(data.user_info.portrait)) {
            portrait.setImageURI(data.user_info.portrait);
        }
        TextView content = findViewById(R.id.user_live_content);
        // A missing nick becomes an empty string in the user_live_hint format, so the text is
        // still built, just without a name.
        content.setText(getContext().getString(R.string.user_live_hint, TextUtils.isEmpty(data.user_info.nick) ? "" : data.user_info.nick));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_live_go && data != null && data.user_info != null) {
            ActivityNavigator.openUserHomeById(getContext(), data.user_info.uid);
        }
        dismiss();
    }
}
