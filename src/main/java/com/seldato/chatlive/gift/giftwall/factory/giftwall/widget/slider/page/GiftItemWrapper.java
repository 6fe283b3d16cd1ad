/*
 * Turns gift models into AdapterItem entries for the page RecyclerView. wrap gives one model the
 * fixed view type 1, and wrapAll applies wrap to each model of a list in order.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page;

import androidx.annotation.NonNull;

import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.AdapterItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 将GiftModel 包装为可以被 RecyclerView 识别的 数据类型
 */
public class GiftItemWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AdapterItem wrap(@NonNull GiftModel model) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 5271, new Class[]{GiftModel.class}, AdapterItem.class);
        if (proxy.isSupported) {
            return (AdapterItem) proxy.result;
        }
        // Despite the annotation, a null model yields null rather than an item.
        if (model == null) {
            return null;
        }
        return new AdapterItem(1, model);
    }


    public static ArrayList<AdapterItem> wrapAll(@NonNull List<GiftModel> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 5272, new Class[]{List.class}, ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<AdapterItem> giftItems = new ArrayList<>();
        // A null entry in the list becomes a null item, so the result always has the input's size
        // and order; onBindItemHolder skips such null items.
        for (GiftModel model : list) {
            giftItems.add(wrap(model));
        }

        return giftItems;
    }
}
