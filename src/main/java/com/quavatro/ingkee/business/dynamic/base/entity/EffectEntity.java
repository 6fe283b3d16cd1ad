/*
 * Describes one downloadable sticker, font or effect: a download url with its md5, preview images,
 * id, names and kind codes. It also holds mutable UI state for selection, downloading and local
 * drawables. The reserved id "no_effect" marks the choice of no effect. Identity in sets and maps
 * follows id alone, so the UI flags never affect matching.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.io.Serializable;

public class EffectEntity implements Serializable {
    public static final String NO_EFFECT_ID = "no_effect";

    public static final int TYPE_WORDS = 0x01;
    public static final int TYPE_STICKER = 0x02;
    public static final int TYPE_EFFECT = 0x03;

    public static final int EFFECT_TYPE_MUSIC = 0x01;

    public String url;

    public String md5;

    public String gif_url;

    public String effect_name;

    public String icon;

    public String id;

    public String words_name;

    public int effect_type;//贴纸类型

    /**
     * key defaults to an empty string rather than null, and pos defaults to 0.
     */
    public String key = "";
    public int pos = 0;

    public boolean isSelected = false;
    public boolean isDownLoading = false;
    public int type = 0;//贴纸类型，贴纸和字体有区别

    /**
     * Stays -1 until a local drawable resource id is assigned.
     */
    public int resources = -1;//如果是本地的贴纸和字体可能要显示本地图片
    public boolean isLocalDrawable = false;

    public boolean isNoEffect() {
        return NO_EFFECT_ID.equals(id);
    }

    public EffectEntity() {
    }

    @Override
    public String toString() {
        return "EffectEntity{" +
                "url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }

    /**
     * Valid only when id, md5 and url are all non-empty; an entry carrying only an id fails.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(id) && !StringUtils.isEmpty(md5) && !StringUtils.isEmpty(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EffectEntity that = (EffectEntity) o;

        // Two entries with null ids compare equal, which matches hashCode returning 0 for both.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
