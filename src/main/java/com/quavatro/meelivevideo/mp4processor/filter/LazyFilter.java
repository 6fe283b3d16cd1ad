/*
 * Pass-through filter: the vertex shader places the quad with vMatrix and keeps vCoord, and the
 * fragment shader copies each sample of vTexture, so draw shows a 2D texture changed only by the
 * vertex matrix's transform.
 */
package com.quavatro.meelivevideo.mp4processor.filter;

/** Draws the texture unchanged. */
public class LazyFilter extends BaseFilter {
    private static final String VERTEX =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 vCoord;\n"
            + "uniform mat4 vMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vMatrix * vPosition;\n"
            + "    textureCoordinate = vCoord;\n"
            + "}\n";
    private static final String FRAGMENT =
            "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D vTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(vTexture, textureCoordinate);\n"
            + "}\n";

    public LazyFilter() {
        super(VERTEX, FRAGMENT);
    }
}
