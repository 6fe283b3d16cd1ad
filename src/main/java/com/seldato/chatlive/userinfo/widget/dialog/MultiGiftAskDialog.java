/*
 * Fills a fixed gift prompt layout with a gift's icon and a label, then wires one click listener
 * to both answer buttons.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;

/**
 * Shows the gift a viewer offers for the anchor's contact, with accept and decline buttons; both
 * buttons go to the listener given with the gift.
 */
public class MultiGiftAskDialog extends CommonDialog {
    private final SimpleDraweeView giftImage;
    private final TextView giftName;
    private final View acceptButton;
    private final View declineButton;

    public MultiGiftAskDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_multi_gift_ask);
        giftImage = findViewById(R.id.gift_dialog_image);
        giftName = findViewById(R.id.gift_dialog_name);
        acceptButton = findViewById(R.id.gift_dialog_accept);
        declineButton = findViewById(R.id.gift_dialog_decline);
    }

    /**
     * A null gift leaves the icon and label as they were but still installs the listener. Both
     * buttons share the same listener, so it has to tell accept from decline by the clicked view,
     * for example by its id.
     */
    public void setGiftClickListener(GiftModel gift, View.OnClickListener listener) {
        if (gift != null) {
            FrescoImageLoader.loadImage(giftImage, gift.icon, ImageRequest.CacheChoice.DEFAULT);
            // The label is the name followed by the coin count in full-width parentheses, e.g.
            // name Rose and coin 10 give Rose（10金币）.
            giftName.setText(gift.name + "（" + gift.coin + "金币）");
        }
        acceptButton.setOnClickListener(listener);
        declineButton.setOnClickListener(listener);
    }
}
