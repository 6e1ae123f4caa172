package com.evsatia.module_manga.pcywbutil.ui

import android.content.Context
import android.util.AttributeSet

/** The text cover of the frame (page-mode) page rows. */
class FrameTextCoverLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextCoverLayout(context, attrs)
