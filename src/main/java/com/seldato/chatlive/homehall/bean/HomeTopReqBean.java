/*
 * Top-bar configuration whose data is created eagerly, so callers can reach data.rules without
 * first checking data for null. Each rule carries a type name, button title, jump schema, icon, a
 * dynamic-tab setting, an animated tag and a button background.
 */
package com.seldato.chatlive.homehall.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class HomeTopReqBean implements ProguardKeep {

	public DataBean data = new DataBean();

	public static class DynamicSettingInfo implements ProguardKeep {
		public String other_tip;
		public String dynamic_topleft_tip_background_icon; //动态tab左上方运营按钮图片素材链接
		public String dynamic_topleft_tip; //动态tab左上方运营按钮跳转配置
	}

	public static class DataBean implements ProguardKeep {
		public ArrayList<RulesInfo> rules;

		public static class RulesInfo implements ProguardKeep {
			public String type_name;
			public String title; //类型名字及按钮上显示的名字
			public String schema; //点击按钮跳转的链接
			public String icon;
			public DynamicSettingInfo dynamic_setting; //动态tab运营配置
			public String tag_gif_url; //运营动图
			public String bg_icon_url; //按钮背景
		}
	}


}
