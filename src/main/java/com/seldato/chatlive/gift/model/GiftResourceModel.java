/*
 * Abstract base for one gift resource. It carries shared image, link and id fields plus a raw JSON
 * extra. Subclasses report their kind with type() and a typed extra model with getExtraModel().
 */
package com.seldato.chatlive.gift.model;

import com.google.gson.JsonObject;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public abstract class GiftResourceModel<T> implements ProguardKeep, Serializable {
    /**
     * type() is expected to return one of these codes; 4 is not defined.
     */
    public static final int NOM_GIFT_RESOURCE = 0;
    public static final int SPINE_GIFT_RESOURCE = 1;
    public static final int WEBP_GIFT_RESOURCE = 2;
    public static final int FACE_GIFT_RESOURCE = 3;
    public static final int SENSE_TIME_FACE_RESOURCE = 5;
    public static final int SVGA_RESOURCE = 6;
    public static final int SPINE_3D_RESOURCE = 7;
    public static ChangeQuickRedirect changeQuickRedirect;


    public String pic;
    public String gif;
    public String link;
    public int id;
    public int necessary;
    public int aid;
    public int animation_id;
    public JsonObject extra;

    public abstract int type();

    public abstract T getExtraModel();
}
