/*
 * Renders a camera preview in one of two modes. By default it samples the external OES texture
 * that a SurfaceTexture fills. Once a raw NV21 or YV12 frame has been pushed, it instead uploads
 * the luma and chroma planes to ordinary 2D textures and converts YUV to RGB in a fragment shader.
 * Both modes draw the same full-screen quad through the same vertex shader and share mMatrix,
 * which adjustImageRotation and changePreview rebuild. mFrameLock guards the copied frame between
 * the setters and onDraw, and every GL call needs a current context.
 */
package com.quavatro.glrender;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quavatro.glrender.util.OpenGlUtils;
import com.quavatro.meelivevideo.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's external (OES) texture into the current viewport, rotated by
 * adjustImageRotation and, after changePreview, mirrored left to right. Runs on the GL thread.
 */
public class Preview {
    private static final String VERTEX = "uniform mat4 uMatrix;\nattribute vec4 aPosition;\nattribute vec2 aCoord;\n"
            + "varying vec2 vCoord;\nvoid main() {\n  gl_Position = uMatrix * aPosition;\n  vCoord = aCoord;\n}\n";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "varying vec2 vCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vCoord);\n}\n";
    /**
     * Chroma is centred by subtracting 0.5, then converted with the usual BT.601 full-range
     * coefficients. For NV21 the one sU texture holds interleaved V/U as luminance-alpha, so V
     * comes from .r and U from .a; for YV12, separate sU and sV textures are sampled.
     */
    private static final String FRAGMENT_YUV = "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform sampler2D sY;\nuniform sampler2D sU;\nuniform sampler2D sV;\nuniform int uNV21;\n"
            + "void main() {\n  float y = texture2D(sY, vCoord).r;\n  float u;\n  float v;\n"
            + "  if (uNV21 == 1) {\n    vec4 uv = texture2D(sU, vCoord);\n    v = uv.r - 0.5;\n    u = uv.a - 0.5;\n"
            + "  } else {\n    u = texture2D(sU, vCoord).r - 0.5;\n    v = texture2D(sV, vCoord).r - 0.5;\n  }\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";
    /**
     * Four clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] POSITION = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Pairs with POSITION corner by corner but with t flipped, so image row 0 (t=0) appears at the
     * top of the viewport.
     */
    private static final float[] COORD = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final Context mContext;
    private final boolean mIsI420;
    private final int mProgram;
    private final int mTextureId;
    private final FloatBuffer mPosition;
    private final FloatBuffer mCoord;
    /**
     * Rotation and optional mirror applied to vertex positions; both programs use it.
     */
    private final float[] mMatrix = new float[16];
    private int mRotation;
    private boolean mMirror;
    private int mPreviewWidth, mPreviewHeight;
    private int mOutputWidth, mOutputHeight;
    private final Object mFrameLock = new Object();
    /**
     * Non-null once any raw frame has arrived; from then on onDraw takes only the YUV path,
     * because nothing sets it back to null.
     */
    private byte[] mFrame;
    private int mFrameWidth, mFrameHeight;
    private boolean mFrameNV21;
    /**
     * Built lazily on the first raw frame; 0 means not built yet.
     */
    private int mYuvProgram;
    /**
     * NO_TEXTURE marks a plane with no GL texture yet, so the next upload allocates one; mTexV
     * stays NO_TEXTURE for NV21 frames.
     */
    private int mTexY = OpenGlUtils.NO_TEXTURE, mTexU = OpenGlUtils.NO_TEXTURE, mTexV = OpenGlUtils.NO_TEXTURE;
    /**
     * Frame size the plane textures were allocated for; a different size forces reallocation in
     * drawYuv.
     */
    private int mTexWidth, mTexHeight;

    public Preview(Context context, boolean isI420) {
        mContext = context;
        mIsI420 = isI420;
        // The program and texture are created here, so the constructor must run with a current GL
        // context.
        mProgram = ShaderUtil.createProgram(VERTEX, FRAGMENT);
        mTextureId = OpenGlUtils.genTexture();
        mPosition = buffer(POSITION);
        mCoord = buffer(COORD);
        // Rotation 0 without a mirror, so the matrix starts as the identity.
        updateMatrix();
    }

