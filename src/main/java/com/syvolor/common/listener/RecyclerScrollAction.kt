/*
 * A callback for a RecyclerView scroll, passing the scroll amounts dx and dy.
 */
package com.syvolor.common.listener

import androidx.recyclerview.widget.RecyclerView

interface RecyclerScrollAction {
    fun onScroll(recyclerView: RecyclerView, dx: Int, dy: Int)
}
