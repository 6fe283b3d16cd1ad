/*
 * A RelativeLayout for the gift wall whose public methods pass the account gold balance and a
 * background type to the BottomView from a GiftWallSubmoduleFactory. Each method does nothing when
 * the factory has no bottom view.
 */
package com.seldato.chatlive.gift.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seldato.chatlive.gift.giftwall.factory.GiftWallSubmoduleFactory;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.BottomView;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftWallDelegate extends RelativeLayout {

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() already
     * yields the constructor's context here.
     */
    private final GiftWallSubmoduleFactory submoduleFactory = new GiftWallSubmoduleFactory(getContext());

    private Map<Integer, GiftModel> giftMap = new HashMap<>();
    private List<List<GiftModel>> giftRows = new ArrayList<>();

    /**
     * Holds a context and an item width of 193 dp, converted to pixels when the Builder is
     * created.
     */
    public static class Builder {
        public Context context;

        private int itemWidth = (int) AndroidUnit.DP.toPx(193);

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * The shorter constructors chain down with a null attribute set and a zero default style.
     */
    public GiftWallDelegate(Context context) {
        this(context, null);
    }

    public GiftWallDelegate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftWallDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAccount(long accountGold){
        BottomView bottomView = submoduleFactory.getBottomView();
        if(bottomView != null){
            bottomView.setAccountGold(accountGold);
        }
    }

    public void setCurBottomBg(int type){
        BottomView bottomView = submoduleFactory.getBottomView();
        if (bottomView != null) {
            bottomView.setBg(type);
        }
    }
}
