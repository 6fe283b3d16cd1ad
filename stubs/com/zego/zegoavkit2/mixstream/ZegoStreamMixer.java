/*
 * Stand-in for the Zego live-room SDK (not served by any registry): the stream mixer. Mixing runs on the server, which the stand-in does not have; it keeps the latest request.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoStreamMixer {
    private ZegoCompleteMixStreamInfo lastInfo;
    private int lastSeq = -1;

    /** Accepts a request with an output stream; false without one. */
    public boolean mixStream(ZegoCompleteMixStreamInfo info, int seq) {
        if (info == null || info.outputStreamId == null || info.outputStreamId.isEmpty()) {
            return false;
        }
        lastInfo = info;
        lastSeq = seq;
        return true;
    }
}
