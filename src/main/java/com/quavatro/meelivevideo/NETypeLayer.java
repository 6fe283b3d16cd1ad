/*
 * Integer codes for effect layers stacked onto the video, such as reshaping, smoothing, filters
 * and reddening, numbered 0 to 6; NE_MAX is 7, one past the last code.
 */
package com.quavatro.meelivevideo;

/*
//--------------------------------------------------------------------
// 比如人脸体形调整、滤镜采用图层叠合的方式，这就有一个图层优先级别的概念，具
// 体每个图层负责的具体功能其实和游戏中的魔术、防护等类似，是对视频效果的一
// 种叠加
//--------------------------------------------------------------------
*/
public class NETypeLayer {
    public static final int NE_NORMAL = 0;
    public static final int NE_FACE_RESHAPE = 1;
    public static final int NE_SMOOTH = 2;
    public static final int NE_FILTER_BASIS = 3;
    public static final int NE_FILTER_COLOR = 4;
    public static final int NE_REDDEN_PINK = 5;
    public static final int NE_SPILT = 6;
    public static final int NE_MAX = 7;
}