    private static FloatBuffer buffer(float[] data) {
        // A direct buffer in native byte order, as client-side arrays for glVertexAttribPointer
        // need; it uses 4 bytes per float, and the position is reset so GL reads from the start.
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    public int getExternalTextureId() {
        return mTextureId;
    }

    public boolean isI420() {
        return mIsI420;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Degrees, clockwise; any multiple of 90, negative values allowed. */
    public void adjustImageRotation(int rotation) {
        // Normalises into 0..359: -90 gives (-90+360)%360 = 270, and 450 gives (90+360)%360 = 90.
        mRotation = ((rotation % 360) + 360) % 360;
        updateMatrix();
    }

    /** Toggles the left-right mirror (front / back camera switch). */
    public void changePreview() {
        mMirror = !mMirror;
        updateMatrix();
    }

    private void updateMatrix() {
        Matrix.setIdentityM(mMatrix, 0);
        // Negated because rotateM turns counter-clockwise for positive angles, while callers give
        // clockwise degrees.
        Matrix.rotateM(mMatrix, 0, -mRotation, 0f, 0f, 1f);
        if (mMirror) {
            // scaleM multiplies on the right, so each vertex is mirrored in x first and then
            // rotated.
            Matrix.scaleM(mMatrix, 0, -1f, 1f, 1f);
        }
    }

    /** An NV21 camera frame to draw instead of the external texture. */
    public void updateNV21Buffer(ByteBuffer data, int width, int height) {
        setFrame(data, width, height, true);
    }

    /** A YV12 camera frame to draw instead of the external texture. */
    public void updateYV12Buffer(ByteBuffer data, int width, int height) {
        setFrame(data, width, height, false);
    }

    private void setFrame(ByteBuffer data, int width, int height, boolean nv21) {
        // Size of a 4:2:0 frame: 640x480 gives 307200 luma bytes plus 153600 chroma bytes, 460800
        // in all.
        int size = width * height * 3 / 2;
        synchronized (mFrameLock) {
            // Reuses the array while the size stays the same, so a steady stream of frames
            // allocates only once.
            if (mFrame == null || mFrame.length != size) {
                mFrame = new byte[size];
            }
            // rewind moves the caller's buffer back to 0. A short buffer fills only its remaining
            // bytes, and the rest of mFrame keeps older data.
            data.rewind();
            data.get(mFrame, 0, Math.min(size, data.remaining()));
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameNV21 = nv21;
        }
    }

    public void onDraw() {
        // drawYuv runs while the lock is still held, so a setter cannot replace the frame in the
        // middle of an upload.
        synchronized (mFrameLock) {
            if (mFrame != null) {
                drawYuv();
                return;
            }
        }
        // External-texture path: samplerExternalOES must be bound through GL_TEXTURE_EXTERNAL_OES,
        // not GL_TEXTURE_2D, here on unit 0.
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "aCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMatrix"), 1, false, mMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mPosition);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, mCoord);
        // Four vertices as a triangle strip make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so later draws on this context do not read these client arrays.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    private void drawYuv() {
        // Each chroma plane is half width by half height, so cSize is a quarter of ySize: for
        // 640x480, ySize is 307200 and cSize is 76800.
        int w = mFrameWidth, h = mFrameHeight, ySize = w * h, cSize = ySize / 4;
        if (mYuvProgram == 0) {
            mYuvProgram = ShaderUtil.createProgram(VERTEX, FRAGMENT_YUV);
        }
        // On a size change the old plane textures are deleted and marked NO_TEXTURE, so the loads
        // below allocate them at the new size instead of sub-updating textures of the old size.
        if (w != mTexWidth || h != mTexHeight) {
            GLES20.glDeleteTextures(3, new int[]{mTexY, mTexU, mTexV}, 0);
            mTexY = mTexU = mTexV = OpenGlUtils.NO_TEXTURE;
            mTexWidth = w;
            mTexHeight = h;
        }
        // Luma plane: w x h bytes from offset 0, one byte per texel.
        mTexY = OpenGlUtils.loadYUVTexture(ByteBuffer.wrap(mFrame, 0, ySize), w, h, mTexY);
        if (mFrameNV21) {
            // NV21 chroma is one interleaved plane of w/2 x h/2 byte pairs, 2*cSize bytes straight
            // after luma; slice() gives a buffer that starts at offset ySize.
            mTexU = OpenGlUtils.loadUVTexture(ByteBuffer.wrap(mFrame, ySize, cSize * 2).slice(), w / 2, h / 2, mTexU);
        } else {
            // YV12: the V plane comes before the U plane.
            mTexV = OpenGlUtils.loadYUVTexture(ByteBuffer.wrap(mFrame, ySize, cSize).slice(), w / 2, h / 2, mTexV);
            // U follows V, cSize bytes further on.
            mTexU = OpenGlUtils.loadYUVTexture(ByteBuffer.wrap(mFrame, ySize + cSize, cSize).slice(), w / 2, h / 2, mTexU);
        }
        GLES20.glUseProgram(mYuvProgram);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mYuvProgram, "uMatrix"), 1, false, mMatrix, 0);
        // Tells the shader which chroma layout the bound textures hold.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mYuvProgram, "uNV21"), mFrameNV21 ? 1 : 0);
        int[] textures = {mTexY, mTexU, mTexV};
        String[] names = {"sY", "sU", "sV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            // Planes that are not in use, such as sV for NV21, bind texture 0 rather than the -1
            // marker.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i] == OpenGlUtils.NO_TEXTURE ? 0 : textures[i]);
            // Sampler i reads unit i: sY from unit 0, sU from unit 1 and sV from unit 2.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mYuvProgram, names[i]), i);
        }
        int position = GLES20.glGetAttribLocation(mYuvProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mYuvProgram, "aCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mPosition);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, mCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    /**
     * Needs the GL context; the YUV program and plane textures are deleted only if the YUV program
     * was ever built.
     */
    public void onDestroy() {
        if (mYuvProgram != 0) {
            GLES20.glDeleteProgram(mYuvProgram);
            GLES20.glDeleteTextures(3, new int[]{mTexY, mTexU, mTexV}, 0);
        }
        GLES20.glDeleteProgram(mProgram);
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
    }
}
