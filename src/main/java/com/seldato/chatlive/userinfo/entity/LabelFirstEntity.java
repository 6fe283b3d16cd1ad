/*
 * Response model whose payload is a flat list of strings with no nesting.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class LabelFirstEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> data;
}
