/*
 * Summarises PSS samples as an integer min and max and a double average.
 */
package com.seldato.chatlive.monitor.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PssBean implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int min;
    public int max;
    public double avg;
}
