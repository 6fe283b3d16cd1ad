/*
 * Turns a string into an ARGB Bitmap of its QR code. A Builder collects the error-correction
 * level, pixel size, quiet-zone margin and background colour, and build() copies them into final
 * fields. encode() passes these as ZXing hints and then copies the resulting BitMatrix into a
 * pixel array. encode keeps no state between calls, so one encoder can serve many strings.
 */
package com.github.lanvetix.qrcode.encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code encoder: draws text as a QR code bitmap of a fixed size, black modules on the
 * background colour, with the given quiet-zone margin (in modules) and error correction.
 * Built with {@link Builder}.
 */
public class QRCodeEncoder {
    private final ErrorCorrectionLevel level;
    private final int width;
    private final int height;
    private final int margin;
    private final int background;

    private QRCodeEncoder(Builder builder) {
        this.level = builder.level;
        this.width = builder.width;
        this.height = builder.height;
        this.margin = builder.margin;
        this.background = builder.background;
    }

    /** The QR code of content, or null when it cannot be encoded. */
    public Bitmap encode(String content) {
        // Hints are rebuilt on every call; CHARACTER_SET UTF-8 lets non-ASCII text be encoded, and
        // MARGIN counts modules, not pixels.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // ZXing rejects empty content and negative sizes with IllegalArgumentException; both
            // kinds of failure become a null return.
            return null;
        }
        // Takes the size from the matrix, not from width/height, because QRCodeWriter can return a
        // larger matrix when the code needs more modules than the requested pixels allow.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: pixel x=3, y=2 in a 256-wide matrix lands at 2*256+3 = 515. Set
                // modules are opaque black; all others take the background, which can be any ARGB
                // value.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : background;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Builder: errorCorrection, width, height, margin, background colour, then build(). */
    public static class Builder {
        /**
         * Defaults are level L, 256x256 pixels, a 4-module quiet zone and a white background; the
         * setters do no checking, so a bad size only shows up later as a null from encode.
         */
        private ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
        private int width = 256;
        private int height = 256;
        private int margin = 4;
        private int background = Color.WHITE;

        public Builder errorCorrection(ErrorCorrectionLevel level) {
            this.level = level;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public QRCodeEncoder build() {
            return new QRCodeEncoder(this);
        }
    }
}
