/*
 * Gson model of a resource group and its entries; needProLoad returns true only when pre_load is
 * exactly 1.
 */
package com.quavatro.ingkee.download.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ResDataEntity implements ProguardKeep {

    @SerializedName("res_id")
    public String res_id;
    public String group;
    public List<ResInfoEntity> res;
    @SerializedName("pre_load")
    public int pre_load;

    //是否需要预下载
    public boolean needProLoad(){
        boolean needPreload = pre_load == 1;
        return needPreload;
    }
}
