/*
 * Hosts a reading screen built from an inflated layout that holds a menu, a touch-handling host
 * and a catalog panel, and puts a caller's fragment into the main container. Taps on the host
 * either run a caller-supplied action or toggle the menu. While the catalog is open, the host's
 * touch callback stops it from intercepting touches. Boolean flags make fragment attachment, menu
 * binding, menu initialization and catalog binding happen at most once each. The back button
 * forwards to whatever listener is set when it is pressed, so the listener may be set before or
 * after the menu is bound.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.common.biz.ResourceIds
import app.common.biz.ResourceLayouts

class RoamRvBotReadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * With attachToRoot set to true, inflate adds the layout's children to this FrameLayout and
     * returns this view, so the lookups below search those children.
     */
    private val coreView = LayoutInflater.from(context).inflate(ResourceLayouts.readingView, this, true)
    private val menuView = coreView.findViewById<RoamRvBotMenuView>(ResourceIds.ctReadingMenu)
    private val hostView = coreView.findViewById<RoamRvBotReadingHost>(ResourceIds.rrbhReadingHost)
    private val catalogView = coreView.findViewById<RoamRvBotCatalogView>(ResourceIds.rvMenuType1Catalog)
    private var menuInitialized = false
    private var backClickListener: (() -> Unit)? = null
    private var fragmentAdded = false
    private var readingTapAction: (() -> Unit)? = null
    private var menuBound = false
    private var catalogBound = false

    init {
        coreView.findViewById<FragmentContainerView>(ResourceIds.rvReadingMain)
        // While the catalog is shown the host must not intercept its touches
        hostView.setTouchCallback {
            hostView.setDoNotInterceptTouchEvent(isCatalogShown())
        }
    }

    fun setBackClickListener(onClickBack: () -> Unit) {
        backClickListener = onClickBack
    }

    /**
     * Only the first call commits a transaction; any later call is ignored, even one with a
     * different fragment or manager. The commit is asynchronous, so the fragment is not attached
     * yet when this returns.
     */
    fun attachFragment(fragManager: FragmentManager, frag: Fragment) {
        if (fragmentAdded) {
            return
        }
        fragManager.beginTransaction().apply {
            replace(ResourceIds.rvReadingMain, frag)
            commit()
        }
        fragmentAdded = true
    }

    fun <VH : RecyclerView.ViewHolder> setupMenu(
        shouldInitMenu: Boolean,
        menuLayoutManager: RecyclerView.LayoutManager,
        menuAdapter: RecyclerView.Adapter<VH> ) {
        setupMenuWithAction(shouldInitMenu, menuLayoutManager, menuAdapter, null)
    }

    /**
     * The tap action is stored before the menuBound check, so later calls can still swap or clear
     * it even though all other binding runs once.
     */
    fun <VH : RecyclerView.ViewHolder> setupMenuWithAction(
        shouldInitMenu: Boolean,
        menuLayoutManager: RecyclerView.LayoutManager,
        menuAdapter: RecyclerView.Adapter<VH>,
        tapAction: (() -> Unit)?,
    ) {
        readingTapAction = tapAction
        if (menuBound) {
            return
        }
        // initMenu has its own guard, so a true value here after an earlier initMenu call does
        // nothing extra.
        if (shouldInitMenu) {
            initMenu()
        }
        menuView.setup(menuLayoutManager, menuAdapter)
        // The menu starts hidden, and a first tap with no action set shows it.
        menuView.visibility = View.GONE
        menuView.getNavBarView().navBack.setOnClickListener {
            backClickListener?.invoke()
        }
        menuView.getNavBarView().navMenu.visibility = View.GONE
        // The action is read when the tap happens, not when the callback is made, so it follows
        // the latest setupMenuWithAction call; null falls back to toggling the menu.
        hostView.setTapCallback {
            val action = readingTapAction
            if (action == null) {
                if (isMenuShown()) hideMenu() else showMenu()
            } else {
                action.invoke()
            }
        }
        menuBound = true
    }

    fun getTitleTextView(): TextView {
        return menuView.getNavBarView().title
    }

    /**
     * Until the catalog is bound, every call hides it again. With a null manager or adapter it
     * returns before catalogBound is set, so a later call with both can still bind.
     */
    fun <VH : RecyclerView.ViewHolder> setupCatalog(manager: RecyclerView.LayoutManager?, adapter: RecyclerView.Adapter<VH>?) {
        if (catalogBound) {
            return
        }
        catalogView.visibility = View.GONE
        if (manager == null || adapter == null) {
            return
        }
        catalogView.getCategoryView().layoutManager = manager
        catalogView.getCategoryView().adapter = adapter
        catalogBound = true
    }

    fun setCatalogPosition(position: Int) {
        catalogView.setPosition(position)
    }

    fun setSortOptions(menuDes: String, textSort: String, onSortTap: (TextView) -> Unit) {
        catalogView.setSortOptions(menuDes, textSort, onSortTap)
    }

    /**
     * The guard makes this safe to call repeatedly, from setupMenuWithAction or directly;
     * menuView.initialize runs once.
     */
    fun initMenu() {
        if (menuInitialized) {
            return
        }
        menuView.initialize()
        menuInitialized = true
    }

    fun isCatalogShown() = catalogView.isOpen()
    fun isMenuShown() = menuView.isOpen()
    fun openCatalog() = catalogView.open()
    fun closeCatalog() = catalogView.close()
    fun showMenu() = menuView.show()
    fun hideMenu() = menuView.hide()
}
