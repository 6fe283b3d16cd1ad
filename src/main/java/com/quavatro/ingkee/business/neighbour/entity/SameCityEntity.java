/*
 * Response model for a same-city list. It carries a more flag, the image and text used for the
 * no-positioning state, and a list of cards. Each card pairs a UserModel with markers and a list
 * of styled labels.
 */
package com.quavatro.ingkee.business.neighbour.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class SameCityEntity extends BaseModel implements ProguardKeep {

    public int more;
    public int msg_label;
    public String no_positioning_image;
    public String no_positioning_text;
    public String from;
    public ArrayList<Card> cards;

    /**
     * One entry in cards; label holds the styled Label entries shown with that card, and is left
     * null unless set.
     */
    public static class Card implements ProguardKeep {
        public UserModel user_info;
        public int online_mark;
        public String person_tag;
        public int chat_mark;
        public String tag_board;
        public ArrayList<Label> label;
    }

    /**
     * Display style for one card label; colours and the icon are kept as raw strings, so the code
     * that shows the label has to parse them.
     */
    public static class Label implements ProguardKeep {
        public String text_color;
        public String frame_color;
        public String text;
        public String bg_end_color;
        public String bg_start_color;
        public String icon;
    }
}
