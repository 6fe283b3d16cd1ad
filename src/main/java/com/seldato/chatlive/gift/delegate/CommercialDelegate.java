/*
 * A RelativeLayout that hosts the commercial gift display. bindQueueManager stores a
 * CommercialQueueManager and creates a GiftFactory. addGiftViews adds the factory's container view
 * and hands the factory's presenter to the queue manager. The start, resume, pause and stop
 * methods forward lifecycle calls to both, and binding must come before addGiftViews.
 */
package com.seldato.chatlive.gift.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.delegate.commercial.CommercialQueueManager;
import com.seldato.chatlive.gift.delegate.factory.GiftFactory;

public class CommercialDelegate extends RelativeLayout {
    private GiftFactory giftFactory;

    private CommercialQueueManager queueManager;

    public CommercialDelegate(Context context) {
        super(context);
    }

    public CommercialDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommercialDelegate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Removes any children from an earlier bind, so a rebind starts from an empty layout.
     */
    public CommercialDelegate bindQueueManager(CommercialQueueManager queueManager) {
        this.queueManager = queueManager;
        giftFactory = new GiftFactory(getContext());
        removeAllViews();
        return this;
    }

    /**
     * Needs bindQueueManager first, because both giftFactory and queueManager are dereferenced
     * here. The presenter is wired even when the factory returns no container, and in that case
     * nothing is added.
     */
    public CommercialDelegate addGiftViews() {
        LayoutParams wrapParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        wrapParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_dip_5);

        ViewGroup viewGroup = giftFactory.createViewContainer();
        queueManager.setGiftWallListener(giftFactory.createPresenter());
        if (viewGroup != null) {
            addView(viewGroup, wrapParams);
        }
        return this;
    }

    /**
     * Each lifecycle method calls the factory before the queue manager and skips whichever one has
     * not been bound yet.
     */
    public void start() {
        if (giftFactory != null) {
            giftFactory.onStart();
        }
        if (queueManager != null) {
            queueManager.start();
        }
    }

    public void resume() {
        if (giftFactory != null) {
            giftFactory.onResume();
        }
        if (queueManager != null) {
            queueManager.resume();
        }
    }

    public void pause() {
        if (giftFactory != null) {
            giftFactory.onPause();
        }
        if (queueManager != null) {
            queueManager.pause();
        }
    }

    public void stop() {
        if (giftFactory != null) {
            giftFactory.onStop();
        }
        if (queueManager != null) {
            queueManager.stop();
        }
    }
}
