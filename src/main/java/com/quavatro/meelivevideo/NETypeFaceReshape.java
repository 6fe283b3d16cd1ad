/*
 * Integer codes for face reshaping adjustments, numbered 0 to 9 in sequence; NE_MAX is one past
 * the last code, so it equals the number of codes and can size arrays or bound loops over them.
 */
package com.quavatro.meelivevideo;

/*
//--------------------------------------------------------------------
// 人脸体形调整类型
//--------------------------------------------------------------------
*/
public class NETypeFaceReshape {
    public static final int NE_FACE_THIH = 0;
    public static final int NE_EYE_ENLARGE = 1;
    public static final int NE_FOREHEAD = 2;
    public static final int NE_NOSE_THIN = 3;
    public static final int NE_MOUTH = 4;
    public static final int NE_FACE_LITTLE = 5;
    public static final int NE_CHIN = 6;
    public static final int NE_FACE_NARROW = 7;
    public static final int NE_CHEEK = 8;
    public static final int NE_JAW = 9;
    /**
     * Count of codes, not an adjustment itself.
     */
    public static final int NE_MAX = 10;
}
