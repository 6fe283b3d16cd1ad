/*
 * Serializable paid content with a url, a text, an int cost, a viewers string and an unlock flag.
 */
package com.seldato.chatlive.dynamic.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class DynamicPrivateContentData implements ProguardKeep, Serializable {
    public String url;
    public String text;
    public int cost;
    public String viewers;
    public int is_unlock;

    /**
     * Returns true only when is_unlock == 1, so any other value counts as locked.
     */
    public boolean isUnlock() {
        return is_unlock == 1;
    }
}
