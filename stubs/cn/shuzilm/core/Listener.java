/*
 * Stand-in for the shuzilm device-id SDK's result callback (not served by any registry).
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
