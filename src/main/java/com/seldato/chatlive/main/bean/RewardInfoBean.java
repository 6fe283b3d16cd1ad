/*
 * Response model whose nested payload carries one reward_info string, which stays null when it is
 * never set.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 首页轮播奖励信息接口回调
 */

public class RewardInfoBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RewardInfoData data;

    /**
     * Static nested, so it can be created without a RewardInfoBean instance.
     */
    public static class RewardInfoData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 奖励信息
         */
        public String reward_info;
    }
}
