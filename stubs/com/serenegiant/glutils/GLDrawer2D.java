/*
 * Stand-in for serenegiant libcommon's textured-quad drawer (not served by any registry), on GLES20.
 * It draws a texture (external OES or 2D) over the quad given by vertices/texcoords (4 points of
 * x,y as a triangle strip) with an MVP and a texture matrix, optionally with a second 2D texture
 * blended on top, to the current surface or into its own render texture.
 */
package com.serenegiant.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLDrawer2D {
    private static final String VS = "uniform mat4 uMVP;\nuniform mat4 uTex;\n"
            + "attribute vec4 aPos;\nattribute vec4 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n gl_Position = uMVP * aPos;\n vTexCoord = (uTex * aTexCoord).xy;\n}\n";
    private static final String FS_2D = "precision mediump float;\nuniform sampler2D sTex;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n gl_FragColor = texture2D(sTex, vTexCoord);\n}\n";
    private static final String FS_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nuniform samplerExternalOES sTex;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n gl_FragColor = texture2D(sTex, vTexCoord);\n}\n";
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final FloatBuffer vertices;
    private final FloatBuffer texcoords;
    private final int vertexCount;
    private final boolean isOES;
    private int programOES = -1;
    private int program2D = -1;
    private int frameBuffer = -1;
    private int renderTex = -1;
    private int renderWidth;
    private int renderHeight;

    public GLDrawer2D(float[] vertices, float[] texcoords, boolean isOES) {
        this.vertices = buffer(vertices);
        this.texcoords = buffer(texcoords);
        this.vertexCount = Math.min(vertices.length, texcoords.length) / 2;
        this.isOES = isOES;
    }

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    /** A new texture of the drawer's kind (external OES or 2D). */
    public int initTex() {
        int target = isOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    /** Makes (or remakes at a new size) the texture that drawToTex renders into. */
    public void initRenderTex(int width, int height) {
        if (renderTex >= 0 && width == renderWidth && height == renderHeight) {
            return;
        }
        releaseRenderTex();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        renderTex = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTex);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                renderTex, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        renderWidth = width;
        renderHeight = height;
    }

    /**
     * Draws texId with texMatrix; when texId2 is not negative, draws that 2D texture over it with
     * blending, using tex2Matrix (or the identity when null).
     */
    public void draw(int texId, int texId2, float[] mvpMatrix, float[] texMatrix, float[] tex2Matrix, int offset) {
        drawOne(programFor(isOES), isOES, texId, mvpMatrix, texMatrix, offset);
        if (texId2 >= 0) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawOne(programFor(false), false, texId2, mvpMatrix, tex2Matrix != null ? tex2Matrix : IDENTITY, 0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Draws texId into the render texture of initRenderTex (width x height) and returns that
     * texture, or texId when there is none. blend 1 keeps what is already there.
     */
    public int drawToTex(int texId, float[] texMatrix, int offset, int width, int height, int blend) {
        if (renderTex < 0 || frameBuffer < 0) {
            return texId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        if (blend == 1) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        drawOne(programFor(isOES), isOES, texId, IDENTITY, texMatrix, offset);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return renderTex;
    }

    public void release() {
        if (programOES >= 0) {
            GLES20.glDeleteProgram(programOES);
            programOES = -1;
        }
        if (program2D >= 0) {
            GLES20.glDeleteProgram(program2D);
            program2D = -1;
        }
        releaseRenderTex();
    }

    private void releaseRenderTex() {
        if (frameBuffer >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = -1;
        }
        if (renderTex >= 0) {
            GLES20.glDeleteTextures(1, new int[]{renderTex}, 0);
            renderTex = -1;
        }
    }

    private int programFor(boolean oes) {
        if (oes) {
            if (programOES < 0) {
                programOES = GLHelper.loadShader(VS, FS_OES);
            }
            return programOES;
        }
        if (program2D < 0) {
            program2D = GLHelper.loadShader(VS, FS_2D);
        }
        return program2D;
    }

    private void drawOne(int prog, boolean oes, int texId, float[] mvp, float[] tex, int offset) {
        GLES20.glUseProgram(prog);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(prog, "uMVP"), 1, false, mvp != null ? mvp : IDENTITY,
                mvp != null ? offset : 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(prog, "uTex"), 1, false, tex != null ? tex : IDENTITY,
                tex != null ? offset : 0);
        int pos = GLES20.glGetAttribLocation(prog, "aPos");
        int coord = GLES20.glGetAttribLocation(prog, "aTexCoord");
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texcoords);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(prog, "sTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
