/*
 * Global auto-tracking settings; the volatile fields make a value set on one thread visible to
 * readers on other threads.
 */
package com.quavatro.ingkee.autotrack;

public class AutoTrackConstants {
    /** 由 initAutoTrack 设置。 */
    public static volatile String AUTO_TRACK_UPLOAD_URL = "";
    public static volatile boolean isDebug = false;
    /** 失败数据重传的默认间隔，单位秒。 */
    public static final int DEFAULT_RETRY_INTERVAL = 60;
}
