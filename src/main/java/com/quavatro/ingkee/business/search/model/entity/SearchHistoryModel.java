/*
 * One search history entry: a title, a uid, a live, replay or album id string, a channel or course
 * id, a jump type, and the recorded time in milliseconds.
 */
package com.quavatro.ingkee.business.search.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 搜索历史的model
 */
public class SearchHistoryModel implements ProguardKeep {
    public String title; // 标题
    public int uid; // 个人uid
    public String liveId; // 直播id,回放id或者专辑id
    public int otherId; // 频道id或者课程id
    public int local_type; // 跳转类型
    public long millisecond; // 记录当前时间
}
