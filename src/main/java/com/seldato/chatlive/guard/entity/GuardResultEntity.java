/*
 * Response model whose only payload is data.tips, a text string.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class GuardResultEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean extends BaseModel{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tips;
    }
}
