/*
 * One guard entry with nickname, portrait and rank, plus a nested GuardInfo whose only field is
 * the is_stealth int.
 */
package com.quavatro.ingkee.business.user.account.view.profile;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class GuardItemModel extends BaseModel{

    private static final long serialVersionUID = 1L;

    public GuardInfo guard_info;
    public String nick;
    public String portrait;
    public int user_rank;

    public static class GuardInfo implements ProguardKeep {
        public int is_stealth;
    }
}
