/*
 * Supplies ViewPager2 pages from a fixed id list shared by all instances. Each position maps to an
 * id, and each id maps to a fragment created when the adapter is built.
 */
package app.signup.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.services_login.newv.login.LoginFragment
import com.evsatia.services_login.newv.signup.SignupFragment

/**
 * 登录/注册页面的 ViewPager2 适配器
 */
class SignupAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        val ids = mutableListOf<Int>()

        /**
         * Fills the shared list with 100 and 101 on first access, so the item count is 2. Later
         * calls return the same list.
         */
        val getIds: MutableList<Int>
            get() {
                if (ids.isNotEmpty()) {
                    return ids
                } else {
                    ids.add(100)
                    ids.add(101)
                    return ids
                }
            }

    }


    val fragments = mutableMapOf(
        100 to LoginFragment(),
        101 to SignupFragment()
    )

    override fun getItemCount(): Int {
        return SignupAdapter.getIds.size
    }

    /**
     * Position 1 gives id 101 and the SignupFragment. An id with no fragment throws
     * IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        val itemId = SignupAdapter.getIds[position]
        return fragments[itemId] ?: throw IndexOutOfBoundsException()
    }

}
