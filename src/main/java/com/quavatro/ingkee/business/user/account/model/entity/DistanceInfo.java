/*
 * Plain holder for a status code, a distance text and an active-time text, with a toString that
 * prints all three.
 */
package com.quavatro.ingkee.business.user.account.model.entity;

public class DistanceInfo {
    public int status;//用户状态
    public String distance;//相隔距离
    public String activeTime;//活跃时间


    /**
     * Labels activeTime as active_time, so the printed name differs from the Java field name.
     */
    @Override
    public String toString() {
        return "DistanceInfo{" +
                "status=" + status +
                ", distance='" + distance + '\'' +
                ", active_time='" + activeTime + '\'' +
                '}';
    }
}
