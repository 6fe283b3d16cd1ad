/*
 * Stand-in for the Zego live-room SDK (not served by any registry): installs the external filter factory; the stand-in captures no video, so the factory is only kept.
 */
package com.zego.zegoavkit2.videofilter;

public final class ZegoExternalVideoFilter {
    private static ZegoVideoFilterFactory factory;

    private ZegoExternalVideoFilter() {
    }

    /** null removes the factory. */
    public static boolean setVideoFilterFactory(ZegoVideoFilterFactory filterFactory, int channel) {
        factory = filterFactory;
        return true;
    }
}
