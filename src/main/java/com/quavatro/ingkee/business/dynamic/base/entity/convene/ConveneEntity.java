/*
 * Response wrapper whose payload, one page of convene entries, sits in data.
 */
package com.quavatro.ingkee.business.dynamic.base.entity.convene;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class ConveneEntity extends BaseModel {

    public DataConveneEntity data;
}
