/*
 * Response model whose payload is one raw string in data, with no further structure.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class CallStatusInfoEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
}
