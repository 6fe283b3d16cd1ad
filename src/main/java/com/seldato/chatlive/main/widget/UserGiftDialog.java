/*
 * Shows a confirmation dialog for one GiftModel addressed to targetUid, and the constructor fills
 * the icon, name and price from the model. The send button calls GiftWallApi.sendGiftDefault and
 * handles the reply on the main thread. Cancel, or send with no gift, dismisses the dialog. On
 * success it toasts and dismisses; on failure it toasts the server message and stays open so the
 * user can retry or cancel.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Sends one gift, picked on a profile's gift wall, to that profile's user: the dialog shows the
 * gift with its price and sends it once the user confirms.
 */
public class UserGiftDialog extends CommonDialog implements View.OnClickListener {
    private final int targetUid;
    private final GiftModel gift;

    public UserGiftDialog(Context context, int targetUid, GiftModel gift) {
        super(context);
        this.targetUid = targetUid;
        this.gift = gift;
        setContentView(R.layout.dialog_user_gift);
        SimpleDraweeView icon = findViewById(R.id.user_gift_icon);
        TextView name = findViewById(R.id.user_gift_name);
        TextView price = findViewById(R.id.user_gift_price);
        // With a null gift, the views keep their layout defaults and the send button falls through
        // to dismiss.
        if (gift != null) {
            if (!TextUtils.isEmpty(gift.icon)) {
                icon.setImageURI(gift.icon);
            }
            name.setText(TextUtils.isEmpty(gift.name) ? "" : gift.name);
            // gift.coin fills the format argument of user_gift_price.
            price.setText(getContext().getString(R.string.user_gift_price, gift.coin));
        }
        findViewById(R.id.user_gift_send).setOnClickListener(this);
        findViewById(R.id.user_gift_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_gift_send && gift != null) {
            // Passes an empty string and "profile" as the two trailing arguments. doOnNext runs
            // onSendResult on the main thread before the DefaultSubscriber receives the response.
            GiftWallApi.sendGiftDefault(getContext(), targetUid, gift.id, "", "profile")
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::onSendResult)
                    .subscribe(new DefaultSubscriber("UserGiftDialog sendGift"));
        } else {
            dismiss();
        }
    }

    private void onSendResult(ObjectResponser response) {
        if (response.isSuccess()) {
            ToastUtil.show(getContext().getString(R.string.user_gift_sent));
            dismiss();
        } else {
            ToastUtil.show(response.getErrorMessage());
        }
    }
}
