/*
 * Paints a view's background in the configured shape by filling a circle, a per-corner rounded
 * rect or a uniform rounded rect with a bitmap shader, optionally with a blurred stroke shadow
 * drawn first. The view is clipped to a matching outline. onBoundsChanged must run before drawing:
 * it computes the inset fill and shadow rects from the view size, then the shader and its matrix
 * (which depend on those rects), then the shadow paint. applyDrawable rebuilds only the shader
 * against the current rects and then invalidates. Clipping relies on the outline provider
 * installed by prepareOutline, not on the canvas.
 */
package ui.shape

import android.annotation.TargetApi
import android.content.Context
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.graphics.ColorUtils
import kotlin.math.min

class OutlineShapeRenderer(
    view: View,
    context: Context,
    attributeSet: AttributeSet?,
    attrs: IntArray,
    attrIndex: IntArray
) : BaseShapeRenderer(view, context, attributeSet, attrs, attrIndex) {

    /**
     * Size of the last bitmap given to the shader, which updateShaderMatrix uses to keep the
     * bitmap's aspect ratio.
     */
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    /**
     * fillRect is the view bounds inset by strokeWidth on every side. shadowRect is fillRect with
     * one edge per axis moved by the shadow offset.
     */
    private val shadowRect: RectF = RectF()
    private var fillRect: RectF = RectF()
    private var bitmapPaint: Paint = Paint()
    private var bitmapShader: BitmapShader? = null
    private var shaderMatrix: Matrix = Matrix()
    private var shadowPaint: Paint = Paint()
    private val shadowPath = Path()

    init {
        // 大部分 ViewGroup 默认不会执行 onDraw 回调，view 可以设置 setWillNotDraw(false) 强行开启 onDraw 回调
        view.setWillNotDraw(false)
    }

    fun applyDrawable(drawable: Drawable?) {
        background = drawable
        bitmap = drawableToBitmap(background)
        updateShader()
        view.invalidate()
    }

    private fun updateShader() {
        // If either the bitmap or the drawable is null, nothing changes and the previous shader
        // stays on bitmapPaint.
        bitmap?.let { bitmap ->
            background?.let {
                bitmapWidth = bitmap.width
                bitmapHeight = bitmap.height
                bitmapShader = BitmapShader(
                    bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
                // 当绘制背景bitmap宽度不为2时（不处理default color），更新bitmap rect，否则bitmap大小为2，可以任意拉伸
                if (bitmap.width != 2) {
                    // The matrix is scaled against fillRect, which is empty until the first
                    // onBoundsChanged. A shader built before then gets a scale of 0 until bounds
                    // are known.
                    updateShaderMatrix()
                }
                bitmapPaint.apply {
                    isAntiAlias = true
                    shader = bitmapShader
                }
            }
        }
    }

    /**
     * Update rect.
     */
    private fun updateRects() {
        val rect = viewBounds
        val border = rect.left + strokeWidth
        val top = rect.top + strokeWidth
        val right = rect.right - strokeWidth
        val bottom = rect.bottom - strokeWidth
        fillRect.set(border, top, right, bottom)
        var shadowLeft = border
        var shadowRight = right
        var shadowTop = top
        var shadowBottom = bottom
        // Example: a 100 by 100 view with strokeWidth 10 gives fillRect (10, 10, 90, 90). A
        // shadowDx of 4 moves the shadow's left edge to 14, and a shadowDy of -4 pulls its bottom
        // edge to 86, so the shadow shrinks on one side rather than shifting.
        if (shadowDx > 0) shadowLeft += shadowDx else shadowRight += shadowDx
        if (shadowDy > 0) shadowTop += shadowDy else shadowBottom += shadowDy
        shadowRect[shadowLeft, shadowTop, shadowRight] = shadowBottom
    }

    private fun updateShadow() {
        if (strokeWidth > 0) {
            shadowPaint.color = 0x00000000
            shadowPaint.style = Paint.Style.STROKE
            // With strokeWidth 10, the shadow stroke is 2 px after integer division and the blur
            // radius is about 8.3 px. strokeWidth is positive in this branch, so the blur radius
            // is too.
            shadowPaint.strokeWidth = (strokeWidth / 4).toFloat()
            // A fully opaque shadow color has its alpha lowered to 0xFE, and the field keeps the
            // changed value. Translucent colors pass through unchanged.
            if (ColorUtils.setAlphaComponent(shadowColor, 0xFF) == shadowColor) {
                shadowColor = ColorUtils.setAlphaComponent(shadowColor, 0xFE)
            }
            shadowPaint.color = shadowColor
            shadowPaint.maskFilter = BlurMaskFilter(strokeWidth / 1.2f, BlurMaskFilter.Blur.NORMAL)
        } else {
            shadowPaint.clearShadowLayer()
        }
    }

    private fun updateShaderMatrix() {
        val scale: Float
        var dx = 0f
        var dy = 0f

        shaderMatrix.set(null)

        // Maintain aspect ratio.
        if ((bitmapWidth * fillRect.height()) > (fillRect.width() * bitmapHeight)) {
            scale = fillRect.height() / bitmapHeight.toFloat()
            dx = (fillRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = fillRect.width() / bitmapWidth.toFloat()
            dy = (fillRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)

        // Without translation, the scaled bitmap stays anchored at the canvas origin instead of at
        // fillRect's corner. With it, the centering offsets are rounded to whole pixels by adding
        // 0.5 and truncating.
        if (translateEnabled) {
            shaderMatrix.postTranslate(
                (dx + 0.5f).toInt() + fillRect.left,
                (dy + 0.5f).toInt() + fillRect.top
            )
        }
        bitmapShader?.setLocalMatrix(shaderMatrix)
    }

    /**
     * Picks the first matching shape: circle, then per-corner radii when any corner is positive,
     * otherwise the uniform radius. The shadow is drawn first so the fill covers it. A null canvas
     * skips every draw, and the result is always true.
     */
    override fun drawShape(canvas: Canvas?): Boolean {
        when {
            circle -> {
                if (strokeWidth > 0) canvas?.drawOval(shadowRect, shadowPaint)
                // The circle is centered in fillRect with half its shorter side as the radius, so
                // a non-square view gets a circle. The shadow above is an oval over shadowRect.
                canvas?.drawCircle(
                    fillRect.centerX(),
                    fillRect.centerY(),
                    min(fillRect.height() / 2.0f, fillRect.width() / 2.0f),
                    bitmapPaint)
            }
            topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0 -> {
                if (strokeWidth > 0) {
                    shadowPath.reset()
                    shadowPath.addRoundRect(shadowRect,
                            floatArrayOf(
                                    topLeftRadius, topLeftRadius,
                                    topRightRadius, topRightRadius,
                                    bottomRightRadius, bottomRightRadius,
                                    bottomLeftRadius, bottomLeftRadius),
                            Path.Direction.CW
                    )
                    canvas?.drawPath(shadowPath, shadowPaint)
                }
                val path = Path()
                path.addRoundRect(fillRect, floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                ), Path.Direction.CW)
                canvas?.drawPath(path, bitmapPaint)
            }
            else -> {
                if (strokeWidth > 0) {
                    canvas?.drawRoundRect(shadowRect, radius, radius, shadowPaint)
                }
                canvas?.drawRoundRect(fillRect, radius, radius, bitmapPaint)
            }
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun prepareClip(canvas: Canvas?) {
        // clipToOutline clips the view to the outline that the provider from prepareOutline
        // supplies, so both calls are needed for the shape to be cut.
        view.clipToOutline = true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun prepareOutline(canvas: Canvas?) {
        view.outlineProvider = object : ViewOutlineProvider() {
            // The outline is computed from the full view bounds, not the stroke-inset fillRect,
            // and uses the same shape priority as drawShape.
            override fun getOutline(view: View, outline: Outline) {
                when {
                    circle -> {
                        val viewOutline = Rect()
                        viewBounds.roundOut(viewOutline)
                        // The corner radius is half the rounded-out width, which gives a circle
                        // for a square view.
                        outline.setRoundRect(viewOutline, viewOutline.width() / 2f)
                    }
                    topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0 -> {
                        val pathOutLine = Path()
                        pathOutLine.addRoundRect(viewBounds,
                                floatArrayOf(
                                        topLeftRadius, topLeftRadius,
                                        topRightRadius, topRightRadius,
                                        bottomRightRadius, bottomRightRadius,
                                        bottomLeftRadius, bottomLeftRadius),
                                Path.Direction.CCW
                        )
                        outline.setConvexPath(pathOutLine)
                    }
                    else -> {
                        outline.setRoundRect(
                            0,
                            0,
                            this@OutlineShapeRenderer.view.width,
                            this@OutlineShapeRenderer.view.height,
                            radius
                        )
                    }
                }
            }
        }
    }

    /**
     * The steps run in this order because updateShaderMatrix reads fillRect, which updateRects has
     * just set. The bound arguments are unused; the view's current size is read instead.
     */
    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
        updateRects()
        updateShader()
        updateShadow()
    }

    override fun updateDrawable(drawable: Drawable?) {
        applyDrawable(drawable)
    }
}
