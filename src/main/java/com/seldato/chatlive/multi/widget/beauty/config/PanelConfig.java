/*
 * Saved panel tab and tabModel values, both -1 on a newly constructed object.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.google.gson.annotations.SerializedName;

public class PanelConfig extends BaseConfig {
    @SerializedName(value = "tab")
    public int tab = -1;
    @SerializedName(value = "tabModel")
    public int tabModel = -1;
}
