/*
 * Shows a one-button popup whose title, two content lines, their optional colours and button label
 * come from a DialogStyleModel. The constructor inflates the layout, binds the views and then
 * fills them, in that order, because filling needs the bound views. A type of 2 sends the say-hi
 * show and click events, and any other type sends the diamond-rewards ones. The confirm button
 * opens the model's link and closes the dialog, while a tap on the root view only closes it.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackDiamondrewardsPopupButtonclick;
import com.seldato.chatlive.common.track.TrackDiamondrewardsPopupShow;
import com.seldato.chatlive.common.track.TrackSayhiPopupButtonclick;
import com.seldato.chatlive.common.track.TrackSayhiPopupShow;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.DialogStyleModel;
import com.quavatro.ingkee.tracker.Trackers;

public class GreetDialog extends CurDialog implements View.OnClickListener {


    /**
     * Kept from setup so the confirm click can open the deep link with it.
     */
    private Context context;
    private TextView titleView;
    private TextView contentTopView,contentView;
    private TextView confirmButton;
    private PercentRelativeLayout rootView;

    private DialogStyleModel styleModel;


    public GreetDialog(@NonNull Context context, DialogStyleModel styleModel) {
        super(context);
        this.styleModel=styleModel;


        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_greet);

        bindViews(context);
        initWindow();
    }

    private void initWindow() {

        // With no model, the layout's default text stays, no show event is sent, and the confirm
        // button later does nothing.
        if (styleModel==null){
            return;
        }
        titleView.setText(styleModel.title);
        contentTopView.setText(styleModel.content1);
        // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB. An empty or
        // null value leaves the layout's colour.
        if (!TextUtils.isEmpty(styleModel.content1_color)){
            contentTopView.setTextColor(Color.parseColor(styleModel.content1_color));
        }
        contentView.setText(styleModel.content2);
        if (!TextUtils.isEmpty(styleModel.content2_color)){
            contentView.setTextColor(Color.parseColor(styleModel.content2_color));
        }
        confirmButton.setText(styleModel.btn_txt);
        // Type 2 is tracked as the say-hi popup and every other value as the diamond-rewards
        // popup. onClick uses the same split for the button event.
        if (styleModel.type==2){
            Trackers.getInstance().sendTrackData(new TrackSayhiPopupShow());
        }else {
            Trackers.getInstance().sendTrackData(new TrackDiamondrewardsPopupShow());
        }
    }

    private void bindViews(Context context) {
        titleView = (TextView) findViewById(R.id.title);
        contentTopView = (TextView) findViewById(R.id.content_top);
        contentView = (TextView) findViewById(R.id.content);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        rootView=findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // Returns without dismissing when there is no model, so the dialog stays open.
                if (styleModel==null){
                    return;
                }
                ActivityNavigator.handleDeepLink(context,styleModel.link);


                if (styleModel.type==2){
                    Trackers.getInstance().sendTrackData(new TrackSayhiPopupButtonclick());
                }else {
                    Trackers.getInstance().sendTrackData(new TrackDiamondrewardsPopupButtonclick());
                }
                dismiss();
                break;
            // A tap on the root view closes the dialog without opening the link or sending an
            // event.
            case R.id.root_view:
                dismiss();
                break;
        }
    }
}
