package ui.click

import android.view.View

/**
 * Only the last allowed click is remembered for all views together, so alternating between two
 * views is never blocked.
 */
object ClickDebouncer {

    // 记录最后一次点击的 View 哈希值和时间戳，用于区分不同的 View
    private var lastViewHash: Int = 0
    private var lastClickTime: Long = 0

    /**
     * 防抖动检查
     * @param v 当前点击的 View（如果不需要针对特定 View 防抖，可传 null）
     * @param interval 间隔时间
     * @return true: 需要拦截（点击太快了）; false: 允许通过
     */
    fun checkDebounce(v: View?, interval: Long = 1000): Boolean {
        // 1. 获取当前 View 的哈希值，如果 v 为空则给个默认值 -1
        val currentHash = v?.hashCode() ?: -1
        val currentTime = System.currentTimeMillis()

        // 2. 双重判定条件：
        // 条件 A：这次点的不是上一个按钮（允许不同 View 之间快速切换）
        // 条件 B：虽然是同一个按钮，但时间差已经大于 interval
        val isDifferentView = currentHash != lastViewHash
        // With the last allowed click at 5000 ms and interval 1000, a click at 5999 is blocked and
        // one at 6000 passes.
        val isTimeout = (currentTime - lastClickTime) >= interval

        // Blocked clicks leave the stored time unchanged, so the window always counts from the
        // last allowed click.
        if (isDifferentView || isTimeout) {
            // View 不同时，即使间隔很短也允许执行，而不是被拦截
            lastViewHash = currentHash
            lastClickTime = currentTime
            return false // 允许通过
        }

        // 3. 拦截情况：
        // 相同的 View，而且在 interval 秒内
        return true
    }

    /** [checkDebounce] with its default window. */
    fun isFastClick(v: View?): Boolean = checkDebounce(v)

    /** [checkDebounce] with a window of [interval] ms. */
    fun isRapidClick(v: View?, interval: Int): Boolean = checkDebounce(v, interval.toLong())
}
