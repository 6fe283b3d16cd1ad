/*
 * Board payload made of header strings, a city display flag and a list of ranked entries. Each
 * entry carries rank and contribution numbers, extra strings and a User, which is a UserModel
 * subclass that adds no members.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.util.ArrayList;

public class BoardDataModel implements ProguardKeep {

    public String title, color, image, type, subtype;
    public int city_display;
    public ArrayList<BoardListModel> board_list;

    public static class BoardListModel implements ProguardKeep {

        /**
         * Six int fields share one declaration, and any the payload does not set stay 0.
         */
        public int uid, contribution, rank_diff, rank, is_new, hide;

        public String guard_pic;
        public String privilege_info;//贵族
        public String relation;

        public User user;
    }

    public static class User extends UserModel implements ProguardKeep {
    }
}
