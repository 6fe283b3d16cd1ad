/*
 * Response model for one page of the block list: the blocked users, plus an offset and a has_more
 * flag that describe paging past this page.
 */
package com.seldato.chatlive.setting.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class BlackListRequestEntity extends BaseModel implements ProguardKeep {


    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable {


        public List<UserBean> black_list;

        public int offset;
        public boolean has_more;

    }
}
