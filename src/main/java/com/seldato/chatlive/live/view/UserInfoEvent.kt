package com.seldato.chatlive.live.view

import com.seldato.chatlive.live.bean.LivePubUserInfo

/**
 * Carries the tapped message's user, possibly null, to EventBus subscribers.
 */
internal class UserInfoEvent(val userInfo: LivePubUserInfo?)
