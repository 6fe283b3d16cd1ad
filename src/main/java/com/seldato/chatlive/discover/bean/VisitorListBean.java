/*
 * Response model for the visitor list; its payload carries one page of visitors plus paging,
 * unread-count and VIP fields.
 */
package com.seldato.chatlive.discover.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class VisitorListBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public VisitorListData data;

    /**
     * Extends BaseModel itself, so the payload also carries whatever fields BaseModel declares.
     */
    public static class VisitorListData extends BaseModel implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean has_more;//是否有更多
        public int offset;//下次用来请求的offset
        public int red_count;//未读个数
        public int vip;//是否是vip
        public List<UserInfoDetailEntity> visitor;//具体访客列表

        /**
         * Only vip == 1 counts as VIP; any other value returns false.
         */
        public boolean isVip() {
            return vip == 1;
        }
    }
}
