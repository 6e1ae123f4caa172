package h.q.b.n.visibility

import android.view.View

/** 视图显示切换工具类 */
class ViewSwitcher {

    /** 显示此视图 */
    fun showOnly(showView: View) {
        // A running fade is stopped first, so its end listener cannot hide the view after this;
        // alpha is reset because crossFade or fadeOut may have left the view at 0, where VISIBLE
        // alone would still show nothing.
        showView.animate().cancel()
        showView.alpha = 1f
        showView.visibility = View.VISIBLE
    }

    /** 显示此视图, 其他的隐藏 */
    fun showAndHide(showView: View, vararg hideViews: View) {
        hideViews.forEach { hideView -> hideView.visibility = View.GONE }
        showView.animate().cancel()
        showView.alpha = 1f
        showView.visibility = View.VISIBLE
    }

    /** 需要显示和隐藏的视图自动切换 */
    fun crossFade(hideAnim: Long, showAnim: Long, hideView: View, vararg showViews: View) {
        hideView.animate()
                .alpha(0f)
                .setDuration(hideAnim)
                .setListener(FadeOutEndListener(hideView))
                .start()

        showViews.forEach { showView ->
            showView.alpha = 0f
            showView.visibility = View.VISIBLE
            // The listener is cleared so a fade-out end listener left on this view cannot set it
            // GONE after it fades in.
            showView.animate()
                    .alpha(1f)
                    .setDuration(showAnim)
                    .setListener(null)
                    .start()
        }
    }

    /** 渐变隐藏视图 */
    fun fadeOut(hideAnim: Long, hideView: View) {
        hideView.animate()
                .alpha(0f)
                .setDuration(hideAnim)
                .setListener(FadeOutDismissListener(hideView))
                .start()
    }
}
