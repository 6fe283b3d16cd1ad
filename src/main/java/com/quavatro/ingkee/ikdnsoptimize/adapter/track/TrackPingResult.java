/*
 * Collects one Info per pinged IP in the final infos list. The constructor sets host, IP and
 * round-trip time; netStatus and the three score fields start null and are public for callers to
 * set.
 */
package com.quavatro.ingkee.ikdnsoptimize.adapter.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

/**
 * One round of pings to the HTTP-DNS IPs, with the network quality after each.
 */
public class TrackPingResult implements ProguardKeep {
    public final List<Info> infos = new ArrayList<>();

    public static class Info implements ProguardKeep {
        public String hostname;
        public String ip;
        public String rtt;
        public String netStatus;
        public String delayScore;
        public String stabilityScore;
        public String waitScore;

        public Info(String hostname, String ip, String rtt) {
            this.hostname = hostname;
            this.ip = ip;
            this.rtt = rtt;
        }
    }
}
