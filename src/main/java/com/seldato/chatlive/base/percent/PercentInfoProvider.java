package com.seldato.chatlive.base.percent;

/**
 * Layout params that carry a PercentInfo.
 */
public interface PercentInfoProvider {
    PercentInfo getPercentInfo();
}
