/*
 * Stand-in for SVGAPlayer's parsed animation (the library is not served by any registry).
 * It keeps the raw file; the stand-in does not decode frames.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
