/*
 * One claimer's entry in a red packet's claim list, bound by RedPacketUserItemModel; isBest is
 * true only when is_best equals 1.
 */
package com.seldato.chatlive.redpacket.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RedPackerUserInfoBean implements ProguardKeep {

    public int uid;
    public String portrait;
    public String nick;
    public int rp_type;
    public int is_best;
    public int coin;
    public String ctime;
    public int diamonds;

    public String content;

    public boolean isBest() {
        return is_best == 1;
    }

}
