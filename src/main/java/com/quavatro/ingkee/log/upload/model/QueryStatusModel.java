/*
 * Response model for the log-pull status query, with one int status nested under data.
 */
package com.quavatro.ingkee.log.upload.model;

import com.quavatro.ingkee.mechanism.http.BaseModel;

/**
 * 日志拉取状态查询的响应；data.status 为 1 表示服务端要日志。
 */
public class QueryStatusModel extends BaseModel {
    public Data data;

    public static class Data {
        public int status;
    }
}
