/*
 * Event carrying one flag, isArrowOpen, which only the constructor sets.
 */
package com.seldato.chatlive.finance.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * @description 特权展开状态变化事件
 */
public class PrivilegeExpendStatusEvent implements ProguardKeep, Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Public and mutable; true means the arrow is open.
	 */
	public boolean isArrowOpen;

	public PrivilegeExpendStatusEvent(boolean isArrowOpen) {
		this.isArrowOpen = isArrowOpen;
	}
}
