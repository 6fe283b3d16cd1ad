/*
 * Paged nearby-list response; the switch is a boxed Boolean, so it can be null as well as true or
 * false.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.base.model.BaseModel;

import java.util.List;

/**
 * 附近列表数据
 */
public class HomeNearbyListBean extends BaseModel {

	//附近开关
	public Boolean nearby_switch;

	public List<UserBean> data;
	public int offset;
	public boolean has_more;
}
