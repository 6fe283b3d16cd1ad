/*
 * Holds one close-friend entry from a server response: rank, user id, gender, nickname, portrait
 * and the close-friend count, which is kept as a string rather than a number. Apart from the
 * public fields, its only behaviour is a toString that a Robust patch can replace.
 */
package com.seldato.chatlive.homehall.model.datamodel;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 类描述：CloseFriendModel 密友数据模型
 */
public class CloseFriendModel extends BaseModel implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public int rank;
    public long uid;
    public int gender;
    public String nick;
    public String portrait;
    public String close_num;

    @Override
    public String toString() {
        // If a Robust patch handles toString, the patch's string is returned and the format below
        // is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6084, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null nick, portrait or close_num prints as 'null' inside the quotes, because string
        // concatenation turns null into "null".
        return "CloseFriendModel{" +
                "rank=" + rank +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", portrait='" + portrait + '\'' +
                ", close_num='" + close_num + '\'' +
                '}';
    }
}
