/*
 * Response model for user filter settings. data says whether favorite types can be set and gives
 * the allowed age bounds and the selected age range. It also holds a list of type items, each with
 * an id, a name and a selected flag.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UserFilterReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean can_set_my_favorite_type;
        public int lower_limit_age;
        public int upper_limit_age;
        public int selected_min_age;
        public int selected_max_age;
        public List<TypeItem> my_favorite_type;
    }

    public static class TypeItem implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String name;
        public boolean is_selected;
    }
}
