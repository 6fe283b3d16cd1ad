/*
 * Fieldless class annotated as the real-time Click event ucg_date_choosepop_click, whose id begins
 * with ucg as written.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "ucg_date_choosepop_click", md_etype = LogType.Click, isRealTime = true)
public class TrackUcgDateChoosepopClick implements Serializable{

}
