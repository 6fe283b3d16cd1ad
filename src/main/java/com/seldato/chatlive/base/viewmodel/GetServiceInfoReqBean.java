/*
 * Response bean whose data holds an md5 string and a list of server entries, each pairing a key
 * with a url.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetServiceInfoReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public String md5;
        public ArrayList<DataBean.ServerInfo> server;

        public static class ServerInfo implements ProguardKeep {

            public String key;
            public String url;
        }
    }
}
