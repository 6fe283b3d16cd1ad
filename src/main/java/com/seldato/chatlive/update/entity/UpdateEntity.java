/*
 * Holds the response to an update check: on top of the BaseModel fields, DataBean carries the
 * download url, a description, the latest version string, a forceUpdate flag and an abtest_hit
 * value.
 */
package com.seldato.chatlive.update.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class UpdateEntity extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String url;
        public String description;
        public String latestVersion;
        public boolean forceUpdate;
        public int abtest_hit;
    }
}
