/*
 * Describes an effect category with its icon, update time, id and name, plus a mutable isSelected
 * UI flag. Equality and hashing use category_id only.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class EffectCategoryEntity implements Serializable {
    public String icon;//分类icon
    public String update_time;//分类更新时间
    public String category_id;//分类Id
    public String category_name;//分类名称

    public boolean isSelected = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EffectCategoryEntity that = (EffectCategoryEntity) o;

        // A null category_id never matches another object, so such categories are equal only to
        // themselves; hashCode gives 0 for them.
        return category_id != null && category_id.equals(that.category_id);

    }

    @Override
    public int hashCode() {
        return category_id != null ? category_id.hashCode() : 0;
    }
}
