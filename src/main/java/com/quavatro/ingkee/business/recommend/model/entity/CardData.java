/*
 * Payload of one home recommendation card, kept in one flat class. It holds a single live_info,
 * lists such as infos, fms, channels and board_data, and extras such as ticker, token and score.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.business.banner.entity.TickerModel;
import com.quavatro.ingkee.business.friend.tab.entity.HallPublicLiveEntity;
import com.quavatro.ingkee.business.room.entity.live.BoardDataModel;
import com.quavatro.ingkee.common.plugin.model.LiveModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardData implements ProguardKeep, Serializable {

    public String recommend_label;
    public ArrayList<TickerModel> ticker;
    public String redirect_type;
    public int pos;
    /**
     * HomeRecCard.equals and hashCode compare this value, so it decides whether two cards count as
     * the same card.
     */
    public LiveModel live_info;
    public List<HallPublicLiveEntity> infos;//手机直播数据组
    /**
     * Holds HomeRecCard, which itself holds a CardData, so the card structure can nest.
     */
    public List<HomeRecCard> fms;
    public HomeRecChannel channel;
    public List<HomeRecChannel> channels;
    public int score;
    public String token;
    public RecExtra extra;

    public String tab_key;
    public ArrayList<BoardDataModel> board_data;

    public String text;//播主评论
}
