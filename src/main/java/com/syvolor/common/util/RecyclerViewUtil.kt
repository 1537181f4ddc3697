package com.syvolor.common.util

import androidx.annotation.AnimRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.listener.RecyclerScrollAction
import com.syvolor.common.transition.Transitions

class RecyclerViewUtil {
  /**
   * Recycler Last Item Scroll [Auto Paging]
   */
  private var listener: RecyclerView.OnScrollListener? = null
  /**
   * Kept from lastItemVisible so removeScrollListener can attach a listener that only forwards
   * scrolls.
   */
  private var onScroll: RecyclerScrollAction? = null

  /**
   * It will remove the [OnScrollListener]
   * [recycler] : Recycler View Object
   * [actionToPerform] : On Scroll Action [ActionPerformer]
   */
  fun removeScrollListener(recycler: RecyclerView, actionToPerform: ActionPerformer) {
    // Swaps the paging listener for a plain forwarder, so end-of-list scrolls no longer call
    // actionToPerform.
    if (listener != null) {
      recycler.removeOnScrollListener(listener!!) // Listener Removal
    }
    // Runs once here, after the paging listener is removed and before the forwarder is added.
    actionToPerform.perform()
    addRecyclerScrollAction(recycler)
  }

  private fun addRecyclerScrollAction(view: RecyclerView) {
    // With no stored onScroll nothing is attached, and listener still refers to the removed
    // listener.
    onScroll?.let {
      listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          it.onScroll(recyclerView, dx, dy)
        }
      }
      view.addOnScrollListener(
          listener!!
      )
    }
  }

  /**
   * It is used for detecting the last visible item in the RecyclerView
   * [recycler] : RecyclerView Object
   * [actionToPerform] : On Scroll Action [ActionPerformer]
   * [onScroll] : RecyclerView::onScrolled
   */
  fun lastItemVisible(
    recycler: RecyclerView,
    actionToPerform: ActionPerformer,
    onScroll: RecyclerScrollAction? = null
  ) {
    this.onScroll = onScroll
    // Each call adds another listener, but only the latest is held in listener for later removal.
    listener = object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onScroll?.onScroll(recyclerView, dx, dy)
        // Throws unless the layout manager is a LinearLayoutManager.
        val findLastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Fires on every scroll event while the last item is visible, so actionToPerform can run
        // many times; the adapter must be set.
        if (findLastVisibleItemPosition == recycler.adapter!!.itemCount - 1) {
          actionToPerform.perform()
        }
      }
    }
    recycler.addOnScrollListener(
        listener!!
    )
  }

  /**
   * Transition for Recycler View
   * [recycler] : Recycler Object
   * [animRes] : Android Transition [ANIMATION_ID]
   */
  fun addTransition(recycler: RecyclerView, @AnimRes animRes: Int) {
    val transitions = Transitions()
    recycler.layoutAnimation =
        transitions.getLayoutAnimationController(recycler.context, animRes, 230)
  }
}
