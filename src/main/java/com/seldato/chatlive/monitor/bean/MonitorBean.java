/*
 * Models the response that configures monitoring. BaseModel supplies the envelope, data holds the
 * two top-level flags, and each of the four MonitorDetailBean entries (cpu_biz, memory_biz,
 * block_biz, power_biz) carries its own activity list, limit, period, delay and is_open_biz
 * switch.
 */
package com.seldato.chatlive.monitor.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class MonitorBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MonitorBizBean data;

    public static class MonitorBizBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean is_white;
        public boolean is_open;
        public MonitorDetailBean cpu_biz;
        public MonitorDetailBean memory_biz;
        public MonitorDetailBean block_biz;
        public MonitorDetailBean power_biz;
    }

    /**
     * Numbers are plain ints and flags plain booleans, so any value never assigned stays at 0 or
     * false.
     */
    public static class MonitorDetailBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<String> activity;
        public int limit;
        public int period;
        public int delay;
        public boolean is_open_biz;
    }
}
