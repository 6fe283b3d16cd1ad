/*
 * Gift resource that turns its extra JSON into a SensetimeGiftExtraModel through GsonUtils the
 * first time it is asked. It keeps that object for later calls and reports a fixed type of 5.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SensetimeResourcesModel extends GiftResourceModel<SensetimeGiftExtraModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SensetimeGiftExtraModel mSensetimeGiftExtraModel;

    @Override
    public SensetimeGiftExtraModel getExtraModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5518, new Class[0], SensetimeGiftExtraModel.class);
        if (proxy.isSupported) {
            return (SensetimeGiftExtraModel) proxy.result;
        }
        // The field is checked on each call, so a null result from fromJson is parsed again next
        // time. extra is passed as its JSON text.
        if (mSensetimeGiftExtraModel == null) {
            mSensetimeGiftExtraModel = GsonUtils.fromJson(extra.toString(), SensetimeGiftExtraModel.class);
        }
        return mSensetimeGiftExtraModel;
    }

    @Override
    public int type() {
        return 5;
    }
}
