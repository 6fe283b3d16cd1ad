/*
 * Subclasses the JPush common service and adds no code of its own.
 */
package com.seldato.chatlive.push.jpush;

import cn.jpush.android.service.JCommonService;

public class ChatLivePushService extends JCommonService {
}
