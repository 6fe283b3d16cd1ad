/*
 * Stand-in for the vivo push SDK's notification message (the SDK is not served by any registry).
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final String skipContent;

    public UPSNotificationMessage(String skipContent) {
        this.skipContent = skipContent;
    }

    /** What the notification opens when clicked. */
    public String getSkipContent() {
        return skipContent;
    }
}
