/*
 * Plain model holding the order number, nonce, sign and version strings returned for verification.
 */
package com.seldato.chatlive.userauth.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class TencentInfoEntity extends BaseModel {
    public String orderNo;
    public String nonceRandom;
    public String sign;
    public String version;
}
