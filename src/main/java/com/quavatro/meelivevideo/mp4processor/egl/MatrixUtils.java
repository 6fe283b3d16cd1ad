package com.quavatro.meelivevideo.mp4processor.egl;

import android.opengl.Matrix;

/** Vertex matrices that fit an image of one size into a view of another. */
public class MatrixUtils {
    public static final int TYPE_FITXY = 0;
    public static final int TYPE_CENTERCROP = 1;
    public static final int TYPE_CENTERINSIDE = 2;

    /**
     * Writes into matrix the transform that maps the image (imgWidth x imgHeight) into the view
     * (viewWidth x viewHeight): FITXY stretches, CENTERCROP fills and crops, CENTERINSIDE fits and
     * leaves bars. A size of 0 leaves the matrix unchanged.
     */
    public static void getMatrix(float[] matrix, int type, int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        if (imgWidth <= 0 || imgHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float[] projection = new float[16];
        float[] camera = new float[16];
        if (type == TYPE_FITXY) {
            Matrix.orthoM(projection, 0, -1, 1, -1, 1, 1, 3);
        } else {
            float imgRatio = (float) imgWidth / imgHeight;
            float viewRatio = (float) viewWidth / viewHeight;
            boolean crop = type == TYPE_CENTERCROP;
            if (imgRatio > viewRatio) {
                float r = imgRatio / viewRatio;
                if (crop) {
                    Matrix.orthoM(projection, 0, -1 / r, 1 / r, -1, 1, 1, 3);
                } else {
                    Matrix.orthoM(projection, 0, -1, 1, -r, r, 1, 3);
                }
            } else {
                float r = viewRatio / imgRatio;
                if (crop) {
                    Matrix.orthoM(projection, 0, -1, 1, -1 / r, 1 / r, 1, 3);
                } else {
                    Matrix.orthoM(projection, 0, -r, r, -1, 1, 1, 3);
                }
            }
        }
        Matrix.setLookAtM(camera, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(matrix, 0, projection, 0, camera, 0);
    }

    /** Mirrors the matrix in place along x and/or y. */
    public static float[] flip(float[] matrix, boolean x, boolean y) {
        if (x || y) {
            Matrix.scaleM(matrix, 0, x ? -1 : 1, y ? -1 : 1, 1);
        }
        return matrix;
    }
}
