/*
 * Stand-in for the in-house stream link optimizer's result (shipped as a vendor library, not served by any registry).
 */
package com.network_optimization;

public class InkeLinkInfo {
    /** 1: no better link known; 2: an address from the device's DNS. */
    public int optimalLevel = 1;
    public String optimalIp = "";
    public int optimalPort;
    public String pingDebugInfo = "";
}
