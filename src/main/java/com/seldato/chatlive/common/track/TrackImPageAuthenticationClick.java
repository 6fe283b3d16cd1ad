/*
 * Click-type @Track event im_page_authentication_click holding one public string, type,
 * initialised to an empty string rather than null.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

import java.io.Serializable;

@Track(md_eid = "im_page_authentication_click", md_etype = LogType.Click, isRealTime = true)
public class TrackImPageAuthenticationClick implements Serializable {
    //是否认证 1-是 0-否
    public String type="";
}
