/*
 * Stand-in for the JPush client SDK's notification message (the SDK is not served by any registry).
 */
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extras as a JSON string. */
    public String notificationExtras;
}
