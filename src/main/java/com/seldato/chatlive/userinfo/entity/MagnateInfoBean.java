/*
 * Pair of strings for magnate and charisma values. It is embedded in UserInfoDetailEntity,
 * UserInfoEntity and UserMeEntity responses.
 */
package com.seldato.chatlive.userinfo.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MagnateInfoBean implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String magnate;
    public String charisma;
}
