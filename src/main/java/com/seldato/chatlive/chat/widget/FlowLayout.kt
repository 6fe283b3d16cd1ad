/*
 * Arranges children left to right and starts a new row when the next child plus the right padding
 * would pass the available width, with horizontalSpacing between items and verticalSpacing between
 * rows. onMeasure measures each visible child and runs this wrapping pass to find the total
 * height. onLayout then repeats the pass with the measured sizes, so both loops must keep the same
 * wrap rule or children land outside the height that was counted. Each row is as tall as its
 * tallest child. When maxLines is nonzero, measuring drops every child from the first one that
 * would start a row past the limit.
 */
package com.seldato.chatlive.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout : ViewGroup {

    //水平方向 的 间隔距离。
    var horizontalSpacing = 0f
    //垂直方向的 间隔距离。
    var verticalSpacing = 0f


    //最多行数，0 为不限制
    private var maxLines: Int = 0


    /**
     * Receives the index of the first child that measuring cut off; it is reached only when
     * maxLines is nonzero.
     */
    private var overflowListener: OnOverflowListener? = null


    //supper构造函数
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    //测量每个子view的宽高。进而确定自己的宽高。
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //控件测量的宽
        val widthSize = View.resolveSize(0, widthMeasureSpec)
        // 获取android:paddingLeft的padding值
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        //行数
        var line = if (childCount == 0) 0 else 1

        // The count is read once before the loop, so the bound stays fixed; the loop breaks right
        // after children are removed.
        val count = childCount
        // 坐标
        var x = paddingLeft
        var y = paddingTop
        // 每行的最大高度
        var lineHeight = 0
        for (i in 0 until count) {
            // 获得子view
            val child = getChildAt(i)
            // GONE children take no space, so they neither advance x nor count toward rows.
            if (child.visibility == View.GONE)
                continue
            val lp = child.layoutParams
            // 触发子view的onMeasure方法
            child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, lp.height))

            // 子view的宽高
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Example: with paddingLeft 10, paddingRight 10, spacing 8 and an 80px first child, x
            // becomes 98; a 60px child then gives right 168, which wraps when widthSize is 160.
            val right = x + childWidth + paddingRight
            // Rows are counted only when there is a limit; with maxLines 0 the line counter is not
            // checked.
            if (right > widthSize && maxLines != 0) {
                //换行数加1
                line += 1
                // 超出最多行数，移除剩下的子view
                if (line > maxLines) {
                    // The listener is called before removal, so the index still names the first
                    // child that did not fit.
                    overflowListener?.onOverflow(i)
                    // This removes the child and every later one, GONE children included, from the
                    // group; nothing here adds them back.
                    removeViews(i, count - i)
                    break
                }
            }

            if (right > widthSize) { // 目前行已经放不下一个子view
                // y moves below the tallest child of the finished row, and the float spacing is
                // added before truncating to Int.
                y += (verticalSpacing + lineHeight).toInt()
                lineHeight = childHeight
                x = paddingLeft
            }
            // 寻找该行中高度最高的一个子view
            lineHeight = Math.max(childHeight, lineHeight)
            // Spacing is truncated together with the width, so a 40px child with 8.6f spacing
            // advances x by 48.
            x += (childWidth + horizontalSpacing).toInt()
        }
        // 重新设置自己的宽高。 若是高度wrap_content，我们要根据子view设置一个高度
        setMeasuredDimension(widthSize, View.resolveSize(y + lineHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 总长度
        val width = r - l
        // 获取android:paddingLeft的padding值
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        // 坐标
        var x = paddingLeft
        var y = paddingTop

        // 子view的数量
        val count = childCount
        // 每行的最大高度(view的高度可能不一样)
        var lineHeight = 0
        for (i in 0 until count) {
            // 获得子view
            val child = getChildAt(i)
            // 不可见就不做处理
            if (child.visibility == View.GONE)
                continue
            // 子view 测量的宽高，最外层的
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // This is the same wrap test as in onMeasure, but it uses r - l, the width actually
            // given, instead of the measured width.
            if (x + childWidth + paddingRight > width) { // 目前行已经放不下一个子view
                y += (verticalSpacing + lineHeight).toInt()
                x = paddingLeft
                lineHeight = childHeight
            }
            lineHeight = Math.max(childHeight, lineHeight)

            // 布局该view
            child.layout(x, y, x + childWidth, y + childHeight)

            // 偏移坐标
            x += (childWidth + horizontalSpacing).toInt()
        }


    }
    /**
     * Called from onMeasure when maxLines cuts off children.
     */
    interface OnOverflowListener{
        fun onOverflow(index:Int)
    }

}
