/*
 * Serializable settings for the issue screens: coin, type, content type (default 2) and an
 * optional source page.
 */
package com.seldato.chatlive.issue.param

import com.quavatro.ingkee.base.utils.ProguardKeep
import java.io.Serializable

class IssueParams(
    var coin: Int,
    var type: Int,
    var contentType: Int = 2,
    var fromPage: String? = null
) : ProguardKeep, Serializable
