/*
 * Plain description of one tracking upload: the target URL, the request and build type, and a body
 * whose map is chosen by the build type.
 */
package com.quavatro.ingkee.autotrack.model;

import com.quavatro.ingkee.autotrack.network.NetworkManager;

import java.util.Map;

public class AutoTrackRequest {
    public String reqUrl;
    public NetworkManager.REQ_TYPE reqType;
    public NetworkManager.BUILD_TYPE buildType;
    /** FORM_DATA 时的表单项。 */
    public Map<String, String> reqBody;
    /** BYTE 时唯一的一项，值为 byte[]。 */
    public Map<String, Object> extInfo;
}
