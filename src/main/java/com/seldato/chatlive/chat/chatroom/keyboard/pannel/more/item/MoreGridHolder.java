/*
 * Shows one entry of the "more" grid and reports taps on it. bind picks the icon source, shows or
 * hides the price row from the item's fields, and then makes the whole cell clickable. onClick
 * posts a Bounds event with the item's id, the cell's window position and the verify code given at
 * construction. It posts only when CallGuard.isMoreItemBlocked returns true for the item.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.chatroom.keyboard.model.Bounds;
import com.quavatro.ingkee.mechanism.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class MoreGridHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView imageView;
    private ImageView arrowView;
    private TextView priceView;
    /**
     * Set by bind and read by onClick. While it is null, taps do nothing.
     */
    private MoreGridItemInfo itemInfo;
    /**
     * Fixed at construction, so later changes to the adapter's code do not reach this holder.
     */
    private int verifyCode;

    public MoreGridHolder(@NonNull View itemView, int code) {
        super(itemView);
        this.verifyCode = code;
        this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
        this.arrowView = (ImageView) itemView.findViewById(R.id.item_price_arrow);
        this.priceView = (TextView) itemView.findViewById(R.id.item_price);
    }

    public void bind(MoreGridItemInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 10395, new Class[]{MoreGridItemInfo.class}, Void.class).isSupported) {
            return;
        }
        this.itemInfo = info;
        // itemInfo is overwritten first, so a null bind also turns off taps on a reused holder.
        if (info == null) {
            return;
        }
        // Icon order of precedence: a non-empty imgUrl comes first, then a positive resId, and
        // both are loaded at 64 by 64. Factory entries carry no imgUrl, so they take the resId
        // path.
        if (!TextUtils.isEmpty(info.imgUrl)) {
            this.imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadBannerDp(info.imgUrl, this.imageView, -1, 64, 64);
        } else if (info.resId > 0) {
            this.imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadBannerDp(null, this.imageView, info.resId, 64, 64);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the cell.
            this.imageView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(info.desc)) {
            this.arrowView.setVisibility(View.VISIBLE);
            this.priceView.setVisibility(View.VISIBLE);
            this.priceView.setText(info.desc);
        } else {
            // GONE removes the price row from the layout. For example, voiceCallItem's empty desc
            // lands here.
            this.arrowView.setVisibility(View.GONE);
            this.priceView.setVisibility(View.GONE);
        }
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10396, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemInfo == null) {
            return;
        }
        // Returns without posting when the guard returns false.
        if (!CallGuard.isMoreItemBlocked(this.itemInfo)) {
            return;
        }
        // getLocationInWindow fills location[0] with x and location[1] with y of the tapped view's
        // top-left corner.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // post the clicked item's id and on-screen position on the event bus
        EventBus.getDefault().post(new Bounds(this.itemInfo.id, location[0], location[1], this.verifyCode));
    }
}
