package com.quavatro.ingkee.ikdnsoptimize.core;

import java.util.ArrayList;

/**
 * The HTTP-DNS config: refresh interval (seconds), on/off, the RTT margin for switching IPs, and
 * the hosts with their IPs.
 */
public class DnsConfigInfo {
    public int httpdns_refresh_timeout;
    public boolean httpdns_switch;
    public int httpdns_buffer;
    public ArrayList<DnsNameIpsInfo> httpdns_hostnames;
}
