package h.q.b

import android.graphics.Color

/** Tab title colours: the text on a tab whose top colour is white, and on any other tab. */
object e_2 {
    const val forWhiteText: Int = Color.WHITE
    const val forOtherText: Int = Color.BLACK
}
