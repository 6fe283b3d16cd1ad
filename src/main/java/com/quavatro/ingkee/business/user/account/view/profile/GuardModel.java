/*
 * Holds a count, a separate my_guard_info entry, and guard_list of further GuardItemModel entries.
 */
package com.quavatro.ingkee.business.user.account.view.profile;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class GuardModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    public int count;
    public GuardItemModel my_guard_info;
    public ArrayList<GuardItemModel> guard_list;

}
