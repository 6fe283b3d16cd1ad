/*
 * Recommendation list response: a page of UserBean entries with offset and has_more paging,
 * banners with an index, round-robin notice items with their display config, an extra block, a tab
 * key and a log id. The nested types are serializable. SpecialContentInfo exposes its title, color
 * and bold flag through RichTextItem, so a styled run can be passed to rich-text code that takes
 * that interface.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.richtext.RichTextItem;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐列表数据
 */
public class HomeRecListBean extends BaseModel {

	public int offset;  //下次拉取起始index
	public boolean has_more; //是否有下一页
	public List<UserBean> data;
	public List<BannerBean> banner; //banner信息
	public int banner_index;
	public List<RobinBean> round_robin; //轮播提示
	public MoneyEntity.RoundConfigInfo round_config; //轮播展示内容配置
	public ExtraBean extra; // 附加字段
	public String tabkey;
	public String logid;

	public static class BannerBean implements ProguardKeep, Serializable {
		public String pic;
		public String tag;
	}


	public static class ExtraBean implements ProguardKeep, Serializable {
		public int is_real_cert = 1;  // 是否实名认证
	}

	public static class RobinBean implements ProguardKeep, Serializable {
		public int source_type;
		public String portrait;  //头像
		public String link;
		public int man_id;
		public int woman_id;
		public int uid;
		public String content; //文案
		public ContentConfigInfo content_config; //文案特殊配置
		public String gift_icon; //礼品icon
	}

	public static class ContentConfigInfo implements ProguardKeep, Serializable {
		public String content;
		public List<SpecialContentInfo> special_info;
	}

	public static class SpecialContentInfo implements RichTextItem, ProguardKeep, Serializable {
		public String title;
		public String color;
		public boolean is_bold;

		/**
		 * Maps title to the RichTextItem content, so the text shown for a styled run comes from
		 * title, not from any field named content.
		 */
		@Override
		public String getContent() {
			return title;
		}

		@Override
		public String getColorStr() {
			return color;
		}

		@Override
		public boolean isBold() {
			return is_bold;
		}
	}
}
