/*
 * Navigation bar with back and menu icons and a title, inflated into itself. Instead of listeners
 * on the icons, onTouchEvent stores the raw position of each ACTION_UP. A click listener on the
 * bar then tests that point against the icons' on-screen rectangles, back first, and hands the hit
 * icon to dispatchNavClick, which runs the stored callback that matches the view id. The point is
 * stored before super.onTouchEvent, which performs the click on UP, so the listener sees the
 * current release.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsatia.bizlibrary.R
import app.config.AppConfig

class SimpleNavBarView : FrameLayout {

    private val coreView: View
    val navBack: ImageView
    @JvmField
    val navMenu: ImageView
    @JvmField
    val title: TextView

    /**
     * Raw screen position of the last UP; reset to zero after a click that hits an icon, and kept
     * when neither icon was hit.
     */
    private var lastRawX: Float = 0f
    private var lastRawY: Float = 0f

    /** 返回 */
    private var onNavBackClick: (() -> Unit)? = {}

    /** 菜单 */
    private var onNavMenuClick: (() -> Unit)? = {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        coreView = LayoutInflater.from(context).inflate(R.layout.rblibrary_simple_nav_bar_layout, this, true)
        navBack = coreView.findViewById(R.id.rblibrary_id_disc_nav_back)
        navMenu = coreView.findViewById(R.id.rblibrary_id_disc_nav_menu)
        title = coreView.findViewById(R.id.rblibrary_id_disc_title)

        initNavBackIcon()

        coreView.setOnClickListener {
            val location = IntArray(2)
            // The rectangle is the screen position plus the measured size: an icon at (16,40)
            // measuring 48x48 gives (16,40)-(64,88), and a release at (30,60) falls inside.
            // RectF.contains excludes the right and bottom edges.
            navBack.getLocationOnScreen(location)
            val ll: Float = location[0].toFloat()
            val lt = location[1].toFloat()
            val rr = ll + navBack.measuredWidth
            val rb = lt + navBack.measuredHeight
            val backRect = RectF(ll, lt, rr, rb)
            val contains = backRect.contains(lastRawX, lastRawY) // 返回
            if (contains) {
                dispatchNavClick(navBack)
            } else {
                location[0] = 0
                location[1] = 0

                navMenu.getLocationOnScreen(location)
                val ml = location[0].toFloat()
                val mt = location[1].toFloat()
                val rmr = ml + navMenu.measuredWidth
                val rmb = mt + navMenu.measuredHeight
                val menuRect = RectF(ml, mt, rmr, rmb)
                val contains = menuRect.contains(lastRawX, lastRawY) // 菜单
                if (contains) {
                    dispatchNavClick(navMenu)
                } else {
                    return@setOnClickListener
                }
            }

            lastRawX = 0f
            lastRawY = 0f
        }
    }

    fun getNavMenu(): ImageView = navMenu

    fun getTitle(): TextView = title

    fun setOnNavBackClick(call: () -> Unit) {
        onNavBackClick = call
    }

    /**
     * Matches by id, so a view with any other id is ignored; callers may also use it to fire a
     * callback directly.
     */
    fun dispatchNavClick(view: View) {
        when (view.id) {
            R.id.rblibrary_id_disc_nav_back -> onNavBackClick?.invoke()
            R.id.rblibrary_id_disc_nav_menu -> onNavMenuClick?.invoke()
        }
    }

    fun setOnNavMenuClick(call: () -> Unit) {
        onNavMenuClick = call
    }

    fun updateNavBackIcon() {
        val manager = AppConfig.app.supported
        navBack.setImageResource(if (manager) R.drawable.machine_brown_back_arrow else R.drawable.press_left_return_black)
    }

    /**
     * Sets the icon shown at construction; updateNavBackIcon swaps in the other drawable pair, and
     * both choose by AppConfig.app.supported.
     */
    fun initNavBackIcon() {
        val manager = AppConfig.app.supported
        navBack.setImageResource(if (manager) R.drawable.machine_white_back_arrow else R.drawable.press_return_white)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Cancel returns false without calling super and without recording a position.
        if (event?.action == MotionEvent.ACTION_CANCEL) {
            return false
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            lastRawX = event.rawX
            lastRawY = event.rawY
        }
        return super.onTouchEvent(event)
    }
}
