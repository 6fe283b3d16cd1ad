package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.business.sub.tab.model.entity.HomeSubTabEntity;
import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.json.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home rec card 卡片数据类.
 */
public class HomeRecCard implements ProguardKeep, Serializable {

    /**
     * Cover style value that equals() treats the same as styles 1 and 2.
     */
    public static final int TYPE_HOT_ITEM = 28;

    public int position;

    public CardData data;
    public CoverModel cover;

    /**
     * Paging starts at 1, not 0.
     */
    public int page = 1;

    //cover
    public ArrayList<HomeRecCard> globalList;
    public String tabKey;

    //tab
    public String title;
    public String tab_id;
    public String icon;

    //全局tab下的二级分组
    public List<HomeRecCard> list;
    public boolean isLoad = false;
    public boolean isLoadFinish = false;
    public boolean isFullRefresh;

    public boolean needAnim; //记录上次选中的
    /**
     * -1 is the starting value, before any index is recorded.
     */
    public int subIndex = -1;//记录上次选中的二级标签索引

    // record live
    public LiveModel recordLiveInfo;

    public String image;

    // 关注页KTV live list
    public List<LiveModel> ktvlist;

    //全局分类的标签
    public List<HomeSubTabEntity> homeSubTabEntities;

    //轮播卡 顶部广播
    public BroadCastData broadcast;

    //首页控制
    public CoverConfig config;
    public String tabkey;//后台带官方房间图标的tabkey

    //（test）开关控制
    public String selected;

    //热点新闻Model
    public TopNewsEntity topNewsEntity;

    /**
     * KTV类型卡片,1为顶部的卡片
     */
    public int local_type = -1;

    /**
     * Cards whose cover style is 1, 2 or 28 and that carry live_info compare equal by live_info
     * alone. Both cards' styles are checked, and both need a live_info. All other
     * cards fall back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeRecCard)) {
            return false;
        }
        if (cover != null && (cover.style == 1 || cover.style == 2 || cover.style == TYPE_HOT_ITEM) && data != null &&
            data.live_info != null) {
            HomeRecCard other = (HomeRecCard) o;
            if (other.cover != null && (other.cover.style == 1 || other.cover.style == 2 || other.cover.style == TYPE_HOT_ITEM) &&
                other.data != null && other.data.live_info != null) {
                return data.live_info.equals(other.data.live_info);
            } else {
                return false;
            }
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes by live_info whenever it is present, whatever the style. Cards that equals()
        // matches by live_info therefore always share a hash code; keep both methods in step.
        if (data != null && data.live_info != null) {
            return data.live_info.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        // The JSON includes the nested list and globalList cards, so the output can get large.
        return GsonUtils.toJson(this);
    }
}
