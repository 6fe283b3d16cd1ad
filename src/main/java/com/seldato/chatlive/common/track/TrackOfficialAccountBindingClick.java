/*
 * Carries no instance data: @Track declares event official_account_binding_click as a Click log
 * with isRealTime set, and its static field is never part of serialized state.
 */
package com.seldato.chatlive.common.track;

import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Track(md_eid = "official_account_binding_click", md_etype = LogType.Click, isRealTime = true)
public class TrackOfficialAccountBindingClick implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
