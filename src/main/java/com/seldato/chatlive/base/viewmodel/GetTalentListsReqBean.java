/*
 * Response bean whose data holds a list of talent entries. Each entry implements TitledItem,
 * exposing its talent text as the title and its id as the id.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.discover.model.TitledItem;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 *
 * des: 获取用户才华
 */

public class GetTalentListsReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    /**
     * uid is not exposed through TitledItem; only id and talent are.
     */
    public static class TalentItemInfo implements TitledItem, ProguardKeep {
        public int id;
        public int uid;
        public String talent;

        @Override
        public String getTitle() {
            return talent;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    public static class DataBean implements ProguardKeep {
        public List<TalentItemInfo> talent_list;
    }
}
