/*
 * Wraps a GLES 2.0 program that draws one texture onto a quad. Construction compiles and links the
 * shaders, caches the position and texture-coordinate attribute locations and the matrix and
 * sampler uniform locations by their fixed names, and creates two vertex buffers through
 * IKCVGLTools. On each call, drawPicture uses that cached state to make the program current, bind
 * the texture to unit 0, load the matrix, point both attributes at their buffers and draw a
 * four-vertex strip. release deletes the program. Every GL call here needs a current GL context on
 * the calling thread.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;

public class IKCVShaderProgram {

    public static final String IKGL_ATTRIB_POSITION = "a_position";
    public static final String IKGL_ATTRIB_TEX_COORD = "a_texCoord";
    public static final String IKGL_UNIFORM_MATRIX4 = "u_m_model";
    public static final String IKGL_UNIFORM_TEXTURE0 = "u_texture0";

    /**
     * Values for fromType: only 0 selects the plain fragment shader, and any other value, such as
     * 1 or 5, selects the external OES fragment shader.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EXT_OES_TEX = 1;
    /**
     * GL program id, where 0 means no program: before creation, after a failed build, or after
     * release.
     */
    private int _handle = 0;
    private int m_a_vetex = 0;
    private int m_a_tex_coord = 0;
    private int m_u_matrix4 = 0;
    private int m_u_texture = 0;
    private int m_buffer_vertex = 0;
    private int m_buffer_tex_coord = 0;

    public IKCVShaderProgram(String fragment)
    {
        create(IKCVGLTools.shaderVertex, fragment);
    }

    public IKCVShaderProgram(String vertex, String fragment)
    {
        create(vertex, fragment);
    }

    public void create(String vertex, String fragment)
    {
        _handle = createProgram(vertex, fragment);

        m_a_vetex = GLES20.glGetAttribLocation(_handle, IKGL_ATTRIB_POSITION);
        m_a_tex_coord = GLES20.glGetAttribLocation(_handle, IKGL_ATTRIB_TEX_COORD);
        m_u_matrix4 = getUniformLocation(IKGL_UNIFORM_MATRIX4);
        m_u_texture = getUniformLocation(IKGL_UNIFORM_TEXTURE0);

        m_buffer_vertex = IKCVGLTools.createArrayVertexBuffer();
        m_buffer_tex_coord = IKCVGLTools.createArrayTexCoordBuffer();
    }

    public static IKCVShaderProgram fromType(int type)
    {
        if (type == 0)
            return createNormal();
        else
            return createEXTOES();
    }

    private static IKCVShaderProgram createNormal()
    {
        return new IKCVShaderProgram(IKCVGLTools.shaderVertex, IKCVGLTools.shaderFragment);
    }

    private static IKCVShaderProgram createEXTOES()
    {
        return new IKCVShaderProgram(IKCVGLTools.shaderVertex, IKCVGLTools.shaderFragmentEXT);
    }

    /**
     * Returns a linked program id, or 0 when either shader fails to compile or linking fails. A
     * link failure is logged with the program info log before the program is deleted.
     */
    public static int createProgram(String vertex, String fragment) {

        int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        if (vertexShaderHandle == 0) { return 0; }

        int pixelShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (pixelShaderHandle == 0) { return 0; }

        int programHandle = GLES20.glCreateProgram();

        if (programHandle != 0)
        {
            GLES20.glAttachShader(programHandle, vertexShaderHandle);
            IKCVGLTools.glCheckError("glAttachShader");
            GLES20.glAttachShader(programHandle, pixelShaderHandle);
            IKCVGLTools.glCheckError("glAttachShader");

            GLES20.glLinkProgram(programHandle);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

            if (linkStatus[0] != GLES20.GL_TRUE)
            {
                android.util.Log.e("ES20_ERROR", "Could not link program: ");
                android.util.Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(programHandle));
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }

        return programHandle;
    }

    /**
     * Returns a compiled shader id of the given type, or 0 when creation or compilation fails,
     * logging the compiler info log in the latter case.
     */
    public static int loadShader(int shaderType, String source) {

        int shaderHandle = GLES20.glCreateShader(shaderType);

        if (shaderHandle != 0)
        {
            GLES20.glShaderSource(shaderHandle, source);

            GLES20.glCompileShader(shaderHandle);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                android.util.Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                android.util.Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }

        return shaderHandle;
    }

    private void destroy()
    {
        // Resetting to 0 makes a second release do nothing.
        if (_handle > 0) { GLES20.glDeleteProgram(_handle); _handle = 0; }
    }

    private int getAttribLocation(String name) {

        return GLES20.glGetAttribLocation(_handle, name);
    }

    private int getUniformLocation(String name) {

        return GLES20.glGetUniformLocation(_handle, name);
    }

    /**
     * Binds the texture to unit GL_TEXTURE0 + index and sets the sampler uniform to that same unit
     * number, so index 0 gives GL_TEXTURE0 and sampler value 0. glUniform1i acts on the current
     * program, so the program must already be in use.
     */
    private void setTexture(int target, int location, int texture_handle, int index) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(target, texture_handle);
        GLES20.glUniform1i(location, index);
    }

    /**
     * Uploads one 4x4 matrix of 16 floats from offset 0 without transposing, so the array is read
     * in column-major order.
     */
    private void setUniformMatrix4v(int location, float[] matrix) {

        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }

    private void bind() {

        GLES20.glUseProgram(_handle);
    }

    private void unBind()
    {
        GLES20.glUseProgram(0);
    }

    /**
     * While the buffer is bound, offset 0 in glVertexAttribPointer refers to that buffer, and the
     * attribute keeps that buffer after the binding is cleared. Each vertex is two tightly packed
     * floats.
     */
    private void enableVertexAttribArray(int location, int buffer) {

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Draws vertices 0 to 3 as a triangle strip, which gives two triangles forming a quad.
     */
    private void drawArrays() {

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void drawPicture(int target, int texture, float[] m) {
        // 0.Apply program shader for this draw
        GLES20.glUseProgram(_handle);

        // 1. Set the current active texture to the appropriate texture unit
        setTexture(target, m_u_texture, texture, 0);

        // 2. Set the texture matrix
        setUniformMatrix4v(m_u_matrix4, m);

        // 3. Set the vertex and texture co-ordinates
        enableVertexAttribArray(m_a_vetex, m_buffer_vertex);
        enableVertexAttribArray(m_a_tex_coord, m_buffer_tex_coord);

        // 4. Triangle strip for drawing the texture to
        drawArrays();

        GLES20.glUseProgram(0);
    }

    public void release() {
        destroy();
    }
}
