/*
 * Describes the response body of the love-me list request. It holds the paging fields offset and
 * has_more, a list of DataInfo entries that each pair a user_info entity with extra_info, and
 * several fields kept as untyped Object. LoveMePresenterImpl reads offset, has_more and data, and
 * copies have_greet, is_vip and magnates from extra_info onto user_info.
 */
package com.seldato.chatlive.discover.presenter.impl;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class LoveMeItemReqBean extends BaseModel {

    public Object banner;

    public ExtraInfo extra;

    public Object round_robin;

    public RoundConfigInfo round_config;

    /**
     * Next page cursor; LoveMePresenterImpl sends it back unchanged on the following loadMore.
     */
    public int offset;

    /**
     * Copied straight into the adapter's has-more state; paging does not derive it from offset.
     */
    public boolean has_more;

    public boolean nearby_switch;

    public ArrayList<DataInfo> data;

    public static class RoundConfigInfo implements ProguardKeep, Serializable {
        public String robin_content;
        public String robin_content_color;
        public String robin_icon;
    }

    public static class ExtraInfo implements ProguardKeep, Serializable {
        public Object is_real_cert;
    }


    public static class DataInfo implements ProguardKeep {

        public UserInfoDetailEntity user_info;

        public ExtraInfoInfo extra_info;

        public static class ExtraInfoInfo implements ProguardKeep, Serializable {

            public String distance;

            public Object call_comment;

            public String location;

            public int updated_time;

            public int status;

            public MagnatesInfo magnates;

            public boolean have_greet;

            public boolean is_vip;

            public Object album;

            public static class MagnatesInfo implements ProguardKeep, Serializable {
                public String charisma;
                public String magnate;
            }

        }

    }
}
