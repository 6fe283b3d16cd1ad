/*
 * Holds a date string and its selected flag; the one-argument constructor leaves isSelected at
 * false, the Java default for a boolean field.
 */
package com.seldato.chatlive.issue.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class IssueTimeEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String date;
    public boolean isSelected;

    public IssueTimeEntity(String date, boolean isSelected) {
        this.date = date;
        this.isSelected = isSelected;
    }

    public IssueTimeEntity(String date) {
        this.date = date;
    }

}
