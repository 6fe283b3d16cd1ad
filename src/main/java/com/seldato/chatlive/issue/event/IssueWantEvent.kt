/*
 * Carries a non-null list of strings under the name wants.
 */
package com.seldato.chatlive.issue.event

import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

class IssueWantEvent(var wants: List<String>) : ProguardKeep, Serializable
