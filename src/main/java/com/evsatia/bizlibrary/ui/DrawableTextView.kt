package com.evsatia.bizlibrary.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * TextView whose compound drawables (left, top, right, bottom) are read and replaced one at a time.
 */
class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    val drawableLeft: Drawable? get() = compoundDrawables[0]
    val drawableTop: Drawable? get() = compoundDrawables[1]
    val drawableRight: Drawable? get() = compoundDrawables[2]
    val drawableBottom: Drawable? get() = compoundDrawables[3]

    fun loadDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun setDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}
