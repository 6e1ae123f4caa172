/*
 * A bottom popup that shows fixed rule texts and a list of bonus rows. Construction inflates the
 * layout, sets up the window, fills the texts from AppInit strings and attaches an
 * ExtraBonusAdapter with a vertical LinearLayoutManager. After that, setBonusItems feeds the rows
 * and showAtBottom displays the popup anchored to the window of a given view.
 */
package app.task.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.signin.ContinuousSignReward
import app.task.IdRes
import app.task.LayoutRes
import app.task.adapter.ExtraBonusAdapter

class TaskRewardPopup(context: Context) : PopupWindow(context) {

    private lateinit var tvTitle: TextView
    private lateinit var tvRule1: TextView
    private lateinit var tvRule2: TextView
    private lateinit var tvRule3: TextView
    private lateinit var tvRule4: TextView
    private lateinit var tvDay: TextView
    private lateinit var tvBonus: TextView
    private lateinit var tvBonusIcon: TextView
    private lateinit var rvExtraBonus: RecyclerView

    private lateinit var mAdapter: ExtraBonusAdapter
    private var bonusItems: MutableList<ContinuousSignReward> = ArrayList()

    init {
        initView(context)
    }

    private fun initView(context: Context) {

        // Inflated with no parent, so the root's layout params are dropped; the width and height
        // set below decide the size.
        val view = LayoutInflater.from(context).inflate(LayoutRes.task_popup_window, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable together let a touch outside the popup, or the back key,
        // dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        // A transparent background. PopupWindow relies on having a background drawable to handle
        // outside touches on older platform versions.
        setBackgroundDrawable(ColorDrawable(0))


        tvTitle = view.findViewById(IdRes.task_pw_tv_title)
        tvRule1 = view.findViewById(IdRes.task_pw_tv_rule1)
        tvRule2 = view.findViewById(IdRes.task_pw_tv_rule2)
        tvRule3 = view.findViewById(IdRes.task_pw_tv_rule3)
        tvRule4 = view.findViewById(IdRes.task_pw_tv_rule4)
        tvDay = view.findViewById(IdRes.task_pw_tv_day)
        tvBonus = view.findViewById(IdRes.task_pw_tv_Bonus)
        tvBonusIcon = view.findViewById(IdRes.task_pw_tv_Bonus_icon)
        rvExtraBonus = view.findViewById(IdRes.task_pw_rv)

        tvTitle.setText(AppInit.getString3(60412))
        tvRule1.setText(AppInit.getString3(60416))
        tvRule2.setText(AppInit.getString3(60417))
        tvRule3.setText(AppInit.getString3(60418))
        tvRule4.setText(AppInit.getString3(60419))
        tvDay.setText(AppInit.getString3(60420))
        tvBonusIcon.setText(AppInit.getString3(60422))
        tvBonus.setText(AppInit.getString3(60421))

        // The adapter starts with null data and stays empty until setBonusItems is called.
        mAdapter = ExtraBonusAdapter(context, LayoutRes.task_item_extra_bonus, null)
        rvExtraBonus.setAdapter(mAdapter)
        rvExtraBonus.setLayoutManager(LinearLayoutManager(context))

    }

    fun setBonusItems(list: List<ContinuousSignReward>?) {
        // A null list leaves bonusItems unchanged but still passes null to the adapter.
        if (list != null) {
            bonusItems.clear()
            bonusItems.addAll(list)
        }
        // toMutableList hands the adapter its own copy, so later changes to the caller's list do
        // not reach the rows.
        mAdapter.updateData(list?.toMutableList())
    }

    fun showAtBottom(parent: View) {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window that
        // contains parent.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
