/*
 * Two public String fields, both null until a caller assigns them.
 */
package com.seldato.chatlive.dynamic.holder;

public class TextPair {
    public String first;
    public String second;
}
