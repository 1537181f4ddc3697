/*
 * Connects ItemTouchHelper to the contract: a move goes to onRowMoved, the start of a drag goes to
 * onRowSelected and the end of a drag goes to onRowClear.
 */
package com.syvolor.vs.adp

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag up and down only, started by the contract's requestDrag; rows are not swiped away.
 */
class ItemMoveCallBack(private val contract: ItemTouchHelperContract) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Either position can be NO_POSITION (-1) if the adapter changed after the last layout.
        // Returning true tells the helper the row is now at the target's place.
        contract.onRowMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state arrives when a drag ends, with a null holder, so only the start of a drag
        // reaches onRowSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) contract.onRowSelected(viewHolder)
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super resets the row view's drag state first; the contract then restores its own look
        // for the row.
        super.clearView(recyclerView, viewHolder)
        contract.onRowClear(viewHolder)
    }

    interface ItemTouchHelperContract {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
        fun onRowSelected(holder: RecyclerView.ViewHolder?)
        fun onRowClear(holder: RecyclerView.ViewHolder?)
        fun requestDrag(holder: RecyclerView.ViewHolder?)
        fun delete(position: Int)
    }
}
