/*
 * BaseModel response holding a list of reason strings.
 */
package com.quavatro.ingkee.business.room.report;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class ReportReasonModel extends BaseModel {
    public List<String> reasons;
}
