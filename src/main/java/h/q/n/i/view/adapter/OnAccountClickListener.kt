/*
 * Click callback shared by both adapters: the row view and its position.
 */
package h.q.n.i.view.adapter

import android.view.View

interface OnAccountClickListener {

    fun onAccountClick(view: View, position: Int)
}
