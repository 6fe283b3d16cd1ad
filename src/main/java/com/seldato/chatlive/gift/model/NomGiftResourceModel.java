package com.seldato.chatlive.gift.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The plain resource kind, with no extra model.
 */
public class NomGiftResourceModel extends GiftResourceModel<Object> implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getExtraModel() {
        return null;
    }

    @Override
    public int type() {
        // Same value as NOM_GIFT_RESOURCE.
        return 0;
    }
}
