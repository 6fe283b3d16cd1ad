/*
 * Gson-mapped service-info payload: data holds an md5 string and the list of server entries, each
 * with the key and url that ServiceInfoStoreImpl looks up.
 */
package com.seldato.chatlive.serviceinfo.business;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.serviceinfo.business.serverapi.ServerUrlModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ServiceInfoModel extends BaseModel implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Copied from the update into a merged model, then compared with it to confirm the merge
         * kept it.
         */
        public String md5;
        public List<ServerUrlModel> server;

    }
}
