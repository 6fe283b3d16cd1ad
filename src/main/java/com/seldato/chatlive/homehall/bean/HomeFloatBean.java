/*
 * Response model whose data holds a list of floating buoy entries. Each entry gives a type,
 * portrait, title and content with their colours, plus a link, toast text, background colour and
 * uid.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class HomeFloatBean extends BaseModel {

	public HomeFloatData data;


	public static class HomeFloatData implements ProguardKeep {
		public List<BuoyData> buoy_list;

	}

	public static class BuoyData implements ProguardKeep {
		public String type; //浮标类型

		public String portrait;  //浮标头像
		public String title; //浮标标题
		public String title_color; //浮标标题颜色
		public String content; //浮标内容
		public String content_color; //浮标内容颜色文字
		public String link; //浮标链接
		public String toast;  //浮标toast文案
		public String bg_color;
		public int uid;
	}

}
