/*
 * Animates a target view so it grows out of a thumbnail's on-screen rectangle to fill a container,
 * and later shrinks back onto it. animateOpen measures both rectangles relative to the container's
 * origin and widens the thumbnail rectangle to the container's aspect ratio. It stores that
 * rectangle and the matching start scale in fields that animateClose reuses. Only one animator set
 * is kept, and each call cancels the previous one first. Only the close listener hides the target
 * and shows the thumbnail again.
 */
package h.q.b.n.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator

class ThumbZoomAnimator(
    resources: Resources,
) {
    /**
     * Holds the running set so the next open or close can cancel it; it is cleared on end or
     * cancel.
     */
    private var animator: Animator? = null

    /** The zoom animation duration in milliseconds. */
    private var duration = 0

    /**
     * The bounds of the thumbnail (i.e. the starting rectangle of the
     * target's expand animation).
     */
    private lateinit var thumbBounds: RectF

    /**
     * The bounds of the container in which the target view resides.
     */
    private lateinit var containerBounds: RectF
    private var thumbRect = Rect()
    private var containerRect = Rect()

    /** The starting scale factor used when displaying the target view. */
    private var scale = 1f

    private class ThumbZoomListener(
        private val thumb: View,
        private val target: View,
        private val zoomAnimator: ThumbZoomAnimator
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            thumb.alpha = 1f
            target.visibility = View.GONE
            zoomAnimator.animator = null
        }

        override fun onAnimationCancel(animation: Animator) {
            thumb.alpha = 1f
            target.visibility = View.GONE
            zoomAnimator.animator = null
        }
    }

    init {
        // Uses the platform's short animation time for both directions.
        duration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    // 执行放大动画
    fun animateOpen(
        thumb: View,
        target: View,
        maxSizeContainer: View
    ) {
        // Cancelling a running close fires ThumbZoomListener, which hides the target, so this must
        // run before the target is made visible below.
        animator?.cancel()
        thumbRect = Rect()
        containerRect = Rect()
        val globalOffset = Point()
        thumb.getGlobalVisibleRect(thumbRect)
        maxSizeContainer.getGlobalVisibleRect(containerRect,globalOffset)
        // globalOffset is the container's top-left in screen coordinates, so after these offsets
        // both rectangles are in the container's own coordinates.
        thumbRect.offset(-globalOffset.x, -globalOffset.y)
        containerRect.offset(-globalOffset.x, -globalOffset.y)

        thumbBounds = RectF(thumbRect)
        containerBounds = RectF(containerRect)

        // Grows the thumbnail rectangle along one axis to match the container's aspect ratio.
        // Example: container 1000x2000 and thumb 200x200 give 0.5, which is not above 1. So scale
        // = 200 / 1000 = 0.2, startHeight = 400 and deltaHeight = 100, and the thumb rect becomes
        // 200x400, centred on the original.
        if (containerBounds.width() / containerBounds.height()
            > thumbBounds.width() / thumbBounds.height()
        ) {
            scale = thumbBounds.height() / containerBounds.height()
            val startWidth = scale * containerBounds.width()
            val deltaWidth = (startWidth - thumbBounds.width()) / 2
            thumbBounds.left -= deltaWidth.toInt()
            thumbBounds.right += deltaWidth.toInt()
        } else {
            scale = thumbBounds.width() / containerBounds.width()
            val startHeight = scale * containerBounds.height()
            val deltaHeight = (startHeight - thumbBounds.height()) / 2
            thumbBounds.top -= deltaHeight.toInt()
            thumbBounds.bottom += deltaHeight.toInt()
        }

        thumb.alpha = 0f

        target.visibility = View.VISIBLE

        // With the pivot at the top-left, the scaled view's corner sits exactly at X/Y, so
        // animating X/Y to the rectangle's left/top lines the scaled view up with it.
        target.pivotX = 0f
        target.pivotY = 0f

        val set = AnimatorSet()
        set.play(
            ObjectAnimator.ofFloat(
                target,
                View.X,
                thumbBounds.left,
                containerBounds.left
            )
        )
            .with(
                ObjectAnimator.ofFloat(
                    target,
                    View.Y,
                    thumbBounds.top,
                    containerBounds.top
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    target,
                    View.SCALE_X,
                    scale,
                    1f
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    target,
                    View.SCALE_Y,
                    scale,
                    1f
                )
            )

        set.duration = duration.toLong()
        set.interpolator = DecelerateInterpolator()
        // Only clears the reference; the target stays visible after opening.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator = null
            }

            override fun onAnimationCancel(animation: Animator) {
                animator = null
            }
        })
        set.start()
        animator = set
    }

    fun animateClose(
        thumb: View,
        target: View
    ) {
        // Closes toward the adjusted thumb bounds and scale stored by the last animateOpen. Before
        // any open, these are an empty rect and 1.
        val startBounds = if (::thumbBounds.isInitialized) RectF(thumbBounds) else RectF(thumbRect)
        thumbBounds = startBounds
        containerBounds = RectF(containerRect)
        animator?.cancel()

        val set = AnimatorSet()
        // Each animator gets only an end value, so it starts from the view's current value. A
        // close that interrupts an open therefore begins from wherever the open stopped.
        set.play(
            ObjectAnimator.ofFloat(
                target,
                View.X,
                startBounds.left
            )
        ).apply {
            with(ObjectAnimator.ofFloat(target, View.Y, startBounds.top))
            with(ObjectAnimator.ofFloat(target, View.SCALE_X, scale))
            with(ObjectAnimator.ofFloat(target, View.SCALE_Y, scale))
        }
        set.duration = duration.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(ThumbZoomListener(thumb, target, this))
        set.start()
        animator = set
    }
}
