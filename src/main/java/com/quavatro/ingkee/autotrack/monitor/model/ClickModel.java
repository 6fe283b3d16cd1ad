/*
 * Plain holder for one click's time and target path.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

public class ClickModel {
    public long clickTime;
    /** 被点控件的 xpath。 */
    public String simplePath;
}
