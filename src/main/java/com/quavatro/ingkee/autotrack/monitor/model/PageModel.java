/*
 * Plain holder for a page's name and its timing values.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

public class PageModel {
    /** Activity 的类全名。 */
    public String pageName;
    public long startTime;
    public long endTime;
    public long stayTime;
}
