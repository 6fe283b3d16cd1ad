/*
 * One gift entry: id, price in coin, display strings and colours, counts and layout ratios; the
 * selection accessors keep selection in status, where 1 means selected and 0 not.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GiftModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;
    public int status;
    public String name;
    public String icon;
    public int coin;
    public String desc;
    public int number = 0;
    public boolean isSelected = false;
    public String text_icon ;
    public String[] icon_color;
    public String level_text;
    public int profit ;
    public int received ;
    public String gift_type ;
    public String close ;

    /**
     * Default ratios of 0.24 for width and 0.5 for height, kept unless a caller assigns others.
     */
    public double widthRate = 0.24;
    public double heightRate = 0.5;


    /**
     * Reads status rather than the isSelected field, so after setStatus(true) this returns true
     * while the field keeps its own value; any status other than 1 reads as not selected.
     */
    public boolean isSelected() {
        return status == 1;
    }

    public void setStatus(boolean isSelected) {
        this.status = isSelected ? 1 : 0;
    }


    @Override
    public String toString() {
        // Only id, coin, name and icon are listed; when PatchProxy reports isSupported, its result
        // string is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5221,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "GiftModel{" +
                "id=" + id +
                ", coin=" + coin +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
