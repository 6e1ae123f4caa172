/*
 * Reads a view's shape, background, stroke and shadow styling from styled attributes during
 * construction. It keeps the background both as a Drawable and as a Bitmap for subclasses to paint
 * with. The mutable fields are filled in before any subclass initializer runs. Subclasses read the
 * view's current size through viewBounds, which builds a new rect from the view's width and height
 * on every access.
 */
package ui.shape

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * attrIndex maps positions 0 to 12 onto entries of attrs in a fixed order: circle, radius, the
 * four corner radii, background color, background drawable, translate flag, stroke width, shadow
 * color, shadow dx and shadow dy. It must hold at least 13 entries.
 */
abstract class BaseShapeRenderer(
    protected val view: View,
    context: Context,
    attributeSet: AttributeSet?,
    attrs: IntArray,
    attrIndex: IntArray
) : ShapeRenderer {

    var radius = 0f
    var topLeftRadius = 0f
    var topRightRadius = 0f
    var bottomRightRadius = 0f
    var bottomLeftRadius = 0f
    protected var circle = false
    protected var background: Drawable? = null
    protected var bitmap: Bitmap? = null
    protected var strokeWidth = 0
    protected var shadowColor = 0
    protected var shadowDx = 0
    protected var shadowDy = 0

    var translateEnabled = true

    init {
        loadAttributes(context, attributeSet, attrs, attrIndex)
    }

    /**
     * The view bounds as a rect.
     */
    protected val viewBounds: RectF
        get() {
            return RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
        }

    /**
     * Stores the drawable and its bitmap without invalidating the view. The subclasses in this
     * package rebuild their shader from these fields only on the next onBoundsChanged or
     * updateDrawable.
     */
    override fun setDrawable(drawable: Drawable) {
        background = drawable
        bitmap = drawableToBitmap(background)
    }

    /**
     * Returns a BitmapDrawable's own bitmap, renders a ColorDrawable into a 2 by 2 bitmap, and
     * renders any other drawable at its intrinsic size. A drawable without an intrinsic size
     * reports -1, so createBitmap throws and the catch returns null.
     */
    protected fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        return try {
            var bitmap: Bitmap? = null
            bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(2, 2, BITMAP_CONFIG)
            } else {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, BITMAP_CONFIG)
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun loadAttributes(context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: IntArray) {
        val attributes = context.obtainStyledAttributes(attributeSet, attrs)
        circle = attributes.getBoolean(attrIndex[0], false)
        // getDimensionPixelOffset truncates to whole pixels, while the stroke and shadow sizes
        // below use getDimensionPixelSize, which rounds.
        radius = attributes.getDimensionPixelOffset(attrIndex[1], 0).toFloat()
        topLeftRadius = attributes.getDimensionPixelOffset(attrIndex[2], 0).toFloat()
        topRightRadius = attributes.getDimensionPixelOffset(attrIndex[3], 0).toFloat()
        bottomRightRadius = attributes.getDimensionPixelOffset(attrIndex[4], 0).toFloat()
        bottomLeftRadius = attributes.getDimensionPixelOffset(attrIndex[5], 0).toFloat()
        // The color drawable is set first so that a background exists even when no attributes are
        // given. The default of 0 is a fully transparent color, and a drawable attribute, when
        // present, replaces it below.
        background = ColorDrawable(attributes.getColor(attrIndex[6], 0))
        bitmap = drawableToBitmap(background)

        if (attributes.hasValue(attrIndex[7])) {
            background = attributes.getDrawable(attrIndex[7])
            bitmap = drawableToBitmap(background)
        }
        translateEnabled = attributes.getBoolean(attrIndex[8], true)

        strokeWidth = attributes.getDimensionPixelSize(attrIndex[9], 0)
        shadowColor = attributes.getColor(attrIndex[10], SHADOW_COLOR)
        shadowDx = attributes.getDimensionPixelSize(attrIndex[11], 0)
        shadowDy = attributes.getDimensionPixelSize(attrIndex[12], 0)
        // The TypedArray is recycled once all values are read and must not be read afterwards.
        attributes.recycle()
    }

    companion object {
        private const val SHADOW_COLOR: Int = 0x10000000
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    }
}
