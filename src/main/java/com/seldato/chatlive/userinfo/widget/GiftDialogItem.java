/*
 * Shows one gift as a tile with its icon, name and coin price, and reports taps to an owner.
 * setData binds a GiftModel and picks the selected or unselected background from the model's own
 * flag. A tap switches this tile to the selected background and passes the bound gift's id to the
 * OnSelectListener. The tile never clears the highlight on other tiles, so the owner has to rebind
 * them through setData to move a selection.
 */
package com.seldato.chatlive.userinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GiftDialogItem extends LinearLayout {
    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView coinView;

    public static ChangeQuickRedirect patchRedirect;

    private GiftModel giftModel;
    private OnSelectListener selectListener;

    public GiftDialogItem(Context context) {
        this(context, (AttributeSet) null);
    }

    public GiftDialogItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the child views are always looked up after the layout
     * has been inflated with this view as its attached root.
     */
    public GiftDialogItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_gift_dialog, this, true);
        iconView = (SimpleDraweeView) findViewById(R.id.gift_icon);
        nameView = (TextView) findViewById(R.id.gift_name);
        coinView = (TextView) findViewById(R.id.gift_coin);
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                // Each method first asks PatchProxy whether a patched body replaces it; when the
                // result is supported, the original body is skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, this.patchRedirect, false, 8203, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                setBackgroundResource(R.drawable.gift_dialog_item_select);

                // A tap before setData, or with no listener set, only changes the background and
                // reports nothing.
                if (selectListener != null && giftModel != null) {
                    selectListener.onSelect(giftModel.id);
                }
            }
        });
    }

    public void setData(GiftModel giftModel){
        if (PatchProxy.proxy(new Object[]{giftModel}, this, patchRedirect, false, 8202, new Class[]{GiftModel.class}, Void.class).isSupported) {
            return;
        }
        this.giftModel = giftModel;
        nameView.setText(giftModel.name);
        // Converts the coin value to text before display; if coin is an int, passing it straight
        // to setText would be read as a string resource id.
        coinView.setText(""+giftModel.coin);
        FrescoImageLoader.loadImage(this.iconView, giftModel.icon, ImageRequest.CacheChoice.DEFAULT);
        // The background follows the model flag, so rebinding a reused tile restores the right
        // highlight state.
        if (giftModel.isSelected()) {
            setBackgroundResource(R.drawable.gift_dialog_item_select);
        } else {
            setBackgroundResource(R.drawable.gift_dialog_item_unselect);
        }
    }

    public void setOnSelectListener(OnSelectListener selectListener){
        this.selectListener = selectListener;
    }

    public interface OnSelectListener{
        void onSelect(int giftId);
    }
}
