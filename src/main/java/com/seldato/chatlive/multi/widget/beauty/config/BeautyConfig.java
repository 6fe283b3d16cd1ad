/*
 * Holds five integer beauty settings whose Gson names match their fields; until they are set,
 * level is -2 and the other four are -1.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.google.gson.annotations.SerializedName;

public class BeautyConfig extends BaseConfig {
    @SerializedName(value = "level")
    public int level = -2;

    @SerializedName(value = "white")
    public int white = -1;

    @SerializedName(value = "skin")
    public int skin = -1;

    @SerializedName(value = "eye")
    public int eye = -1;

    @SerializedName(value = "shrink_face")
    public int shrink_face = -1;

}
