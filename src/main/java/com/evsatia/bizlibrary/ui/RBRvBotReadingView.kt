/*
 * Builds the reading screen from an inflated layout that holds a menu view, a touch host and a
 * fragment container. attachFragment puts the reading fragment in the container once.
 * setupMenuWithAction binds the menu's list, hides the menu, wires its back button and installs
 * the host's tap handling. Until that setup runs the host has no tap callback, so taps do nothing.
 * setOnBackClick may be called before or after setup, since the back listener reads the field at
 * click time.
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
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.R
import androidx.fragment.app.FragmentManager

/**
 * 阅读器，包裹阅读视图
 */
class RBRvBotReadingView : FrameLayout {

    private val coreView: View
    private val menuView: RBRvBotMenuView

    /** 阅读宿主 */
    private val hostView: RBRvBotReadingHost

    /**
     * Each flag lets one setup step run only once and is never cleared: menuPrepared for
     * inflateMenu, menuConfigured for setupMenuWithAction, fragmentAttached for attachFragment.
     */
    private var menuPrepared = false
    private var menuConfigured = false
    private var fragmentAttached = false

    private var onBackClick: (() -> Unit)? = null
    private var onReadingTap: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        coreView = LayoutInflater.from(context).inflate(R.layout.rblibrary_reading_layout, this, true)

        menuView = coreView.findViewById(R.id.rblibrary_id_menu)

        hostView = coreView.findViewById(R.id.rblibrary_id_reading_host)

        coreView.findViewById<FragmentContainerView>(R.id.rblibrary_id_fragment_container)

        hostView.setInterceptCallback {
            val disallow = shouldDisallowIntercept()
            hostView.setDoNotInterceptTouchEvent(disallow)
        }
    }

    fun setOnBackClick(onClickBack: () -> Unit) {
        this.onBackClick = onClickBack
    }

    /**
     * 初始化 fragment
     */
    fun attachFragment(
        fragManager: FragmentManager,
        frag: Fragment,
    ) {
        // A second call returns without a transaction, even when a different fragment is passed.
        if (fragmentAttached) {
            return
        }
        fragManager.beginTransaction().apply {
            this.replace(R.id.rblibrary_id_fragment_container, frag)
        }.commit()

        fragmentAttached = true
    }

    /**
     * 准备菜单
     */
    fun <VH : RecyclerView.ViewHolder> setupMenu(
        inflate: Boolean,
        menuLayoutManager: RecyclerView.LayoutManager,
        menuAdapter: RecyclerView.Adapter<VH>,
    ) {
        setupMenuWithAction(inflate, menuLayoutManager, menuAdapter, null)
    }

    /**
     * 准备菜单
     */
    fun <VH : RecyclerView.ViewHolder> setupMenuWithAction(
        inflate: Boolean,
        menuLayoutManager: RecyclerView.LayoutManager,
        menuAdapter: RecyclerView.Adapter<VH>,
        onTap: (() -> Unit)?,
    ) {
        // Stored before the once-only check, so later calls can still swap the tap action or clear
        // it with null while the menu binding stays as first set.
        onReadingTap = onTap

        if (menuConfigured) {
            return
        }

        if (inflate) {
            inflateMenu()
        }

        menuView.bindMenu(menuLayoutManager, menuAdapter)
        // The menu starts hidden, so with no action set the first tap shows it.
        menuView.visibility = View.GONE
        menuView.navBarView.navBack.setOnClickListener {
            onBackClick?.invoke() // look 这里是  返回
        }

        menuView.navBarView.navMenu.visibility = View.GONE

        // The action is read at tap time: with none set, a tap toggles the menu; otherwise the
        // action runs and the menu is left alone.
        hostView.setTapCallback {
            if (onReadingTap == null) {
                if (isMenuVisible()) {
                    hideMenu()
                } else {
                    showMenu()
                }
            } else {
                onReadingTap?.invoke()
            }
        }

        menuConfigured = true
    }

    fun getTitleTextView(): TextView {
        return menuView.navBarView.title
    }

    fun inflateMenu() {
        if (menuPrepared) {
            return
        }
        menuView.inflateMenu()
        menuPrepared = true
    }

    fun shouldDisallowIntercept(): Boolean {
        return false
    }

    fun isMenuVisible(): Boolean {
        return menuView.isMenuVisible()
    }

    fun showMenu() {
        menuView.showMenu()
    }

    fun hideMenu() {
        menuView.hideMenu()
    }

}
