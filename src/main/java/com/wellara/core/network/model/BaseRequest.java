package com.wellara.core.network.model;

import com.wellara.core.network.IKNetworkManager;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public String reqUrl;
    public IKNetworkManager.REQ_TYPE reqType = IKNetworkManager.REQ_TYPE.GET;
    public IKNetworkManager.BUILD_TYPE buildType = IKNetworkManager.BUILD_TYPE.JSON;
    public Map<String, String> headers;
    public Map<String, Object> reqBody = new HashMap<>();
    /** the BYTE body: "data" holds the byte[] */
    public Map<String, Object> extInfo;
    /** false hands the body text to the callback instead of the parsed entity */
    public boolean needParse = true;
}
