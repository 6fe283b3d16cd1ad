/*
 * Header fields for an upload, kept as a string map that starts empty rather than null.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 上传文件 header参数
 */
public class UploadAddressHeaderEntity implements Serializable {

    public HashMap<String, String> map = new HashMap<>();
}
