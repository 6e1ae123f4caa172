/*
 * Sets the given view to GONE when its animation ends; ViewSwitcher.fadeOut attaches it to a
 * fade-out.
 */
package h.q.b.n.visibility

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** 渐隐动画结束隐藏视图监听器 */
class FadeOutDismissListener(private val hideView: View) : AnimatorListenerAdapter() {

    /** 渐隐动画结束监听回调 */
    override fun onAnimationEnd(animation: Animator) {
        hideView.visibility = View.GONE
    }
}
