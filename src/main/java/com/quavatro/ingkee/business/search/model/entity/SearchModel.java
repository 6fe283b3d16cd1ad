/*
 * BaseModel search result bundling the returned cards, the search history entries and a list of
 * topic entities. Each list stays null until it is set.
 */
package com.quavatro.ingkee.business.search.model.entity;

import com.quavatro.ingkee.business.dynamic.base.entity.DynamicTopicEntity;
import com.quavatro.ingkee.business.recommend.model.entity.HomeRecCard;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchModel extends BaseModel {
    public ArrayList<HomeRecCard> cards; // 搜索返回的列表数据
    public List<SearchHistoryModel> searchHistoryModels; // 搜索历史
    public List<DynamicTopicEntity> topicEntities;
}
