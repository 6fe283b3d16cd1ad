/*
 * Carries one upload's local file path, content type, target URL and extra headers as plain
 * fields.
 */
package com.wellara.core.network.http;

import java.util.Map;

public class UploadRequest {
    public String filePath;
    public String contentType;
    public String reqUrl;
    public Map<String, String> headers;
}
