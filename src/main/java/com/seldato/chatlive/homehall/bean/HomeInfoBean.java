/*
 * Serializable record of another user's uid, position, status and token, all strings that default
 * to empty.
 */
package com.seldato.chatlive.homehall.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class HomeInfoBean implements ProguardKeep, Serializable {

	public String uid = "";
	public String position = "";
	public String status = "";

	public String token = ""; //对方token
}
