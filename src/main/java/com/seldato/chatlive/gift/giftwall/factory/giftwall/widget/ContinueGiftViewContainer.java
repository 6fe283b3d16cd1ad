/*
 * FrameLayout that builds its own children: a vertical LinearLayout filling the container with
 * bottom gravity, holding one GiftAnimView created alongside it. Callers reach that GiftAnimView
 * through getSingleGiftChannel.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 连击礼物-容器
 */
public class ContinueGiftViewContainer extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by every constructor before initViews runs, since initViews builds its children from
     * this field rather than from getContext.
     */
    private Context context;
    private LinearLayout channelLayout ;
    private GiftAnimView singleGiftChannel;

    public  ContinueGiftViewContainer(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public  ContinueGiftViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public  ContinueGiftViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * 初始化控件.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5263,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        channelLayout = new LinearLayout(context);
        channelLayout.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity stacks children against the lower edge, so the channel sits at the bottom
        // of the container.
        channelLayout.setGravity(Gravity.BOTTOM);

        // MATCH_PARENT on both sides makes the inner layout cover the whole container, so its
        // bottom gravity refers to the container's bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(channelLayout, params);

        singleGiftChannel = new GiftAnimView(context);
        channelLayout.addView(singleGiftChannel);

    }

    public   GiftAnimView getSingleGiftChannel() {
        return singleGiftChannel;
    }

   /**
    * Replaces only the field; channelLayout still holds the view added in initViews, so the new
    * view is not displayed unless it is added elsewhere.
    */
   public    void setSingleGiftChannel(GiftAnimView singleGiftChannel) {
        this.singleGiftChannel = singleGiftChannel;
    }


}
