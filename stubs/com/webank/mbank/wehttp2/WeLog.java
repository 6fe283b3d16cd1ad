/*
 * Stand-in for the WeBank HTTP client's log settings (not served by any registry).
 */
package com.webank.mbank.wehttp2;

public class WeLog {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
