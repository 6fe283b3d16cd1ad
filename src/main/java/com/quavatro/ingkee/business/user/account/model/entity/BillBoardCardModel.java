/*
 * Holds two lists, privileges and cards, of the same CardsBean type; each bean is a flat
 * serializable record of ranks, texts, a count, a link and an entry type.
 */
package com.quavatro.ingkee.business.user.account.model.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 榜单卡片model
 */
public class BillBoardCardModel extends BaseModel {

    public List<CardsBean> privileges;
    public List<CardsBean> cards;

    /**
     * Shared by both lists, so a privilege entry and a card entry carry the same fields.
     */
    public static class CardsBean implements Serializable {

        public int hide;
        public int last_week_rank;
        public int rank;
        public String sub_title;

        public String title;
        public int num;
        public String link;
        public String entry_type;
    }
}
