/*
 * Response model extending BaseModel that nests three parts: a config block with a pop flag, a
 * button link and a task id, a resource block of image URLs and text, and a weekly task block. The
 * weekly task holds start and end time strings, a numeric type with its name, and a list of items.
 * Each item has a status, description, id, type and image URL, and lists award entries with icon,
 * id, name, count and an integer award_pr.
 */
package com.quavatro.ingkee.increase.signin.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class IncreaseSignInStatusEntity extends BaseModel {
    public ConfigBean config;
    public ResourceBean resource;
    public WeekTaskBean week_task;

    /**
     * Start and end times stay as raw strings; nothing here parses them into dates.
     */
    public static class WeekTaskBean implements ProguardKeep {
        public String end_time;
        public List<ItemsBean> items;
        public String start_time;
        public int type;
        public String type_name;

        public static class ItemsBean implements ProguardKeep {
            public List<AwardBean> award;
            public int status;
            public String task_desc;
            public int task_id;
            public int type;
            public String unreceived_award_image_url;

            public static class AwardBean implements ProguardKeep {
                public String award_icon;
                public int award_id;
                public String award_name;
                public int award_num;
                public int award_pr;
            }
        }
    }

    public static class ResourceBean implements ProguardKeep {
        public String background_image_url;
        public String desc_content;
        public String receive_button_image_url;
        public String room_background_image_url;
        public String room_body_content;
        public String room_header_content_url;
    }

    public static class ConfigBean implements ProguardKeep {
        public int need_hall_pop;
        public String receive_button_link;
        public int unreceived_task_id;
    }
}
