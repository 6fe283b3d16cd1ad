/*
 * Carries the chosen media items as a non-null list, which may be empty.
 */
package com.seldato.chatlive.issue.event

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem
import java.io.Serializable

class IssueAlbumEvent(var selectAlbumNum: List<IssueMediaItem>): ProguardKeep, Serializable
