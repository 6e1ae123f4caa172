/*
 * Wraps one scrollable child inside a ViewPager2 page and decides, gesture by gesture, whether the
 * pager may intercept. Each event seen in onInterceptTouchEvent goes to handleTouchEvent. That
 * method reads the nearest ViewPager2 ancestor's orientation, checks whether the first child can
 * scroll on that axis, and toggles requestDisallowInterceptTouchEvent on the parent chain.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.sign

/**
 * 解决嵌套在ViewPager2里时的滑动冲突问题
 *
 */

class NestedScrollableHostVP2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {
    private fun getChildView() = if (childCount > 0) getChildAt(0) else null

    private fun getParentPager() = findParentViewPager(parent)

    /**
     * Walks up from the given parent through View ancestors and returns the first ViewPager2, or
     * null when the chain ends without one or the start is not a View.
     */
    private fun findParentViewPager(view: ViewParent?) =
        if (view is View) generateSequence<View>(view) { it.parent as? View }.find { it is ViewPager2 } as? ViewPager2 else null

    private var touchSlop = 0

    private var downX = 0f
    private var downY = 0f

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     *
     * 判断当前子View能否沿给定方向滚动。
     * @param orientation 当前ViewPager2的滚动方向，ViewPager2.ORIENTATION_HORIZONTAL 或 ViewPager2.ORIENTATION_VERTICAL
     * @param delta 当前触摸事件的位移变化量，正值表示向下或向右滑动，负值表示向上或向左滑动
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt() // 滚动方向与手指位移方向相反
        return when (orientation) {
            0 -> getChildView()?.canScrollHorizontally(direction) ?: false // 横向滚动，检查子View是否可以水平滚动
            1 -> getChildView()?.canScrollVertically(direction) ?: false  // 垂直滚动，检查子View是否可以垂直滚动
            else -> throw IllegalArgumentException()// 不支持的滚动方向。
        }
    }

    private fun handleTouchEvent(event: MotionEvent) {
        // 获取父ViewPager2的方向属性，注意当前自己的view是在vp2内嵌的view，不是vp2本身
        val pager = getParentPager()?.orientation ?: return
        // 子View两个方向都不能滚动时不处理
        if (!canChildScroll(pager, -1f) && !canChildScroll(pager, 1f)) return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下的坐标
                downX = event.x
                downY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // 沿ViewPager2方向的位移按一半计算
                var scaledDx = Math.abs(dx) * if (pager == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f
                var scaledDy = Math.abs(dy) * if (pager == ViewPager2.ORIENTATION_HORIZONTAL) 1f else .5f
                // Example for a horizontal pager: dx 40 and dy 25 give scaledDx 20 and scaledDy
                // 25, so once either passes touchSlop the gesture counts as across the pager and
                // the parent may intercept.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (pager == ViewPager2.ORIENTATION_HORIZONTAL == (scaledDy > scaledDx)) { // 手势与ViewPager2方向垂直时允许父容器拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Along the pager axis, the raw delta's sign picks the direction: a child
                        // that can still scroll that way keeps the drag, otherwise the pager gets
                        // it.
                        if (canChildScroll(pager, if (pager == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)

                        }
                    }
                }
            }

        }

    }

    /**
     * Only observes events and returns FrameLayout's own result, so the child still receives the
     * gesture.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }


}
