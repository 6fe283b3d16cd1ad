/*
 * Serializable holder of three string-array option lists under data, named income, edu and
 * marriage.
 */
package com.seldato.chatlive.userinfo.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class OptionsBean implements ProguardKeep, Serializable {
    public OptionData data;

    public static class OptionData implements ProguardKeep {
        public String[] income;
        public String[] edu;
        public String[] marriage;
    }
}
