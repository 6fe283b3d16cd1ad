/*
 * Event with no fields, so only its type carries meaning to receivers.
 */
package com.seldato.chatlive.issue.event

import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

class IssueAlbumRefreshEvent : ProguardKeep, Serializable
