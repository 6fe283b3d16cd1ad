/*
 * Shows a full-screen popup whose title, icon, body text, body color and button label come from
 * the DialogStyleModel given at construction. The constructor inflates the layout, looks up the
 * views, then fills them, and each full-screen show sends a popup-show tracking event. The confirm
 * button opens the model's deep link, sends a button-click event and closes the dialog, while a
 * click on the root layout only closes it. A null model leaves the layout as inflated and makes
 * the confirm button do nothing.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackPacketMsgPopupButtonclick;
import com.seldato.chatlive.common.track.TrackPacketMsgPopupShow;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.DialogStyleModel;
import com.quavatro.ingkee.tracker.Trackers;

public class ReplyRewardDialog extends CurDialog implements View.OnClickListener {
    private Context context;

    private DialogStyleModel styleModel;


    private TextView titleView;
    private TextView contentView;
    private SimpleDraweeView iconView;
    private TextView confirmButton;


    private PercentRelativeLayout rootLayout;

    public ReplyRewardDialog(@NonNull Context context, DialogStyleModel style) {
        super(context);
        this.styleModel = style;
        init(context);
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }


    private void init(Context context) {
        this.context = context;
        // The layout must be set before findViews, since findViewById only finds views of the
        // inflated content.
        setContentView(R.layout.dialog_replyrewardstatus);

        findViews();
        initWindow();

    }

    @Override
    public void showFullScreen() {
        super.showFullScreen();
        Trackers.getInstance().sendTrackData(new TrackPacketMsgPopupShow());
    }

    private void initWindow() {
        // With no model the views keep the text and image defined in the layout.
        if (null == styleModel) return;
        titleView.setText(styleModel.title);
        iconView.setImageURI(styleModel.icon);
        contentView.setText(styleModel.content2);
        // A null or empty color keeps the layout's text color; a non-empty string that parseColor
        // cannot read makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(styleModel.content2_color)) {
            contentView.setTextColor(Color.parseColor(styleModel.content2_color));
        }
        confirmButton.setText(styleModel.btn_txt);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        rootLayout = (PercentRelativeLayout) findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Without a model the click is ignored and the dialog stays open.
                if (null == styleModel) return;
                // 跳转
                ActivityNavigator.handleDeepLink(context, styleModel.link);
                Trackers.getInstance().sendTrackData(new TrackPacketMsgPopupButtonclick());

                dismiss();
                return;

            case R.id.root_view:
                dismiss();
                return;
            default:
        }

    }

}
