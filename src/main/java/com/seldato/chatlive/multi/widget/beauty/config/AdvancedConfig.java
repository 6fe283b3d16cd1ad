/*
 * Saved state of the advanced beauty tab: the selected item name, the slider progress and saved
 * values keyed by item name.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AdvancedConfig extends BaseConfig {
    @SerializedName("selectedName")
    public String selectedName = "";
    public int progress;
    @SerializedName("map")
    public HashMap<String, Long> map = new HashMap<>();
}
