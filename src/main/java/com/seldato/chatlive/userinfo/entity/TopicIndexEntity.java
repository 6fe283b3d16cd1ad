/*
 * Integer lists for the same five topic groups as TopicEntity. UserInfoEntity.DataBean.topic_light
 * uses this type for the set of lit tag ids.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicIndexEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Integer> topic_sport;
    public List<Integer> topic_food;
    public List<Integer> topic_movie;
    public List<Integer> topic_travel;
    public List<Integer> topic_music;
}
