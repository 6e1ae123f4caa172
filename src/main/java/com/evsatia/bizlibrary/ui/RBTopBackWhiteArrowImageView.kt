/*
 * At construction, finds an image view by id, searching from rootView, and loads into it through
 * ImageLoader one of two back-arrow drawables, chosen by whether AppConfig.app.supported is true.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.evsatia.bizlibrary.R
import app.config.AppConfig
import app.util.ImageLoader

class RBTopBackWhiteArrowImageView : AppCompatImageView {
    val ivBack: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ivBack = rootView.findViewById(R.id.rblibrary_id_iv_discover_back)

        val manager = AppConfig.app.supported
        ImageLoader.loadResource(ivBack, if (manager) R.drawable.machine_white_back_arrow else R.drawable.press_return_white)
    }
}
