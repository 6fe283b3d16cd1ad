package com.quavatro.ingkee.log.upload.manager;

import android.content.Context;

/**
 * 日志上传配置，由应用实现。
 */
public abstract class LogUploadConfig {

    public abstract Context getContext();

    /** 业务名，作为 app_name 上报。 */
    public abstract String getBizName();

    /** 查询服务端是否要日志的地址。 */
    public abstract String getStatusQueryUrl();

    /** 回报上传结果（文件地址）的地址。 */
    public abstract String getResultUpdateUrl();

    /** 日志压缩包 PUT 上传的目录地址，文件落在 目录地址/文件名。 */
    public abstract String getUploadUrl();
}
