package com.quavatro.ingkee.ikdnsoptimize.core;

import androidx.annotation.NonNull;

/**
 * Queried on every config fetch. It must return a URL that OkHttp's Request.Builder accepts.
 */
public interface ConfigUrlProvider {

    /**
     * 获取配置 url
     * @return 配置url
     */
    @NonNull
    String get();
}
