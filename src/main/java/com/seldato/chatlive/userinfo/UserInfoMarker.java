/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.seldato.chatlive.userinfo;

public class UserInfoMarker {
}
