/*
 * Holds a close-friends list response whose data block carries an offset, a has_more flag, an
 * introduce text, the ranking text and the CloseFriendModel items. The ranking text is plain
 * content plus a list of styled segments. Each segment hands its title, colour string and bold
 * flag to rich-text code through the RichTextItem getters.
 */
package com.seldato.chatlive.userinfo.event;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.richtext.RichTextItem;
import com.seldato.chatlive.homehall.model.datamodel.CloseFriendModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

public class CloseFriendsRepBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {
       public int offset;
       public boolean has_more;
       public String introduce;
       public RankContentInfo rank_info;
       public ArrayList<CloseFriendModel> items;



        public static class RankContentInfo implements ProguardKeep {

            public String content;
            public List<SpecialContentInfo> special_content;

            /**
             * getContent returns title, and the colour is passed on as the raw string without
             * parsing.
             */
            public static class SpecialContentInfo implements RichTextItem, ProguardKeep {

                public String title;
                public boolean is_bold;
                public String color;
                @Override
                public String getContent() {
                    return title;
                }

                @Override
                public String getColorStr() {
                    return color;
                }

                @Override
                public boolean isBold() {
                    return is_bold;
                }
            }
        }
    }
}
