/*
 * Gson-mapped description of a Spine head effect: top-level action, timeout, version and
 * haveoccasion strings plus a param list. Each SpineTextHeadModel names one element. It can carry
 * a SpineBean with a skeleton name and an animation, TexHeadBean entries with a FrameBean size,
 * and TriggeredByBean categories. Values that look numeric, such as timeout, loop, w and h, are
 * kept as strings, so callers must parse them.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SpineHeadModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("action")
    public String action;

    @SerializedName("timeout")
    public String timeout;

    @SerializedName("version")
    public String version;

    @SerializedName("haveoccasion")
    public String haveoccasion;

    /**
     * This is null when the JSON has no param key, and toString then prints param=null.
     */
    @SerializedName("param")
    public List<SpineTextHeadModel> param;

    public static class SpineTextHeadModel extends BaseModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("subType")
        public String subType;
        @SerializedName("id")
        public String id;
        @SerializedName("loop")
        public String loop;
        @SerializedName("spine")
        public SpineBean spine;
        @SerializedName("texMask")
        public String texMask;
        @SerializedName("texHead")
        public List<TexHeadBean> texHead;
        public List<TriggeredByBean> triggeredBy;
        public String resourceType;
        public String resourcePath;

        public String texMaskSrcPath;

    }

    public static class SpineBean extends BaseModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("spine_name")
        public String spine_name;
        @SerializedName("animation")
        public String animation;
    }

    public static class TexHeadBean extends BaseModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("id")
        public String id;

        /**
         * mask, spineName, boneName and frameName likewise rely on the naming policy rather than
         * an explicit JSON key.
         */
        public String mask;
        public String spineName;
        public String boneName;
        public String frameName;

        @SerializedName("frame")
        public FrameBean frame;

        public static class FrameBean extends BaseModel {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Width and height are held as strings. A JSON number is still accepted, because Gson
             * reads a number into a String field as its text.
             */
            @SerializedName("w")
            public String w;
            @SerializedName("h")
            public String h;
        }

    }

    public static class TriggeredByBean extends BaseModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5519, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // param is printed by List.toString, which calls toString on each element, so element text
        // comes from whatever toString SpineTextHeadModel inherits.
        return "SpineHeadModel{" +
                "action='" + action + '\'' +
                ", timeout='" + timeout + '\'' +
                ", version='" + version + '\'' +
                ", haveoccasion='" + haveoccasion + '\'' +
                ", param=" + param +
                '}';
    }
}
