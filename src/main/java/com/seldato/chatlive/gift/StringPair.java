/*
 * Mutable pair of strings: the constructor's key becomes first, code becomes second.
 */
package com.seldato.chatlive.gift;

public class StringPair {
    public String first;
    public String second;
    public StringPair(String key, String code) {
        this.second = code;
        this.first = key;
    }
}
