package com.quavatro.ingkee.ikdnsoptimize.core;

import java.util.ArrayList;

/**
 * A host name and the IPs the HTTP-DNS config offers for it.
 */
public class DnsNameIpsInfo {
    public String hostname;
    public ArrayList<String> ip;
}
