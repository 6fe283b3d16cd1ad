/*
 * Describes one stream quality option: Gson binds eight keys to same-named fields, and select
 * flags the option currently chosen.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 清晰度业务的数据实体
 */

public class DefinitionModel implements Serializable {

    @SerializedName("rotate")
    public int rotate;
    @SerializedName("link")
    public int link;
    @SerializedName("sharpness")
    public String sharpness;
    @SerializedName("multi")
    public int multi;
    @SerializedName("quality")
    public int quality;
    @SerializedName("id")
    public String id;
    @SerializedName("optimal")
    public int optimal;
    @SerializedName("stream_addr")
    public String stream_addr;

    /**
     * 是否是当前选择的清晰度
     */
    public boolean select = false;

    /**
     * 高清
     */
    public static final int HIGH_QUALITY = 1;
    /**
     * 标清
     */
    public static final int STANDARD_QUALITY = 2;

}
