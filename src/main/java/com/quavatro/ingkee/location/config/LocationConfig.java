package com.quavatro.ingkee.location.config;

/**
 * 定位配置，默认值即 IKLocation.init 传 null 时的配置。
 */
public class LocationConfig {
    /** 缓存的定位在该毫秒数内直接返回。 */
    public long cacheDuration = 5 * 60 * 1000L;
    /** 1 省电，2 仅设备，3 高精度；其它值按省电处理。 */
    public int locationMode = 1;
    public boolean needAddress = true;
    public boolean wifiActiveScan = false;
    public boolean mockEnable = false;
    public long httpTimeout = 30 * 1000L;
}
