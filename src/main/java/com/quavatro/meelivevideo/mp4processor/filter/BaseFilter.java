/*
 * Base of the mp4 processor's GL filters: a subclass supplies vertex and fragment shader sources,
 * create compiles them and looks up their inputs, and draw renders a given 2D texture on a quad
 * covering clip space. The shaders must declare vPosition, vCoord, vMatrix and vTexture, the names
 * looked up in create. The vertex matrix starts as identity and callers edit it in place, for
 * instance with MatrixUtils, before drawing.
 */
package com.quavatro.meelivevideo.mp4processor.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quavatro.meelivevideo.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture on a full-viewport quad with a vertex matrix. create() must run on the GL
 * thread before draw().
 */
public abstract class BaseFilter {
    /**
     * Clip-space corners in triangle-strip order: top-left, bottom-left, top-right, bottom-right.
     */
    private static final float[] POSITION = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    /**
     * Paired corner for corner with POSITION, so texture row t=0 is drawn at the top edge of the
     * quad.
     */
    private static final float[] COORD = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    private final String mVertex;
    private final String mFragment;
    private final float[] mVertexMatrix = new float[16];
    private final FloatBuffer mPosition;
    private final FloatBuffer mCoord;
    /**
     * 0 until create has run on the GL thread.
     */
    protected int mProgram;
    private int mHPosition;
    private int mHCoord;
    private int mHMatrix;
    private int mHTexture;

    protected BaseFilter(String vertex, String fragment) {
        mVertex = vertex;
        mFragment = fragment;
        Matrix.setIdentityM(mVertexMatrix, 0);
        mPosition = toBuffer(POSITION);
        mCoord = toBuffer(COORD);
    }

    /**
     * glVertexAttribPointer reads client arrays from a direct native-order buffer starting at its
     * position, so the position is reset to 0 after filling.
     */
    private static FloatBuffer toBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    /**
     * Needs a current GL context; any of the four names missing from the shaders comes back as
     * location -1.
     */
    public void create() {
        mProgram = ShaderUtil.createProgram(mVertex, mFragment);
        mHPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mHCoord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        mHMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        mHTexture = GLES20.glGetUniformLocation(mProgram, "vTexture");
    }

    /** The matrix applied to the quad's vertices; callers change it in place. */
    public float[] getVertexMatrix() {
        return mVertexMatrix;
    }

    public void draw(int texture) {
        GLES20.glUseProgram(mProgram);
        // The matrix is uploaded on every draw, so in-place edits through getVertexMatrix show on
        // the next frame.
        GLES20.glUniformMatrix4fv(mHMatrix, 1, false, mVertexMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(mHTexture, 0);
        GLES20.glEnableVertexAttribArray(mHPosition);
        GLES20.glVertexAttribPointer(mHPosition, 2, GLES20.GL_FLOAT, false, 0, mPosition);
        GLES20.glEnableVertexAttribArray(mHCoord);
        GLES20.glVertexAttribPointer(mHCoord, 2, GLES20.GL_FLOAT, false, 0, mCoord);
        // Four vertices as a strip give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mHPosition);
        GLES20.glDisableVertexAttribArray(mHCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
