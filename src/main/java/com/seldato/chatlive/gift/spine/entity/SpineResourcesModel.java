/*
 * Spine gift resource that parses its extra JSON into a BaseGiftExtraModel on first request and
 * caches it. It uses the same volatile double-checked lock and hand-written key copy as
 * SVGAResourceModel. type() derives its result from aid instead of returning a constant, and
 * toString prints the inherited resource fields.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldato.chatlive.gift.model.GiftResourceModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc   : Spine动画资源配置
 */

public class SpineResourcesModel extends GiftResourceModel<BaseGiftExtraModel> implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written once under the lock in getExtraModel. It is volatile so the finished object is
     * visible to threads that skip the lock.
     */
    private volatile BaseGiftExtraModel model = null;

    @Override
    public BaseGiftExtraModel getExtraModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5524, new Class[0], BaseGiftExtraModel.class);
        if (proxy.isSupported) {
            return (BaseGiftExtraModel) proxy.result;
        }
        if (model == null) {
            synchronized (this) {
                if (model == null) {
                    model = parseEffectModel(extra);
                }
            }
        }
        return model;
    }

    private BaseGiftExtraModel parseEffectModel(JsonObject jsonObject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5525, new Class[]{JsonObject.class}, BaseGiftExtraModel.class);
        if (proxy.isSupported) {
            return (BaseGiftExtraModel) proxy.result;
        }
        // A null extra returns null, which leaves the cache empty, so later calls take the lock
        // and try again.
        if (jsonObject == null) {
            return null;
        }
        BaseGiftExtraModel model = new BaseGiftExtraModel();
        // Only type, zip_url and md5 are copied, and other keys in extra are ignored. An absent
        // key keeps the default of 0 or null.
        JsonElement type = jsonObject.get("type");
        if (type != null) {
            model.type = type.getAsInt();
        }
        JsonElement zip_url = jsonObject.get("zip_url");
        if (zip_url != null) {
            model.zip_url = zip_url.getAsString();
        }
        JsonElement md5 = jsonObject.get("md5");
        if (md5 != null) {
            model.md5 = md5.getAsString();
        }
        return model;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5526, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "SpineResourcesModel{" +
                "animation_id=" + animation_id +
                ", extra=" + extra +
                ", pic='" + pic + '\'' +
                ", gif='" + gif + '\'' +
                ", link='" + link + '\'' +
                ", aid=" + aid +
                ", id=" + id +
                '}';
    }

    @Override
    public int type() {
        // aid 101 gives 1 and aid 102 gives 3. Any other aid also gives 1.
        if (aid == 101) {
            return 1;
        }
        if (aid == 102) {
            return 3;
        }
        return 1;
    }
}
