/*
 * One channel in a recommendation card, with a name, link and tab_key, its live cards and its
 * cover resources.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.common.plugin.model.CoverElement;
import com.quavatro.ingkee.common.plugin.model.LiveModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeRecChannel implements Serializable {

    public String name;
    public String link;
    public String tab_key;

    //DJ页中间的卡片
    public ArrayList<LiveModel> cards;
    /**
     * A separate list from cards; nothing in this class fills it from cards.
     */
    public ArrayList<LiveModel> originalCards; //记录原始的cards
    public ArrayList<CoverElement> resource;
}
