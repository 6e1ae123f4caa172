package ui.shape

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Drawing contract for a view shown as a circle, a uniform-radius rectangle or a per-corner
 * rounded rectangle. Both implementations accept a null canvas and then draw nothing.
 */
interface ShapeRenderer {

    /**
     * Set the drawable to show.
     * @param drawable input drawable
     */
    fun setDrawable(drawable: Drawable)

    /**
     * Draw shape with input canvas or not.
     * @param canvas The canvas graphics draw on, or null if check drawn state only
     * @return true if draw value by self else use original.
     */
    fun drawShape(canvas: Canvas?): Boolean

    /**
     * Update the drawable after you called [setDrawable] to update Renderer
     * @param drawable input drawable
     */
    fun updateDrawable(drawable: Drawable?)

    /**
     * Update view bounds
     */
    fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int)

    /**
     * Prepare data to clip canvas
     * @param canvas The canvas graphics draw on
     */
    fun prepareClip(canvas: Canvas?)

    /**
     * Prepare outline shape in [android.os.Build.VERSION_CODES.LOLLIPOP] and higher
     * @param canvas The canvas graphics draw on
     */
    fun prepareOutline(canvas: Canvas?)
}
