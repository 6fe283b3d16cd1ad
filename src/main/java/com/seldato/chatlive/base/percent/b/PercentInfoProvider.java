package com.seldato.chatlive.base.percent.b;

import com.seldato.chatlive.base.percent.c.PercentInfo;

/**
 * Layout params that carry a PercentInfo.
 */
public interface PercentInfoProvider {
    PercentInfo getPercentInfo();
}
