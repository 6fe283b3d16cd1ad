/*
 * Draws video frames whose left half holds an alpha mask and right half the colour onto a caller's
 * Surface, giving one RGBA image with transparency per frame. start builds, each only once, an EGL
 * context through PGGLContextManagerGL14, an EGL window surface over the Surface, the shader
 * program and two vertex buffers; renderTexture then draws one full-viewport quad from an external
 * OES texture id and presents it; stop frees program, surface and context. The texture id normally
 * comes from VideoGiftReader.getNextTextureId. Each method first defers to PatchProxy.proxy and
 * returns its result when isSupported is set.
 */
package com.quavatro.meelivevideo.VideoGift;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.serenegiant.glutils.EGLBase10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

public class VideoGiftRender {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Positions pass through with no matrix, so VERTICES are already clip-space coordinates.
     */
    private static final String VIDEOGIFT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec2 texCoord;\n" +
            "varying highp vec2 v_textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    v_textureCoordinate = texCoord;\n" +
            "}";

    // Left half of the frame holds the alpha mask, right half the color
    private static final String VIDEOGIFT_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 v_textureCoordinate;\n" +
            "uniform samplerExternalOES u_texture_1;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 tGray = texture2D(u_texture_1, vec2(v_textureCoordinate.x/2.0, v_textureCoordinate.y));\n" +
            "    lowp vec4 tColor = texture2D(u_texture_1, vec2(v_textureCoordinate.x/2.0 + 0.5, v_textureCoordinate.y));\n" +
            "    gl_FragColor.rgb = tColor.rgb;\n" +
            "    gl_FragColor.a = tGray.r;\n" +
            "}";

    /**
     * Four (x, y) pairs: top-right, top-left, bottom-right, bottom-left; as a 4-vertex triangle
     * strip they form two triangles covering the viewport from -1 to 1 on both axes.
     */
    private static final float[] VERTICES  = { 1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f };
    /**
     * Paired by index with VERTICES: the top edge gets t = 0, the bottom t = 1, and s runs 0 to 1
     * left to right. The shader squeezes s into each half, so at s = 0.4 the mask is read at x =
     * 0.2 and the colour at x = 0.7, the same spot in both halves.
     */
    private static final float[] TEXCOORD ={
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };

