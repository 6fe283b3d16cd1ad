package com.quavatro.ingkee.network.upload.param;

import java.io.File;
import java.util.Map;

/**
 * One file to send to a URL; method "PUT" sends the bytes, anything else a multipart POST.
 */
public class ReqUploadParam {
    public String requestUrl;
    public File file;
    public String method = "POST";
    public Map<String, String> headerMap;
    public String taskTag;

    public ReqUploadParam(String requestUrl, File file) {
        this.requestUrl = requestUrl;
        this.file = file;
    }
}
