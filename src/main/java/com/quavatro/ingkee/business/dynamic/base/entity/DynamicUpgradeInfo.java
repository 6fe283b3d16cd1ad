/*
 * Upgrade page response: client_info holds the page's picture and text and a display flag that
 * says whether the page should be shown.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class DynamicUpgradeInfo extends BaseModel {

    public DynamicUpgradeModel client_info;

    public static class DynamicUpgradeModel implements ProguardKeep {
        public String pic;  //升级页图片
        public String content; //升级页文案
        public boolean display; //是否显示该升级页
    }
}
