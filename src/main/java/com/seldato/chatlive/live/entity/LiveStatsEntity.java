/*
 * Response model whose nested DataBean pairs an int live status with a user detail entity.
 * LivePresenter.queryLiveStatus hands only this DataBean to the view, and only when it is
 * non-null.
 */
package com.seldato.chatlive.live.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LiveStatsEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int live_status;
        public UserInfoDetailEntity user_info;
    }
}
