package com.quavatro.ingkee.network.http;

import java.util.LinkedHashMap;

/**
 * Header name to value, in the order put.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
