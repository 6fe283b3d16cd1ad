/*
 * Wraps one list of strings in data.
 */
package com.quavatro.ingkee.business.user.edit.job;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class JobListModel extends BaseModel {

	public List<String> data;

}
