/*
 * Response for one page of home recommendations: cards, global_cards and records, with paging
 * through offset and has_more, load-more limits and refresh intervals.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class HomeRecResultModel extends BaseModel implements Cloneable {

    /**
     * Starts false, so the result is treated as fresh until this is set.
     */
    public boolean isFromCache = false;//是否来自缓存
    public int has_more;
    public String end_text;

    public int offset;

    public ArrayList<HomeRecCard> cards;
    public ArrayList<LiveModel> records;
    public int loadmore_threshod;//上拉加载阈值
    public int loadmore_max;//上拉加载最大出现次数

    //FM 探索页再来一页的ids，以及doll动画时间
    public String t_uids;

    public ArrayList<HomeRecCard> global_cards;
    public int full_refresh_interval;
    public int group_refresh_interval;
    public String global_tab_key;

    /**
     * Where super.clone reaches Object.clone, the copy is shallow: cards, records and global_cards
     * stay shared with the original, so changes to them show in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
