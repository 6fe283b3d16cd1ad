/*
 * One entry of RecordVoiceData's list: a voice item with url, status, desc and id, plus the two
 * boolean flags isPlay and showDelete.
 */
package com.seldato.chatlive.recordvoice.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class RecordUrlData implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public int status;
    public String desc;
    public int id;
    public boolean isPlay;
    public boolean showDelete;
}
