/*
 * Fieldless Serializable class whose annotation declares tabmessage_helloalbum_popup_clickupload
 * as a real-time Click event, with nothing else to set.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tabmessage_helloalbum_popup_clickupload", md_etype = LogType.Click, isRealTime = true)
public class TrackTabmessageHelloalbumPopupClickupload implements Serializable{

}
