/*
 * Data model extending BaseModel, with a black_box string and an int type.
 */
package com.seldato.chatlive.launcher;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class BlackBoxSence extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String black_box;
    public int type;
}
