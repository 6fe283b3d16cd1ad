/*
 * A text label paired with a selection flag, built with or without an initial selection.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class LabelEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public boolean isSelectd;

    public LabelEntity(String title, boolean isSelectd) {
        this.title = title;
        this.isSelectd = isSelectd;
    }

    /**
     * This constructor leaves isSelectd at its boolean default of false, so the label starts
     * unselected.
     */
    public LabelEntity(String title) {
        this.title = title;
    }
}
