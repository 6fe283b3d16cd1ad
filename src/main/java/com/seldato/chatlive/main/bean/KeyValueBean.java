/*
 * Mutable pair of strings with no constructor; both fields start as null.
 */
package com.seldato.chatlive.main.bean;

public class KeyValueBean {
    public String key;
    public String value;
}
