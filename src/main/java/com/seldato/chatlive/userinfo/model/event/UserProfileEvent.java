package com.seldato.chatlive.userinfo.model.event;

/**
 * Has no fields: the user's profile changed.
 */
public class UserProfileEvent {
}
