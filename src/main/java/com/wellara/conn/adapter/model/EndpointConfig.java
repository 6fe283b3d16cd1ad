/*
 * Plain holder of an endpoint's host, token and path strings.
 */
package com.wellara.conn.adapter.model;

public class EndpointConfig {
    public String host;
    public String token;
    public String path;
}
