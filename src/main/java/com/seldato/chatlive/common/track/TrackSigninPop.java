/*
 * Empty serializable event type tagged by @Track as a real-time Click event "signin_pop".
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "signin_pop", md_etype = LogType.Click, isRealTime = true)
public class TrackSigninPop implements Serializable {
}
