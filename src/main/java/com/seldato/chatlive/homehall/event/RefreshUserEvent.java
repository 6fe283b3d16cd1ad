/*
 * Event that carries one UserInfoDetailEntity to whatever receives it.
 */
package com.seldato.chatlive.homehall.event;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 *  个人信息更新通知
 */
public class RefreshUserEvent implements ProguardKeep {
	public UserInfoDetailEntity userInfoDetailEntity;
}
