/*
 * Stand-in for the network inspector's status sampler (part of the JNI wrapper around
 * libInkeNetInspector, a native library that is not in the tree). There is no native sampler, so
 * a sample holds empty values.
 */
package com.wellara.inkenetinspector;

public class NetStatusCollector {
    /** One sample: a key, its value and two extra values. */
    public static class NetInfo {
        public String key = "";
        public String value = "";
        public String extra1 = "";
        public String extra2 = "";
    }

    /** Takes a sample. */
    public NetInfo collect() {
        return new NetInfo();
    }
}
