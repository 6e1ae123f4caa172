/*
 * Shows a static rules screen: createView inflates the layout through the base class, then fills
 * the rules TextView with a string that AppInit looks up by numeric id.
 */
package com.evsatia.module_me.ui.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import app.lang.AppInit
import app.main.me.IdResources
import app.main.me.LayoutResources

class RoamCommunityRulesFragment : BaseExtFragment() {
    override fun getLayoutId(): Int =
        LayoutResources.communityRules

    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflateView(inflater, container, savedInstanceState)
        bindRulesText(view)
        return view
    }

    /**
     * The view parameter is nullable, so a null view simply leaves the text unset.
     */
    private fun bindRulesText(view: View?) {
        if (view == null) {
            return
        }
        view.findViewById<TextView>(IdResources.rulesContent).text = AppInit.getString(60370)
    }
}
