/*
 * Stand-in for the JPush client SDK's pass-through message (the SDK is not served by any registry).
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
