package com.quavatro.ingkee.network.http.param;

/**
 * A request description: its class carries UrlBuilder.BuilderConfig, its fields are the params.
 */
public interface IParamEntity {
}
