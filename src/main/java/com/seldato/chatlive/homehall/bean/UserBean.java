/*
 * One list entry that joins a user's profile detail, call status and extra info; it is
 * serializable, as CallInfo and ExtraInfo are.
 */
package com.seldato.chatlive.homehall.bean;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class UserBean implements ProguardKeep, Serializable {

	public UserInfoDetailEntity user_info;
	public CallInfo call_info;
	public ExtraInfo extra_info;

}
