/*
 * Shows a static screen of three question-and-answer pairs. onCreateView inflates the layout named
 * by getLayoutId through the base class's inflateView, then bindViews looks up six TextViews and
 * fills each one from LocalizedStrings by a numeric key.
 */
package com.evsatia.services_task.ui.fragment.invitetask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.biz.text.LocalizedStrings
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.R

class CommonProblemFragment : BaseExtFragment() {
    lateinit var tvProblem1: TextView
    lateinit var tvProblem2: TextView
    lateinit var tvProblem3: TextView
    lateinit var tvAnswer1: TextView
    lateinit var tvAnswer2: TextView
    lateinit var tvAnswer3: TextView

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_problem
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, savedInstanceState)
        bindViews(view)
        return view
    }

    /**
     * Must run after inflation: the lateinit fields stay unset until here, and reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    fun bindViews(rootView: View) {
        tvProblem1 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_1)
        tvProblem2 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_2)
        tvProblem3 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_3)
        tvAnswer1 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_answer_1)
        tvAnswer2 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_answer_2)
        tvAnswer3 = rootView.findViewById(R.id.fragment_common_problem_tv_problem_answer_3)
        // Keys run in sequence, with problems taking the first three and answers the next three,
        // so answer N uses problem N's key plus three; for example, tvAnswer1 gets 60463 against
        // tvProblem1's 60460.
        tvProblem1.text = LocalizedStrings.getString(60460)
        tvProblem2.text = LocalizedStrings.getString(60461)
        tvProblem3.text = LocalizedStrings.getString(60462)
        tvAnswer1.text = LocalizedStrings.getString(60463)
        tvAnswer2.text = LocalizedStrings.getString(60464)
        tvAnswer3.text = LocalizedStrings.getString(60465)
    }
}
