/*
 * Describes the thread_count_data Quality event, sent non-real-time, with a source, thread count,
 * three memory figures, four PSS figures and an extra field. The four *_pss fields have no
 * initializer and start null, while the rest start empty.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "thread_count_data", md_etype = LogType.Quality, isRealTime = false)
public class TrackThreadCountData implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String source = "";
    public String thread_count = "";
    public String total_mem = "";
    public String free_mem = "";
    public String max_mem = "";
    public String total_pss;
    public String native_pss;
    public String dalvik_pss;
    public String other_pss;
    public String extra = "";
}
