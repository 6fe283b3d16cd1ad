/*
 * Response bean whose data is a single string rather than a nested object.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 注销协议数据
 */
public class GetDeleteAccountProtocolReqBean extends BaseModel implements ProguardKeep {

    public String data;
}
