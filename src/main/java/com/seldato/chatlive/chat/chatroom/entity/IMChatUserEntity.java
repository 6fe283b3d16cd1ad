/*
 * Chat peer profile that extends UserModel with status flags, labels and two SourceTag labels.
 * isRealCert and isLuckyStar turn integer flags into booleans. The two change methods rewrite
 * online_source_tag in place with a fixed online or offline text and color pair.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMChatUserEntity extends UserModel implements ProguardKeep {
	public static ChangeQuickRedirect changeQuickRedirect;

	public boolean is_vip;
	public int is_real_cert; // 是否已认证，0否，1是
	public float close_num_float;
	public int is_online; // 是否在线 1：在线，0：不在线
	public int is_send_gift; // 0 表示没送过礼物  1，2，3 是已经送过
	public boolean is_im_top; //是否置顶
	public int lucky_star; // 0：不是，1：幸运星
	public List<String> labs;
	public boolean talk; //是否可提示

	public int vip_type; // 会员类型；1普通会员，2体验vip

	public String close_num; // 聊天密切度
	public int source_type; //  联系人来源；1打招呼、2关注
	public IMChatContactAidEntity.SourceTag source_tag; //  联系人来源，交友TAG提示
	public IMChatContactAidEntity.SourceTag online_source_tag; //  联系人在线来源，本地显示
	public int contact_type_v2; //  0推荐 1主播聊天、2CP、3聊天
	public int uid;

	/**
	 * Only 1 gives true; 0 or any other value is false.
	 */
	public boolean isRealCert(){
		if (is_real_cert == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only 1 marks a lucky star; any other value, including 0, gives false.
	 */
	public boolean isLuckyStar(){
		if (lucky_star == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Changes the existing SourceTag object instead of replacing it, so anything holding the same
	 * reference sees the new text and colors. online_source_tag must be non-null before this is
	 * called.
	 */
	public void changeToOnlineSourceTag(){
		online_source_tag.text_color = "#159599";
		online_source_tag.content="在线";
		online_source_tag.bg_color = "#E2FFDD";
	}
	/**
	 * Same in-place rewrite as the online variant, with the offline text and colors, and the same
	 * non-null requirement.
	 */
	public void changeToOfflineSourceTag(){
		online_source_tag.text_color = "#FF550D";
		online_source_tag.content="刚刚来过";
		online_source_tag.bg_color = "#FFE7E6";
	}
}
