/*
 * Describes one selectable beauty item; defaultValue is 65 unless set, and AdvancedTab.createItem
 * fills iconResId for its built-in items.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.google.gson.annotations.SerializedName;

public class BeautyItemConfig {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("bundleName")
    public String bundleName;
    @SerializedName("defaultValue")
    public int defaultValue = 65;
    public int secondaryValue = 0;
    public int iconResId = 0;
}
