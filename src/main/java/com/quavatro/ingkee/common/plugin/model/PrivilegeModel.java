/*
 * Carries a single integer, nobility_icon_v3, as a public serializable field.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 用户特权（贵族信息）。
 */
public class PrivilegeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int nobility_icon_v3;
}
