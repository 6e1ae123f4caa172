package app.manga.host

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.module.Module

/**
 * Implemented by the host; startForResult returns nothing, so callers read the outcome from their
 * own launcher.
 */
interface MangaHost : Module {

	/**
	 * 由宿主启动页面，结果通过 [launcher] 返回。
	 * @param fragment 调用方 Fragment
	 * @param launcher 调用方提供的 ActivityResultLauncher
	 * @param successKey 传给宿主的 key
	 */
	fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, successKey: String)

	/**
	 * 宿主展示对话框
	 * @param type 对话框类型
	 */
	fun showDialog(activity: Activity?, type: Int, msg: String)
}
