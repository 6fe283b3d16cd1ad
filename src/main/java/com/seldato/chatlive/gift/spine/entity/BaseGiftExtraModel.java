/*
 * Base gift extra data: a numeric type plus a zip URL and its md5, printed as JSON by toString.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseGiftExtraModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String zip_url;
    public String md5;

    @Override
    public String toString() {
        // When a Robust patch answers this call, its result is returned and the GsonUtils call
        // below is not reached.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5520, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return GsonUtils.toJson(this);
    }
}