    /**
     * Null before start and after stop.
     */
    public EGLContext getEglContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], EGLContext.class);
        if (result.isSupported) {
            return (EGLContext) result.result;
        } else if (this.m_pGlContext != null) {
            return this.m_pGlContext.getEglContext();
        } else {
            return null;
        }
    }

    /**
     * Returns false only for a null surface, otherwise true. Width and height are stored on every
     * call as the glViewport size, but existing context, EGL surface, program and buffers are
     * kept, so a later start with another Surface still draws to the first until stop.
     */
    public boolean start(Surface surface, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 481, new Class[]{Surface.class, Integer.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (surface == null) {
            return false;
        } else {
            this.mRenderWidth = width;
            this.mRenderHeight = height;
            if (this.m_pGlContext == null) {
                this.m_pGlContext = new PGGLContextManagerGL14();
                this.m_pGlContext.initGLContext(1);
                this.m_pGlContext.addSurface(null);
                // Making the context current here lets loadProgram and the location lookups below
                // run inside it.
                this.m_pGlContext.activateOurGLContext();
            }
            if (this.mRenderSurface == null) {
                this.mRenderSurface = this.m_pGlContext.createEGLSurface(new EGLBase10.MySurfaceHolder(surface));
            }
            if (this.mProgramId == -1) {
                // Receives the same text as VIDEOGIFT_VERTEX_SHADER and VIDEOGIFT_FRAGMENT_SHADER,
                // written inline.
                this.mProgramId = loadProgram("attribute vec4 position;\nattribute vec2 texCoord;\nvarying highp vec2 v_textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    v_textureCoordinate = texCoord;\n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying highp vec2 v_textureCoordinate;\nuniform samplerExternalOES u_texture_1;\nvoid main()\n{\n    lowp vec4 tGray = texture2D(u_texture_1, vec2(v_textureCoordinate.x/2.0, v_textureCoordinate.y));\n    lowp vec4 tColor = texture2D(u_texture_1, vec2(v_textureCoordinate.x/2.0 + 0.5, v_textureCoordinate.y));\n    gl_FragColor.rgb = tColor.rgb;\n    gl_FragColor.a = tGray.r;\n}");
                if (this.mProgramId >= 0) {
                    // Looked up once and cached; they stay -1 when the program was never loaded.
                    this.mAttrPosition = GLES20.glGetAttribLocation(this.mProgramId, "position");
                    this.mAttrTexCoord = GLES20.glGetAttribLocation(this.mProgramId, "texCoord");
                    this.mUnformTexId = GLES20.glGetUniformLocation(this.mProgramId, "u_texture_1");
                }
            }
            if (this.mVerticesBuffer == null) {
                // 8 floats × 4 bytes = 32 bytes; glVertexAttribPointer reads client-side data from
                // direct, native-order buffers, and position(0) rewinds after put so drawing
                // starts at the first float.
                this.mVerticesBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
                this.mVerticesBuffer.put(VERTICES).position(0);
            }
            if (this.mTexcoordBuffer == null) {
                this.mTexcoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
                this.mTexcoordBuffer.put(TEXCOORD).position(0);
            }
            return true;
        }
    }

    /**
     * The program and EGL surface are freed while the context still exists, then the context; the
     * buffers are kept for the next start. A null context afterwards turns renderTexture into a
     * no-op.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 482, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.mProgramId != -1) {
            GLES20.glDeleteProgram(this.mProgramId);
            this.mProgramId = -1;
        }
        if (this.mRenderSurface != null) {
            this.m_pGlContext.releaseThisSurface(this.mRenderSurface);
            this.mRenderSurface = null;
        }
        if (this.m_pGlContext != null) {
            this.m_pGlContext.releaseSurface();
            this.m_pGlContext.releaseContext();
            this.m_pGlContext = null;
        }
    }

    /**
     * Makes the render surface current, sets the viewport, binds the texture on unit 0, draws the
     * quad with the program and presents. Any exception is logged and that frame is not presented.
     */
    public void renderTexture(int textureId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 483, new Class[]{Integer.class}, Void.class).isSupported) {
            if (this.m_pGlContext == null) {
                return;
            }
            try {
                // For -1, the reader's no-frame value, the surface is presented once here, and the
                // path below still runs with -1 as the texture id.
                if (textureId == -1) {
                    this.m_pGlContext.makeThisToCurrent(this.mRenderSurface);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    this.m_pGlContext.presentToThis(this.mRenderSurface);
                }
                this.m_pGlContext.makeThisToCurrent(this.mRenderSurface);
                GLES20.glViewport(0, 0, this.mRenderWidth, this.mRenderHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                checkGlError("playdev", "glActiveTexture");
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                checkGlError("playdev", "glBindTexture");
                GLES20.glUseProgram(this.mProgramId);
                checkGlError("playdev", "glUseProgram render");
                // Points the sampler at unit 0, the unit activated and bound above.
                GLES20.glUniform1i(this.mUnformTexId, 0);
                checkGlError("playdev", "glUniform1i");
                GLES20.glEnableVertexAttribArray(this.mAttrPosition);
                checkGlError("playdev", "glEnableVertexAttribArray");
                GLES20.glEnableVertexAttribArray(this.mAttrTexCoord);
                checkGlError("playdev", "glEnableVertexAttribArray");
                // Two floats per vertex with stride 0 reads tightly packed pairs, matching
                // VERTICES and TEXCOORD.
                GLES20.glVertexAttribPointer(this.mAttrPosition, 2, GLES20.GL_FLOAT, false, 0, this.mVerticesBuffer);
                GLES20.glVertexAttribPointer(this.mAttrTexCoord, 2, GLES20.GL_FLOAT, false, 0, this.mTexcoordBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                // Attributes, program and texture binding go back to defaults so later GL work in
                // this context does not inherit them.
                GLES20.glDisableVertexAttribArray(this.mAttrPosition);
                GLES20.glDisableVertexAttribArray(this.mAttrTexCoord);
                GLES20.glUseProgram(0);
                checkGlError("playdev", "VideoGiftRender glDrawArrays render1");
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                this.m_pGlContext.presentToThis(this.mRenderSurface);
            } catch (Exception e) {
                SDKToolkit.INKELOGE("playdev", "Exception renderTexture:" + e.getMessage());
            }
        }
    }

    private int loadProgram(String vertexSource, String fragmentSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vertexSource, fragmentSource}, this, changeQuickRedirect, false, 484, new Class[]{String.class, String.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        int[] link_status = new int[1];
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            SDKToolkit.INKELOGE("giftdev", "Vertex Shader Failed");
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            SDKToolkit.INKELOGE("giftdev", "Fragment Shader Failed");
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Returns 0 on any failure.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link_status, 0);
        // GL_LINK_STATUS is nonzero only after a successful link.
        if (link_status[0] <= 0) {
            SDKToolkit.INKELOGE("giftdev", "Linking Failed");
            return 0;
        }
        // Deleted only after a successful link; GL keeps attached shaders alive and frees them
        // when stop deletes the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Compiles strSource as a shader of type iType and returns its id, or logs the compiler's info
     * log and returns 0 when GL_COMPILE_STATUS is zero.
     */
    private int loadShader(String strSource, int iType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strSource, new Integer(iType)}, this, changeQuickRedirect, false, 485, new Class[]{String.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        int[] compiled = new int[1];
        int iShader = GLES20.glCreateShader(iType);
        GLES20.glShaderSource(iShader, strSource);
        GLES20.glCompileShader(iShader);
        // It returns 0 on failure, the same value glCreateShader uses
        // for no shader.
        GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != 0) {
            return iShader;
        }
        SDKToolkit.INKELOGE("giftdev", "Compilation\n" + GLES20.glGetShaderInfoLog(iShader));
        return 0;
    }

    /**
     * Drains every pending error flag, logging each in decimal under tag op, and returns at the
     * first GL_NO_ERROR, so no stale error is left for later checks.
     */
    private static void checkGlError(String op, String strinfo) {
        if (!PatchProxy.proxy(new Object[]{op, strinfo}, null, changeQuickRedirect, true, 486, new Class[]{String.class, String.class}, Void.class).isSupported) {
            while (true) {
                int error = GLES20.glGetError();
                if (error != 0) {
                    Log.e(op, strinfo + ": glError " + error);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * renderTexture and getEglContext check it for null to detect the not-started state.
     */
    private PGGLContextManagerGL14 m_pGlContext = null;
    private EGLSurface mRenderSurface = null;
    private int mProgramId = -1;
    private int mAttrPosition = -1;
    private int mAttrTexCoord = -1;
    private int mUnformTexId = -1;
    private FloatBuffer mVerticesBuffer = null;
    private FloatBuffer mTexcoordBuffer = null;
    private int mRenderWidth = 0;
    private int mRenderHeight = 0;

}
