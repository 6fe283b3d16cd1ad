/*
 * Holds five string lists, one each for the sport, food, movie, travel and music topics.
 * TopicDetailEntity wraps one topic title with a selection flag.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class TopicEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> topic_sport;
    public List<String> topic_food;
    public List<String> topic_movie;
    public List<String> topic_travel;
    public List<String> topic_music;

    public static class TopicDetailEntity implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String title;
        public boolean isSelectd;

        /**
         * Only the title is set here, so isSelectd starts false.
         */
        public TopicDetailEntity(String title) {
            this.title = title;
        }
    }
}
