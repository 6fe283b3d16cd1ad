/*
 * Share response: title, body text and share address, returned beside the BaseModel result.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class DynamicShareEntity extends BaseModel {

    public String title;

    public String content;

    public String share_addr;
}
