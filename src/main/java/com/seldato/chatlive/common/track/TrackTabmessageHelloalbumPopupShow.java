/*
 * Fieldless Serializable class whose annotation declares tabmessage_helloalbum_popup_show as a
 * real-time Visit event, with nothing else to set.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "tabmessage_helloalbum_popup_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackTabmessageHelloalbumPopupShow implements Serializable{

}
