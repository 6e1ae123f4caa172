/*
 * Locks every subclass activity to portrait by requesting portrait orientation in onCreate, right
 * after the base class's own onCreate has run.
 */
package app.base.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.base.BaseActivity

/**
 * 强制竖屏的 Activity
 *
 */
abstract class BasePortraitActivity : BaseActivity() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
}
