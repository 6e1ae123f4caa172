package ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Only fragments that implement BusyAware and report busy count as active; other fragments never
 * do.
 */
object FragmentChecker {

    /**
     * 检查是否有活动中的 Fragment
     * 
     * @param activity 要检查的 Activity
     * @return true 如果找到活动中的 Fragment，否则 false
     */
    fun hasActiveFragment(activity: FragmentActivity): Boolean {
        return hasActiveFragmentIn(activity.supportFragmentManager)
    }

    /**
     * 检查 FragmentManager 中是否有活动中的 Fragment
     * 
     * @param fragmentManager 要检查的 FragmentManager
     * @return true 如果找到活动中的 Fragment，否则 false
     */
    fun hasActiveFragmentIn(fragmentManager: FragmentManager): Boolean {
        // Only this manager's direct fragments are checked; child fragments nested inside them are
        // not searched.
        val fragments = fragmentManager.fragments
        if (fragments.isEmpty()) {
            return false
        }

        // 从后往前遍历（栈顶到栈底）
        for (i in fragments.indices.reversed()) {
            if (isActiveFragment(fragments[i])) {
                return true
            }
        }
        return false
    }

    /**
     * 判断 Fragment 是否处于活动状态
     * 
     * @param fragment 要检查的 Fragment
     * @return true 如果 Fragment 正在活动，否则 false
     */
    fun isActiveFragment(fragment: Fragment?): Boolean {
        if (fragment == null) return false
        
        // 检查是否实现了 BusyAware 接口且返回 true
        return fragment is BusyAware && (fragment).isBusy()
    }

}
