/*
 * Paints a view's background in the configured shape with a bitmap shader and an optional blurred
 * stroke shadow. It cuts the canvas to the same shape with a clip path rather than a view outline.
 * onBoundsChanged must run before drawing and clipping: it insets drawableRect and the shadow rect
 * from the view size, rebuilds the shader whose matrix depends on drawableRect, configures the
 * shadow paint, and rebuilds clipPath over the full view bounds. prepareClip applies that path to
 * the caller's canvas, prepareOutline does nothing, and updateDrawable2 swaps the background and
 * rebuilds only the shader.
 */
package ui.shape

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import kotlin.math.min

class PathShapeRenderer(
    view: View,
    context: Context,
    attributeSet: AttributeSet?,
    attrs: IntArray,
    attrIndex: IntArray
) : BaseShapeRenderer(view, context, attributeSet, attrs, attrIndex) {

    /**
     * The lateinit fields are assigned in initPaints, which the init block runs once after the
     * base class has loaded its attributes. Reading any of them before that throws.
     */
    private lateinit var drawableRect: RectF
    private lateinit var clipPath: Path
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    private val shadowRect: RectF = RectF()
    private val shadowPath = Path()
    private lateinit var bitmapPaint: Paint
    private var bitmapShader: BitmapShader? = null
    private lateinit var shaderMatrix: Matrix
    private lateinit var shadowPaint: Paint

    init {
        initPaints()
    }

    private fun initPaints() {
        // 大部分 ViewGroup 默认不会执行 onDraw 回调，view 可以设置 setWillNotDraw(false) 强行开启 onDraw 回调
        view.setWillNotDraw(false)
        // The rect of the drawable area.
        drawableRect = RectF()
        // The clip path to clip the background.
        clipPath = Path()
        bitmapPaint = Paint()
        shaderMatrix = Matrix()
        shadowPaint = Paint()
    }

    fun updateDrawable2(drawable: Drawable?) {
        background = drawable
        bitmap = drawableToBitmap(background)
        updateShader()
        view.invalidate()
    }

    private fun updateShader() {
        // If the bitmap or the drawable is null, nothing changes and the previous shader stays on
        // bitmapPaint.
        bitmap?.let { bitmap ->
            background?.let {
                bitmapWidth = bitmap.width
                bitmapHeight = bitmap.height
                bitmapShader =
                    BitmapShader(
                        bitmap,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP
                    )
                // 当绘制背景bitmap宽度不为2时（不处理default color），更新bitmap rect，否则bitmap大小为2，可以任意拉伸
                if (bitmap.width != 2) {
                    // The matrix is scaled against drawableRect, which is empty until the first
                    // onBoundsChanged, so the scale is 0 until bounds are known.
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
     * Update [.drawableRect].
     */
    private fun updateRects() {
        val rect = viewBounds
        val border = rect.left + strokeWidth
        val top = rect.top + strokeWidth
        val right = rect.right - strokeWidth
        val bottom = rect.bottom - strokeWidth
        drawableRect.set(border, top, right, bottom)
        var shadowLeft = border
        var shadowRight = right
        var shadowTop = top
        var shadowBottom = bottom
        // Example: a 120 by 80 view with strokeWidth 8 gives drawableRect (8, 8, 112, 72). A
        // shadowDx of -6 pulls the right edge to 106, while a shadowDy of 0 takes the else branch
        // and adds nothing.
        if (shadowDx > 0) shadowLeft += shadowDx else shadowRight += shadowDx
        if (shadowDy > 0) shadowTop += shadowDy else shadowBottom += shadowDy
        shadowRect[shadowLeft, shadowTop, shadowRight] = shadowBottom
    }

    /**
     * Update [.clipPath].
     */
    private fun updatePath() {
        // The path is reset first so repeated bounds changes do not stack shapes. It covers the
        // whole view, not the stroke-inset drawableRect, so the shadow band stays inside the clip.
        clipPath.reset()
        when {
            circle -> {
                // The circle flag clips to an oval over the view bounds, which is a circle only
                // for a square view, while drawShape always draws a true circle.
                clipPath.addOval(viewBounds, Path.Direction.CCW)
            }
            topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0 -> {
                clipPath.addRoundRect(viewBounds, floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                ), Path.Direction.CCW)
            }
            else -> {
                clipPath.addRoundRect(viewBounds, radius, radius, Path.Direction.CCW)
            }
        }
    }

    private fun updateShadow() {
        if (strokeWidth > 0) {
            shadowPaint.color = 0x00000000
            shadowPaint.style = Paint.Style.STROKE
            shadowPaint.strokeWidth = (strokeWidth / 4).toFloat()
            // Fully opaque shadow colors are lowered to alpha 0xFE, and the field keeps the new
            // value; translucent ones stay as given. With strokeWidth 8, the stroke is 2 px and
            // the blur radius is about 6.7 px.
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
        var dx = 0f
        var dy = 0f
        shaderMatrix.set(null)

        val scale: Float
        // Maintain aspect ratio.
        if ((bitmapWidth * drawableRect.height()) > (drawableRect.width() * bitmapHeight)) {
            scale = drawableRect.height() / bitmapHeight.toFloat()
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = drawableRect.width() / bitmapWidth.toFloat()
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f
        }
        shaderMatrix.setScale(scale, scale)
        // When translation is disabled, the scaled bitmap is anchored at the canvas origin instead
        // of at drawableRect's corner. The centering offsets are rounded by adding 0.5 and
        // truncating.
        if (translateEnabled) {
            shaderMatrix.postTranslate(
                (dx + 0.5f).toInt() + drawableRect.left,
                (dy + 0.5f).toInt() + drawableRect.top
            )
        }
        bitmapShader?.setLocalMatrix(shaderMatrix)
    }

    /**
     * Checks circle, then any positive corner radius, then the uniform radius, drawing the shadow
     * before the fill. It always returns true and draws nothing on a null canvas.
     */
    override fun drawShape(canvas: Canvas?): Boolean {
        when {
            circle -> {
                if (strokeWidth > 0) canvas?.drawOval(shadowRect, shadowPaint)
                canvas?.drawCircle(
                    drawableRect.centerX(),
                    drawableRect.centerY(),
                    min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f),
                    bitmapPaint)
            }
            // 任意一个角不为 0，就加上圆角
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
                val forTopPath = Path()
                forTopPath.addRoundRect(drawableRect, floatArrayOf(
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                ), Path.Direction.CW)
                canvas?.drawPath(forTopPath, bitmapPaint)
            }
            else -> {
                if (strokeWidth > 0) {
                    canvas?.drawRoundRect(shadowRect, radius, radius, shadowPaint)
                }
                canvas?.drawRoundRect(drawableRect, radius, radius, bitmapPaint)
            }
        }
        return true
    }

    override fun prepareClip(canvas: Canvas?) {
        // Clips to clipPath as last built by updatePath. Before the first onBoundsChanged, that
        // path is empty.
        canvas?.clipPath(clipPath)
    }

    /**
     * Left empty because the shape is cut on the canvas by prepareClip rather than by a view
     * outline.
     */
    override fun prepareOutline(canvas: Canvas?) {}

    /**
     * updateRects runs before updateShader because the shader matrix reads drawableRect. The bound
     * arguments are ignored in favor of the view's current size.
     */
    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
        updateRects()
        updateShader()
        updateShadow()
        updatePath()
    }

    override fun updateDrawable(drawable: Drawable?) {
        updateDrawable2(drawable)
    }
}
