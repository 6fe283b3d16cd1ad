/*
 * Data record of one HTTP call's quality log, with every field a public String. NetworkLogTracker
 * passes it to Trackers, which turns it into JSON by field name with Gson, so renaming a field
 * changes the key that is sent.
 */
package com.quavatro.ingkee.network.quality.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Timings and outcome of one HTTP call (durations in seconds, as text).
 */
public class NetworkLogModel implements ProguardKeep {
    public String block;
    public String conReused;
    public String connect;
    public String cost;
    public String delayScore;
    public String dns;
    public String exid;
    public String fetchStart;
    public String ip;
    public String netProtocolName;
    public String netStatus;
    public String req;
    public String reqCost;
    public String reqHost;
    public String reqMethod;
    public String reqPath;
    public String reqScheme;
    public String reqStart;
    public String reqTime;
    public String resCost;
    public String respCode;
    public String respSize;
    public String respTime;
    public String secureConnect;
    public String stabilityScore;
    public String task;
    public String tlsProtocolVersion;
    /**
     * A plain field that only shares the method's name; it does not override Object.toString.
     */
    public String toString;
    public String total;
    public String totalBytesReceived;
    public String totalBytesSent;
    public String ucost;
    public String waitScore;
}
