package com.quavatro.ingkee.ikdnsoptimize.core;

/**
 * ping回调
 */
public interface PingListener {

    /**
     * ping每一个IP的结果
     *
     * @param hostname 主机名
     * @param ip ip
     * @param rtt 以毫秒为单位的往返时间 (ping) 的估计值，如果该操作已超时，则返回 -1。
     */
    void onPingResult(String hostname, String ip, int rtt);

    /**
     * ping结束
     */
    void onPingFinished();

}
