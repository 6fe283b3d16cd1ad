/*
 * Draws a camera texture with OpenGL ES 2.0, either straight into an encode-sized viewport,
 * blended with a UI overlay, or into an offscreen framebuffer whose pixels are read back into
 * memory. The expected order is to set the public flags, call load on the thread that owns the GL
 * context, call createSaveRenderTex before renderForSave, and call release to delete the offscreen
 * objects. load fills the shared coordinate buffers and looks up attribute and uniform handles
 * that every render method then uses. The render methods reset most GL state they change before
 * returning, so calls can be interleaved with other drawing.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import sensetime.util.TextureRotateUtil;

public class CameraShader {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Quad positions from TextureRotateUtil.CUBE, read as two floats per vertex and drawn as a
     * four-vertex triangle strip.
     */
    private FloatBuffer mQuadVertices;
    /**
     * Program whose fragment shader flips the image vertically and swaps red with blue before
     * readback.
     */
    private int mSaveGlProgram;
    private int mSaveTextureCoordinateHandle;
    private int mSaveTextureHandle;
    /**
     * Texture coordinates for renderForSave; updateTextureCoord fills it with the same values as
     * the encode buffer, but in a separate buffer.
     */
    private FloatBuffer mTextureVerticesSave;
    private int mSaveVerticesHandle;
    /**
     * Texture coordinates shared by both render overloads and renderCoorprivate.
     */
    private FloatBuffer mTextureVerticesEncode;
    private int mTextureHandle;
    private int mTextureCoordinateHandle;
    private int mUITextureCoordinateHandle;
    private int mUITextureHandle;
    /**
     * Uniform location of ui_alpha; a value of 0 stops the overlay shader from sampling the UI
     * texture.
     */
    private int mUIAlpha;
    /**
     * Uniform location of aspect_ratio, which scales the overlay's horizontal coordinate around
     * the center.
     */
    private int mUIRatio;
    private int mUITexture;
    private int mUIVerticesHandle;

    /**
     * Public flags are read only when updateTextureCoord runs, so changing them after load has no
     * effect until that method is called again.
     */
    public boolean isFrontMirror = false;
    public boolean isBackCamera = false;
    public boolean isPreview640 = false;
    public boolean isRenderForSt = false;

    private int mGlProgram;
    private int mUIGlProgram;

    private boolean isUseOES = false;
    /**
     * Fixed to GL_TEXTURE_2D by the constructor whatever useOES is, so the camera texture is
     * always bound as a 2D texture.
     */
    private final int mTexTarget;

    private int mVerticesHandle;

    /**
     * Viewport size for the on-screen render paths; by default 368×640 pixels.
     */
    public int encodeWidth = 368, encodeHeight = 640;

    public int renderWidth = 720, renderHeight = 1280;
    /**
     * -1 means the offscreen object has not been created or has already been released.
     */
    public int saveFboId = -1, saveFboTex = -1, saveRenderBufferId = -1;
    public boolean mIsVGANotCut = false;
    public boolean mIsMutliMirror = false;

    public boolean isFourVideo = false;
    /**
     * True after load has built the programs, false again after release.
     */
    public boolean isLoaded = false;

    public CameraShader(boolean useOES) {
        this.isUseOES = useOES;
        mTexTarget = GLES20.GL_TEXTURE_2D;
    }

    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58, new Class[0], Void.class).isSupported) {
            return;
        }
        // Coordinate buffers must exist before the programs are used, so they are rebuilt from the
        // current flags first.
        updateTextureCoord();
        // Each float takes 4 bytes, so CUBE.length × 4 bytes are allocated; a direct buffer in
        // native byte order is what GL reads vertex data from.
        mQuadVertices = ByteBuffer.allocateDirect(TextureRotateUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuadVertices.put(TextureRotateUtil.CUBE).position(0);
        String vertexShaderSource = "attribute vec4 vPosition;\nattribute vec4 a_texCoord;\n\nvarying vec2 v_texCoord;\n\n\nvoid main() {\n  gl_Position = vPosition;\n  v_texCoord = a_texCoord.xy;\n}";
        // The plain program copies the bound 2D texture straight to the output without changing
        // it.
        this.mGlProgram = ShaderUtil.createProgram(vertexShaderSource, "precision mediump float;\n\nuniform mediump sampler2D s_texture;\n\nvarying vec2 v_texCoord;\n\nvoid main() {\n  gl_FragColor =texture2D(s_texture, v_texCoord);\n}");
        // The overlay vertex shader maps x to (x − 0.5) × aspect_ratio + 0.5; with ratio 2, x =
        // 0.25 becomes 0.0 and falls outside the open range (0, 1), so only the camera shows
        // there. Inside that range, when ui_alpha is above 0, the UI color is blended over the
        // camera by its own alpha, and the output alpha is forced to 1.
        this.mUIGlProgram = ShaderUtil.createProgram("attribute vec4 vPosition;\nattribute vec4 a_texCoord;\n\nuniform float aspect_ratio;\nvarying vec2 v_texCoord;\nvarying vec2 v_texCoord_ui;\n\n\nvoid main() {\n  gl_Position = vPosition;\n  v_texCoord = a_texCoord.xy;\n  v_texCoord_ui = vec2((a_texCoord.x - 0.5) * aspect_ratio + 0.5, a_texCoord.y);\n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n\nuniform mediump sampler2D s_texture;\nuniform samplerExternalOES ui_texture;\nuniform int ui_alpha;\n\nvarying vec2 v_texCoord;\nvarying vec2 v_texCoord_ui;\n\nvoid main() {\n  vec4 color = texture2D(s_texture, v_texCoord);\n  vec4 uiColor = vec4(0.0);\n  if (v_texCoord_ui.x > 0.0 && v_texCoord_ui.x < 1.0 && ui_alpha > 0) { \n  \t\tuiColor = texture2D(ui_texture, v_texCoord_ui);\n  }\n  gl_FragColor = vec4(mix(color.rgb, uiColor.rgb, uiColor.a), 1.0);\n}");
        // Save program flips vertically and swaps red/blue for readback
        this.mSaveGlProgram = ShaderUtil.createProgram(vertexShaderSource, "precision mediump float;\n\nuniform mediump sampler2D s_texture;\n\nvarying vec2 v_texCoord;\n\nvoid main() {\n  vec2 pos;\n  pos.x=v_texCoord.x;\n  pos.y=1.0-v_texCoord.y;\n  gl_FragColor =texture2D(s_texture, pos).bgra;\n}");
        // These names must match the shader sources above; a misspelled name makes the lookup
        // return -1.
        this.mTextureHandle = GLES20.glGetUniformLocation(this.mGlProgram, "s_texture");
        this.mTextureCoordinateHandle = GLES20.glGetAttribLocation(this.mGlProgram, "a_texCoord");
        this.mVerticesHandle = GLES20.glGetAttribLocation(this.mGlProgram, "vPosition");
        this.mUITextureHandle = GLES20.glGetUniformLocation(this.mUIGlProgram, "s_texture");
        this.mUIRatio = GLES20.glGetUniformLocation(this.mUIGlProgram, "aspect_ratio");
        this.mUITexture = GLES20.glGetUniformLocation(this.mUIGlProgram, "ui_texture");
        this.mUIAlpha = GLES20.glGetUniformLocation(this.mUIGlProgram, "ui_alpha");
        this.mUITextureCoordinateHandle = GLES20.glGetAttribLocation(this.mUIGlProgram, "a_texCoord");
        this.mUIVerticesHandle = GLES20.glGetAttribLocation(this.mUIGlProgram, "vPosition");
        this.mSaveTextureHandle = GLES20.glGetUniformLocation(this.mSaveGlProgram, "s_texture");
        this.mSaveTextureCoordinateHandle = GLES20.glGetAttribLocation(this.mSaveGlProgram, "a_texCoord");
        this.mSaveVerticesHandle = GLES20.glGetAttribLocation(this.mSaveGlProgram, "vPosition");
        // Set only after all three programs exist and every handle has been looked up.
        isLoaded = true;
        GLUtil.checkGlError("dev", "program init");
    }

    public void updateTextureCoord() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], Void.class).isSupported) {
            float[] textureCoords;

            if (isPreview640) {
                // With 640 preview, four-video mode wins, then the cut array when neither no-cut
                // nor multi-mirror is set, and otherwise the no-cut array. For example,
                // isPreview640 true, isFourVideo false and mIsVGANotCut true selects
                // TEXTURE_ENCODE_640_NOCUT.
                float[] textureEncode = isFourVideo ? TextureRotateUtil.TEXTURE_ENCODE_4_video_MIRROR : ((!mIsVGANotCut && !mIsMutliMirror) ? TextureRotateUtil.TEXTURE_ENCODE_640 : TextureRotateUtil.TEXTURE_ENCODE_640_NOCUT);
                // New direct buffers are allocated on every call and position is reset to 0, so GL
                // reads from the first coordinate.
                this.mTextureVerticesEncode = ByteBuffer.allocateDirect(textureEncode.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                this.mTextureVerticesEncode.put(textureEncode).position(0);
                this.mTextureVerticesSave = ByteBuffer.allocateDirect(textureEncode.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                this.mTextureVerticesSave.put(textureEncode).position(0);
                return;
            }

            // Without 640 preview, both buffers use TEXTURE_ENCODE whatever the other flags are.
            textureCoords = TextureRotateUtil.TEXTURE_ENCODE;
            this.mTextureVerticesEncode = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.mTextureVerticesEncode.put(textureCoords).position(0);
            this.mTextureVerticesSave = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ENCODE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.mTextureVerticesSave.put(TextureRotateUtil.TEXTURE_ENCODE).position(0);
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.class).isSupported) {
            int[] glVar = new int[1];
            isLoaded = false;
            // Each object is deleted only if it exists and is then reset to -1, so calling release
            // again does nothing.
            if (this.saveFboId != -1) {
                glVar[0] = this.saveFboId;
                GLES20.glDeleteFramebuffers(1, glVar, 0);
                this.saveFboId = -1;
            }
            if (this.saveFboTex != -1) {
                glVar[0] = this.saveFboTex;
                GLES20.glDeleteTextures(1, glVar, 0);
                this.saveFboTex = -1;
            }
            if (this.saveRenderBufferId != -1) {
                glVar[0] = this.saveRenderBufferId;
                GLES20.glDeleteRenderbuffers(1, glVar, 0);
                this.saveRenderBufferId = -1;
            }
        }
    }

    public void createSaveRenderTex(int width, int height) {
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 61, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {

            // One scratch array receives each generated name in turn, and the name is copied into
            // its field before the next glGen call overwrites it.
            int[] glVar = new int[1];
            GLES20.glGenFramebuffers(1, glVar, 0);
            this.saveFboId = glVar[0];
            GLES20.glGenTextures(1, glVar, 0);
            this.saveFboTex = glVar[0];
            GLES20.glGenRenderbuffers(1, glVar, 0);
            this.saveRenderBufferId = glVar[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.saveFboId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.saveFboTex);
            // Passing null allocates width × height RGBA storage without uploading pixels.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Clamping and linear filtering without mipmaps make the texture complete, so it can
            // be sampled and used as a color attachment.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.saveRenderBufferId);
            // A 16-bit depth buffer of the same size is attached next to the color texture.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.saveFboTex, 0);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.saveRenderBufferId);
            // Everything is unbound afterwards, so later drawing goes to the default framebuffer
            // until renderForSave binds this one again.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void render(int tex, float uiRatio) {
        if (!PatchProxy.proxy(new Object[]{new Integer(tex), new Float(uiRatio)}, this, changeQuickRedirect, false, 62, new Class[]{Integer.class, Float.class}, Void.class).isSupported) {
            int mGlProgram = this.mGlProgram;

            // Draws into whatever framebuffer the caller has bound, over encodeWidth ×
            // encodeHeight pixels, by default 368×640.
            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLUtil.checkGlError("dev", "glActiveTexture");
            GLES20.glBindTexture(mTexTarget, tex);
            GLUtil.checkGlError("dev", "glBindTexture");
            GLES20.glUseProgram(mGlProgram);
            GLUtil.checkGlError("dev", "glUseProgram render");
            // The sampler is set to 0 to match texture unit 0, which was made active above.
            GLES20.glUniform1i(this.mTextureHandle, 0);
            GLUtil.checkGlError("dev", "glUniform1i");
            GLES20.glEnableVertexAttribArray(this.mTextureCoordinateHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            GLES20.glEnableVertexAttribArray(this.mVerticesHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            // Two floats per vertex with stride 0 means tightly packed pairs.
            GLES20.glVertexAttribPointer(this.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mTextureVerticesEncode);
            GLES20.glVertexAttribPointer(this.mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, this.mQuadVertices);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.mTextureCoordinateHandle);
            GLES20.glDisableVertexAttribArray(this.mVerticesHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // The default framebuffer is bound at the end, so a caller that rendered into its own
            // framebuffer must bind it again before the next draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glUseProgram(0);
            GLUtil.checkGlError("dev", "MediaCamara glDrawArrays render1");
        }
    }

    public void render(int tex, float uiRatio, int uiTex, boolean enable) {
        if (!PatchProxy.proxy(new Object[]{new Integer(tex), new Float(uiRatio), new Integer(uiTex), new Boolean(enable)}, this, changeQuickRedirect, false, 63, new Class[]{Integer.class, Float.class, Integer.class, Boolean.class}, Void.class).isSupported) {
            int mUIGlProgram = this.mUIGlProgram;

            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLUtil.checkGlError("dev", "glActiveTexture");
            GLES20.glBindTexture(mTexTarget, tex);
            GLUtil.checkGlError("dev", "glBindTexture");
            GLES20.glUseProgram(mUIGlProgram);
            GLUtil.checkGlError("dev", "glUseProgram render");
            GLES20.glUniform1i(this.mUITextureHandle, 0);
            GLUtil.checkGlError("dev", "glUniform1i");
            // The camera texture stays on unit 0 and the UI texture goes on unit 1 as an external
            // OES texture, matching the samplerExternalOES uniform.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, uiTex);
            GLES20.glUniform1i(this.mUITexture, 1);
            // enable controls whether the shader samples the overlay at all; when false only the
            // camera image is drawn.
            GLES20.glUniform1i(this.mUIAlpha, enable ? 1 : 0);
            // With aspect_ratio at 1.0 the overlay coordinates equal the camera coordinates, so
            // the overlay spans the full width.
            GLES20.glUniform1f(this.mUIRatio, 1.0f);
            GLES20.glEnableVertexAttribArray(this.mUITextureCoordinateHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            GLES20.glEnableVertexAttribArray(this.mUIVerticesHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            GLES20.glVertexAttribPointer(this.mUITextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mTextureVerticesEncode);
            GLUtil.checkGlError("dev", "MediaCamara glDrawArrays render2");
            GLES20.glVertexAttribPointer(this.mUIVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, this.mQuadVertices);
            GLUtil.checkGlError("dev", "MediaCamara glDrawArrays render3");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLUtil.checkGlError("dev", "MediaCamara glDrawArrays render4");
            GLES20.glDisableVertexAttribArray(this.mUITextureCoordinateHandle);
            GLES20.glDisableVertexAttribArray(this.mUIVerticesHandle);
            // Unit 0 is made active again before unbinding, so later code starts with unit 0
            // active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glUseProgram(0);
            GLUtil.checkGlError("dev", "MediaCamara glDrawArrays render1");
        }
    }

    @Deprecated
    public void renderCoorprivate(int tex, float uiRatio, boolean enable) {
        int mGlProgram = this.mGlProgram;

        if (enable) {
            // When enable is true only the left half is drawn, e.g. 184×640 with the default
            // 368×640.
            GLES20.glViewport(0, 0, encodeWidth / 2, encodeHeight);
        } else {
            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("dev", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, tex);
        GLUtil.checkGlError("dev", "glBindTexture");
        GLES20.glUseProgram(mGlProgram);
        GLUtil.checkGlError("dev", "glUseProgram render");
        GLES20.glUniform1i(this.mTextureHandle, 0);
        GLUtil.checkGlError("dev", "glUniform1i");
        GLES20.glEnableVertexAttribArray(this.mTextureCoordinateHandle);
        GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
        GLES20.glEnableVertexAttribArray(this.mVerticesHandle);
        GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(this.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mTextureVerticesEncode);
        GLES20.glVertexAttribPointer(this.mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, this.mQuadVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLUtil.checkGlError("dev", "MediaCamera glDrawArrays render2");
    }

    public void renderForSave(int tex, int w, int h, ByteBuffer byteBuffer) {
        if (!PatchProxy.proxy(new Object[]{new Integer(tex), new Integer(w), new Integer(h), byteBuffer}, this, changeQuickRedirect, false, 64, new Class[]{Integer.class, Integer.class, Integer.class, ByteBuffer.class}, Void.class).isSupported) {
            int mSaveGlProgram = this.mSaveGlProgram;

            // Draws into the framebuffer from createSaveRenderTex, so that method must have run
            // first with the same w and h.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.saveFboId);
            GLES20.glViewport(0, 0, w, h);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLUtil.checkGlError("dev", "glActiveTexture");
            GLES20.glBindTexture(mTexTarget, tex);
            GLUtil.checkGlError("dev", "glBindTexture");
            GLES20.glUseProgram(mSaveGlProgram);
            GLUtil.checkGlError("dev", "glUseProgram");
            GLES20.glUniform1i(this.mSaveTextureHandle, 0);
            GLUtil.checkGlError("dev", "glUniform1i");
            GLES20.glEnableVertexAttribArray(this.mSaveTextureCoordinateHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            GLES20.glEnableVertexAttribArray(this.mSaveVerticesHandle);
            GLUtil.checkGlError("dev", "glEnableVertexAttribArray");
            // Uses the save coordinates and the save program, which flips rows and swaps red with
            // blue.
            GLES20.glVertexAttribPointer(this.mSaveTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, this.mTextureVerticesSave);
            GLES20.glVertexAttribPointer(this.mSaveVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, this.mQuadVertices);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // glFinish makes the draw complete before glReadPixels copies the result.
            GLES20.glFinish();
            // byteBuffer needs at least w × h × 4 bytes, e.g. 720 × 1280 × 4 = 3,686,400, and
            // receives bytes in the order the save shader produced.
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            GLES20.glDisableVertexAttribArray(this.mSaveTextureCoordinateHandle);
            GLES20.glDisableVertexAttribArray(this.mSaveVerticesHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Binding the default framebuffer again keeps later on-screen draws out of the
            // offscreen target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glUseProgram(0);
            GLUtil.checkGlError("dev", "glDrawArrays renderForEffect");
        }
    }
}
