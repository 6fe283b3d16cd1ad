/*
 * Stand-in for the SenseTime effects library's camera shader chain (not served by any registry),
 * on the TextureRotate and serenegiant GLDrawer2D stand-ins. It turns the camera texture by the
 * camera orientation, mirrors the front camera, flips, and draws the result to the current surface;
 * a frame from a buffer becomes a grey (luminance) texture. No beauty or effect is applied.
 * All calls but the setters need the GL context current.
 */
package sensetime;

import android.opengl.GLES20;

import com.serenegiant.glutils.GLDrawer2D;

import java.nio.ByteBuffer;

import sensetime.glutils.TextureRotate;
import sensetime.util.TextureRotateUtil;

public class ShaderMagic {
    private int frameWidth;
    private int frameHeight;
    private int orientation;
    private boolean frontMirror;
    private boolean backCamera;
    private boolean preview640;
    private boolean vgaNotCut;
    private boolean multiMirror;
    private boolean fourVideo;

    private TextureRotate cameraPass;
    private TextureRotate mirrorPass;
    private TextureRotate flipPass;
    private GLDrawer2D screenDrawer;
    private boolean screenCut;
    private int bufferTexture;

    /** i420 is true for a frame that is not NV21. Size changes take effect on the next pass. */
    public void setFrameSize(boolean i420, int frameWidth, int frameHeight, int screenWidth, int screenHeight) {
        if (frameWidth != this.frameWidth || frameHeight != this.frameHeight) {
            releasePasses();
        }
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** degrees: the camera's orientation. */
    public void setOrientation(int degrees, boolean flip) {
        orientation = degrees;
    }

    public void setFrontMirror(boolean mirror) {
        frontMirror = mirror;
    }

    public void setBackCamera(boolean back) {
        backCamera = back;
    }

    /** front: whether mirror is for the front camera; the back camera is never mirrored. */
    public void setMirror(boolean front, boolean mirror) {
        if (front) {
            frontMirror = mirror;
        }
    }

    /** A 640x480 preview is cut to 16:9 when drawn, unless setVGANotCut(true). */
    public void setPreview640(boolean preview640) {
        this.preview640 = preview640;
    }

    public void setVGANotCut(boolean notCut) {
        vgaNotCut = notCut;
    }

    /** Layout flags of the multi-video modes; the stand-in draws one picture either way. */
    public void setMultiMirror(boolean multiMirror) {
        this.multiMirror = multiMirror;
    }

    public void setFourVideo(boolean fourVideo) {
        this.fourVideo = fourVideo;
    }

    /** Turns the camera's external texture upright into a 2D texture and returns it. */
    public int useCameraTexture(int oesTextureId) {
        if (cameraPass == null) {
            cameraPass = pass(true, false, false);
        }
        return cameraPass.render(oesTextureId, orientation);
    }

    /** Mirrors a front-camera texture when front mirroring is on; otherwise returns it as it is. The flag is not used. */
    public int transformFrontCameraTexture(int textureId, boolean flag) {
        if (backCamera || !frontMirror) {
            return textureId;
        }
        if (mirrorPass == null) {
            mirrorPass = pass(false, true, false);
        }
        return mirrorPass.render(textureId, 0);
    }

    /** Turns a 2D texture top to bottom; the flag is not used. */
    public int flipTextureVertical(int textureId, boolean flag) {
        if (flipPass == null) {
            flipPass = pass(false, false, true);
        }
        return flipPass.render(textureId, 0);
    }

    /** The luminance plane at the start of yBuffer as a 2D texture of the frame size (uv is not used). */
    public int createTextureFromBuffer(boolean i420, ByteBuffer yBuffer, ByteBuffer uvBuffer) {
        if (bufferTexture == 0) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            bufferTexture = id[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bufferTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bufferTexture);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        yBuffer.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return bufferTexture;
    }

    /** Draws a 2D texture over a width x height viewport of the current surface; slow is not used. */
    public void render(int textureId, int width, int height, boolean slow) {
        boolean cut = preview640 && !vgaNotCut;
        if (screenDrawer == null || screenCut != cut) {
            if (screenDrawer != null) {
                screenDrawer.release();
            }
            screenDrawer = new GLDrawer2D(TextureRotateUtil.CUBE,
                    cut ? TextureRotateUtil.TEXTURE_ENCODE_640 : TextureRotateUtil.TEXTURE_ENCODE, false);
            screenCut = cut;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        screenDrawer.draw(textureId, -1, null, null, null, 0);
    }

    private TextureRotate pass(boolean oes, boolean flipHorizontal, boolean flipVertical) {
        TextureRotate pass = new TextureRotate();
        pass.init(frameWidth, frameHeight, oes, flipHorizontal, flipVertical);
        return pass;
    }

    private void releasePasses() {
        for (TextureRotate pass : new TextureRotate[]{cameraPass, mirrorPass, flipPass}) {
            if (pass != null) {
                pass.release();
            }
        }
        cameraPass = null;
        mirrorPass = null;
        flipPass = null;
    }
}
