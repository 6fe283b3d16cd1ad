/*
 * Display settings for a card cover: image, title, style, type and stream status, plus avatar
 * entries in cover_infos and carousel elements. The card_type value selects the big-card layout
 * through isBigCard.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.CoverElement;
import com.quavatro.ingkee.common.plugin.model.CoverTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoverModel implements ProguardKeep, Serializable {

    public static final int REFRESH_CAROUSEL = 1; //需求重新刷tab

    /**
     * isBigCard is true only when this is 1, so the default of 0 and any other value give a normal
     * card.
     */
    public int card_type = 0;//0 - 默认，包括首页顶部 1 - 行业、 热门
    public String image;
    public String falme;
    public String title;
    /**
     * Values 1, 2 and 28 make HomeRecCard.equals compare cards by their live_info instead of by
     * identity.
     */
    public int style;
    public String tabkey;
    public String syn_stream_addr;
    public int cover_type;
    public int creator_stream_status;
    public int carousel_type = 0; //0 - 默认

    public List<CoverInfoBean> cover_infos;
    public ArrayList<CoverElement> elements;  // 轮播数据
    public int cover_info_len;
    public CoverTag tags;

    public boolean isBigCard() {
        return card_type == 1;
    }

    /**
     * One avatar entry in cover_infos, with a portrait, a tag, a backend address, a uid and a
     * stream status.
     */
    public static class CoverInfoBean implements ProguardKeep, Serializable {
        public String portrait;
        public String tag;
        public String backend_url;//官方后台地址
        public int uid;
        public int stream_status;
    }
}
