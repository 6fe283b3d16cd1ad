/*
 * Wraps one non-null IssueCityEntity so it can be passed as a serializable event.
 */
package com.seldato.chatlive.issue.event

import com.seldato.chatlive.issue.entity.IssueCityEntity
import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

class IssueCityEvent(var issueCityEntity: IssueCityEntity) : ProguardKeep, Serializable
