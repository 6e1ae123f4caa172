/*
 * At construction, finds an image view by id, searching from rootView, and loads into it through
 * ImageLoader one of two back-arrow drawables, chosen by AppConfig.app.supported.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.evsatia.bizlibrary.R
import app.config.AppConfig
import app.util.ImageLoader

class RBTopBackBlackArrowImageView : AppCompatImageView {
    val ivBack: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ivBack = rootView.findViewById(R.id.rblibrary_id_iv_disc_back)

        val manager = AppConfig.app.supported
        ImageLoader.loadResource(ivBack, if (manager) R.drawable.machine_brown_back_arrow else R.drawable.press_left_return_black)
    }
}
