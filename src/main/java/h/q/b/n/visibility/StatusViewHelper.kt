/*
 * Fills a status layout's tip image, tip text and retry button from a state code. Codes 1 and 2
 * show an image and message with the button hidden. Code 0 shows an error with a visible retry
 * button wired to the caller's callback, and -1 only hides the button. The companion factories
 * each build a new instance, and the getters look the views up in the given root.
 */
package h.q.b.n.visibility

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.client.core.BackgroundRes
import app.client.core.DrawableRes
import app.client.core.ViewIds
import app.client.core.text.TextProvider

/** 状态视图辅助工具类 */
class StatusViewHelper {

    companion object {

        fun create(): StatusViewHelper {
            return StatusViewHelper()
        }

        /**
         * Despite the name, every call returns a new instance.
         */
        fun getInstance(): StatusViewHelper = create()

        fun obtain(): StatusViewHelper = create()

        private fun ignoreClick(view: View) {
        }

        private fun invokeOnClick(onButtonClick: (() -> Unit), view: View) {
            onButtonClick()
        }
    }

    /** 绑定容器点击事件（不做处理） */
    fun bindImageClick(rootView: View) {
        // Setting a listener makes the container clickable, so taps on it are consumed instead of
        // reaching views behind it.
        rootView.findViewById<FrameLayout>(ViewIds.statusContainer).setOnClickListener { ignoreClick(it) }
    }

    /** 获取重试按钮视图 */
    fun getRetryButton(rootView: View): TextView {
        return rootView.findViewById(ViewIds.retryButton)
    }

    /** 获取提示图片视图 */
    fun getTipsImage(rootView: View): ImageView {
        return rootView.findViewById(ViewIds.tipsImage)
    }

    /** 获取提示文字视图 */
    fun getTipsText(rootView: View): TextView {
        return rootView.findViewById(ViewIds.tipsText)
    }

    /** 应用状态 */
    fun applyState(state: Int, rootView: View, onButtonClick: (() -> Unit)) {
        val imageView = rootView.findViewById<ImageView>(ViewIds.tipsImage)
        val textView = rootView.findViewById<TextView>(ViewIds.tipsText)
        val button = rootView.findViewById<TextView>(ViewIds.retryButton)

        // A code other than 1, 2, 0 or -1 changes none of the views.
        when (state) {
            1 -> {
                imageView.setImageResource(DrawableRes.statusLoading)
                textView.text = TextProvider.getText(60038)
                button.visibility = View.GONE
                button.setTextColor(Color.BLACK)
            }
            2 -> {
                imageView.setImageResource(DrawableRes.statusEmpty)
                textView.text = TextProvider.getText(60039)
                button.visibility = View.GONE
                button.setTextColor(Color.BLACK)
            }
            0 -> {
                imageView.setImageResource(DrawableRes.statusError)
                textView.text = TextProvider.getText(60037)
                button.text = TextProvider.getText(60040)
                button.visibility = View.VISIBLE
                if (button.background != null) {
                    button.background = null
                }
                button.setBackgroundResource(BackgroundRes.retryButtonBackground)
                button.setTextColor(Color.BLACK)
                // Each error-state call replaces the listener, so the latest callback is the one
                // invoked; other states hide the button rather than remove it.
                button.setOnClickListener { invokeOnClick(onButtonClick, it) }
            }
            -1 -> {
                // The image and text keep what an earlier call set.
                button.visibility = View.GONE
                button.setTextColor(Color.BLACK)
            }
        }
    }
}
