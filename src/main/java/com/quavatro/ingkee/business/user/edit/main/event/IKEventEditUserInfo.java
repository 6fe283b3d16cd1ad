/*
 * Has no fields or methods, so only its type can tell one instance's purpose from another.
 */
package com.quavatro.ingkee.business.user.edit.main.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class IKEventEditUserInfo implements ProguardKeep {

}
