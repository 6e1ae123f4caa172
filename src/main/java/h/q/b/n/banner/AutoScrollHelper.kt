/*
 * Advances a ViewPager2 one page at a time on a timer run by a main-thread Handler. Each tick runs
 * scrollToNext once and does not post itself again, so scheduleNext must be called again to keep
 * the cycle going. pause and resume flip the running flag that scheduleNext checks.
 * handleScrollState jumps without animation from an edge page to an inner one, which lets the
 * endless mode keep going past the ends.
 */
package h.q.b.n.banner

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2

/**
 * 实现自动轮播逻辑的辅助类。
 * 内部处理定时调度、无限循环、边界复位、暂停/恢复等细节。
 */
class AutoScrollHelper(
        private val interval: Long,
        viewPager: ViewPager2
) {

    /** 主线程Handler，用于延时执行自动滚动 */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /** 目标ViewPager2控件 */
    private var viewPager: ViewPager2? = viewPager

    /** 是否允许无限循环滚动 */
    private var infiniteLoop: Boolean = true

    /** 当前处于的逻辑页索引 */
    private var currentPosition = 1

    /** 是否处于自动滚动运行中 */
    private var running = true

    /** 自动滚动任务：执行一次滚动逻辑 */
    private val scrollRunnable = Runnable { scrollToNext() }

    /**
     * 滚动到下一个位置。
     * 逻辑：每滚一步递增 currentPosition；非无限循环时到达条目数后回到 0。
     */
    private fun scrollToNext() {
        // With fewer than two items there is nothing to advance to, so the tick ends without
        // scrolling.
        if (viewPager == null) return
        if ((viewPager?.adapter?.itemCount ?: 0) < 2) return

        // 逻辑步进
        if (!infiniteLoop) {
            // With 4 items and currentPosition 4, the position wraps to 0; at 2 it becomes 3.
            val atEnd = (viewPager?.adapter?.itemCount ?: -1) == currentPosition
            currentPosition = if (atEnd) 0 else currentPosition + 1
        } else {
            // There is no wrap here: the index just grows, and handleScrollState moves the pager
            // from the last item back to 1 once it settles.
            currentPosition += 1
        }

        // 平滑滚动到下一逻辑位置
        viewPager?.setCurrentItem(currentPosition, true)
    }

    /**
     * 滚动状态变化时调用，用于边界复位。
     * 当检测到空闲且位于两端时，立即跳到中间区域，保证无限滚动平滑。
     */
    fun handleScrollState(anchor: Int) {
        // Only an idle pager is moved, so the jump never cuts into a drag or settle. With 5 items,
        // resting on 0 jumps to 3 and resting on 4 jumps to 1.
        if (anchor != ViewPager2.SCROLL_STATE_IDLE) return
        val count = viewPager?.adapter?.itemCount ?: 0
        if (count < 2) return
        val position = viewPager?.currentItem
        if (position == null) return
        if (position == 0) {
            viewPager?.setCurrentItem(count - 2, false)
            return
        }
        if (position == count - 1) {
            viewPager?.setCurrentItem(1, false)
        }
    }

    /** 设置下一次滚动所在的逻辑位置并调度自动滚动 */
    fun scheduleNext(position: Int) {
        currentPosition = position
        if (running) {
            // Removing the pending tick before posting stops repeated calls from stacking ticks.
            // The position is stored even while paused, so a later tick continues from it.
            handler?.removeCallbacks(scrollRunnable)
            handler?.postDelayed(scrollRunnable, interval)
        }
    }

    /** 暂停自动滚动 */
    fun pause() {
        running = false
        handler?.removeCallbacks(scrollRunnable)
    }

    /** 恢复自动滚动 */
    fun resume() {
        running = true
        handler?.postDelayed(scrollRunnable, interval)
    }

    /** 释放Handler */
    fun release() {
        // Later calls go through handler?., so they no longer post anything.
        handler = null
    }

    /** 无限循环时跳到起始位置 */
    fun jumpToStart() {
        if (!infiniteLoop) return
        viewPager?.setCurrentItem(1, false)
    }
}
