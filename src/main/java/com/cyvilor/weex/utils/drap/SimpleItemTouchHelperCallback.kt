/*
 * Turns ItemTouchHelper gestures into ItemTouchHelperAdapter calls using the rows' current adapter
 * positions. Rows always drag up and down. Swiping toward either side is allowed only when
 * isSwipeEnabled, and a swipe removes the row.
 */
package com.cyvilor.weex.utils.drap

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 上下拖拽排序；isSwipeEnabled 时左右滑动删除
 */
open class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter, private val isSwipeEnabled: Boolean) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val swipeFlags = if (isSwipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, swipeFlags)
    }

    /**
     * A long press anywhere on a row also starts a drag, in addition to any drag the adapter
     * starts through onStartDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = isSwipeEnabled

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
            adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }
}
