/*
 * Holds a check-in response: ought and continued counters, a start date string, a message, and a
 * bonus with msg, title, content and img_link text.
 */
package com.seldato.chatlive.userinfo.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class CheckInBean implements ProguardKeep{
    public CheckInData data;

    public static class CheckInData implements ProguardKeep{
        public int ought;
        public int continued;
        public String start_date;
        public String msg;
        public Bonus bonus;
    }
    public static class Bonus implements ProguardKeep{
        public String msg;
        public String title;
        public String content;
        public String img_link;
    }
}
