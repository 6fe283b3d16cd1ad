/*
 * Mutable holder for two public int fields, both starting at zero.
 */
package com.quavatro.ingkee.common.plugin.model;

public class IntPair {

    public int first;
    public int second;
}
