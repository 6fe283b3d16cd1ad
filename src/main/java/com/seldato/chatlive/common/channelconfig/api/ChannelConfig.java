/*
 * Read-only access to channel identifiers, client version and environment type.
 */
package com.seldato.chatlive.common.channelconfig.api;

public interface ChannelConfig {

    String getLicenceId();

    String getAdCode();

    String getChannelCode();

    String getClientVersion();

    int getEnvType();
}
