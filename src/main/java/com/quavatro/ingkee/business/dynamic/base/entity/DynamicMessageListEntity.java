/*
 * Feed list response: update and total counts, entries in both data and feed, a convene block,
 * paging through has_more and offset, and full_refresh_interval for a forced refresh.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.business.dynamic.base.entity.convene.SquareConveneEntity;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class DynamicMessageListEntity extends BaseModel {

    public int update_num;

    public int all_total;

    public int video_total;

    public ArrayList<DynamicMessageListDataEntity> data;
    public int full_refresh_interval;//强制进行一次动态刷新

    public SquareConveneEntity convene;


    public int has_more;

    public String offset;
    public ArrayList<DynamicMessageListDataEntity> feed;
}
