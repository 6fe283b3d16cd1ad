/*
 * Carries selected media items like IssueAlbumEvent, but here the list may be null.
 */
package com.seldato.chatlive.issue.event

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import java.io.Serializable

class IssueAlbumSureEvent(var selectAlbum: List<IssueMediaItem>?) : ProguardKeep, Serializable
