/*
 * Paged video-list response with user entries and an extra block typed as the recommendation
 * list's ExtraBean.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 视频列表数据
 */
public class HomeVideoListBean extends BaseModel {

	public boolean has_more;
	public int offset;
	public List<UserBean> data;
	public HomeRecListBean.ExtraBean extra; // 附加字段

	public static class ExtraBean implements ProguardKeep {
		public int is_real_cert = 1;  // 是否实名认证
	}
}
