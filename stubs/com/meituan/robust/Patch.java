/*
 * Stand-in for the Robust hot-fix library's patch description (the library is not served by any registry).
 * toString() gives the JSON that PatchUtils stores and reads back under "patch_config".
 */
package com.meituan.robust;

import org.json.JSONException;
import org.json.JSONObject;

public class Patch {
    private String url;
    private String md5;
    private String version;
    private String localPath;
    private String patchesInfoImplClassFullName;
    private String name;
    private String appVersion;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", url);
            jo.put("md5", md5);
            jo.put("version", version);
            jo.put("local_path", localPath);
            jo.put("classname", patchesInfoImplClassFullName);
            jo.put("name", name);
            jo.put("app_version", appVersion);
        } catch (JSONException e) {
            return "";
        }
        return jo.toString();
    }
}
