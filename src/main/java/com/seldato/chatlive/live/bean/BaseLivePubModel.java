/*
 * Common fields of a live-room public chat message: sender info, the string tp and content
 * configuration. LivePubMarker tags these models by type.
 */
package com.seldato.chatlive.live.bean;

import com.seldato.chatlive.base.entity.ContentConfigInfo;
import com.seldato.chatlive.live.message.LivePubMarker;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseLivePubModel implements LivePubMarker, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LivePubUserInfo user_info;
    public String tp;
    public ContentConfigInfo content_config;
}
