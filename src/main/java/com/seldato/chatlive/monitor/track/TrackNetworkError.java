/*
 * Carries one network failure as text (url, type, code, message, api and server_info), each
 * starting as an empty string, with no Track annotation.
 */
package com.seldato.chatlive.monitor.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TrackNetworkError implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String url = "";
    public String type = "";
    public String code = "";
    public String message = "";
    public String api = "";
    public String server_info = "";
}
