/*
 * Watches every touch event that passes through this frame and calls a tap callback when a gesture
 * looks like a tap, then hands the same event on to the normal dispatch, so children still get it.
 * A gesture opens on ACTION_DOWN, when downEvent is set, and closes on ACTION_UP, on any other
 * action, or in a delayed check. Taps are recognised in two ways: at UP, from the move count or
 * the largest travel from the down point; or 200 ms after the first small move, from the last
 * position seen.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import log.Logger

class RBRvBotReadingHost : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var downEvent: MotionEvent? = null
    private var lastEvent: MotionEvent? = null
    /**
     * Counts MOVE events seen while a delayed check is pending; at UP a count of 0 or 1 is treated
     * as a tap.
     */
    private var moveCount = 0
    private var tapPending = false

    private var tapCallback: (() -> Unit)? = null
    private var interceptCallback: (() -> Unit)? = null

    private var downRawX = 0f
    private var downRawY = 0f

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Largest distance from the down point on each axis during the gesture, read at UP.
     */
    private var maxDeltaX = 0f
    private var maxDeltaY = 0f

    /**
     * Clears only the travel values and the down point; downEvent, moveCount and tapPending are
     * reset by callers where needed.
     */
    private fun resetGesture() {
        maxDeltaX = 0f
        maxDeltaY = 0f

        downRawX = 0f
        downRawY = 0f
    }

    fun setTapCallback(callback: (() -> Unit)?) {
        tapCallback = callback
    }

    fun setInterceptCallback(callback: () -> Unit) {
        interceptCallback = callback
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The down point is recorded only when no gesture is open, so a second DOWN
                    // before the first gesture closes keeps the earlier origin.
                    if (downEvent == null) {
                        downRawX = ev.rawX
                        downRawY = ev.rawY
                    }
                    downEvent = ev
                    lastEvent = ev
                    moveCount = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    lastEvent = ev
                    if (downEvent != null) {
                        val rawX = ev.rawX
                        val rawY = ev.rawY
                        // Raw screen coordinates are used, so the view's own position doesn't
                        // change the distances; a down at (100,200) and a move to (103,260) give 3
                        // and 60.
                        val distanceXFromDown = Math.abs(rawX - downRawX)
                        val distanceYFromDown = Math.abs(rawY - downRawY)

                        if (maxDeltaX < distanceXFromDown) {
                            maxDeltaX = distanceXFromDown
                        }
                        if (maxDeltaY < distanceYFromDown) {
                            maxDeltaY = distanceYFromDown
                        }

                        if (tapPending) {
                            moveCount++
                        } else {
                            // Only travel that reaches the slop on both axes skips the check; with
                            // a slop of 8, the example above (3, 60) still schedules it.
                            if (distanceXFromDown >= touchSlop && distanceYFromDown >= touchSlop) {
                                // 移动了
                            } else {
                                tapPending = true
                                // After 200 ms, if the gesture is still open, the last event is
                                // measured against the down point and the gesture is closed. The
                                // tap fires only when both distances are below the slop and above
                                // zero: a last point of (103,205) gives 3 and 5, a tap, while
                                // (100,205) gives deltaX 0 and no tap.
                                postDelayed({
                                    tapPending = false
                                    if (downEvent == null) {
                                        return@postDelayed
                                    } else {
                                        val currentRawX = lastEvent?.rawX ?: 0f
                                        val currentRawY = lastEvent?.rawY ?: 0f
                                        val deltaX = Math.abs(currentRawX - downRawX)
                                        val deltaY = Math.abs(currentRawY - downRawY)

                                        downEvent = null
                                        resetGesture()

                                        if (deltaX < touchSlop && deltaY < touchSlop) {
                                            if (deltaX > 0 && deltaY > 0) {
                                                tapCallback?.invoke()
                                                moveCount = 0
                                            }
                                        }
                                    }
                                }, 200)
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    lastEvent = ev
                    if (downEvent != null) {
                        // Runs only while the gesture is still open, that is, when the delayed
                        // check has not closed it first.
                        if (moveCount <= 1) {
                            tapCallback?.invoke()
                        } else {
                            if (maxDeltaX < touchSlop && maxDeltaY < touchSlop && (maxDeltaX >= 0 || maxDeltaY >= 0)) {
                                tapCallback?.invoke()
                            }
                        }
                    }
                    downEvent = null
                    resetGesture()
                    moveCount = 0
                }
                else -> {
                    // Cancel, a null event and any other action value end the gesture without a
                    // tap; moveCount and tapPending are left unchanged.
                    resetGesture()
                    downEvent = null
                }
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
        }

        return super.dispatchTouchEvent(ev)
    }

    fun setDoNotInterceptTouchEvent(canIntercept: Boolean) {
    }
}
