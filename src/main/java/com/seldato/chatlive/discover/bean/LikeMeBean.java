/*
 * Paged list model: data holds one LikeListData per user, and the outer bean carries offset and
 * has_more for paging.
 */
package com.seldato.chatlive.discover.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.discover.presenter.impl.LoveMeItemReqBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class LikeMeBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<LikeListData> data;

    /**
     * These paging fields sit on the outer bean beside data, not inside the list items.
     */
    public int offset;
    public boolean has_more;

    /**
     * Pairs a user's info with the ExtraInfo type nested in LoveMeItemReqBean.
     */
    public static class LikeListData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public UserInfoDetailEntity user_info;
        public LoveMeItemReqBean.ExtraInfo extra_info;
    }
}
