/*
 * Response model for the privacy switch list: the user's uid and a list of entries, each with a
 * status code, a title and a switch_type string.
 */
package com.seldato.chatlive.setting.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetSecrecyReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;
    public static class DataBean implements ProguardKeep{

        public int uid ;
        public ArrayList<ListInfo> list;
    }

    public static class ListInfo implements ProguardKeep{
        public int status ;
        public String title ;
        public String switch_type ;
    }
}
