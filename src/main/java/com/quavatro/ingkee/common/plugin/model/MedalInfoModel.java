/*
 * Holds a public count and a list of untyped medals; the count is stored apart from the list's
 * size.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 勋章数量及列表。
 */
public class MedalInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int count;
    public ArrayList<Object> medals;
}
