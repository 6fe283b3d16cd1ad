/*
 * Holds money account data in one DataBean: withdraw amounts and exchange rate as ints, an alipay
 * account, two counters, share toast and reward texts, banner and round-robin lists reusing
 * home-hall bean types, one round_config object, a withdraw_above flag, two guild flags, a guild
 * pop-up message and a diamond count.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class MoneyEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep ,Serializable{

        public int uid;
        public int can_withdraw;
        public int base_withdraw;
        public int top_withdraw;
        public int exchange_rate;
        public String alipay_account;
        public int counting;
        public int online_counting;
        public String share_toast;
        public String share_reward;
        public List<HomeRecListBean.BannerBean> banners;
        public List<HomeRecListBean.RobinBean> round_robin;
        public RoundConfigInfo round_config;
        public boolean withdraw_above;
        //是否为公会
        public boolean is_super_agent_user;
        //是否为推荐公会
        public boolean is_referee_super_agent_user;
        public String guild_pop_msg;
        public int diamond;
    }

    /**
     * Display settings kept beside the round_robin list: content text, its color string and an
     * icon string.
     */
    public static class RoundConfigInfo implements ProguardKeep {

        public String robin_content;
        public String robin_content_color;
        public String robin_icon;
    }
}
