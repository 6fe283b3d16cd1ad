/*
 * Stand-in for the SenseTime effects library's texture rotator (not served by any registry), on
 * the serenegiant GLDrawer2D stand-in: draws a texture (external OES or 2D), with a texture matrix
 * and a turn about its centre, into a 2D texture of the size given to init.
 */
package sensetime.glutils;

import android.opengl.Matrix;

import com.serenegiant.glutils.GLDrawer2D;

import sensetime.util.TextureRotateUtil;

public class TextureRotate {
    private final float[] transform = new float[16];
    private GLDrawer2D drawer;
    private int width;
    private int height;

    public TextureRotate() {
        Matrix.setIdentityM(transform, 0);
    }

    /** Needs the GL context current. The flips turn the picture over left-right or top-bottom. */
    public void init(int width, int height, boolean isOes, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = TextureRotateUtil.TEXTURE_ENCODE.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1f - coords[i + 1];
            }
        }
        release();
        drawer = new GLDrawer2D(TextureRotateUtil.CUBE, coords, isOes);
        drawer.initRenderTex(width, height);
        this.width = width;
        this.height = height;
    }

    /** The texture's own matrix, e.g. from SurfaceTexture.getTransformMatrix. */
    public void setTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, transform, 0, 16);
    }

    /** Returns the 2D texture holding textureId turned by rotation degrees, or textureId before init. */
    public int render(int textureId, int rotation) {
        if (drawer == null) {
            return textureId;
        }
        float[] turn = new float[16];
        Matrix.setIdentityM(turn, 0);
        Matrix.translateM(turn, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(turn, 0, rotation, 0f, 0f, 1f);
        Matrix.translateM(turn, 0, -0.5f, -0.5f, 0f);
        float[] matrix = new float[16];
        Matrix.multiplyMM(matrix, 0, transform, 0, turn, 0);
        return drawer.drawToTex(textureId, matrix, 0, width, height, 0);
    }

    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
