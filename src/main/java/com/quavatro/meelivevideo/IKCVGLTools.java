/*
 * Shared OpenGL ES 2.0 helpers for drawing a texture onto a full-screen quad and for rendering
 * into textures. Static position and texture-coordinate arrays are wrapped in direct buffers that
 * the upload helpers turn into VBOs. Both fragment shaders use the same names, so one vertex
 * shader and one attribute setup serve 2D and external textures alike. The creators return a GL
 * name and leave their target unbound, the destroy methods skip non-positive names, and every GL
 * call needs a current context on the calling thread.
 */
package com.quavatro.meelivevideo;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class IKCVGLTools {
    public static String TAG = IKCVGLTools.class.getSimpleName();

    /**
     * Clip-space corners in the order bottom-right, top-right, bottom-left, top-left, which suits
     * a four-vertex triangle strip. TEX_COORDS pairs with them index by index, so x=1 maps to s=1
     * and y=-1 maps to t=0, with no flip.
     */
    public static float[] POSITIONS = {
            1.0f, -1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f,
    };
    public static float[] TEX_COORDS = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };

    /**
     * The position is widened to (x, y, 0, 1) and multiplied by u_m_model, so an identity matrix
     * draws the quad full-screen.
     */
    public static String shaderVertex = "attribute vec2 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "uniform mat4 u_m_model;\n" +
            "void main() {\n" +
            "   v_texCoord = a_texCoord;\n" +
            "   gl_Position = u_m_model * vec4(a_position, 0.0, 1.0);\n" +
            "}";

    public static String shaderFragment = "precision highp float;\n" +
            "        varying vec2 v_texCoord;\n" +
            "        uniform sampler2D u_texture0;\n" +
            "        void main() {\n" +
            "        gl_FragColor = texture2D(u_texture0, v_texCoord);\n" +
            "    }";

    /**
     * Samples a samplerExternalOES, which GL_TEXTURE_EXTERNAL_OES textures require in place of
     * sampler2D.
     */
    public static String shaderFragmentEXT = "#extension GL_OES_EGL_image_external : require\n" +
            "        precision highp float;\n" +
            "        varying vec2 v_texCoord;\n" +
            "        uniform samplerExternalOES u_texture0;\n" +
            "        void main() {\n" +
            "        gl_FragColor = texture2D(u_texture0, v_texCoord);\n" +
            "    }";


    public static class IKGLSize {
        float width = 0.0f;
        float height = 0.0f;

        IKGLSize(int inWidth, int inHeight) {
            width = inWidth;
            height = inHeight;
        }
    }

    /**
     * Returns {xScale, yScale} to fit the input inside the output while keeping its aspect ratio:
     * one factor is 1 and the other is at most 1. Both aspects are height/width, and the default
     * xScale reduces to inputAspect/outputAspect. Example: input 720x1280 (aspect 1.78) into
     * 1080x1080 (aspect 1); since 1 < 1.78, x=1 and y=720*1/1280=0.5625. Sizes are truncated to
     * int first.
     */
    public static float[] inputSizeScale(float input_w, float input_h, float out_w, float out_h) {
        IKGLSize inputSize = new IKGLSize((int) input_w, (int) input_h);
        IKGLSize outSize = new IKGLSize((int) out_w, (int) out_h);

        float[] widthHeightScale = new float[2];
        float inputAspectRatio = inputSize.height * 1.0f / inputSize.width;
        float outputAspectRatio = outSize.height * 1.0f / outSize.width;
        widthHeightScale[0] = inputSize.height / outputAspectRatio / inputSize.width;
        widthHeightScale[1] = 1.0f;
        if (outputAspectRatio < inputAspectRatio) {
            widthHeightScale[0] = 1.0f;
            widthHeightScale[1] = inputSize.width * outputAspectRatio / inputSize.height;
        }
        return widthHeightScale;
    }

    /**
     * Fetches and logs one pending error per call. Known codes are logged by name; msg appears
     * only for unrecognised codes, which are printed in hex.
     */
    public static void glCheckError(String msg) {
        int error = glGetError();
        String info = null;
        if (error != 0) {
            switch (error) {
                case GL_INVALID_ENUM: //1280
                    info = "INVALID_ENUM";
                    break;
                case GL_INVALID_VALUE:  //1281
                    info = "INVALID_VALUE";
                    break;
                case GL_INVALID_OPERATION:  //1282
                    info = "INVALID_OPERATION";
                    break;
                case GL_OUT_OF_MEMORY: //1285
                    info = "OUT_OF_MEMORY";
                    break;
                case GL_INVALID_FRAMEBUFFER_OPERATION: //1286
                    info = "INVALID_FRAMEBUFFER_OPERATION";
                    break;
            }
            if (info != null) {
                Log.e(TAG, "glCheckError:" + info);
            } else {
                info = String.format("GL %s Error code 0x%x\n", msg, error);
                Log.e(TAG, info);
            }
        }
    }

    /**
     * Checks whichever framebuffer is currently bound to GL_FRAMEBUFFER, so the caller must bind
     * the FBO under test first.
     */
    public static boolean glCheckFramebufferIsComplete() {
        boolean bError = false;
        int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
        String msg;
        if (GL_FRAMEBUFFER_COMPLETE != status) {
            bError = true;
            msg = String.format("GL Framebuffer Error: failed to make complete framebuffer object 0x%x \n", status);
            Log.e(TAG, msg);
        }
        return !bError;
    }

    /**
     * Returns -1 when glGenTextures yields 0. On success the target is unbound on return, so
     * callers must bind the texture again before use.
     */
    public static int createTexture(int target) {
        int textureId = 0;
        int textureids[] = new int[1];
        glGenTextures(1, textureids, 0);
        textureId = textureids[0];
        if (textureId > 0) {
            glBindTexture(target, textureId);

            glTexParameteri(target, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(target, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glBindTexture(target, 0);
        } else {
            Log.e(TAG, "GL Error: invalid GL texture id generated\n");
            textureId = -1;
        }
        return textureId;
    }

    public static int createTextureWithSize(int target, int width, int height) {
        int textureId = 0;
        int textureids[] = new int[1];
        glGenTextures(1, textureids, 0);
        textureId = textureids[0];
        if (textureId > 0) {
            glBindTexture(target, textureId);
            // Allocates RGBA8 storage with no data, so the contents are undefined until something
            // renders into it; this gives createFramebuffer a usable colour target.
            glTexImage2D(target, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
            glTexParameteri(target, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(target, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glBindTexture(target, 0);
        } else {
            Log.e(TAG, "GL Error: invalid GL texture id generated\n");
            textureId = -1;
        }
        return textureId;
    }



    public static void destroyTexture(int textureId) {
        int textureids[] = new int[1];
        if (textureId > 0) {
            textureids[0] = textureId;
            glDeleteTextures(1, textureids, 0);
        }
    }

    /**
     * Attaches level 0 of a GL_TEXTURE_2D texture as colour attachment 0, so the texture needs
     * storage first, as from createTextureWithSize. Completeness is not checked here, and the
     * active texture unit is left at textureUnit.
     */
    public static int createFramebuffer(int textureId, int textureUnit) {
        int frameBuffer = 0;
        int framebuffers[] = new int[1];
        glGenFramebuffers(1, framebuffers, 0);
        frameBuffer = framebuffers[0];
// 需要关联纹理环境
        glActiveTexture(GL_TEXTURE0 + textureUnit);
// 绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId);
// 绑定帧缓冲对象
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer);
// 绑定颜色纹理对象到虚拟帧缓冲FBO
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textureId, 0);
// 清除状态
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        return frameBuffer;
    }

    public static void destroyFramebuffer(int fb) {
        int framebuffers[] = new int[1];
        if (fb > 0) {
            framebuffers[0] = fb;
            glDeleteFramebuffers(1, framebuffers, 0);
        }
    }

    /**
     * After put, the buffer's position sits at the end, which is why the upload helpers reset it
     * to 0 before glBufferData. It must be declared after POSITIONS because static fields
     * initialise in textual order.
     */
    public static FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(POSITIONS.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(POSITIONS);

    public static FloatBuffer textureBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(TEX_COORDS);

    /**
     * Uploads the 8 position floats (32 bytes) as GL_STATIC_DRAW and returns the buffer name,
     * leaving GL_ARRAY_BUFFER unbound.
     */
    public static int createArrayVertexBuffer() {
        int ibos[] = new int[1];
        vertexBuffer.position(0);
        glGenBuffers(1, ibos, 0);
        glBindBuffer(GL_ARRAY_BUFFER, ibos[0]);
        glBufferData(GL_ARRAY_BUFFER, POSITIONS.length * 4, vertexBuffer, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        return ibos[0];
    }

    public static int createArrayTexCoordBuffer() {
        int ibos[] = new int[1];
        textureBuffer.position(0);
        glGenBuffers(1, ibos, 0);
        glBindBuffer(GL_ARRAY_BUFFER, ibos[0]);
        glBufferData(GL_ARRAY_BUFFER, TEX_COORDS.length * 4, textureBuffer, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        return ibos[0];
    }

    public static void destroyArrayBuffer(int ibo) {
        int ibos[] = new int[1];
        if (ibo > 0) {
            ibos[0] = ibo;
            glDeleteBuffers(1, ibos, 0);
        }
    }
}
