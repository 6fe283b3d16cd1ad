/*
 * Reuses TopHomeCementModel as it is and changes only the layout the row uses.
 */
package com.seldato.chatlive.userinfo.model;

import com.seldato.chatlive.R;

public class TopHomeRecyclerModel extends TopHomeCementModel {


    @Override
    public int getLayoutId() {
        return R.layout.recyler_new_top_home;
    }


}
