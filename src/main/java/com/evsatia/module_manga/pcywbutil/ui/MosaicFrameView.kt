package com.evsatia.module_manga.pcywbutil.ui

import android.content.Context
import android.util.AttributeSet

/** The mosaic of the frame (page-mode) page rows. */
class MosaicFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MosaicView(context, attrs)
