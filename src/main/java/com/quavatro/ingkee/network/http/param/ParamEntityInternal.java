/*
 * Wraps a URL string that is already resolved in an immutable holder; the outer class only
 * namespaces InternalParser and holds no state.
 */
package com.quavatro.ingkee.network.http.param;

public class ParamEntityInternal {

    /**
     * A URL already resolved, for UrlBuilder.parse(InternalParser, Map).
     */
    public static class InternalParser {
        private final String url;

        public InternalParser(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
