/*
 * Sends every SDKToolkit log string, which may be null, straight to TrackReporter.reportFromJson.
 */
package com.seldato.chatlive.multi

import com.seldato.chatlive.multi.report.TrackReporter
import com.quavatro.meelivevideo.utilities.SDKToolkit

object MultiReceiveActivitySdkLogListener : SDKToolkit.LogListener {
    override fun onSDKLog(log: String?) = TrackReporter.reportFromJson(log)
}
