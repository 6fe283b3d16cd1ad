/*
 * Home page response holding refresh intervals, a live list, the followed-live block and display
 * settings with defaults. The copy constructor carries over only the display settings and the
 * blocked-reason list, and toString prints only the two intervals and the lives list.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.business.room.entity.FollowUserInfo;
import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class HomePageResultModel extends BaseModel {
    //更新间隔
    public int expire_time;
    public int live_expire_time;
    public HomePageInfos infos;
    public ArrayList<LiveModel> lives;
    //关注直播列表板块
    public ArrayList<FollowUserInfo> data;
    public String recommend_title = "关注的人的直播不够，你可能喜欢";
    public int down_limt = 4;
    public int up_limit = 20;
    public int is_new = 0;

    public List<String> del_reason_list;//屏蔽主播原因

    public HomePageResultModel() {
    }

    /**
     * Copies only recommend_title, down_limt, up_limit and del_reason_list, so expire times,
     * lists, infos and is_new keep their defaults. A null source leaves every default in place.
     * del_reason_list is assigned by reference, so both objects share one list.
     */
    public HomePageResultModel(HomePageResultModel homePageResultModel) {
        if (homePageResultModel == null) {
            return;
        }
        this.recommend_title = homePageResultModel.recommend_title;
        this.down_limt = homePageResultModel.down_limt;
        this.up_limit = homePageResultModel.up_limit;

        this.del_reason_list = homePageResultModel.del_reason_list;
    }

    @Override
    public String toString() {
        return "HomePageResultModel{" +
                "expire_time=" + expire_time +
                ", live_expire_time=" + live_expire_time +
                ", lives=" + lives +
                '}';
    }

}
