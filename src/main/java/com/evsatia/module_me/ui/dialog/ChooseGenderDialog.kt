/*
 * A dialog for choosing male or female, with two tappable rows and a confirm button. onCreateView
 * binds the views and sets their texts, then applies the constructor's initial choice through
 * updateSelection. updateSelection keeps isMale, the selected state of both rows, both radio
 * buttons and both label colors in step. onClick sends row taps to updateSelection and the confirm
 * tap to the callback. setCallback must run before confirm is tapped, since the callback is
 * dereferenced with !! and a null value throws.
 */
package com.evsatia.module_me.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evsatia.module_me.ui.dialog.layout.CustomInterceptionLayout
import app.lang.AppInit
import app.main.me.ColorResources
import app.main.me.IdResources
import app.main.me.LayoutResources
import app.main.me.StyleResources

/**
 * isMale is the initial choice. Each tap overwrites it, and the confirm button reports the current
 * value. Every parameter has a default, so the fragment manager can recreate the dialog.
 */
class ChooseGenderDialog(private var isMale: Boolean = true) :
    DialogFragment(), View.OnClickListener {

    /**
     * Receives the choice shown as selected at the moment confirm is tapped.
     */
    interface ChooseCallback {
        fun onGenderChosen(isMale: Boolean)
    }

    // Views
    private lateinit var maleLayout: CustomInterceptionLayout
    private lateinit var femaleLayout: CustomInterceptionLayout
    private lateinit var maleLabel: TextView
    private lateinit var femaleLabel: TextView
    private lateinit var maleRadio: RadioButton
    private lateinit var femaleRadio: RadioButton
    private lateinit var confirmButton: TextView
    private lateinit var chooseGenderTitle: TextView
    /**
     * Null until setCallback is called.
     */
    private var chooseCallback: ChooseCallback? = null

    override fun getTheme(): Int = StyleResources.chooseGenderDialogTheme

    override fun onClick(v: View?) {
        // A null view or an unlisted id falls through to else and changes nothing.
        when (v?.id) {
            IdResources.maleLayout -> updateSelection(true)
            IdResources.femaleLayout -> updateSelection(false)
            IdResources.confirmButton -> {
                chooseCallback!!.onGenderChosen(isMale)
            }

            else -> return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            LayoutResources.chooseGenderDialog, container, false
        )

        maleLayout = CustomInterceptionLayout(requireActivity()).apply {
            setIsInterception(true)
        }
        femaleLayout = CustomInterceptionLayout(requireActivity()).apply {
            setIsInterception(true)
        }

        // These rows intercept every touch by default, so a tap on their child label or radio
        // button ends up as a click on the row itself.
        maleLayout = view.findViewById(IdResources.maleLayout)
        femaleLayout = view.findViewById(IdResources.femaleLayout)
        maleLabel = view.findViewById(IdResources.maleLabel)
        femaleLabel = view.findViewById(IdResources.femaleLabel)
        maleRadio = view.findViewById(IdResources.maleRadio)
        femaleRadio = view.findViewById(IdResources.femaleRadio)
        confirmButton = view.findViewById(IdResources.confirmButton)
        chooseGenderTitle = view.findViewById(IdResources.chooseGenderTitle)

        chooseGenderTitle.text = AppInit.getString(60323)
        maleLabel.text = AppInit.getString(60301)
        femaleLabel.text = AppInit.getString(60300)
        confirmButton.text = AppInit.getString(60049)

        // Applied before the listeners are attached, so the first state shown comes from the
        // constructor argument rather than from a click.
        updateSelection(isMale)

        maleLayout.setOnClickListener(this)
        femaleLayout.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        return view
    }

    fun setCallback(chooseCallback: ChooseCallback) {
        this.chooseCallback = chooseCallback
    }

    /**
     * Exactly one side ends up checked. For example, male=false unchecks maleRadio, checks
     * femaleRadio, gives femaleLabel the femaleSelected color and gives maleLabel the unselected
     * color.
     */
    private fun updateSelection(male: Boolean) {
        isMale = male
        maleLayout.isSelected = male
        femaleLayout.isSelected = !male
        maleRadio.isChecked = male
        if (male) {
            femaleRadio.isChecked = !male
            maleLabel.setTextColor(ContextCompat.getColor(requireActivity(), ColorResources.maleSelected))
            femaleLabel.setTextColor(ContextCompat.getColor(requireActivity(), ColorResources.unselected))
        } else {
            femaleRadio.isChecked = !male
            maleLabel.setTextColor(ContextCompat.getColor(requireActivity(), ColorResources.unselected))
            femaleLabel.setTextColor(ContextCompat.getColor(requireActivity(), ColorResources.femaleSelected))
        }
    }
}
