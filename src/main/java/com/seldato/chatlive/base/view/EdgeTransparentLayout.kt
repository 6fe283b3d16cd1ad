/*
 * Relative layout that fades the top edge of each child to transparent. drawChild draws each child
 * into its own offscreen layer. It then draws a white-to-transparent vertical gradient rectangle
 * over that child in DST_OUT mode, which erases the child where the gradient is opaque. The paint
 * and gradient are built once in the constructor. The rectangle's width comes from the size
 * recorded in onSizeChanged.
 */
package com.seldato.chatlive.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.quavatro.ingkee.base.ui.display.DensityUtils

/**
 * 顶部边缘渐变透明的容器
 */
open class EdgeTransparentLayout: RelativeLayout {
    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // drawChild uses the lateinit paint without checks, so it must be built here before any
        // draw.
        initPaint()
    }

    //画笔
    private lateinit var paint: Paint
    //渐变颜色数组 （可以达到遮罩从上到下逐渐透明的效果）
    private val gradientColors = intArrayOf(-0x1, 0)
    //渐变点数组
    private val gradientPositions = floatArrayOf(0.0f, 1.0f)
    //容器高度
    private var viewHeight = 0
    //渐变高度 默认35dp
    private var gradientHeight = 0f
    //容器宽度
    private var viewWidth = 0

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // With DST_OUT, the resulting alpha is the destination alpha times (1 - source alpha). An
        // opaque gradient pixel removes the child, and a transparent one leaves it intact.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        gradientHeight = DensityUtils.dpToPx(context, 35f).toFloat()
        // The gradient runs from y=0 (opaque) to gradientHeight (transparent). CLAMP keeps the
        // transparent end color below that point, so content further down is untouched.
        paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            gradientHeight,
            gradientColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // These are the width and height used by drawChild's rectangle. They stay 0 until the
        // first size change, so nothing is erased before layout.
        viewWidth = width
        viewHeight = height
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {

        //saveLayer后所有的绘制都不会直接显示在屏幕上，在这期间的所有绘制都是在预先开辟的一块内存中进行，也就是离屏缓冲，
        //
        //直到restore的时候会根据图像混合模式的规则，来确定离屏图像在屏幕上的显示位置和方式
        val layerId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // The layer spans the whole view. DST_OUT then erases only this child's pixels, not
            // what is already drawn beneath the layout.
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        else
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        //绘制子View，颜色会被遮罩
        val result = super.drawChild(canvas, child, drawingTime)

        //绘制完子View后，再以DST_OUT模式绘制颜色渐变的矩形，即可实现顶部逐渐透明的效果
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), gradientHeight, paint)

        //恢复图层，并且混合图像
        canvas.restoreToCount(canvas.save())
        // Restoring the saved layer composites the faded child back onto the parent canvas.
        canvas.restoreToCount(layerId)

        return result
    }


    private var viewCache: HashMap<Int, View>? = null
    /**
     * Finds a view by id once and stores it in a lazily created map. Later calls return the stored
     * view without searching the hierarchy again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id)?:findViewById<View>(id).also {
            viewCache?.put(id, it)
        }
    }

}
