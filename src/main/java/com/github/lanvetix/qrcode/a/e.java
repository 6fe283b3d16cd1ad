package com.github.lanvetix.qrcode.a;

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
 * Built with {@link a_2}.
 */
public class e {
    private final ErrorCorrectionLevel level;
    private final int width;
    private final int height;
    private final int margin;
    private final int background;

    private e(a_2 builder) {
        this.level = builder.level;
        this.width = builder.width;
        this.height = builder.height;
        this.margin = builder.margin;
        this.background = builder.background;
    }

    /** The QR code of content, or null when it cannot be encoded. */
    public Bitmap a(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : background;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Builder: a(level), c(width), d(height), a(margin), b(background colour), then a(). */
    public static class a_2 {
        private ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
        private int width = 256;
        private int height = 256;
        private int margin = 4;
        private int background = Color.WHITE;

        public a_2 a(ErrorCorrectionLevel level) {
            this.level = level;
            return this;
        }

        public a_2 c(int width) {
            this.width = width;
            return this;
        }

        public a_2 d(int height) {
            this.height = height;
            return this;
        }

        public a_2 a(int margin) {
            this.margin = margin;
            return this;
        }

        public a_2 b(int background) {
            this.background = background;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
