/*
 * Connection listener that counts connect attempts, successful connects and received packets, and
 * logs timings. It logs the gap since the previous connect start, each connect cost, how long
 * after connecting or becoming active the first packet came, and how long the channel stayed
 * active. Every callback is synchronized on the instance, so counters and timestamps change one
 * callback at a time.
 */
package com.wellara.conn.stat;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.Address;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.ConnLog;

public class ConnectionStats implements ConnectionListener {
    private final String logTag;
    private int receiveMsgCount = 0;
    private int totalConnectTimes = 0;
    private int successConnectTimes = 0;
    /**
     * Summed with += from long costs, which narrows each result to int implicitly.
     */
    private int totalConnectCost = 0;
    /**
     * Starts at -1, so the first onConnectStart logs the current time plus one as its gap.
     */
    private volatile long lastConnectStart = -1;

    private long connectedTime;
    private long activeStartTime;

    public ConnectionStats(String tag) {
        this.logTag = tag;
    }

    @Override
    public synchronized void onShutdown() {
        ConnLog.info(logTag, "onShutdown() called");
        ConnLog.info(logTag, "stat: total receiveMsgCount: " + receiveMsgCount
                + ", totalConnectTimes: " + totalConnectTimes
                + ", successConnectTimes: " + successConnectTimes
        );
    }

    @Override
    public synchronized void onConnectStart() {
        ConnLog.info(logTag, "onConnectStart() called, cost since last connect: " + (ConnUtils.currentTime() - lastConnectStart));
        lastConnectStart = ConnUtils.currentTime();
        // Counts every attempt, including ones that later fail or are cancelled.
        totalConnectTimes++;
    }

    @Override
    public synchronized void onConnectSuccess(Address addr, long cost) {
        ConnLog.info(logTag, "onConnectSuccess，addr: " + addr + ", cost: " + cost);
        connectedTime = ConnUtils.currentTime();
        // Logged next to totalConnectTimes at shutdown, giving successful against total attempts.
        successConnectTimes++;
        totalConnectCost += cost;
    }

    @Override
    public synchronized void onConnectCanceled(Address addr, long cost) {
        ConnLog.info(logTag, "onConnectCanceled() called with: addr = [" + addr + "], cost = [" + cost + "]");
    }

    @Override
    public synchronized void onConnectFailed(Throwable msg, long cost) {
        ConnLog.info(logTag, "onConnectFailed() called with: cause = [" + msg + "], cost = [" + cost + "]");
    }

    @Override
    public synchronized void onExceptionCaught(Throwable cause) {
        ConnLog.info(logTag, "onExceptionCaught() called with: cause = [" + cause + "]");
    }

    @Override
    public synchronized void onChannelActive() {
        ConnLog.info(logTag, "onChannelActive() called");
        activeStartTime = ConnUtils.currentTime();
    }

    @Override
    public synchronized void onChannelInActive() {
        ConnLog.info(logTag, "onChannelInActive() called");
        ConnLog.info(logTag, "active time: " + (ConnUtils.currentTime() - activeStartTime)
                + ", receiveMsgCount: " + receiveMsgCount
        );
    }

    @Override
    public synchronized void onUserEvent(Object evt) {
        ConnLog.info(logTag, "onUserEvent() called with: evt = [" + evt + "]");
    }

    @Override
    public synchronized void onPacket(Message2 msg) {
        // receiveMsgCount is never reset, so the first-packet timing is logged once per instance,
        // not once per connection.
        if (++receiveMsgCount == 1) {
            long time = ConnUtils.currentTime();
            ConnLog.info(logTag, "receive first msg, cost since connected: " + (time - connectedTime)
                    + ", cost since last active: " + (time - activeStartTime)
            );
        }
        // code must be non-null, or equals throws NullPointerException.
        if (!msg.code.equals(MessageDefaults.SUCCESS)) {
            ConnLog.debug(logTag, "收到resCode不成功的消息: " + msg);
        }
    }
}
