/*
 * Response model whose whole payload is one boolean; being primitive, it reads false when never
 * set.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 判断活动是否结束接口回调
 */

public class EndedActivityBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean data;
}
