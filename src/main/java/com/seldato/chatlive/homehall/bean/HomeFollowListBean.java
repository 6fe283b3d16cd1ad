/*
 * Paged follow-list response: user entries plus an offset and a has_more flag for paging.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.base.model.BaseModel;

import java.util.List;

/**
 * 关注列表数据
 */
public class HomeFollowListBean extends BaseModel {

	public List<UserBean> data;
	public int offset;
	public boolean has_more;
}
