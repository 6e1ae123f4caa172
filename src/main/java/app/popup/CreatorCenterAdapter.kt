package app.popup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.lang.AppInit
import com.evsatia.module_me.ui.creator.RoamCommunityRulesFragment
import com.evsatia.module_me.ui.creator.RoamContributeFragment

/** The creator centre's pages: the community rules, then how to contribute. */
class CreatorCenterAdapter(activity: FragmentActivity) : androidx.viewpager2.adapter.FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = getTabs().size

    override fun createFragment(position: Int): Fragment = when (getTabs()[position]) {
        RULES -> RoamCommunityRulesFragment()
        else -> RoamContributeFragment()
    }

    companion object {
        private const val RULES = 0
        private const val CONTRIBUTE = 1

        @JvmStatic
        fun getTabs(): List<Int> = listOf(RULES, CONTRIBUTE)

        /** The pages' titles (the hidden strings beside the pages' own texts, 60363-60370). */
        @JvmStatic
        fun getTabTitles(): List<String> = listOf(AppInit.getString3(60361), AppInit.getString3(60362))
    }
}
