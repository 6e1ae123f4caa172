package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Adds, removes, hides and shows a fragment in an activity, one transaction each. */
object FragmentTransactions {

    @JvmStatic
    fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    @JvmStatic
    fun removeFragment(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    @JvmStatic
    fun hideFragment(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().hide(fragment).commit()
    }

    @JvmStatic
    fun showFragment(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().show(fragment).commit()
    }
}
