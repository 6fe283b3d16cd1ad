/*
 * Marks the im_page_authentication_show event through @Track as a Visit log with isRealTime set,
 * and has no fields.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_page_authentication_show", md_etype = LogType.Visit, isRealTime = true)
public class TrackImPageAuthenticationShow implements Serializable {
}
