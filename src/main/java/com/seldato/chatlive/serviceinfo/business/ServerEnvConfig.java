/*
 * Supplies the built-in service-info config text and the local cache key for one environment.
 */
package com.seldato.chatlive.serviceinfo.business;

public interface ServerEnvConfig {
    String getBuiltInServiceInfoConfig();

    String getLocalCacheKey();
}
