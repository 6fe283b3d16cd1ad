/*
 * Holds a version number and a list of SpineResourcesModel entries as public fields.
 */
package com.seldato.chatlive.gift.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.gift.spine.entity.SpineResourcesModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GiftResourceListModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    public int version;
    public List<SpineResourcesModel> spine_resource;
}
