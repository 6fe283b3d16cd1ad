/*
 * Target for one file upload. It pairs the HTTP method and URL with the local file path and its
 * md5, plus optional header and form maps held in their own wrapper objects.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class UploadAddressEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String method = "";
    public String url = "";
    public String effect_url = "";
    public String fileLocalPath;
    public String md5;
    public UploadAddressHeaderEntity headers;

    public UploadAddressFormEntity formModel;

    @Override
    public String toString() {
        // Prints only the scalar fields; headers and formModel are left out, and unset path or md5
        // show as "null".
        return "UploadAddressEntity{" +
                "fileLocalPath='" + fileLocalPath + '\'' +
                ", method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", effect_url='" + effect_url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
