/*
 * Gson shape of a resource listing: a path plus its list of beauty items.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeautyResourceConfig {
    @SerializedName("path")
    public String path;
    @SerializedName("list")
    public List<BeautyItemConfig> items;
}
