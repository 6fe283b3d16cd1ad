/*
 * Response bean whose data is a list of RefreshTipInfo entries rather than a nested object.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class GetRefreshHomeTipsReqBean extends BaseModel implements ProguardKeep {

    public ArrayList<RefreshTipInfo> data;

}
