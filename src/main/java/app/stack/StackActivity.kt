package app.stack

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity 基类: 创建时入栈, 销毁时出栈
 *
 * The saved-state pair: onSaveState gets the outgoing Bundle, onRestoreState the Bundle of a
 * recreated instance (called from onCreate, before the subclass builds its page).
 */
abstract class StackActivity : AppCompatActivity() {

    abstract fun onSaveState(savedInstanceState: Bundle)

    abstract fun onRestoreState(savedInstanceState: Bundle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.addActivity(this)
        savedInstanceState?.let { onRestoreState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.removeActivity(this)
    }
}
