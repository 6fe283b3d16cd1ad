/*
 * Stand-in for the network inspector's status sampler (part of the JNI wrapper around
 * libInkeNetInspector, a native library that is not in the tree). There is no native sampler, so
 * a sample holds empty values.
 */
package com.wellara.inkenetinspector;

public class b_2 {
    /** One sample: a key, its value and two extra values. */
    public static class a_2 {
        public String a = "";
        public String b = "";
        public String c = "";
        public String d = "";
    }

    /** Takes a sample. */
    public a_2 a() {
        return new a_2();
    }
}
