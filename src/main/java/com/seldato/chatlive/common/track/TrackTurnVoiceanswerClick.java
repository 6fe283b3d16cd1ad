/*
 * Fieldless Serializable class carrying only its annotation, which marks turn_voiceanswer_click as
 * a real-time Click event here.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "turn_voiceanswer_click", md_etype = LogType.Click, isRealTime = true)
public class TrackTurnVoiceanswerClick implements Serializable{

}
