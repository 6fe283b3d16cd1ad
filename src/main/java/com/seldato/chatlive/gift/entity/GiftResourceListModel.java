/*
 * Gson-mapped response for the gift resource list, whose data block carries a list version plus
 * ordinary and Spine resource lists.
 */
package com.seldato.chatlive.gift.entity;

import com.seldato.chatlive.gift.model.NomGiftResourceModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class GiftResourceListModel extends BaseModel {


    private static final long serialVersionUID = 1L;

    public GiftResourceListModelInfo data;

    public static class GiftResourceListModelInfo implements ProguardKeep {

        /**
         * GiftResourceRepository stores this as its current version, and fetchVersion treats 0 as
         * unknown.
         */
        public int version;
        public List<NomGiftResourceModel> resources;
        public List<SpineResourcesModel> spine_resources;
    }

}
