package com.quavatro.ingkee.business.me.entity;

import java.io.Serializable;

/**
 * The type User rank model.
 */
public class UserRankModel implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Level int.
     */
    public int level;
    /**
     * Current value long.
     */
    public long current_value;
    /**
     * Next diff long.
     */
    public long next_diff;
}
