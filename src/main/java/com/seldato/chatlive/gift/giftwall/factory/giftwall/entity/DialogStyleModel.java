/*
 * Flat set of display fields: a numeric type, an icon, a title, two content strings each paired
 * with a colour string (hex such as #FFFFFF in the sample), button text and a link.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class DialogStyleModel extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * type : 4
     * title : 检测到你的流量包较少，暂时无法连接客户端
     * content1 : 千线万拂拂不尽，1MB流量。Träumen nicht，
     * content1_color : #FFFFFF
     * content2 : 你有红玫瑰，我有白银巧克力。
     * content2_color : #FF221E
     * btn_txt : 事不，已充值！
     */

    public int type;
    /**
     * icon and link do not appear in the sample above, so they stay null unless set.
     */
    public String icon;
    public String title;
    public String content1;
    public String content1_color;
    public String content2;
    public String content2_color;
    public String btn_txt;
    public String link;
}
