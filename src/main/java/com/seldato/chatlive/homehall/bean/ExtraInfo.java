/*
 * Serializable bag of per-user extras attached to a list entry: province, location and distance
 * text, album, greeting and live flags, status, latest topic, call comments, level, noble info,
 * ringtone data and VIP fields.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.RecRingtoneEntity;
import com.seldato.chatlive.userinfo.entity.TopicEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class ExtraInfo implements ProguardKeep, Serializable {

	/**
	 * Starts as an empty string rather than null, as close_info does, so an instance built without
	 * setting it holds "" here.
	 */
	public String province = "";
	public String[] album;
	public String location;
	public String distance;
	public boolean have_greet; //是否问候过 True已问候
	public int live_status;
	public int status;
	public long updated_time;
	public TopicEntity my_topic; //我的动态

	public List<CommentDetailBean> call_comment; //点评内容

	public UserInfoDetailEntity.LevelInfo male_level;

	public MagnateInfoBean magnates; //贵族相关信息

	public RecRingtoneEntity ringtone_data;

	public boolean is_vip;

	public int vip_type;

	public String close_info = "";
}
