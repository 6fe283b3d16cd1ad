/*
 * Holds one level number, readable through the public field or through getLevel().
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 用户财富等级。
 */
public class LiveRank implements Serializable {
    private static final long serialVersionUID = 1L;

    public int level;

    public int getLevel() {
        return level;
    }
}
