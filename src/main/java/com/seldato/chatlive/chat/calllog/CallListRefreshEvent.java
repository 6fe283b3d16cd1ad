/*
 * Empty serializable marker type with no data that also implements ProguardKeep.
 */
package com.seldato.chatlive.chat.calllog;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CallListRefreshEvent implements ProguardKeep, Serializable {
}
