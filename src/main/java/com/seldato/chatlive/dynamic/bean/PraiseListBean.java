/*
 * Response wrapper for one page of praising users, which is a list of UserInfoDetailEntity
 * alongside an int next_id.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class PraiseListBean extends BaseModel {
    public PraiseListData data;

    public static class PraiseListData implements ProguardKeep{
        /**
         * Held as an int, while the feed cursors above are long.
         */
        public int next_id;
        public List<UserInfoDetailEntity> praise_list;
    }
}
