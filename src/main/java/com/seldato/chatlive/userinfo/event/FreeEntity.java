/*
 * Empty serializable type with no fields, so only its type carries meaning.
 */
package com.seldato.chatlive.userinfo.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class FreeEntity implements ProguardKeep , Serializable {

}
