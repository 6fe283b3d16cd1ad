/*
 * Two public int fields, both zero until a caller assigns them.
 */
package com.seldato.chatlive.dynamic.holder;

public class IntPair {
    public int first;
    public int second;
}
