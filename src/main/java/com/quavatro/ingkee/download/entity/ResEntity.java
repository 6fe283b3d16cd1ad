/*
 * Response model adding a ResDataInfoEntity payload on top of BaseModel.
 */
package com.quavatro.ingkee.download.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class ResEntity extends BaseModel implements ProguardKeep {

    public ResDataInfoEntity data;
}
