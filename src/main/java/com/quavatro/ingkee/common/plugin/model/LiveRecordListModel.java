/*
 * Wraps a list of LiveModel records in a BaseModel and adds no methods; records stays null until
 * it is assigned.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

/**
 * 类名    : LiveRecordListModel.
 * 功能    : 视频录播列表模型.
 */

public class LiveRecordListModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public ArrayList<LiveModel> records;
}
